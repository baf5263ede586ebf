package com.talrovex.common.share.bir;

import com.talrovex.common.gmina.model.bir.IBIRKryteriaWyszukiwania;
import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.CmpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * Klasa służąca do porównywania dwóch obiektów kontrahenta. Jeden pochodzący z bazy danych, i drugi pochodzący z GUS-u.
 *
 */
public class BirAktualizacja implements Serializable {

	private static final long serialVersionUID = -9121554348816984991L;

	/**
	 * Ustvienia komponentu wyboru użytkownika na liście. Nie może być wybrano elementu, więc tylko notify
	 */
	public static interface BirAktualizacjaListener extends SelectListener<BirEntity> {

		/**
		 * Wyszukiwanie w GUS-ie
		 * @param kryteria	 kryteria wyszukiwania
		 * @return
		 * @throws ServiceException
		 */
		public List<IBIRModel> findBir(IBIRKryteriaWyszukiwania kryteria) throws ServiceException;

	}

	/**
	 * Interfejs obiektu synchronizwanego z obiektem z GUS-u
	 */
	public static interface BirEntity {
		/**
		 * Czy podane pole występuje w obiekcie
		 * @param b			 pole obiektu BIR
		 * @return
		 */
		public boolean bir_isFieldName(BirField b);
		/**
		 * Odczyt pola z ojbietu.
		 * @param b
		 * @return
		 */
		public String bir_getFieldAsString(BirField b);

		/**
		 * Ustawienie wartości wybranego pola obiektu
		 * @param f			 pole obiektu BIR
		 * @param value		 nowa wartość pola
		 */
		public void bir_setFieldAsString(BirField f, String value);

		/**
		 * Zwrócenie opisu pola
		 * @param f	 pole BIR
		 * @return
		 */
		public String bir_getOpis(BirField f);
	}


	/**
	 * Pola obiektu BIR, TYLKO TE KTÓRE WYKORZYSTUJEMY.
	 * Nie prbujemy robić bidnigu framework żeby wszystko synchronizować
	 */
	public static enum BirField  {

		bfNAZWA,
		bfNIP,
		bfREGON,
		bfKRAJ,
		bfWOJEWODZTWO,
		bfPOWIAT,
		bfGMINA,
		bfMIEJSCOWOSC,
		bfULICA,
		bfNUMERDOMU,
		bfNUMERLOKALU,
		bfKODPOCZTOWY,
		bfPOCZTA,
		bfRODZAJDZIALALNOSCI,
		bfTYP,
		bfSILOSID;

		/**
		 * Nazwa
		 * @return
		 */
		public String getOpis() {
			switch(this) {
				case bfNAZWA:
					return "Nazwa";
				case bfNIP:
					return "NIP";
				case bfREGON:
					return "REGON";
				case bfKRAJ:
					return "Kraj";
				case bfWOJEWODZTWO:
					return "Województwo";
				case bfPOWIAT:
					return "Powiat";
				case bfGMINA:
					return "Gmina";
				case bfMIEJSCOWOSC:
					return "Miejscowość";
				case bfULICA:
					return "Ulica";
				case bfNUMERDOMU:
					return "Numer domu";
				case bfNUMERLOKALU:
					return "Numer lokalu";
				case bfKODPOCZTOWY:
					return "Kod pocztowy";
				case bfPOCZTA:
					return "Poczta";
				case bfRODZAJDZIALALNOSCI:
					return "Rodzaj działalności";
				case bfTYP:
					return "Typ jednostki";
				case bfSILOSID:
					return "Miejsce prowadzenia działalności";
			}
			// Reached only if a constant is added without a matching case; callers then get a null
			// description.
			return null;
		}

