package com.talrovex.common.vaadin;

import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PasswordField2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Select2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.component.Upload2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.Grid;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.Panel;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.ui.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Klasa definiująca parametry i stałe używane przez motyw Radix
 */
public class RadixTheme {

  /**
   * Nazwa motywu
   */
  public static final String THEME_NAME = "radix";
  /**
   * Styl komórek nagłówka wiersza w tabelce aligowany do prawej krawędzi
   */
  public static final String STYLE_TABLE_ROWHEADER_RIGHT = "rowheaderright";
  /**
   * Styl tabelki z wysokimi polami edycyjnymi (wymagany dla pól DateField)
   */
  public static final String STYLE_TABLE_HIGH_FIELDS = "high-fields";
  
  /**
   * Szerokość cyfry w pikselach
   */
  public static final int DIGIT_WIDTH = 7;

  /**
   * Domyślna wysokość tabelki na oknie, gdy nie podano liczby wierszy
   */
  private static final int WINDOW_WITH_GRID_HEIGHT = 350;
  /**
   * Rozmiar marginesu layoutu
   */
  public static final int MARGIN_SIZE = 6;
  /**
   * Rozmiar paddingu między elemetami wewnątrz panelu np. pomiędzy polami
   * edycyjnymi
   */
  public static final int SPACING_SIZE = 7;

  /**
   * Wysokość nagłówka w tabelce
   */
  private static final int TABLE_HEADER_HEIGHT = 23;
  /**
   * Wysokość wiersza w tabelce
   */
  private static final int TABLE_ROW_HEIGHT = 21;
  /**
   * Wysokość wiersza w tabelce z polami edycyjnymi o większej wysokości
   */
  private static final int TABLE_ROW_HEIGHT_HIGH_FIELDS = 26;
  /**
   * Wysokość wiersza podsumowania (stopki) tabelki
   */
  private static final int TABLE_FOOTER_HEIGHT = 21;
  
  /**
   * Wysokość zakładek w TabSheet
   */
  private static final int TAB_SHEET_HEIGHT = 34;
  /**
   * Styl umozliwiajacy ustawienie paska zakladek w TabSheet
   */
  public static final String STYLE_TAB_SHEET_FULL = "full";

  /**
   * Wysokość nazwy pola dla textfields/ textareas ...
   */
  private static final int TEXTFIELD_CAPTION_HEIGHT = 15;
  /**
   * Wysokość textfield (edycyjnego pola tekstowego)
   */
  public static final int TEXTFIELD_HEIGHT = 39;
  /**
   * Wysokość textarea jeśli ta nie ma podanej wysokości w pikselach
   */
  public static final int TEXTAREA_HEIGHT = 85;
  /**
   * Korekta wysokości okna jeśli komponent na okno posiada Caption.
   */
  public static final int CAPTION_HEIGHT_CORRECTION = TEXTFIELD_CAPTION_HEIGHT;
  /**
   * Wysokość checkbox
   */
  private static final int CHECKBOX_HEIGHT = 19;
  /**
   * Wysokość buttona
   */
  public static final int BUTTON_HEIGHT = 26;
  /**
   * Dodatkowa wysokosc, ktora jest doliczana do sumarycznej wysokosci
   * komponentow ktore sa warstwie okna, dla okna ma modyfikowalne rozmiary
   */
  public static final int SIZEABLE_WINDOW_BORDER_SIZE = 43;
  /**
   * Dodatkowa wysokosc, ktora jest doliczana do sumarycznej wysokosci
   * komponentow ktore sa warstwie okna, dla okna nie ma modyfikowalnych rozmiarow
   */
  public static final int SIMPLE_WINDOW_BORDER_SIZE = 55 - 27;
  /**
   * Wysokość panelu
   */
  private static final int PANEL_HEIGHT = 33;
  /**
   * Wysokość labela
   */
  private static final int LABEL_HEIGHT = 18;
  /**
   * Wysokość labela2
   */
  public static final int LABEL2_HEIGHT = 18;
  /**
   * Wysokość panela2
   */
  private static final int PANEL2_HEIGHT = 18;
  /**
   * Styl panela lite
   */
  public static final String PANEL_LITE = "lite";
  /**
   * Wysokość progress bara
   */
  private static final int PROGRESS_HEIGHT = 29;
  /**
   * Wysokość uploada i przycisku select
   */
  private static final int UPLOAD_HEIGHT = 26;
  /**
   * Szerokość komponentu DateTimeField
   */
  public static final int TIMEFIELD_WIDTH = 23;

