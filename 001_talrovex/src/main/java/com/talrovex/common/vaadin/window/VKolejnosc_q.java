/*
 * Lets the user reorder a collection of ISortable items in a list beside four move buttons, and
 * returns them numbered in their new order. The constructor loads the items into an
 * IndexedContainer as their own ids, selects the first one and lays out the list and the button
 * column. Each button calls przenies with a target index, which removes the selected item and
 * reinserts it there; update then sets the buttons to match the new position. __getModel reads the
 * final container order and writes each position back into its item.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.ISortable;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.IndexedContainer;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

@Dfb.HelpContext(fn="kolejnosc",opis="Ustalenie kolejności")
public class VKolejnosc_q<T extends ISortable> extends VBase_q<List<T>> {
   private static final long serialVersionUID = -3741736288199871282L;
   private final ListSelect2 ls = new ListSelect2(this,null);
   private final Button btFirst = new Button(AkcjaV.ICON_ARROW_FIRST);
   private final Button btUp = new Button(AkcjaV.ICON_ARROW_UP);
   private final Button btDown = new Button(AkcjaV.ICON_ARROW_DOWN);
   private final Button btLast = new Button(AkcjaV.ICON_ARROW_LAST);
   private final Function<? super T,String> formatter;



   public VKolejnosc_q(Collection<T> items, Function<? super T,String> formatter, SelectListener<List<T>> listener) {
      super("Ustalenie kolejności", 500, listener);

      this.formatter = formatter;

      ls.setRows(15);
      ls.setImmediate(true);
      // Any change of selection refreshes the button states, so they follow the selected position.
      ls.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
         update();
      });

      btFirst.setDescription("Na początek");
      btUp.setDescription("Do góry");
      btDown.setDescription("W dół");
      btLast.setDescription("Na koniec");

      btFirst.addClickListener((Button.ClickListener & Serializable) event -> {
         przenies(0);
      });
      btUp.addClickListener((Button.ClickListener & Serializable) event -> {
         przenies(ls.itemIndex()-1);
      });
      btDown.addClickListener((Button.ClickListener & Serializable) event -> {
         przenies(ls.itemIndex()+1);
      });
      btLast.addClickListener((Button.ClickListener & Serializable) event -> {
         przenies(ls.size()-1);
      });

      final VerticalLayout vlButtons = new VerticalLayout();
      vlButtons.setMargin(false);
      vlButtons.setWidthUndefined();
      vlButtons.setHeight(100,Sizeable.Unit.PERCENTAGE);
      vlButtons.setDefaultComponentAlignment(Alignment.TOP_CENTER);
      vlButtons.addComponent(btFirst);
      vlButtons.addComponent(btUp);
      vlButtons.addComponent(btDown);
      vlButtons.addComponent(btLast);
      // Giving btLast the spare height, with top alignment, keeps all four buttons packed at the
      // top of the column.
      vlButtons.setExpandRatio(btLast,1);

      getFormatka().setSizeFull();
      addRow(ls,vlButtons);
      getRow().setSizeFull();
      getFormatka().setExpandRatio(getRow(),1);
      ls.setSizeFull();
      getRow().setExpandRatio(ls,1);

      // Each item serves as its own container id, so ls.getValue returns the T instance itself,
      // which przenies and __getModel cast back.
      ls.setContainerDataSource(new IndexedContainer(items));
      for (T item: items)
         ls.setItemCaption(item, formatter.apply(item));
      ls.selectFirst();
      update();
   }

   /**
    * Enables First and Up only when the selection is past index 0, and Down and Last only before
    * the last index. With five items and index 0, only Down and Last work; with one item or no
    * selection, all four are disabled with inactive icons.
    */
   void update() {
      final Integer i = ls.itemIndex();
      final boolean is1 = (i != null && i > 0);
      final boolean isN = (i != null && i < ls.size()-1);
      btFirst.setEnabled(is1);
      btFirst.setIcon(is1 ? AkcjaV.ICON_ARROW_FIRST : AkcjaV.ICON_ARROW_FIRST_INACTIVE);
      btUp.setEnabled(is1);
      btUp.setIcon(is1 ? AkcjaV.ICON_ARROW_UP : AkcjaV.ICON_ARROW_UP_INACTIVE);
      btDown.setEnabled(isN);
      btDown.setIcon(isN ? AkcjaV.ICON_ARROW_DOWN : AkcjaV.ICON_ARROW_DOWN_INACTIVE);
      btLast.setEnabled(isN);
      btLast.setIcon(isN ? AkcjaV.ICON_ARROW_LAST : AkcjaV.ICON_ARROW_LAST_INACTIVE);
   }

   /**
    * nowy is computed from positions before the item is removed. For [A,B,C] with B selected, Down
    * passes 2, removal leaves [A,C], and addItemAt(2) gives [A,C,B]. Last likewise passes the old
    * size minus one, which becomes the end slot once the item is removed.
    */
   void przenies(int nowy) {
      final T item = (T) ls.getValue();
      if (item == null)
         return;
      ls.removeItem(item);
      ((IndexedContainer)ls.getContainerDataSource()).addItemAt(nowy, item);
      // Reapplies the formatter caption so the reinserted entry shows the same text.
      ls.setItemCaption(item, formatter.apply(item));
      ls.setValue(item); // set selection to previous entry
      update();
   }

   @Override
   public void attach() {
      super.attach();
      setHeightIfNotAlreadySet(350,Sizeable.Unit.PIXELS);
   }

   @Override
   public List<T> __getModel() {
      // Numbers the items from 1 in the current list order and changes the items themselves: the
      // order [C,A,B] gives C=1, A=2, B=3.
      ArrayList<T> model = new ArrayList<T>((Collection<T>) ls.getItemIds());
      int nrPoz = 1;
      for (T item : model)
         item.setNrPoz(nrPoz++);
      return model;
   }
}