		/**
		 * pobranie pola z obiektu IBIR
		 * @param bir
		 * @return
		 */
		public String getBir(IBIRModel bir) {
			if (bir == null) {
				return null;
			}
			switch(this) {
				case bfNAZWA:
					return bir.getNazwa();
				case bfNIP:
					return bir.getNip();
				case bfREGON:
					return bir.getRegon();
				case bfKRAJ:
					return bir.getKraj();
				case bfWOJEWODZTWO:
					return bir.getWojewodztwo();
				case bfPOWIAT:
					return bir.getPowiat();
				case bfGMINA:
					return bir.getGmina();
				case bfMIEJSCOWOSC:
					return bir.getMiejscowosc();
				case bfULICA:
					return bir.getUlica();
				case bfNUMERDOMU:
					return bir.getNumerDomu();
				case bfNUMERLOKALU:
					return bir.getNumerLokalu();
				case bfKODPOCZTOWY:
					return bir.getKodPocztowy();
				case bfPOCZTA:
					return bir.getPoczta();
				case bfRODZAJDZIALALNOSCI:
					return bir.getRodzajDzialalnosci();
				case bfTYP:
					return bir.getTyp();
				case bfSILOSID:
					return bir.getSilosID();
			}
			// Reached for a null model or for a constant without a case; the entity would then be
			// set to null on update.
			return null;
		}
	}

	/**
	 * Porównanie danych struktury z lokalnego i BIR
	 * @param data	 dane ZAD
	 * @param entity
	 * @param bir
	 * @return
	 */
	public static List<BirAktualizacjaVM> znajdzRoznice(IRxRadixDbfDataZad data, BirAktualizacja.BirEntity entity, IBIRModel bir) {

		// An empty list is returned when either side is null, so callers never get null.
		List<BirAktualizacjaVM> result = new ArrayList<>();
		if (entity == null || bir == null) {
			return result;
		}
		int cmp = 0;
		// Fields are visited in enum declaration order, so reordering the enum changes the order
		// and IDs of the difference rows.
		for (BirField f : BirField.values()) {
			// Fields the entity does not declare are skipped and never reported as differences.
			if (entity.bir_isFieldName(f)) {
				String s1 = entity.bir_getFieldAsString(f);
				String s2 = f.getBir(bir);
				cmp = 0;
				// The system constant is read once per compared field, not once per call; when it
				// is true the comparison is case-sensitive through the collator, otherwise case is
				// ignored.
				if (BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("BIR_WIELKOSC_LITER").asBoolean(data))) {
					// compareNulls returns -2 only when both strings are non-null; any other value
					// already decides the null cases.
					cmp = CmpUtil.compareNulls(s1, s2);
					// -2: oba napisy różne od null
					if (cmp == -2) {
						cmp = CmpUtil.getCollator().compare(s1, s2);
					}
				} else {
					cmp = CmpUtil.compareCaseInsensitive(s1, s2);
				}
				if (cmp != 0) {
					// The current list size becomes the row ID, so IDs run 0, 1, 2 in the order of
					// BirField.values().
					result.add(new BirAktualizacjaVM(result.size(), f, entity, bir));
				}
			}
		}
		return result;
	}


	/**
	 * Uaktualnienie obiektu tworzoną lub modyfikowoną CDN z obiektu danych BIR
	 * @param model
	 */
	public static void uaktualnijEntity(List<BirAktualizacjaVM> model) {
		if (model == null) {
			return;
		}
		// Each row is applied on its own, so one skipped row does not stop the rest.
		for (BirAktualizacjaVM b : model) {
			uaktualnijEntity(b);
		}
	}

	/**
	 * UAktualnienie jednego elementu
	 * @param model
	 */
	public static void uaktualnijEntity(BirAktualizacjaVM model) {
		// Rows missing a field, entity or BIR model are silently ignored.
		if (model == null || model.getField() == null || model.getEntity() == null || model.getBir() == null) {
			return;
		}
		// The value is read from the BIR model at update time, so changes to that model after the
		// comparison are what get written.
		model.getEntity().bir_setFieldAsString(model.getField(), model.getField().getBir(model.getBir()));
	}
}
