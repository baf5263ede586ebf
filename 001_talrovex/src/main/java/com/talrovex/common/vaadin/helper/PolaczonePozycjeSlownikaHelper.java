package com.talrovex.common.vaadin.helper;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.slownik.ISlownikEntryExtend;
import com.talrovex.common.share.PolaczonePozycjeSlownikaListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.OnSaveListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractSelect;

import java.util.List;

/**
 * Klasa helper dla obsługi połączonych pozycji słownika.
 */
public final class PolaczonePozycjeSlownikaHelper
{

	/**
	 * Metoda konfiguruje dwie listy powiązanych słowników
	 * 
	 * @param view             - widok na którym znajdują się listy
	 * @param cbNadrzedne      - nadrzędna lista
	 * @param cbPodrzedne      - podrzędna lista
	 * @param nadrzedneListener
	 * @param podrzedneListener
	 */
	public static final void skonfigurujDwiePolaczonePozycjeSlownikaNaView(BaseWindowDB2<?> view, final ComboBox2 cbNadrzedne, final ComboBox2 cbPodrzedne, final PolaczonePozycjeSlownikaListener nadrzedneListener,
			final PolaczonePozycjeSlownikaListener podrzedneListener)
	{
		// The argument order matters: the array index is the level, and index 0 is the top parent.
		skonfigurujPolaczonePozycjeSlownikaNaView(view, new ComboBox2[]
		{ cbNadrzedne, cbPodrzedne }, new PolaczonePozycjeSlownikaListener[]
		{ nadrzedneListener, podrzedneListener }, 2);
	}

	/**
	 * Metoda konfiguruje listy powiązanych słowników
	 * 
	 * @param view
	 * @param cb
	 * @param polaczonePozycjeListener
	 * @param cnt - ile list uczestniczy w połączeniu
	 */
	public static final void skonfigurujPolaczonePozycjeSlownikaNaView(final BaseWindowDB2<?> view, final ComboBox2[] cb, final PolaczonePozycjeSlownikaListener[] polaczonePozycjeListener, final int cnt)
	{
		for (int i = 0; i < cnt; i++)
		{

			final ComboBox2 cbLev = cb[i];
			final PolaczonePozycjeSlownikaListener pozycjeLevListener = polaczonePozycjeListener[i];
			final int ii = i;
			AbstractSelect.NewItemHandler nih = new AbstractSelect.NewItemHandler()
			{

				private static final long serialVersionUID = -648475187942496849L;

				// Collects the values of all combo boxes above level ii, in order. Returns null if
				// any of them is empty or still holds typed text, so callers treat the parents as
				// unknown. For ii == 0 it returns an empty array, not null.
				private ISlownikEntry[] getNadrzedne()
				{
					ISlownikEntry n[] = new ISlownikEntry[ii];
					for (int j = 0; j < ii; j++)
					{
						Object o = cb[j].getValue();
						if (o == null)
							return null;

						try
						{
							n[j] = (ISlownikEntry) o;
						}
						catch (ClassCastException e)
						{
							// A String value is not an ISlownikEntry, so the cast fails here while
							// the user is still typing.
							return null; //Jeżeli coś jest w trakcie wpisywania to rezygnuj
						}
					}
					return n;
				}

				@Override
				public void addNewItem(String newItemCaption)
				{
					if (StrUtil.isEmpty(newItemCaption))
						return;

					if (!cbLev.containsId(newItemCaption))
					{

						// Null parents means the entry cannot be looked up under a known parent
						// chain. It is handled by the branch that creates an entry without a
						// parent.
						ISlownikEntry n[] = getNadrzedne();
						if (n != null)
						{
							ISlownikEntry s = pozycjeLevListener.getItemByCaption(newItemCaption, n);
							if (s == null)
							{
								//new item, add it
								cbLev.addItem(newItemCaption);
								cbLev.select(newItemCaption);
								view.getAkcjeCtrl().showQuestion(pozycjeLevListener.trescPytaniaONowaPozycje(newItemCaption), new ButtonOkCancelListener()
								{

									private static final long serialVersionUID = -677339598219864532L;

									@Override
									public void doOk()
									{
										//Kliknieto ok, doapisac do bazy
										ISlownikEntry slo = pozycjeLevListener.nowaPozycja(newItemCaption, n);
										pozycjeLevListener.zapiszPozycje(slo);

										// The list is reloaded from the listener so that the saved
										// entry object, not the typed caption, becomes the
										// selected item.
										cbLev.removeAllItems();
										for (ISlownikEntry s : pozycjeLevListener.listaPozycji(n))
										{
											cbLev.addItem(s);
											cbLev.setItemCaption(s, s.getNazwa());
										}
										cbLev.select(slo);

										pozycjeLevListener.poZapisieNowejPozycji(slo);
									}

									@Override
									public void doClose()
									{
										//Rezygnacja
									}
								});

							}
							else
							{
								//Read existing, select it
								cbLev.select(s);
							}
						}
						else
						{
							//Wlepiono podrzedna bez nadrzednej, trzeba wylapac i nadac nadrzedna I podrzedna

							cbLev.addItem(newItemCaption);
							cbLev.select(newItemCaption);

							view.getAkcjeCtrl().showQuestion(pozycjeLevListener.trescPytaniaONowaPozycje(newItemCaption), new ButtonOkCancelListener()
							{

								private static final long serialVersionUID = -3520173322847623166L;

								@Override
								public void doOk()
								{
									//Kliknieto ok, doapisac do bazy
									pozycjeLevListener.nowaPozycjaSlownikaBezNadrzednej(newItemCaption, new OnSaveListener<ISlownikEntry>()
									{

										@Override
										public void onSave(ISlownikEntry slo)
										{
											//Slownik zapisany, mozna kombinowac z ladowaniem podrzednego

											pozycjeLevListener.poZapisieNowejPozycji(slo);
											// Once the entry without a parent is saved, the same
											// cascade as a normal selection runs: it sets the
											// parent and reloads the lower lists.
											wstawWartosciPolaczone(slo, ii, cb, polaczonePozycjeListener, cnt);

										}
									});

								}

								@Override
								public void doClose()
								{
									//Rezygnacja
								}
							});

						}

					}

				}

			};

			final Property.ValueChangeListener vcl = new Property.ValueChangeListener()
			{

				private static final long serialVersionUID = 7121732338751949468L;

				private boolean inValueChangeEvent = false;

				@Override
				public void valueChange(Property.ValueChangeEvent event)
				{
					// Guards against re-entry: selecting values on this or linked combo boxes
					// inside the handler can fire this listener again, and the nested call would
					// redo the cascade.
					if (inValueChangeEvent)
						return;

					inValueChangeEvent = true;
					try
					{
						if (event.getProperty().getValue() == null)
							return;
						// A String value means free text the user typed that does not match any
						// entry, so it is routed to the new-item handler instead of the cascade.
						if (event.getProperty().getValue().getClass().equals(String.class))
						{
							String val = (String) event.getProperty().getValue();
							if (!StrUtil.isEmpty(val))
								nih.addNewItem(val);
							return;
						}

						ISlownikEntry slo = (ISlownikEntry) event.getProperty().getValue();
						wstawWartosciPolaczone(slo, ii, cb, polaczonePozycjeListener, cnt);
					}
					finally
					{
						// Reset in finally so an exception inside the handler cannot leave the
						// listener permanently muted.
						inValueChangeEvent = false;
					}

				}
			};

			cbLev.setNewItemHandler(nih);
			cbLev.addValueChangeListener(vcl);
			// Invalid values and new items are allowed so that typed text can remain the value and
			// reach the String branch of the listener.
			cbLev.setInvalidAllowed(true);
			cbLev.setNewItemsAllowed(true);
			cbLev.setImmediate(true);

		}
	}