  /**
   * Zwraca wysokość okna na podstawie wysokości komponentów jakie na nim są
   * 
   * @param w
   *          okno dla którego obliczana jest wysokość
   * @return wyliczona wysokość okna w pikselach
   */
  public static int calculateWindowHeight(BaseWindow2 w) {
    int h = 0;
    Component c = w.getContent();
    // w przypadku gdy zawartosc okna jeszcze nie zostala dodana do okna,
    // nie sprawdzaj, czy zostal zdefiniowany margin
    if (c instanceof AbstractLayout) {
      AbstractLayout layout = (AbstractLayout) c;
      h += getExistingMarginHeight(layout);
      if (layout instanceof AbstractOrderedLayout) {
        AbstractOrderedLayout aoLayout = (AbstractOrderedLayout) layout;
        h += getSpacingHeight(aoLayout);
      }
    }
    // przeliczenie wysokosci l layoutu na podstawie wysokosci komponentow w nim zawartych
    Iterator<Component> i = w.getFormatka().iterator();
    h += calculateComponentContainerHeight(i);
    // zwracanie sumarycznej wysokości pozostałych zmiennych
    return h + (w.isResizable() ? SIZEABLE_WINDOW_BORDER_SIZE : SIMPLE_WINDOW_BORDER_SIZE);
  }
  
  /**
   * Zwraca wysokość przekazanego layouta na podstawie wysokości komponentów jakie w nim są
   * 
   * @param l
   *          layout dla którego obliczana jest wysokość
   * @return wyliczona wysokość w pikselach
   */  
  public static int calculateLayoutHeight(VerticalLayout l) {
    int h = 0;
    h = getExistingMarginHeight(l);
    h += getSpacingHeight(l);
    h += calculateComponentContainerHeight(l.iterator());
    return h;
  }

  /**
   * Liczy wysokość komponentów w kontenerze ComponentContainer
   */
  private static int calculateComponentContainerHeight(Iterator<Component> i) {
    int h = 0;
    while (i.hasNext()) {
      Component c = i.next();
      h = addComponentHeight(h, c);
    }
    return h;
  }

