package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.listener.OnSaveListener;

import java.util.List;

/**
 * Callback used when a dictionary entry is linked to an entry in another dictionary.
 */
public interface PolaczonePozycjeSlownikaListener {
	
	//Tresc pytania o nową pozycję
	String trescPytaniaONowaPozycje(String nazwaSlownika); 
	
	//Nowa pozycja słownika powstała w danym słowniku
	public ISlownikEntry nowaPozycja(String caption, ISlownikEntry[] slownik) ;

	//Uruchamia edytor nowej pozycji słownika
	public void nowaPozycjaSlownikaBezNadrzednej(String caption,OnSaveListener<ISlownikEntry> onSaveListener) ;

    //Zwraca pozycję słownika na podstawie opisu
	public ISlownikEntry getItemByCaption(String caption,ISlownikEntry[] slownik) ;
	
	//Zapisuje pozycję słownika.
	public void zapiszPozycje(ISlownikEntry n);

	//Zwraca listę pozycji słownika
	public List<ISlownikEntry> listaPozycji(ISlownikEntry[] s) ;
	
	//Po zapisie nowej pozycji do innego słownika, co należy zrobić?
	public void poZapisieNowejPozycji(ISlownikEntry newItem) ;
	
}
