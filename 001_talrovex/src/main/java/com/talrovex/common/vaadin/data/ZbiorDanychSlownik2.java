/*
 * Shows ISlownikEntry items as a key column and a name column. The two flags fixed at construction
 * decide which column ids getColumnIds reports. getValue maps a column id to the entry's key or
 * name, and getNazwa reads the name through getValue.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

public abstract class ZbiorDanychSlownik2 extends AbstractZbiorDanych2<ISlownikEntry> {

	/**
	 * UID generowane automatycznie.
	 */
	private static final long serialVersionUID = 7800518797346062678L;

	protected static final String COL_ID_KLUCZ = "COL_ID_KLUCZ";
	protected static final String COL_ID_NAZWA = "COL_ID_NAZWA";

	private static final Object[] colIds = {COL_ID_KLUCZ, COL_ID_NAZWA};

    private static final Object[] colIdsBezKlucza = {COL_ID_NAZWA};

    private static final Object[] colIdsBezNazwy = {COL_ID_KLUCZ};

	private final boolean czyPokazywacKlucz;
	private final boolean czyPokazywacNazwe;

	/**
	 * Without arguments both the key and the name are shown.
	 */
	public ZbiorDanychSlownik2()	{
		this(true);
	}

	public ZbiorDanychSlownik2(boolean czyPokazywacKlucz)	{
		this(czyPokazywacKlucz, true);
	}

	public ZbiorDanychSlownik2(boolean czyPokazywacKlucz, boolean czyPokazywacNazwe) {
		this.czyPokazywacKlucz = czyPokazywacKlucz;
		this.czyPokazywacNazwe = czyPokazywacNazwe;
	}

	@Override
	public Object[] getColumnIds()
	{
        // Hiding the key takes precedence, so with both flags false the name column is still
        // returned.
        if (!czyPokazywacKlucz)
        {
            return colIdsBezKlucza;
        }
        if (!czyPokazywacNazwe)
        {
            return colIdsBezNazwy;
        }
        return colIds;
	}

	@Override
	public String getValue(ISlownikEntry item, Object colId) {

		// A null item or an unknown column id gives "" instead of null.
		if (item == null)
		{
			return "";
		}

		if (COL_ID_KLUCZ.equals(colId))
		{
			ISlownikEntry se = item;

			return se.getKlucz();
		}else if (COL_ID_NAZWA.equals(colId))
		{
			ISlownikEntry se = item;

			return se.getNazwa();
		}

		return "";
	}

	/**
	 * Domyślna implementacja zwraca wartość kolumny {@link #COL_ID_NAZWA}.
	 * @param item obiekt z pozycji
	 * @return nazwa pozycji
	 */
	public String getNazwa(ISlownikEntry item)
	{
		// Going through getValue means a null item yields "", and a subclass that overrides
		// getValue changes this result too.
		return getValue(item, COL_ID_NAZWA);
	}
}
