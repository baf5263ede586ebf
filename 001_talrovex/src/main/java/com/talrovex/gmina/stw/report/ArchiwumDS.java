/*
 * Builds the XML content of the fixed-asset archive report from one card and a list of yearly
 * archive rows, and describes the same attributes in a help tree. fillContent writes the card
 * attributes on the content element and then one WIERSZ child per row. getHelpNode mirrors those
 * names with descriptions, so the two must change together.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.ArchiwumVM;
import com.talrovex.share.stw.viewModel.KartaVM;

import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ArchiwumDS extends BaseStwDS {

	private final KartaVM karta;
	private final List<ArchiwumVM> model;

	/**
	 * Leaves the card and the rows null; such an instance can answer getHelpNode, but fillContent
	 * dereferences both.
	 */
	public ArchiwumDS() {
		super(null);
		karta = null;
		model = null;
	}

    public ArchiwumDS(IStwSystem system, Date data, KartaVM karta, List<ArchiwumVM> model) {
    	super(system,data,"Archiwum środka trwałego",null);
		this.karta = karta;
		this.model = model;
    }
    
	@Override
	protected void fillContent(Element content)	{
		addSystemAttribs(content);
		addAttrib(content,"NAZWA",karta.getNazwa());
		addAttrib(content,"NR_INWEN",karta.getNr_inwen());
		addAttribDotNFC(content,"WART_POCZ",karta.getK_wp());
		addAttribDotNFC(content,"UMORZENIE",karta.getK_um());
		// Quantities take the extra argument 4, while values and the rate use the default form.
		addAttribDotNFC(content,"ILOSC",karta.getIlosc(),4);
		addAttribDotNFC(content,"STAWKA",karta.getStawka_a());
		// Rows keep the list order; an empty list leaves only the card and system attributes.
		for(ArchiwumVM vm : model)	{
			addNotNull(content,createArchiwumNode(vm));
		}
	}
	
	@Override
	public Element getHelpNode() {
		Element grupa = createHelpNode();
		addPole(grupa,"NAZWA","Nazwa środka trwałego");
		addPole(grupa,"NR_INWEN","Numer inwentarzowy środka trwałego");
		addPole(grupa,"WART_POCZ","Wartość początkowa");
		addPole(grupa,"UMORZENIE","Wartość umorzenia");
		addPole(grupa,"ILOSC","Ilość");
		addPole(grupa,"STAWKA","Stawka amortyzacji");
		addSystemPola(grupa);
		addNotNull(grupa,createArchiwumHelpNode());
		return grupa;
	}
	
    /**
     * Each archive year becomes one WIERSZ element with the opening and closing figures that the
     * help node labels.
     */
    protected static Element createArchiwumNode(ArchiwumVM vm)	{
 		Element node = DocumentHelper.createElement("WIERSZ");
 		addAttrib(node,"ROK",vm.getRok());
 		addAttribDotNFC(node,"WP_BO",vm.getK_wp_bo());
 		addAttribDotNFC(node,"WP_BZ",vm.getK_wp_bz());
 		addAttribDotNFC(node,"UM_BO",vm.getK_um_bo());
 		addAttribDotNFC(node,"UM_BZ",vm.getK_um_bz());
 		addAttribDotNFC(node,"IL_BO",vm.getIlosc_bo(),4);
 		addAttribDotNFC(node,"IL_BZ",vm.getIlosc_bz(),4);
 		return node;
	}
    
    /**
     * Attribute names here must match those set in createArchiwumNode.
     */
    protected static Element createArchiwumHelpNode() 	{
		Element grupa = createGrupa("WIERSZ","Wiersz");
		addPole(grupa,"ROK","Rok");
		addPole(grupa,"WP_BO","Wartość początkowa przy otwarciu roku archiwalnego");
		addPole(grupa,"WP_BZ","Wartość początkowa przy zamknięciu roku archiwalnego");
		addPole(grupa,"UM_BO","Umorzenie przy otwarciu roku archiwalnego");
		addPole(grupa,"UM_BZ","Umorzenie przy zamknięciu roku archiwalnego");
		addPole(grupa,"IL_BO","Ilość przy otwarciu roku archiwalnego");
		addPole(grupa,"IL_BZ","Ilość przy zamknięciu roku archiwalnego");
     	return grupa;
     }

}