  /**
   * Dodaje do wysokości przekazanej h, wysokość komponentu c
   *
   * @param h
   *          początkowa wysokość do zwrócenia
   * @param c
   *          komponent dla którego obliczana jest wysokość
   * @return wysokość komponentu + h
   */
  private static int addComponentHeight(int h, Component c) {
    if (c instanceof Table) {
      // Table
      Table tbl = (Table) c;
      // A full-height (100%) table has no fixed pixel size, so its height is estimated from the
      // page length: for example 10 rows of plain fields give 23 + 10 * 21 = 233 px. For any other
      // size the raw height value is used, whatever its unit.
      if ((c.getHeight() == 100.0f) && (c.getHeightUnits() == Sizeable.Unit.PERCENTAGE)) {
        if (tbl.getPageLength() > 0) {
          h += TABLE_HEADER_HEIGHT + (tbl.getPageLength() * (isTableHighFields(tbl)
                  ? TABLE_ROW_HEIGHT_HIGH_FIELDS : TABLE_ROW_HEIGHT));
          if (tbl.isFooterVisible()) {
            h += TABLE_FOOTER_HEIGHT;
          }
        } else {
          // A full-height table with page length 0 or less has no row count to estimate from, so
          // the fixed default window grid height of 350 px is used.
          h += WINDOW_WITH_GRID_HEIGHT;
        }
      } else {
        h += (int) c.getHeight();
      }
    } else if (c instanceof Grid) {
      // Grid
      Grid g = (Grid) c;
      // getHeightByRows is cast to int, so a fractional row count is truncated: 5.5 rows with one
      // header give 23 + 5 * 21 = 128 px.
      h += (g.getHeaderRowCount() * TABLE_HEADER_HEIGHT) + ((int) g.getHeightByRows() * TABLE_ROW_HEIGHT);
    } else if (c instanceof com.vaadin.v7.ui.Grid) {
      // Grid v7
      com.vaadin.v7.ui.Grid g = (com.vaadin.v7.ui.Grid) c;
      h += (g.getHeaderRowCount() * TABLE_HEADER_HEIGHT) + ((int) g.getHeightByRows() * TABLE_ROW_HEIGHT);
    } else if (c instanceof VerticalSplitPanel) {
      // VerticalSplitPanel
      VerticalSplitPanel vsp = (VerticalSplitPanel) c;
      h += getExistingMarginHeight(c);
      Iterator<Component> layoutIterator = vsp.iterator();
      h += calculateComponentContainerHeight(layoutIterator);
    } else if (c instanceof HorizontalSplitPanel) {
      // HorizontalSplitPanel
      // dla horizontal split panel -> należy wyliczyć wysokość większej
      // z zawartych w niej formatek
      HorizontalSplitPanel hsp = (HorizontalSplitPanel) c;
      // Side-by-side panes share their height, so only the tallest pane is added. A pane that is
      // not an AbstractLayout counts as 0.
      h += getExistingMarginHeight(c);
      int maximumComponentHeight = 0;
      Iterator<Component> hspIterator = hsp.iterator();
      while (hspIterator.hasNext()) {
        Component component = hspIterator.next();
        int currentComponentHeight = 0;
        if (component instanceof AbstractLayout) {
          AbstractLayout componentLayout = (AbstractLayout) component;
          currentComponentHeight += getExistingMarginHeight(componentLayout);
          if (componentLayout instanceof AbstractOrderedLayout) {
            AbstractOrderedLayout aoLayout = (AbstractOrderedLayout) componentLayout;
            currentComponentHeight += getSpacingHeight(aoLayout);
          }
          Iterator<Component> componentIterator = componentLayout.iterator();
          currentComponentHeight += calculateComponentContainerHeight(componentIterator);
        }
        if (currentComponentHeight > maximumComponentHeight) {
          maximumComponentHeight = currentComponentHeight;
        }
      }
      h += maximumComponentHeight;
    } else if (c instanceof GridLayout) {
      // GridLayout
      GridLayout layout = (GridLayout) c;
      List<Component> list = new ArrayList<>(1);
      Set<Integer> processedRows = new HashSet<>();
      // dla kazdego wiersza gridlayout, sumuj wysokosci komponentow w nim i dodaj
      // zapamietaj wysokosc najwyzej komponentu w danym wierszu
      for (int row = 0; row < layout.getRows(); row++) {
        if (processedRows.contains(row)) {
          continue;
        }
        int hRow = 0;
        for (int col = 0; col < layout.getColumns(); col++) {
          list.clear();
          // getComponent returns null for an empty cell, so that cell adds nothing to the row
          // height.
          Component comp = layout.getComponent(col, row);
          if (comp != null) {
            GridLayout.Area componentArea = layout.getComponentArea(comp);
            for (int i = componentArea.getRow1(); i <= componentArea.getRow2(); i++) {
              processedRows.add(i);
            }
            list.add(comp);
            // Each cell is measured through a one-element list so that every component type is
            // handled the same way. The row takes the height of its tallest cell.
            int hCol = calculateComponentContainerHeight(list.iterator());
            if (hCol > hRow) {
              hRow = hCol;
            }
          }
        }
        h += hRow;
      }
      MarginInfo m = layout.getMargin();
      if (m.hasTop()) {
        h += MARGIN_SIZE;
      }
      if (m.hasBottom()) {
        h += MARGIN_SIZE;
      }
      // Spacing is counted between all grid rows, including rows skipped because a span already
      // covered them.
      if (layout.isSpacing()) {
        if (layout.getRows() > 1) {
          h += (layout.getRows() - 1) * SPACING_SIZE;
        }
      }
    } else if (c instanceof VerticalLayout) {
      // VerticalLayout
      VerticalLayout layout = (VerticalLayout) c;
      h += calculateLayoutHeight(layout);
      // Panel2 is checked inside the VerticalLayout branch because this branch comes before the
      // Panel branch and so catches it first. Panel2 gets its own header height added.
      if (c instanceof Panel2) {
        h += PANEL2_HEIGHT;
      }
    } else if (c instanceof com.vaadin.v7.ui.VerticalLayout) {
      // VerticalLayout v7
      com.vaadin.v7.ui.VerticalLayout layout = (com.vaadin.v7.ui.VerticalLayout) c;
      h += calculateLayoutHeight(layout);
      if (c instanceof Panel2) {
        h += PANEL2_HEIGHT;
      }
    } else if (c instanceof TabSheet2) {
      // TabSheet2
      h += TAB_SHEET_HEIGHT;
      TabSheet2 ts = (TabSheet2) c;
      int maximumTabHeight = 0;
      for (int j = 0; j < ts.getComponentCount(); j++) {
        int currentTabHeight = 0;
        TabSheet.Tab t = ts.getTab(j);
        Component tabComponent = t.getComponent();
        if (tabComponent instanceof AbstractLayout) {
          AbstractLayout tabComponentLayout = (AbstractLayout) tabComponent;
          currentTabHeight += getExistingMarginHeight(tabComponentLayout);
          if (tabComponentLayout instanceof AbstractOrderedLayout) {
            AbstractOrderedLayout aoLayout = (AbstractOrderedLayout) tabComponentLayout;
            currentTabHeight += getSpacingHeight(aoLayout);
          }
          Iterator<Component> tabIterator = tabComponentLayout.iterator();
          currentTabHeight += calculateComponentContainerHeight(tabIterator);
        }
        if (currentTabHeight > maximumTabHeight) {
          maximumTabHeight = currentTabHeight;
        }
      }
      h += maximumTabHeight;
    } else if (c instanceof Panel) {
      // Panel
      Panel p = (Panel) c;
      // A panel carrying the "lite" style has no header, so PANEL_HEIGHT is skipped. contains()
      // also matches any style name that has "lite" in it.
      if (!p.getStyleName().contains(PANEL_LITE)) {
        h += PANEL_HEIGHT;
      }
      if (p.getContent() instanceof HasComponents) {
        HasComponents cc = (HasComponents) p.getContent();
        Iterator<Component> panelIterator = cc.iterator();
        h += calculateComponentContainerHeight(panelIterator);
      } else {
        // Content that has no children is measured as a single component. The running total h is
        // passed in, so it is not added twice.
        h = addComponentHeight(h, p.getContent());
      }
    } else if (c instanceof BaseRow2) {
      h += calculateBaseRow2Height((BaseRow2) c);
    } else if (c instanceof TextField2 || c instanceof PasswordField2 || c instanceof ComboBox2
            || c instanceof Select2 || c instanceof NativeSelect || c instanceof PopupDateField2
            || c instanceof TimeField2) {
      // TextField || Select
      if (c.getCaption() == null) {
        // Without a caption, the caption strip is taken off: 39 - 15 = 24 px.
        h = h + TEXTFIELD_HEIGHT - TEXTFIELD_CAPTION_HEIGHT;
      } else {
        h += TEXTFIELD_HEIGHT;
      }

    } else if (c instanceof Embedded) {
      // jeśli explicite zostala ustawiona wysokosc, skorzystaj z niej,
      // w przeciwnym razie nie zliczaj tego komponentu
      if (c.getHeight() > 0) {
        h += (int) c.getHeight();
      }
    } else if (c instanceof Label2) {
      // Label2
      // jeśli explicite zostala ustawiona wysokosc, skorzystaj z niej,
      // w przeciwnym razie, przyjmij stalą wysokość
      if (c.getHeight() > 0) {
        h += (int) c.getHeight();
      } else {
        h += LABEL2_HEIGHT;
      }
    } else if (c instanceof CheckBox2) {
      h += CHECKBOX_HEIGHT;
    } else if (c instanceof Button) {
      h += BUTTON_HEIGHT;
    } else if (c instanceof TextArea2) {
      // TODO - zweryfikować TextArea2
      TextArea2 memo = (TextArea2) c;
      // textarea z defined heights
      if (memo.getHeight() > 0) {
        // An explicit height does not include the caption, so CAPTION_HEIGHT_CORRECTION is added
        // when a caption is present.
        h = h + (int) c.getHeight() + (memo.getCaption() == null ? 0 : CAPTION_HEIGHT_CORRECTION);
      } else {
        h += TEXTAREA_HEIGHT;
      }
    } else if (c instanceof OptionGroup2) {
      OptionGroup2 og = (OptionGroup2) c;
      // A horizontal group takes one checkbox row. A vertical group takes one row per item: 4
      // items with a caption give 15 + 4 * 19 = 91 px.
      h = h + (og.getCaption() == null ? 0 : CAPTION_HEIGHT_CORRECTION)
              + (og.isHorizontal() ? 1 : og.getItemIds().size()) * CHECKBOX_HEIGHT;
    } else if (c instanceof ListSelect2) {
      ListSelect2 ls = (ListSelect2) c;
      // Jeśli ustawiona jest wysokość na percentages - nie licz jej (z braku pewności jaka wysokość okna)
      if ((c.getHeight() == 100.0f) && (ls.getHeightUnits() == Sizeable.Unit.PERCENTAGE)) {
        if (ls.getRows() > 0) {
          // Estimated as 5 px plus 16 px per visible row: 8 rows give 133 px.
          h = h + 5 + (ls.getRows() * 16);
        } else {
          h += WINDOW_WITH_GRID_HEIGHT;
        }
      } else {
        h += (int) c.getHeight();
      }
    } else if (c instanceof ProgressBar) {
      h += PROGRESS_HEIGHT;
    } else if (c instanceof Upload) {
      h = h + (c.getCaption() == null ? 0 : CAPTION_HEIGHT_CORRECTION) + UPLOAD_HEIGHT;
    }
    return h;
  }