	/**
	 * Metodę wywołują listenery ustawione w skonfigurujPolaczonePozycjeSlownikaNaView
	 * po wybraniu pozycji ze slownika powiązanego
	 * 
	 * @param slo
	 */
	private static void wstawWartosciPolaczone(final ISlownikEntry slo, final int ii, final ComboBox2[] cb, final PolaczonePozycjeSlownikaListener[] polaczonePozycjeListener, final int cnt)
	{
		//Wybrano poprawny slownik
		//Ustaw nadrzednego, jak nie jest nadrzednym a podrzednym
		//Przeladuj listy podrzedne
		if (ii > 0 && slo instanceof ISlownikEntryExtend)
		{
			ISlownikEntryExtend slop = (ISlownikEntryExtend) slo;
			// The parent is selected only when it differs. Selecting it triggers the parent's
			// listener, which reloads this level's list.
			if (!slo.equals(cb[ii - 1].getValue()))
			{
				// A child entry reports its parent through getSlo1().
				cb[ii - 1].select(slop.getSlo1());
			}

		}
		// The selection is repeated here because the parent's listener may have cleared and
		// refilled this combo box.
		cb[ii].select(slo);

		if (ii < cnt - 1)
		{
			// The array is sized cnt, not ii + 1, so each lower level j receives the parents above
			// it and nulls from j onward. Example: with cnt 3 and ii 0, level 1 gets {slo, null,
			// null} and level 2 gets {slo, null, null}.
			ISlownikEntry n[] = new ISlownikEntry[cnt];
			for (int j = 0; j < ii; j++)
			{
				try
				{
					n[j] = (ISlownikEntry) cb[j].getValue();
				}
				catch (ClassCastException e)
				{
					// Typed text at a higher level leaves a null gap, and the listener receives
					// that null.
					n[j] = null; //Jeżeli coś jest w trakcie wpisywania to rezygnuj
				}
			}
			n[ii] = slo;
			for (int j = ii + 1; j < cnt; j++)
			{

				List<ISlownikEntry> listaPozycji = polaczonePozycjeListener[j].listaPozycji(n);
				// Clearing the items also drops any earlier selection at this level, so a new
				// parent always resets its children.
				cb[j].removeAllItems();
				if (listaPozycji != null)
				{
					for (ISlownikEntry s : listaPozycji)
					{
						cb[j].addItem(s);
						cb[j].setItemCaption(s, s.getNazwa());
					}
				}
				// Lower levels are reloaded without a selection, so the next level must not be
				// filtered by a value that is being cleared.
				n[j] = null;
			}
		}

	}

