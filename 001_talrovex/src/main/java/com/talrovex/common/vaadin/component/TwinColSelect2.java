/*
 * A two-list picker. Items start in the left list, and the user moves the selected ones to the
 * right list and back with the arrow buttons or the Ctrl+arrow shortcuts, or moves and swaps whole
 * lists with the bottom buttons. getModel returns the right list's items as the result. The model
 * map keeps every item given to setModel, in insertion order and with its optional caption, and
 * the lists are rebuilt in that order. All clicks and shortcuts go through wykonajAkcje, which
 * changes the two ListSelect2 lists and then updates the count labels through refreshLb.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.v7.ui.CustomField;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TwinColSelect2<T> extends CustomField<T>
{
	private static final long serialVersionUID = 8092015094109611882L;

	protected static final String   wpisLeft  = "Liczba wpisów: ";
	/**
	 * Eight non-breaking spaces push the right-hand count away from the left one, since both
	 * labels share one row.
	 */
	protected static final String   wpisRight = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0Liczba wpisów: ";

	protected final AkcjaV          akARROW_LEFT;
	protected final AkcjaV          akARROW_RIGHT;

	protected final Panel        p           = new Panel();

	protected final ListSelect2     lsLeft;
	protected final ListSelect2     lsRight;

	protected final Label2          lbLeft      = new Label2(wpisLeft);
	protected final Label2          lbRight     = new Label2(wpisRight);

	protected final Button          btLeft      = new Button("<<");
	protected final Button          btRight     = new Button(">>");

	protected final BaseRow2 	 	rButtons    = new BaseRow2();
	protected final BaseRow2		rButtons2   = new BaseRow2();
	
	protected final Button 			btDodaj     = new Button("Dodaj wszystkie");
	protected final Button 			btUsun      = new Button("Usuń wszystkie");
	protected final Button 			btZamien    = new Button("Zamień listy");

	/**
	 * Maps each item passed to setModel to its caption, or to null when none was given. The
	 * LinkedHashMap key order is the order both lists are rebuilt in whenever items return or
	 * lists are swapped.
	 */
	protected final Map<T,String> model		= new LinkedHashMap<>();
	
	private static final String LEFT_LIST_ID = "LEFT_LIST";
	private static final String RIGHT_LIST_ID = "RIGHT_LIST";
	
	@SuppressWarnings("boxing")
	public TwinColSelect2(BaseWindow2 w)
	{
		// --- akcje (Ctrl + strzałka) --->
		akARROW_LEFT = new AkcjaV(-1, "akARROW_LEFT", new ShortcutAction("<<", ShortcutAction.KeyCode.ARROW_LEFT, new int[] { ShortcutAction.ModifierKey.CTRL }));
		akARROW_RIGHT = new AkcjaV(-1, "akARROW_RIGHT", new ShortcutAction(">>", ShortcutAction.KeyCode.ARROW_RIGHT, new int[] { ShortcutAction.ModifierKey.CTRL }));
		// wykonajAkcje later compares these same AkcjaV instances by identity to tell a left move
		// from a right move.
		w.__dodajAkcje(true, akARROW_LEFT);
		w.__dodajAkcje(true, akARROW_RIGHT);

		// --- lsLeft --->
		lsLeft = new ListSelect2(w, null);
		lsLeft.setMultiSelect(true);
		lsLeft.setSizeFull();
		lsLeft.setImmediate(true);
		lsLeft.setId(LEFT_LIST_ID);

		// --- lsRight --->
		lsRight = new ListSelect2(w, null);
		lsRight.setMultiSelect(true);
		lsRight.setSizeFull();
		lsRight.setImmediate(true);
		lsRight.setId(RIGHT_LIST_ID);

		VerticalLayout vl = new VerticalLayout();
		vl.setSizeFull();

		// ................................................................
		// ------------------------------------------------ dodaj kontrolki

		// --- tabelka i przyciski -->>>

		BaseRow2 r = new BaseRow2();
		r.setSizeFull();

		r.addComponent(lsLeft);
		VerticalLayout vlButtons = new VerticalLayout();
		vlButtons.setWidthUndefined();
		vlButtons.addComponent(btRight);
		vlButtons.addComponent(btLeft);

		vlButtons.setComponentAlignment(btLeft, Alignment.TOP_CENTER);
		vlButtons.setComponentAlignment(btRight, Alignment.TOP_CENTER);

		r.addComponent(vlButtons);
		r.addComponent(lsRight);
		// Both lists share the free width equally, while the button column keeps its natural
		// width.
		r.setExpandRatio(lsLeft, 1f);
		r.setExpandRatio(vlButtons, 0f);
		r.setExpandRatio(lsRight, 1f);
		vl.addComponent(r);
		vl.setExpandRatio(r, 1f);

		// --- etykiety
		BaseRow2 rLabel = new BaseRow2();
		rLabel.addComponent(lbLeft);
		rLabel.addComponent(lbRight);
		btRight.setDescription("[Ctrl + \u2192]");
		btLeft.setDescription("[Ctrl + \u2190]");

		vl.addComponent(rLabel);

		// --- kolejny rządek przycisków -->>
		rButtons.setWidthUndefined();
		rButtons.setSpacing(true);
		rButtons.addComponent(btDodaj);
		rButtons.addComponent(btUsun);
		rButtons.addComponent(btZamien);
		vl.addComponent(rButtons);
		vl.setComponentAlignment(rButtons, Alignment.BOTTOM_LEFT);
		rButtons2.setMargin(new MarginInfo(true, false, true, false));
		rButtons2.setWidthUndefined();
		vl.addComponent(rButtons2);
		vl.setComponentAlignment(rButtons2, Alignment.BOTTOM_LEFT);
		
		btLeft.addClickListener(getListener(akARROW_LEFT));
		btRight.addClickListener(getListener(akARROW_RIGHT));

		btDodaj.addClickListener(getListener(AkcjaV.akZAZNACZ_WSZYSTKO));
		btUsun.addClickListener(getListener(AkcjaV.akODZNACZ_WSZYSTKO));
		btZamien.addClickListener(getListener(AkcjaV.akODWROC_ZAZNACZENIE));

		// ......................................................................
		// ------------------------------------------------------ dodaj content
		p.setSizeFull();
		p.setContent(vl);
		p.addStyleName("lite");
		
		
		
		// Lets the Ctrl+arrow shortcuts run the same moves as the << and >> buttons. Incoming
		// actions are matched against the first Action held by each AkcjaV.
		p.addActionHandler(new Action.Handler()
		{
			private static final long	serialVersionUID	= 3657289104412817218L;

			@Override
			public Action[] getActions(Object target, Object sender)
			{
				return new Action[] { akARROW_LEFT.getActions()[0], akARROW_RIGHT.getActions()[0] };
			}

			@Override
			public void handleAction(Action action, Object sender, Object target)
			{
				if (action.equals(akARROW_LEFT.getActions()[0]))
					wykonajAkcje(akARROW_LEFT);
				else if (action.equals(akARROW_RIGHT.getActions()[0]))
					wykonajAkcje(akARROW_RIGHT);
			}
		});
		
		setSizeFull();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getType()
	{
		// Reports the component class rather than the item type; the chosen items are read through
		// getModel.
		return TwinColSelect2.class;
	}

	// --- GETTERS & SETTERS -------------->>>

	public BaseRow2 getrButtons()
	{
		return rButtons;
	}

	public BaseRow2 getrButtons2()
	{
		return rButtons2;
	}
	
	protected Button.ClickListener getListener(final AkcjaV akcja)
	{
		return new Button.ClickListener()
		{
			private static final long	serialVersionUID	= 8451598658469553326L;

			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				wykonajAkcje(akcja);
			}
		};
	}

	/**
	 * NAJWAŻNIEJSZE SKĄD BIERZE SIĘ CIĄG WYNIKU!!!
	 * 
	 * @return elementy z prawej listy
	 */
	public List<T> getModel()
	{
		// A copy of the right list's items in their displayed order, so callers can change it
		// without touching the component.
		return itemIds(lsRight);
	}

	// --------------------------------------- SETTERS
	
	public void setModel(List<T> list)
	{
		setModel(list, null);
	}

	public void setModel(List<T> list, List<String> captions)
	{
		setModel(list, captions, null);
	}

	/**
	 * captions, when given, is read by the same index as list, so it needs at least list.size()
	 * entries. Items found in selected go straight to the right list. For example, list [a,b,c]
	 * with selected [b] gives left a,c and right b, and then each non-empty list gets its first
	 * item selected.
	 */
	public void setModel(List<T> list, List<String> captions, List<T> selected)
	{
		for (int i = 0; i < list.size(); i++)
		{
			T t = list.get(i);
			String caption = captions == null ? null : captions.get(i);
			boolean isSelected = selected != null && selected.contains(t);
			model.put(t, caption);
			add(isSelected ? lsRight : lsLeft, t);
		}
		refreshLb();
		selectFirst();
	}

	
	// ---------------------------------------------------------------- ACTION

	/**
	 * Zwraca listę kluczy z ListSelect2
	 * @param ls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<T> itemIds(ListSelect2 ls)
	{
		// Copied, so the caller can remove items from ls while iterating over the result.
		return new ArrayList<T>((Collection<T>) ls.getItemIds());
	}
	
	
	/**
	 * Zwraca listę zaznaczonych wartości z ListSelect2
	 * @param ls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<T> values(ListSelect2 ls)
	{
		// The cast to Set relies on multi-select mode, which the constructor turns on for both
		// lists.
		return new ArrayList<T>((Set<T>)ls.getValue());
	}
	
	protected void wykonajAkcje(AkcjaV akcja)
	{
		// Moves the selected items from the source list to the target list. When nothing is
		// selected, nothing changes and the labels are not refreshed.
		if (akcja == akARROW_RIGHT || akcja == akARROW_LEFT)
		{
			boolean isRight = akcja == akARROW_RIGHT;
            // --- wykonaj akcję
            ListSelect2 ls1 = isRight ? lsLeft : lsRight; // źródłowa
            ListSelect2 ls2 = isRight ? lsRight : lsLeft; // docelowa

		    List<T> values = values(ls1);
            if (values.size() > 0)
            {
                // Taken before the removals, so the highlight step below can still find the
                // neighbours of the moved items.
                List<T> itemIds = itemIds(ls1);
                for (T t : values)
                {
                    add(ls2, t);
                    ls1.removeItem(t);
                }
                // --- powrót? przywrócenie kolejności
                if (!isRight)
                {
                	List<T> leftValues = itemIds(lsLeft);
                	lsLeft.removeAllItems();
                    for (T t : model.keySet())
                       if (leftValues.contains(t))
                            add(lsLeft, t);
                }
                // --- podświetl następny / odrzucony
                T lastT = values.get(values.size()-1);
                for (int i = 0; i <itemIds.size(); i++)
                {
                    if (lastT.equals(itemIds.get(i)))
                    {
                        if (itemIds.size() > i + 1 && ! values.contains(itemIds.get(i + 1)))
                            ls1.select(itemIds.get(i + 1));
                        else
                        for(int j = i; j >=0; j--)
                        {
                            if (! values.contains(itemIds.get(j)))
                            {
                                ls1.select(itemIds.get(j));
                                break;
                            }
                        }
                        break;
                    }
                }
                // --- wykonaj selekcję
                ls2.setValue(new HashSet<T>());
                for (T t : values)
                {
                    ls2.select(t);
                }

                // --- odśwież etykiety
                refreshLb();
                return;
            }
		}
		// .........................
		// ---------------------- zaz
		else if (akcja == AkcjaV.akZAZNACZ_WSZYSTKO ||//
				akcja == AkcjaV.akODZNACZ_WSZYSTKO ||//
				akcja == AkcjaV.akODWROC_ZAZNACZENIE)
		{
			// Swap moves nothing at this point: the rebuild below sends each left item right and
			// each right item left. "Dodaj" empties left into right, and "Usuń" does the reverse.
			boolean isRev = akcja == AkcjaV.akODWROC_ZAZNACZENIE;

			if (!isRev)
			{
				ListSelect2 ls1 = akcja == AkcjaV.akZAZNACZ_WSZYSTKO ? lsLeft : lsRight;
				ListSelect2 ls2 = akcja == AkcjaV.akZAZNACZ_WSZYSTKO ? lsRight : lsLeft;

				List<T> itemIds = itemIds(ls1);
				if (itemIds.size() > 0)
				{
					for (T t : itemIds)
					{
						add(ls2, t);
						ls1.removeItem(t);
					}
				}
			}
			// --- przywracaj kolejność -->>>
			// praca na kopii!!!
			List<T> leftIds = itemIds(lsLeft);
			List<T> rightIds = itemIds(lsRight);
			// --- czyszczenie
			lsLeft.removeAllItems();
			lsRight.removeAllItems();
			// --- nowe wypełnienie
			for (T t : model.keySet())
				if (leftIds.contains(t))
					add(isRev ? lsRight : lsLeft, t);
				else if (rightIds.contains(t))
					add(isRev ? lsLeft : lsRight, t);

			// --- np. podświetl pierwszy
			refreshLb();
			selectFirst();
		}
	}

	
	protected void add(ListSelect2 ls, T itemId)
	{
		// Items without a caption in the model keep the list's default caption.
		ls.addItem(itemId);
		String caption = model.get(itemId);
		if (caption != null)
		{
			ls.setItemCaption(itemId, caption);
		}
	}

	protected void selectFirst()
	{
		for (ListSelect2 ls : new ListSelect2[] {
												lsLeft, lsRight
		})
		{
			List<T> itemIds = itemIds(ls);
			if (itemIds.size() > 0)
			{
					// Preselects each list's first item, so an arrow action has something to move
					// right away.
					ls.select(itemIds.get(0));
			}
		}
	}

	protected void refreshLb()
	{
		// The counts are of all items in each list, not of the selected ones.
		lbLeft.setValue(wpisLeft + lsLeft.getItemIds().size());
		lbRight.setValue(wpisRight + lsRight.getItemIds().size());
	}

	@Override
	public Component initContent()
	{
		return p;
	}
	
	/**
	 * Fluent form of setId, for chained construction.
	 */
	public TwinColSelect2<T> id(String id){setId(id);return this;}
	
}
