/*
 * Modal diagnostic window for the flat-file VAT check. It prefills a text area with generated
 * sample lines and parses each non-blank line into a record criterion. It then runs
 * PlaskiPlikVat.find on those criteria and writes the timing, per-kind counts, skipped lines and
 * rendered results into the output area. When the save box is checked, the results are passed on
 * to the owning controller's saveDB.
 */
package com.talrovex.common.vaadin.vat;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.vat.pp.PlaskiPlikRekordResult;
import com.talrovex.common.share.vat.pp.PlaskiPlikRekordSM;
import com.talrovex.common.share.vat.pp.PlaskiPlikSM;
import com.talrovex.common.share.vat.pp.PlaskiPlikVat;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.v7.shared.ui.label.ContentMode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class VPlikPlaskiDebug extends BaseWindow2 {

	private static final long serialVersionUID = 7125809552811746963L;
	private Label2 label = new Label2(
			"Nale\u017cy wprowadzi\u0107 dowoln\u0105 liczb\u0119 wierszy w formacie:<br>"
					+ "RRRRMMDDNNNNNNNNNNBBBBBBBBBBBBBBBBBBBBBBBBBB,<br>"
					+ "gdzie R to cyfra roku, M - miesi\u0105ca, D - dnia daty generowania pliku, N - cyfra numeru NIP, a B \u2013 cyfra rachunku bankowego."
					+ "<br>" + "Uwaga: Znaki inne ni\u017c cyfry s\u0105 ignorowane, mo\u017cna u\u017cy\u0107 np. spacji.");
	private final TextFieldUIOnly plikStatus = new TextFieldUIOnly(this, "Status pliku p\u0142askiego").notEnabled()
			.readOnly().yellow();
	private TextArea2 input = new TextArea2(this, "");

	private Button btVerify = new Button("Weryfikuj");
	private CheckBox2 chSaveToDb = new CheckBox2(this, "Zapisz wyniki do kartoteki weryfikacji VAT");
	private TextArea2 output = new TextArea2(this, "Wyniki");
	/**
	 * Receives the results for saving. It must be non-null whenever the save box is checked,
	 * because saveDB calls it directly.
	 */
	private CVatDokument_g owner;

	protected void saveDB(List<PlaskiPlikRekordResult> findResult) {
		owner.saveDB(findResult);
	}

	public VPlikPlaskiDebug(CVatDokument_g owner) {
		super("Diagnostyka weryfikacji VAT w pliku p\u0142askim", 900);
		this.owner = owner;
		addLayout();
		addListeners();
	}

	private void addListeners() {
		// The intersection cast makes the lambda serializable together with the window.
		btVerify.addClickListener((Button.ClickListener & Serializable) click -> {

			// When the form check fails, the handler stops without touching the output.
			if (!test())
				return;

			PlaskiPlikSM sm = new PlaskiPlikSM();
			String inputValue = (String) this.input.getValue();
			StringBuilder opisPominietych = new StringBuilder();
			// Lines are split on \n only. Blank lines are dropped silently. Lines that
			// fromTotalStr rejects with IllegalArgumentException are listed in opisPominietych and
			// left out of the search.
			Arrays.asList(inputValue.split("\n")).stream().forEach(str -> {
				if (StrUtil.isBlank(str))
					return;

				try {
					sm.set.add(PlaskiPlikRekordSM.fromTotalStr(str));

				} catch (IllegalArgumentException e1) {
					opisPominietych.append("Pomini\u0119to nieprawid\u0142owy wiersz: " + str + ".\n");
				}
			});
			try {
				// The measured time covers only find, not the parsing or the rendering.
				long startMs = System.currentTimeMillis();
				List<PlaskiPlikRekordResult> wyniki = PlaskiPlikVat.find(sm);
				long endMs = System.currentTimeMillis();
				String opis = PlaskiPlikVat.renderOpis(wyniki);
				String opisCzasu = String.format("Zako\u0144czono wyszukiwanie, czas w milisekundach == %d.\n",
						endMs - startMs);
				// ostatnia pozycja zlicza wyniki bez okreslonego rodzaju
				int[] wystapienia = new int[PlaskiPlikVat.RodzajWyniku.values().length + 1];
				// Each result increments the slot at its kind's ordinal, or the extra last slot
				// when its kind is null. With three kinds the array has four slots, and index 3
				// counts the nulls.
				wyniki.forEach(res -> {
					if (res.rodzaj == null)
						wystapienia[wystapienia.length - 1]++;
					else
						wystapienia[res.rodzaj.ordinal()]++;
				});
				String opisWystapien = "\nOG\u00d3\u0141EM sprawdzono rekord\u00f3w: " + wyniki.size();
				for (PlaskiPlikVat.RodzajWyniku rodz : PlaskiPlikVat.RodzajWyniku.values())
					opisWystapien += "\n" + wystapienia[rodz.ordinal()] + " wyst\u0105pie\u0144 wyniku " + rodz;
				// String concatenation of the null cast prints the label null for the unclassified
				// count.
				opisWystapien += "\n" + wystapienia[wystapienia.length - 1] + " wyst\u0105pie\u0144 wyniku "
						+ (PlaskiPlikVat.RodzajWyniku) null;
				opisWystapien += "\n";

				// Output order is timing, then counts, then skipped lines, then the rendered
				// result.
				output.setValue(opisCzasu + opisWystapien + opisPominietych.toString() + opis);

				// A null checkbox value counts as unchecked, so nothing is saved.
				if (Boolean.TRUE.equals(this.chSaveToDb.getValue()))
					saveDB(wyniki);

			} catch (IOException e) {
				// Only an IOException from the lookup block is caught here, and its full stack
				// trace replaces the output.
				output.setValue("B\u0142\u0105d:\n" + ExceptionUtils.getFullStackTrace(e));
			}

		});

	}

	private void addLayout() {
		List<String> example = new ArrayList<>();
		example.addAll(PlaskiPlikVat.generateExample(3));
		// Sample lines are joined with \n to match the split in the click listener. get() needs at
		// least one generated line.
		input.setValue(example.stream().reduce((a, b) -> a + '\n' + b).get());
		setTextReadOnly(plikStatus, PlaskiPlikVat.renderOpisPliku());
		addRow(plikStatus);
		addRow(label);
		addRow(input);
		addRow(btVerify, chSaveToDb);
		// HTML mode makes the <br> tags in the label text render as line breaks.
		label.setContentMode(ContentMode.HTML);
		output.setHeight(400, Sizeable.Unit.PIXELS);
		addRow(output);
	}
}