	/**
	 * Metoda ustawia na dwóch powiązanych listach ewentualnie wpisane wartości
	 * 
	 * Uwaga - w razie nie dopasowania wartość jest wstawiana jako tekst
	 * 
	 * @param cbNadrzedne
	 * @param cbPodrzedne
	 * @param nadrzedneListener
	 * @param podrzedneListener
	 * @param wartoscNadrzedna
	 * @param wartoscPodrzedna
	 */
	public static final void ustawNaViewDwaPolaczonePolaSlownikow(ComboBox2 cbNadrzedne, ComboBox2 cbPodrzedne, PolaczonePozycjeSlownikaListener nadrzedneListener, PolaczonePozycjeSlownikaListener podrzedneListener,
			String wartoscNadrzedna, String wartoscPodrzedna)
	{
		ustawNaViewPolaczonePolaSlownikow(new ComboBox2[]
		{ cbNadrzedne, cbPodrzedne }, new PolaczonePozycjeSlownikaListener[]
		{ nadrzedneListener, podrzedneListener }, new String[]
		{ wartoscNadrzedna, wartoscPodrzedna }, 2);
	}

	/**
	 * Metoda ustawia na dwóch lub więcej listach powiązanych słownikach
	 * ewentualnie wpisane wartości. Uwaga - w razie nie dopasowania wartość
	 * jest wstawiana jako tekst
	 * 
	 * @param cb
	 * @param polaczonePozycjeListener
	 * @param wartosci
	 * @param cnt
	 */
	public static final void ustawNaViewPolaczonePolaSlownikow(final ComboBox2[] cb, final PolaczonePozycjeSlownikaListener[] polaczonePozycjeListener, String[] wartosci, final int cnt)
	{

		ISlownikEntry n[] = new ISlownikEntry[cnt];
		for (int i = 0; i < cnt; i++)
		{

			// The lookup uses only the levels resolved so far, since n[i] and later entries are
			// still null. A caption that does not match at a higher level leaves null there for
			// the lower levels.
			List<ISlownikEntry> listaPozycji = polaczonePozycjeListener[i].listaPozycji(n);
			cb[i].removeAllItems();
			if (listaPozycji != null)
			{
				for (ISlownikEntry s : listaPozycji)
				{
					cb[i].addItem(s);
					cb[i].setItemCaption(s, s.getNazwa());
				}
			}

			n[i] = polaczonePozycjeListener[i].getItemByCaption(wartosci[i], n);
			if (n[i] != null)
				cb[i].select(n[i]);
			else
			{
				//wstaw wartosci tekstowe
				if (!StrUtil.isEmpty(wartosci[i]))
				{
					// A caption with no match is shown as plain text, so the value survives even
					// without a dictionary entry.
					cb[i].addItem(wartosci[i]);
					cb[i].select(wartosci[i]);
				}
			}

		}

	}

