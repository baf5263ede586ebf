/*
 * Lets the user pick one print from a list, shown as an option group keyed by print id with each
 * print's description as caption. The first usable entry is preselected; if the list has none the
 * window closes itself at once and no buttons are added. OK reads the chosen id, closes the window
 * and only then hands the id to WyborWydrukuListener.doWydruk.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

import java.util.List;

/**
 Wybór rodzaju wydruku
 */
@SuppressWarnings("WeakerAccess")
public class VWydruk_q extends BaseWindow2 {

	private static final long serialVersionUID = -8088888849973668637L;

	//region == kontrolki ==
	private final OptionGroup2 ogWydruki = new OptionGroup2(this, "Rodzaj wydruku");
	//endregion

	private final WyborWydrukuListener listener;

	public interface WyborWydrukuListener {
		public void doWydruk(Long id);
	}

	public VWydruk_q(List<BaseWydrukViewModel> wydruki, WyborWydrukuListener akcjaListener) {
		super("Wybór wydruku", 400);
		listener = akcjaListener;

		add(ogWydruki);

		boolean pierwszyWydruk=false;
		Long idPierwszegoWydruku = null;
		for (BaseWydrukViewModel vm : wydruki) {
			// Entries that are null or have no id are skipped, so they neither appear nor count as
			// the first print.
			if (vm != null && vm.getIdWydruku() != null) {
				ogWydruki.addItem(vm.getIdWydruku());
				ogWydruki.setItemCaption(vm.getIdWydruku(), vm.getOpis());
				if (idPierwszegoWydruku == null) {
					idPierwszegoWydruku = vm.getIdWydruku();
				}
				pierwszyWydruk = true;
			}
		}
		if (!pierwszyWydruk) {
			__wykonajAkcje(AkcjaV.akZAMKNIJ);
		} else {
			ogWydruki.select(idPierwszegoWydruku);
			addDefaultContent();
		}
	}

	private void addDefaultContent() {
		BaseRow2 agKlaw = getNewRow();
		agKlaw.setWidthUndefined();
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		agKlaw.setSpacing(true);
		getFormatka().setComponentAlignment(agKlaw, Alignment.TOP_CENTER);

		Button b;
		b = new Button("OK");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1371691415181405766L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}
		});

		agKlaw.addComponent(b);

		b = new Button("Zamknij");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 6022400919151848460L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akZAMKNIJ);
			}
		});

		agKlaw.addComponent(b);
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		// Only akDOMYSLNA is handled here; every other action, including akZAMKNIJ from the
		// Zamknij button or from an empty list, goes to the base window.
		if (akcja == AkcjaV.akDOMYSLNA) {
			// The value is the Long print id added as an item in the constructor.
			Long wybranyWydruk = (Long)ogWydruki.getValue();
			getUI().closeWindow(this);
			listener.doWydruk(wybranyWydruk);
		} else {
			super.__wykonajAkcje(akcja);
		}
	}
}
