/*
 * Read-only contract of getters describing one record: ids and names as strings, flags as
 * booleans, numeric bounds as nullable Integer values, a set of strings, and a nested enum whose
 * constants pair a one-character symbol with a display pattern.
 */
package com.talrovex.common.share.viewModel.obwodAdresowy;

import java.util.Arrays;
import java.util.Set;

public interface IObwodAdr
{
	enum BrzegCyfry
    {
        BRZEG_CYFRY_DOWOLNIE('D', "*"), BRZEG_CYFRY_LEWE('L', "C*"), BRZEG_CYFRY_PRAWE('P', "*C"), BRZEG_CYFRY_Z_OBU('O', "C*C");
    
        public final char   symbol;
        public final String wizualizacja;
    
        private BrzegCyfry(char n, String i)
        {
            symbol = n;
            wizualizacja = i;
        }
    
        public String toString()
        {
            return wizualizacja;
        }
    
        /**
         * Checks the constants in declaration order and returns the pattern of the first whose
         * symbol is c, e.g. 'L' gives C*; an unmatched character yields an empty string, never
         * null.
         */
        public static String symbolToWizualizacja(char c)
        {
            return Arrays.asList(values()).stream().filter(b -> b.symbol == c).map(b -> b.wizualizacja).findFirst().orElse("");
    
        }
    
        ;
    }

	public abstract long getIdObwodu();

	public abstract String getGminaTeryt();

	public abstract String getMiejscowoscTeryt();

	public abstract String getMiejscowoscNazwa();

	public abstract boolean isWszystkieUlice();

	public abstract String getUlicaTeryt();

	public abstract String getUlicaNazwa();

	public abstract boolean isNalezy();

	public abstract BrzegCyfry getCyfryNumeruDomu();

	public abstract int getParzNparz();

	public abstract Integer getOdNumeru();

	public abstract Integer getDoNumeru();

	public abstract Set<String> getNr_domu();

	public abstract Integer getOdMieszk();

	public abstract Integer getDoMieszk();

}
