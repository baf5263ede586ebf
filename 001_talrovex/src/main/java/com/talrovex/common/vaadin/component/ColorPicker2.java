/*
 * Color picker whose popup, on its first opening, is found among the UI's windows, made modal with
 * the activewindow style, and has its English captions replaced with Polish ones. All of this
 * happens in showPopup. A snapshot of the windows taken before super.showPopup lets the new popup
 * be told apart from windows that already existed. Later openings go straight to the parent
 * behavior.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.ColorPicker;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.components.colorpicker.ColorPickerPopup;
import com.vaadin.v7.ui.components.colorpicker.ColorPickerSelect;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressWarnings("serial")
public class ColorPicker2 extends ColorPicker {

    private static final long serialVersionUID = -8216563727216926673L;
    
    /**
     * Set before the popup lookup, so even a failed lookup is not retried on later openings.
     */
    private boolean flagAfterFirstPopup = false;

    public ColorPicker2(String caption) {
        super(caption);
        setCaption(caption);
    }


	@Override
	protected void showPopup(boolean show) {
		if (!flagAfterFirstPopup && show) {
			flagAfterFirstPopup = true;
			
			// Copied into a new set so that windows added by super.showPopup below are not in it.
			Set<Window> windows = new HashSet<Window>(this.getUI().getWindows());
        	super.showPopup(show);
        	
        	ColorPickerPopup popup = null;
        	for (Window w: this.getUI().getWindows()) {
        		if ((Object)w instanceof ColorPickerPopup) {
        			// A ColorPickerPopup that is absent from the snapshot is the one just opened.
        			if (!windows.contains(w)) {
        				popup = (ColorPickerPopup)(Object)w;
        				break;
        			}
        		}
        	}
        	if (popup == null) return;
        	popup.addStyleName("activewindow");
       	    popup.setModal(true);
        	
        	if (!(popup.getContent() instanceof HasComponents))  return;
        	
        	// Walks every component under the popup content and matches captions
        	// case-insensitively; for example "Cancel" becomes "Anuluj".
        	for (Component ed: BaseWindow2.getAllComponents((HasComponents)popup.getContent())) {
        		if (ed instanceof TabSheet) {
        			TabSheet tab = (TabSheet)ed;
        			for (int i=0; i < tab.getComponentCount(); i++) {
        				// Only the first tab captioned Swatches is renamed.
        				if ("Swatches".equalsIgnoreCase(tab.getTab(i).getCaption())) {
        					tab.getTab(i).setCaption("Próbki");
        					break;
        				}
        			}
        		} else if (ed instanceof ColorPickerSelect) {
        			// Labeled so the search stops once the first combo box found in the select has
        			// had its item captions renamed.
        			loop:
        			for (Iterator it = ((ColorPickerSelect) ed).iterator(); it.hasNext();) {
						Component layout = (Component) it.next();
						if (layout instanceof AbstractOrderedLayout) {
							for (int i=0; i < ((AbstractOrderedLayout)layout).getComponentCount(); i++) {
								if (((AbstractOrderedLayout)layout).getComponent(i) instanceof ComboBox) {
									ComboBox cb = (ComboBox)((AbstractOrderedLayout)layout).getComponent(i);
									for (Object id: cb.getItemIds()) {
										final String caption = cb.getItemCaption(id);
										if ("all colors".equalsIgnoreCase(caption)) {
											cb.setItemCaption(id, "Wszystkie kolory");
										} else if ("red colors".equalsIgnoreCase(caption)) {
											cb.setItemCaption(id, "Czerwone kolory");
										} else if ("green colors".equalsIgnoreCase(caption)) {
										  	cb.setItemCaption(id, "Zielone kolory");
									   	} else if ("blue colors".equalsIgnoreCase(caption)) {
									   		  cb.setItemCaption(id, "Niebieskie kolory");
									     }
									}
									break loop;
								}
							}
						}
					}
        		} else if ("cancel".equalsIgnoreCase(ed.getCaption())) {
    				ed.setCaption("Anuluj");
				} else if ("red".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Czerwony");
				} else if ("green".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Zielony");
				} else if ("blue".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Niebieski");
				} else if ("hue".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Odcień");
				} else if ("saturation".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Nasycenie");
				} else if ("value".equalsIgnoreCase(ed.getCaption())) {
					ed.setCaption("Wartość");
				}
        	}
        
        	return;
		}
		// Hides, and any show after the first, go straight to the parent with no caption changes.
		super.showPopup(show);
	}
	
	
	public ColorPicker2 id(String id) {
		this.setId(id);
		return this;
	}

}