  /**
   * A row is as tall as its tallest child, so most branches raise h to a maximum instead of adding
   * to it. Only the row's own margin is added at the end.
   */
  private static int calculateBaseRow2Height(BaseRow2 row) {
    int h = 0;
    Iterator<Component> i = row.iterator();
    while (i.hasNext()) {
      Component c = i.next();
      if (c.getHeight() > 0) {
        // jeśli ma ustawioną wysokość to należy ją sprawdzić, bo wysokość rzedu jest największą
        // z występujących wysokości
        if (h < c.getHeight()) {
          // The caption correction applies only when this TextArea2 becomes the new maximum. The
          // check against h uses the height without the caption.
          h = (int) c.getHeight();
          if (c instanceof TextArea2) {
            TextArea2 memo = (TextArea2) c;
            h += (memo.getCaption() == null ? 0 : CAPTION_HEIGHT_CORRECTION);
          }
        }
      } else {
        if (c instanceof BaseRow2) {
          // A nested row is added to h rather than compared with it, so it stacks on top of the
          // heights found so far.
          h += calculateBaseRow2Height((BaseRow2) c);
        } else if (c instanceof TextField2 || c instanceof PasswordField2 || c instanceof ComboBox2
                || c instanceof Select2 || c instanceof NativeSelect || c instanceof PopupDateField2
                || c instanceof TimeField2) {
          // TextField || Select
          if (c.getCaption() == null) {
            int th = TEXTFIELD_HEIGHT - TEXTFIELD_CAPTION_HEIGHT;
            if (h < th) {
              h = th;
            }
          } else if (h < TEXTFIELD_HEIGHT) {
            h = TEXTFIELD_HEIGHT;
          }

        } else if (c instanceof CheckBox2) {
          if (h < CHECKBOX_HEIGHT) {
            h = CHECKBOX_HEIGHT;
          }
        } else if (c instanceof Button) {
          if (h < BUTTON_HEIGHT) {
            h = BUTTON_HEIGHT;
          }
        } else if (c instanceof TextArea2) {
          if (h < TEXTAREA_HEIGHT) {
            h = TEXTAREA_HEIGHT;
          }
        } else if (c instanceof Label2) {
          if (h < LABEL2_HEIGHT) {
            h = LABEL2_HEIGHT;
          }
        } else if (c instanceof Panel2) {
          int ph = PANEL2_HEIGHT + calculateLayoutHeight((Panel2) c);
          if (h < ph) {
            h = ph;
          }
        } else if (c instanceof ProgressBar) {
          if (h < PROGRESS_HEIGHT) {
            h = PROGRESS_HEIGHT;
          }
        } else if (c instanceof Upload2) {
          // Unlike the Upload branch in addComponentHeight, an icon alone also reserves caption
          // space here.
          int cH = (c.getCaption() == null && c.getIcon() == null ? 0 : CAPTION_HEIGHT_CORRECTION) + UPLOAD_HEIGHT;
          if (h < cH) {
            h = cH;
          }
        } else if (c instanceof OptionGroup2) {
          OptionGroup2 og = (OptionGroup2) c;
          int ogh = (og.getCaption() == null ? 0 : CAPTION_HEIGHT_CORRECTION)
                  + (og.isHorizontal() ? 1 : og.getItemIds().size()) * CHECKBOX_HEIGHT;
          if (h < ogh) {
            h = ogh;
          }
        } else if (c instanceof AbstractComponentContainer) {
          AbstractComponentContainer acc = (AbstractComponentContainer) c;
          int acch = getExistingMarginHeight(acc);
          if (acc instanceof VerticalLayout) {
            acch += getSpacingHeight((VerticalLayout) acc);
          }
          acch += calculateComponentContainerHeight(acc.iterator());
          if (h < acch) {
            h = acch;
          }
        }
      }
    }

    // The margin is added once, after the maximum over the children is known.
    h += getExistingMarginHeight(row);

    return h;
  }

