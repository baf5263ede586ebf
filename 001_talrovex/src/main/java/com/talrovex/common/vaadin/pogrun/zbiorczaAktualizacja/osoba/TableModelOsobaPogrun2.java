/*
 * Table model for the POGRUN+ update list, with four String columns: person with address,
 * differences, data from the local system and data from POGRUN+. The column ids are the Col enum
 * constants, and the name, alignment and value methods cast the id back to Col. Each getValue call
 * fills three builders through AktualizacjaZbiorczaOsobaPogrun.setDaneOsobaPogrun, then returns
 * one of them or the name-and-address text. The sys name appears only in the third column's
 * header.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.osoba;

import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.pogrun.AktualizacjaZbiorczaOsobaPogrun;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.vaadin.v7.ui.Table;

/**
 * Implementacja modelu tabeli, zawierającego listę osób zaimportowanych z systemu POGRUN+
 * 
 */
public final class TableModelOsobaPogrun2 extends AbstractBaseTableModel2<AktualizacjaOsobaPogrunVM> {

	private static final long serialVersionUID = -7895407911635302016L;

    /**
     * Declaration order is the column order, because getColumnIds returns Col.values().
     */
    private enum Col { COLUMN_OSOBA, COLUMN_ROZNICE, COLUMN_OSOBA_SYSTEM, COLUMN_OSOBA_POGRUN };
    
    /**
     * Name of the local system, used only in the header "Dane osobowe z " + sys.
     */
    private final String sys;
    
    public TableModelOsobaPogrun2(String sys) {
    	this.sys = sys;
    }
    
	@Override
	public String getColumnName(Object propId) {
        // propId must be a Col constant; any other object fails here with ClassCastException
        // before the switch runs.
        Col column = (Col) propId;
        String columnName;
        switch (column) {
            case COLUMN_OSOBA:
                columnName = "Nazwisko imię (adres)";
                break;
            case COLUMN_ROZNICE:
                columnName = "Lista różnic";
                break;
            case COLUMN_OSOBA_SYSTEM:
                columnName = "Dane osobowe z " + sys;
                break;
            case COLUMN_OSOBA_POGRUN:
                columnName = "Dane osobowe z POGRUN+";
                break;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");

		}

		return columnName;
	}

	@Override
	public Object[] getColumnIds() {
		return Col.values();
	}

	@Override
	public Table.Align getColumnAlignment(Object propId) {
        Col column = (Col) propId;
        Table.Align columnAlignment;
        // All four columns are left-aligned; the switch still keeps one case per constant.
        switch (column) {
            case COLUMN_OSOBA:
                columnAlignment = Table.Align.LEFT;
                break;
            case COLUMN_ROZNICE:
                columnAlignment = Table.Align.LEFT;
                break;
            case COLUMN_OSOBA_SYSTEM:
                columnAlignment = Table.Align.LEFT;
                break;
            case COLUMN_OSOBA_POGRUN:
                columnAlignment = Table.Align.LEFT;
                break;
            default:
                throw new IllegalArgumentException("Nieprawidłowa kolumna.");

        }

        return columnAlignment;
	}

	@Override
	public Class<?> getColumnType(Object propId) {
		// Every column is String, which matches getValue always returning a String.
		return String.class;
	}

	@Override
	public Object getValue(AktualizacjaOsobaPogrunVM aktOsoba, Object propId) {
        Col column = (Col) propId;
        String result = "";
		StringBuilder sb = new StringBuilder();
		StringBuilder daneSystem = new StringBuilder();
        StringBuilder danePogrun = new StringBuilder();
		OsobaPogrun osoOrg = aktOsoba.getModelOrg();
		
		// All three builders are filled on every call, whichever column is requested, so a row of
		// four cells runs this four times.
		AktualizacjaZbiorczaOsobaPogrun.setDaneOsobaPogrun(aktOsoba, sb, daneSystem, danePogrun);

		switch (column) {
			case COLUMN_OSOBA:
				// The name comes first; the address follows after one space only when adresFull
				// returns non-empty text.
				result = nazwiskoImie(osoOrg.getNazwisko(), osoOrg.getImie());
				String adr = AdresFormat.adresFull(osoOrg.getMiejscowosc(), osoOrg.getUlica(), osoOrg.getNumerDomu(), osoOrg.getNumerLokalu(), osoOrg.getKodPocztowy(), osoOrg.getPoczta(), "");
		        if (!StrUtil.isEmpty(adr)) {
		        	result += " " + adr;
		        }
				break;
			case COLUMN_ROZNICE:
				result = sb.toString();
				break;
			case COLUMN_OSOBA_SYSTEM:
				result = daneSystem.toString();
				break;
			case COLUMN_OSOBA_POGRUN:
				result = danePogrun.toString();
				break;
			default:
	            throw new IllegalArgumentException("Nieprawidłowa kolumna.");

		}

		return result;
	}

	/**
	 * Same joining rule as in the controller: empty parts are dropped and the result is trimmed.
	 */
	private static String nazwiskoImie(String nazwisko, String imie) {
		String s = (StrUtil.isEmpty(nazwisko) ? "" : (nazwisko + " ")) + 
				   (StrUtil.isEmpty(imie) ? "" : imie);
		s = s.trim();
		return s;
	}

}