	/**
	 * Metoda widoku konfiguruje dwie listy słowników powiązanych. Pozycja
	 * podrzędna w getSlo1() zwraca pozycję nadrzędną
	 * 
	 * @param cbNad
	 * @param cbPod
	 * @param sloNad
	 * @param sloPod
	 */
	public static final void skonfigurujDwaPolaczonePolaSlownikaNaView_f(final ComboBox2 cbNad, final ComboBox2 cbPod, final List<? extends ISlownikEntry> sloNad, final List<? extends ISlownikEntryExtend> sloPod)
	{
		cbNad.setImmediate(true);
		cbPod.setImmediate(true);
		cbNad.setNewItemsAllowed(true);
		cbPod.setNewItemsAllowed(true);

		cbNad.setNewItemHandler(new AbstractSelect.NewItemHandler()
		{
			private static final long serialVersionUID = -7038340397355987847L;

			@Override
			public void addNewItem(String newItemCaption)
			{
				//Szukaj istniejacej pozycji
				if (StrUtil.isEmpty(newItemCaption))
					return;

				for (@SuppressWarnings("unchecked")
				final ISlownikEntry s : (List<ISlownikEntry>) sloNad)
				{
					// A match selects the caption string, not the entry object. The value is then
					// a String, and the value listeners ignore it.
					if (s.getNazwa().equals(newItemCaption))
					{
						cbNad.select(newItemCaption);
						return;
					}
				}

				//Jezeli nie to dopisz
				cbNad.addItem(newItemCaption);
				cbNad.select(newItemCaption);

			}
		});

		cbPod.setNewItemHandler(new AbstractSelect.NewItemHandler()
		{

			private static final long serialVersionUID = -3455814602871002371L;

			@Override
			public void addNewItem(String newItemCaption)
			{
				if (StrUtil.isEmpty(newItemCaption))
					return;

				for (@SuppressWarnings("unchecked")
				final ISlownikEntryExtend s : (List<ISlownikEntryExtend>) sloPod)
				{
					if (s.getNazwa().equals(newItemCaption))
					{
						cbPod.select(newItemCaption);
						return;
					}
				}
				cbPod.addItem(newItemCaption);
				cbPod.select(newItemCaption);

			}
		});

		cbNad.addValueChangeListener(new Property.ValueChangeListener()
		{

			private static final long serialVersionUID = -8092024282097746401L;

			@Override
			public void valueChange(Property.ValueChangeEvent event)
			{
				// Typed text or a cleared value leaves the child list as it is. The null check in
				// the filter below therefore never applies here.
				if ((event.getProperty().getValue() == null) || (event.getProperty().getValue().getClass().equals(String.class)))
					return;
				ISlownikEntry nadrzedna = (ISlownikEntry) event.getProperty().getValue();
				// The current child is remembered before clearing, so it can be selected again if
				// it still belongs to the new parent.
				ISlownikEntryExtend podrzedna = (cbPod.getValue() != null && !cbPod.getValue().getClass().equals(String.class)) ? (ISlownikEntryExtend) cbPod.getValue() : null;
				cbPod.removeAllItems();
				for (@SuppressWarnings("unchecked")
				final ISlownikEntryExtend p : (List<ISlownikEntryExtend>) sloPod)
				{
					if ((nadrzedna == null) || (nadrzedna.equals(p.getSlo1())))
					{
						cbPod.addItem(p);
						cbPod.setItemCaption(p, p.getNazwa());
					}
				}

				if (podrzedna != null)
				{
					//Wybierz podrzedna jezeli ja nie usunieto
					if (podrzedna.getSlo1().equals(nadrzedna))
						cbPod.select(podrzedna);

				}

			}
		});

		cbPod.addValueChangeListener(new Property.ValueChangeListener()
		{

			private static final long serialVersionUID = -3830095032588232463L;

			@Override
			public void valueChange(Property.ValueChangeEvent event)
			{
				// The parent is filled in from the child only when no parent is chosen yet. An
				// existing parent is never overwritten.
				if ((cbNad.getValue() != null) || (event.getProperty().getValue() == null) || (event.getProperty().getValue().getClass().equals(String.class)))
					return;
				ISlownikEntryExtend s = (ISlownikEntryExtend) event.getProperty().getValue();
				cbNad.select(s.getSlo1());

			}
		});

	}

	/**
	 * Metoda wypełnia obie listy pozycjami słowników; na liście podrzędnej
	 * umieszcza tylko pozycje zgodne z wartością cbNad.getValue() (lub
	 * wszystkie, gdy nie wybrano pozycji nadrzędnej)
	 * @param cbNad
	 * @param cbPod
	 * @param sloNad
	 * @param sloPod
	 */
	public static final void ustawNaViewDwaPolaczonePolaSlownikow_f(final ComboBox2 cbNad, final ComboBox2 cbPod, final List<? extends ISlownikEntry> sloNad, final List<? extends ISlownikEntryExtend> sloPod)
	{
		for (ISlownikEntry n : sloNad)
		{
			cbNad.addItem(n);
			cbNad.setItemCaption(n, n.getNazwa());
		}
		// The child list is filtered by whatever parent is already selected. If nothing is
		// selected, or the value is typed text, all child entries are added.
		ISlownikEntry nadrzedna = (cbNad.getValue() != null && !cbNad.getValue().getClass().equals(String.class)) ? (ISlownikEntry) cbNad.getValue() : null;
		for (final ISlownikEntryExtend p : sloPod)
		{
			if ((nadrzedna == null) || (nadrzedna.equals(p.getSlo1())))
			{
				cbPod.addItem(p);
				cbPod.setItemCaption(p, p.getNazwa());
			}
		}
	}

}