  /**
   * Only AbstractOrderedLayout margins are counted. Other components give 0, and left and right
   * margins never affect height.
   */
  private static int getExistingMarginHeight(Component c) {
    int h = 0;
    if (c instanceof AbstractOrderedLayout) {
      AbstractOrderedLayout l = (AbstractOrderedLayout) c;
      MarginInfo m = l.getMargin();
      if (m.hasTop()) {
        h += MARGIN_SIZE;
      }
      if (m.hasBottom()) {
        h += MARGIN_SIZE;
      }
    }
    return h;
  }

  private static int getSpacingHeight(AbstractOrderedLayout l) {
    int h = 0;
    // Spacing lies only between neighbours: 3 children give 2 * 7 = 14 px. With 0 or 1 child it
    // adds nothing.
    if (l.isSpacing() && (l.getComponentCount() > 1)) {
      h += (l.getComponentCount() - 1) * SPACING_SIZE;
    }
    return h;
  }
  
  /**
   * Returns true when any column type is a DateField or ComboBox or a subclass of one. Such
   * columns need the taller 26 px rows, matching the "high-fields" style. Returns false for a
   * table with no columns.
   */
  public static boolean isTableHighFields(Table t) {
    for (Object propertyId : t.getContainerDataSource().getContainerPropertyIds()) {
      if (DateField.class.isAssignableFrom(t.getType(propertyId))
              || ComboBox.class.isAssignableFrom(t.getType(propertyId))) {
        return true;
      }
    }
    return false;
  }

}
