/*
 * Edit window for a template: a tree of template fields, a tree of nodes from the selected XML
 * sample file, and a column of buttons between them. Choosing a file in cbPlik parses it into doc,
 * gives doc to the template's root field and refreshes both trees. Setting a field's path is
 * delegated to CWzor_o.setPole, either from the buttons or by dragging a node onto a field. The
 * controller uses the package-private helpers to read the selection and refresh the view.
 * __setModel must run first, since updateDoc and poleReplace read the stored wzor. Only the
 * description is written back.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IPlik;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.share.util.CollectionsUtil;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TreeTable2;
import com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.Transferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.SourceIs;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

// edit

@Dfb.HelpContext(fn = "wzor", opis = "Wzór")
public class VWzor_o extends BaseWindowDB2<IWzor> {

	private static final long serialVersionUID = -8727247634554973385L;

	private final TextField2 edOpis = new TextField2(this, "Opis", true);
	/**
	 * Items here are kind strings from WzorUtil.getRodzaj, not classes, so __setModel can select
	 * directly by model.getRodzaj(). The combo stays disabled.
	 */
	private final ComboBox2 cbRodzaj = new ComboBox2(this, "Rodzaj", true);
	private final ComboBoxUIOnly cbPlik = new ComboBoxUIOnly(this, "Dokument XML");

	/**
	 * Row ids in both trees are Long values, which the cell styles and the drop handler cast
	 * before fetching items with getDane.
	 */
	final TreeTable2<IWzorPole> ttPole = new TreeTable2<IWzorPole>(new WzorVUtil.TableModelWzorPole());
	final TreeTable2<WzorVUtil.PlikXmlNode> ttNode = new TreeTable2<WzorVUtil.PlikXmlNode>(new WzorVUtil.TableModelPlikXmlNode());

	/**
	 * Typed controller reference, needed for setPole, doUploadWzor and getDownloadWzor.
	 */
	final CWzor_o akcjeWzor;
	/**
	 * Set by __setModel. updateDoc and poleReplace dereference it, so they throw
	 * NullPointerException if they run before any model is set.
	 */
	private IWzor wzor;

	/**
	 * Parsed form of the selected file. It is null when no file is selected or when parsing
	 * failed, and it is re-passed to wzor.getPole().setDocument before each refresh of the field
	 * rows.
	 */
	Document doc;

	public VWzor_o(CWzor_o akcje, String title, List<Class<?>> klasy) {
		super(akcje, title, 1000);
		akcjeWzor = akcje;

		for (Class<?> klasa : klasy) {
			String rodzaj = WzorUtil.getRodzaj(klasa);
			cbRodzaj.addItem(rodzaj);
			cbRodzaj.setItemCaption(rodzaj, WzorUtil.getOpis(klasa));
		}
		cbRodzaj.setEnabled(false);

		// formatka
		getFormatka().setSizeFull();

		/*
		 * pole
		 */

		ttPole.treeModel = new WzorVUtil.TreeModelWzorPole();
		ttNode.treeModel = new WzorVUtil.TreeModelPlikXmlNode();

		// Every change of the selected file re-parses the file and refreshes both trees. This
		// includes the selectFirst calls in __setModel and plikRemove, and the setValue in
		// plikAdd.
		cbPlik.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 3884619353429111173L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				updateDoc();
			}
		});

		ttPole.setSortEnabled(false);
		ttPole.setSelectable(true);

		ustawObslugeDblClick(ttPole);

		// Collection fields are styled red and object fields blue. Ids that are not Long, and
		// fields of any other kind, get no extra style.
		ttPole.setCellStyleGenerator(new Table.CellStyleGenerator() {
			private static final long serialVersionUID = 4273116837652415293L;

			public String getStyle(Table source, Object itemId, Object propertyId) {
				if (itemId instanceof Long) {
					IWzorPole p = ((TreeTable2<IWzorPole>) source).getDane((Long) itemId);
					if (p instanceof IWzorPoleKolekcja)
						return "red_cell";
					if (p instanceof IWzorPoleObiekt)
						return "blue_cell";
				}
				return null;
			}
		});

		// przeciągnięcie węzła XML na pole ustawia ścieżkę pola (z Ctrl - dodaje)
		ttPole.setDropHandler(new DropHandler() {
			private static final long serialVersionUID = 54090980964093495L;

			@Override
			public AcceptCriterion getAcceptCriterion() {
				// Only rows dragged from the node tree are accepted.
				return new SourceIs(new Component[] { VWzor_o.this.ttNode });
			}

			@Override
			public void drop(final DragAndDropEvent event) {
				TargetDetails targetDetails = event.getTargetDetails();
				Transferable transferable = event.getTransferable();
				if (targetDetails instanceof AbstractSelect.AbstractSelectTargetDetails
						&& transferable instanceof Table.TableTransferable) {
					AbstractSelect.AbstractSelectTargetDetails td = (AbstractSelect.AbstractSelectTargetDetails) targetDetails;
					Table.TableTransferable tt = (Table.TableTransferable) transferable;
					// A drop onto empty space, or a drag with no row id, does nothing. The Ctrl
					// flag is passed as setPole's append argument, the same one the "< +" button
					// sends as true and "< =" as false.
					if (td.getItemIdOver() != null && tt.getItemId() != null) {
						IWzorPole p = ttPole.getDane((Long) td.getItemIdOver());
						WzorVUtil.PlikXmlNode n = ttNode.getDane((Long) tt.getItemId());
						akcjeWzor.setPole(p, n, td.getMouseEvent() != null && td.getMouseEvent().isCtrlKey());
					}
				}
			}
		});

		ttNode.setSortEnabled(false);
		ttNode.setSelectable(true);
		// ROW drag mode makes node rows draggable, which is what the field table's drop handler
		// accepts.
		ttNode.setDragMode(Table.TableDragMode.ROW);

		BaseRow2 r;
		r = getNewRow(getFormatka());
		r.addComponent(edOpis);
		r = getNewRow(getFormatka());
		r.addComponent(cbRodzaj);
		r.addComponent(cbPlik);
		r = getNewRow(getFormatka());
		r.setSizeFull();

		// The third row takes all remaining height and holds the field tree, the button column and
		// the node tree, in that order.
		getFormatka().setExpandRatio(r, 1.0f);
		r.addComponent(ttPole);

		Button btSet = new Button("< =");
		Button btAdd = new Button("< +");
		Button btClear = new Button("< -");
		Button btUpload = new Button(FontAwesome.UPLOAD);
		Button btDownload = new Button(FontAwesome.DOWNLOAD);
		btSet.setDescription("Ustaw");
		btAdd.setDescription("Dodaj");
		btClear.setDescription("Wyczyść");
		btUpload.setDescription("Wczytaj");
		btDownload.setDescription("Zapisz");
		btSet.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 7730529892537174620L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				IWzorPole pole = ttPole.getFirstSelectedItem();
				WzorVUtil.PlikXmlNode node = ttNode.getFirstSelectedItem();
				akcjeWzor.setPole(pole, node, false);
			}
		});
		btAdd.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 6492997212580262503L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				IWzorPole pole = ttPole.getFirstSelectedItem();
				WzorVUtil.PlikXmlNode node = ttNode.getFirstSelectedItem();
				akcjeWzor.setPole(pole, node, true);
			}
		});
		btClear.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -3282856557295436031L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				IWzorPole pole = ttPole.getFirstSelectedItem();
				// A null node with append false is how clearing the selected field's path is
				// requested from setPole.
				akcjeWzor.setPole(pole, null, false);
			}
		});
		btUpload.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 5124152668753748739L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				akcjeWzor.doUploadWzor();
			}
		});
		// FileDownloader attaches the resource from getDownloadWzor to the button. A click
		// therefore starts a browser download instead of going through a click listener.
		FileDownloader downloader = new FileDownloader(akcjeWzor.getDownloadWzor());
		downloader.extend(btDownload);
		VerticalLayout vlButtons = new VerticalLayout();
		vlButtons.setMargin(false);
		vlButtons.setWidthUndefined();
		vlButtons.setHeight(100.0f, Sizeable.Unit.PERCENTAGE);
		r.addComponent(vlButtons);
		vlButtons.addComponent(btSet);
		vlButtons.addComponent(btAdd);
		vlButtons.addComponent(btClear);
		vlButtons.addComponent(btUpload);
		vlButtons.addComponent(btDownload);
		// Set sits at the bottom of a slot with ratio 50, and Clear at the top of another slot
		// with ratio 50. This groups Set, Add and Clear around the vertical middle, while Upload
		// and Download keep their natural size at the bottom.
		vlButtons.setComponentAlignment(btSet, Alignment.BOTTOM_CENTER);
		vlButtons.setComponentAlignment(btAdd, Alignment.BOTTOM_CENTER);
		vlButtons.setComponentAlignment(btClear, Alignment.TOP_CENTER);
		vlButtons.setComponentAlignment(btUpload, Alignment.BOTTOM_CENTER);
		vlButtons.setComponentAlignment(btDownload, Alignment.BOTTOM_CENTER);
		vlButtons.setExpandRatio(btSet, 50.0f);
		vlButtons.setExpandRatio(btClear, 50.0f);
		r.addComponent(ttNode);

		// The two trees split the width equally, and the button column gets only what it needs.
		r.setExpandRatio(ttPole, 50.0f);
		r.setExpandRatio(vlButtons, 0.0f);
		r.setExpandRatio(ttNode, 50.0f);
	}

	@Override
	public void attach() {
		super.attach();
		// Asks for a height of at least 500 pixels on attach. A current height of 300 yields 500,
		// and 800 stays 800. The base method decides whether a height that is already set is kept.
		super.setHeightIfNotAlreadySet(Math.max(getHeight(), 500.0f), Sizeable.Unit.PIXELS);
	}

	/**
	 * On a parse error doc becomes null and the error is logged, so the node tree empties instead
	 * of the window failing. The field rows are replaced after setDocument, so each row is redrawn
	 * once the root field has the new document. The node tree is then rebuilt with every node
	 * expanded.
	 */
	void updateDoc() {
		IPlik plik = (IPlik) cbPlik.getValue();
		if (plik == null)
			doc = null;
		else {
			try {
				doc = parseXml(plik.getDane());
			} catch (DocumentException e) {
				doc = null;
				log.error("Nieprawidłowy dokument", e);
			}
		}

		wzor.getPole().setDocument(doc);
		for (IWzorPole p : wzor.getPola())
			ttPole.replaceTableItem(p);

		if (doc == null)
			ttNode.setModel(null);
		else {
			WzorVUtil.PlikXmlTree xml = new WzorVUtil.PlikXmlTree(doc);
			ttNode.setModel(xml.all);
			for (WzorVUtil.PlikXmlNode n : xml.all) {
				ttNode.setCollapsed(n.getListID(), false);
			}
		}
	}

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading,
	 * so the sample is read from the string alone. If the reader rejects a feature, the
	 * SAXException becomes a DocumentException, which updateDoc handles like a malformed document.
	 */
	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(text));
	}

	@Override
	public void __setModel(IWzor model) {
		wzor = model;

		// doc is cleared and cbPlik emptied, so no parsed document or file entry carries over from
		// a previously shown model.
		doc = null;
		setText(edOpis, model.getOpis());
		cbRodzaj.setValue(model.getRodzaj());
		cbPlik.removeAllItems();
		// Files are listed in WzorVUtil.CMP_PLIK order, so selectFirst picks the first file in
		// that order.
		for (IPlik plik : CollectionsUtil.sort(model.getPliki(), WzorVUtil.CMP_PLIK)) {
			cbPlik.addItem(plik);
			cbPlik.setItemCaption(plik, plik.getOpis());
		}
		ttPole.setModel(model.getPola());
		for (IWzorPole p : model.getPola()) {
			ttPole.setCollapsed(p.getListID(), false);
		}

		// With no files there is no selection to trigger the listener. updateDoc is therefore
		// called directly, which gives the root field a null document and empties the node tree.
		if (model.getPliki().size() == 0)
			updateDoc();
		else
			cbPlik.selectFirst(); // spowoduje update drzewa
	}

	@Override
	public void __updateModel(IWzor model) {
		// Only the description is saved. The kind is disabled, and the file list is changed
		// through the controller and plikAdd/plikRemove.
		model.setOpis(getText(edOpis));
	}

	@Override
	public void __rollbackModel(IWzor model) {
	}

	TreeTable2<IWzorPole> poleTable() {
		return ttPole;
	}

	IWzorPole poleSelected() {
		return ttPole.getFirstSelectedItem();
	}

	/**
	 * Refreshes every field row, not just one, after re-passing the current doc to the root field.
	 */
	void poleReplace(IWzorPole pole) {
		wzor.getPole().setDocument(doc);
		for (IWzorPole p : wzor.getPola())
			ttPole.replaceTableItem(p);
	}

	IPlik plikSelected() {
		return (IPlik) cbPlik.getValue();
	}

	/**
	 * Selecting the new file fires the value-change listener, so it is parsed and its node tree
	 * shown at once.
	 */
	void plikAdd(IPlik plik) {
		cbPlik.addItem(plik);
		cbPlik.setItemCaption(plik, plik.getOpis());
		cbPlik.setValue(plik);
	}

	void plikRemove(IPlik plik) {
		cbPlik.removeItem(plik);
		cbPlik.selectFirst(); // spowoduje update drzewa
	}
}
