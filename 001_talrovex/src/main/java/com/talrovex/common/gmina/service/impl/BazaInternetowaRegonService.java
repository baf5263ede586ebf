package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

/**
 * Serwis pobierania i aktualizacji danych z Bazy Internetowejj Rejestru REGON
 */
public abstract class BazaInternetowaRegonService {

	/**
	 * Kryteria wyszukiwania danych: numer NIP, PESEL albo REGON
	 */
	public interface IBirKryteriaWyszukiwania {
		/**
		 * @return the pesel
		 */
		String getPesel();

		/**
		 * @return the regon
		 */
		public String getRegon();

		/**
		 * @return the nip
		 */
		public String getNip();
	}
	
	/**
	 * Looks up company data by the given criteria using the given configuration; implementations
	 * return the answer as a list of models and signal failure with ServiceException.
	 */
	public abstract IBirOdpowiedz getDaneFirmy(IBirKryteriaWyszukiwania daneSzukane, IBirKonfiguracja birKonfiguracja) throws ServiceException ;

	/**
	 * Konfiguracja
	 */
	public interface IBirKonfiguracja {
		/**
		 * @return wersja
		 */
		String getWersja();

		/**
		 * @return adres info
		 */
		String getAdresInfo();
		
		/**
		 * @return Token autoryzacji
		 */
		String getTokenAutoryzacji();
	}
	
	/**
	 * Odpowiedz od systemu BIR
	 */
	public interface IBirOdpowiedz {
		/**
		 * @return Spis uzyskanych danych
		 */
		List<? extends IBIRModel> getListaDanych();
	}

}
