/*
 * Shows the KŚT kinds found on asset and equipment cards that are not in the current KŚT
 * dictionary and lets the user pick a replacement for each. On closing, it writes each chosen kind
 * onto every card of that row and counts the cards left unmatched. Cards with an empty old kind
 * and no replacement can then be switched to the TK_WNIPR card type after a yes/no question. The
 * result is saved as the TESTKST system flag, and a message is shown before the caller's close
 * listener runs.
 */
package com.talrovex.vaadin.stw.narzedzia.zmianaSkst;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CZmianaSkst_o extends CBase2 implements SelectListener<List<ZmianaSkstVM>> {
    private static final long serialVersionUID = 3179574852297408339L;

//region Dane
    private final List<ZmianaSkstVM> model = new ArrayList<>();
    /**
     * May be null; when set, it is called with a null event after the final message box is closed.
     */
    private final Window.CloseListener listener;

//endregion
//region Formatka
    private VZmianaSkst_q view;

//endregion
//region Konstruktor

    /**
     * @param mapa Mapa rodzajów KST znajdujących się na listach ŚT i ich wyposażenia,
     *             dla których nie ma odpowiedników w aktualnym słowniku kodów KST
     * @param listener Procedura obsługi zdarzenia zamknięcia formatki
     */
    public CZmianaSkst_o(SpringApplication application, Map<String,List<Long>> mapa, Window.CloseListener listener) {
        super("Zmiany w słowniku KŚT", application);
        this.listener = listener;

        // With keys "" and "X" the rows are (0, ids of "", "") and (1, ids of "X", "X").
        for (String rodzaj: mapa.keySet()) {
            model.add(new ZmianaSkstVM(model.size(), mapa.get(rodzaj), rodzaj));
        }

        // Enables the open action, which wykonajAkcje handles by listing the cards of the selected
        // row.
        dodajAkcje(true, AkcjaV.akOTWORZ);
    }

//endregion
//region Pobranie formatki
    @Override
    protected BaseWindow2 createView() {
        // The reference is kept because doClose, closeAndInfo and wykonajAkcje all read view, and
        // view is null until this method runs.
        return view = new VZmianaSkst_q(this, getWindowTitle(), model, this);
    }

//endregion
//region Reakcje na Ok/Anuluj
    @Override
    public void doClose() {
        // When the view's close-cancel flag is set, the window just closes; otherwise the rows as
        // edited in the table are applied through doSelect.
        if (view.isCloseAnuluj())
            wykonajAkcje(AkcjaV.akZAMKNIJ);
        else
            doSelect(view.__getModel());
    }

    @Override
    public void doSelect(List<ZmianaSkstVM> zmiany) {
        //Zmiana rodzaju KŚT przy niepustej wartości 'RodzajNowy'
        IStwSystem system = (IStwSystem) getSystem();
        // Card ids whose old kind is empty and which got no replacement; they are candidates for
        // the card-type change below.
        List<Long> puste = new ArrayList<>();
        // Number of cards still not matching the dictionary. A failed save adds one, and a row
        // with no replacement adds all its cards.
        int brak = 0;
        for (ZmianaSkstVM zmiana: zmiany) {
            if (zmiana.getRodzajNowy() != null) {
                // Each card is loaded, changed and saved on its own, so one failed card does not
                // stop the others.
                for (Long id: zmiana.getIds()) {
                    try {
                        KartaVM k = system.getKartaById(id);
                        k.setRodzaj(zmiana.getRodzajNowy().getRodzaj());
                        system.saveKarta(k);
                    } catch (ServiceException e) {
                        callServiceError(e);
                        brak++;
                    }
                }
            } else {
                // Example: a row of 3 cards with no replacement raises brak by 3, and if its old
                // kind is empty all 3 ids also go to puste.
                brak += zmiana.getIds().size();
                if (StrUtil.isEmpty(zmiana.getRodzajStary()))
                    puste.addAll(zmiana.getIds());
            }
        }
        //Zmiana typu karty w szczególnym przypadku, gdy:
        //- rodzaj KŚT był pusty;
        //- typ karty był 'TK_NISCE', 'TK_WYPOS' lub 'TK_SRTRW'.
        if (puste.isEmpty())
            closeAndInfo(brak);
        else {
            // brak is copied into final locals so the anonymous listener can capture it.
            final int brak1 = brak;
            final SlownikTypyKart tk_wnipr = system.getSlownikEntry(SlownikTypyKart.class, Define.Def.TK_WNIPR);
            showQuestion("Czy zmienić typy kart '"+SlownikFormat.getNazwa(system.getSlownikEntry(SlownikTypyKart.class, Define.Def.TK_SRTRW))+"', '"+
                    SlownikFormat.getNazwa(system.getSlownikEntry(SlownikTypyKart.class, Define.Def.TK_WYPOS))+"' oraz '"+
                    SlownikFormat.getNazwa(system.getSlownikEntry(SlownikTypyKart.class, Define.Def.TK_NISCE))+"' z pustym rodzajem KŚT na typ '"+
                    SlownikFormat.getNazwa(tk_wnipr)+"'?", new ButtonOkCancelListener() {
                private static final long serialVersionUID = -7371692841012006298L;
                // Declining the question leaves every card in puste counted as unmatched.
                @Override public void doClose() {
                    closeAndInfo(brak1);
                }
                // Each successful type change lowers the count by one. With brak1 = 3 and 2 of 2
                // cards saved, 1 is reported. A failed save is shown and stays counted.
                @Override public void doOk() {
                    int brak2 = brak1;
                    for (Long id: puste) {
                        try {
                            KartaVM k = system.getKartaById(id);
                            k.setStatus_k(tk_wnipr);
                            system.saveKarta(k);
                            brak2--;
                        } catch (ServiceException e) {
                            callServiceError(e);
                        }
                    }
                    closeAndInfo(brak2);
                }
            });
        }
    }

    protected void closeAndInfo(int brak) {
        // Zero unmatched cards is the only case reported as consistent.
        Boolean val = brak == 0;
        ((IStwSystem) getSystem()).saveStalaSystemowaBoolean(StaleSystemoweStw.TESTKST.getNazwa(), val);
        StaleSystemoweStw.TESTKST.setValue(this, val);
        // The flag makes the following doClose take the plain close path. Otherwise it would call
        // doSelect again and repeat the whole process.
        view.setCloseAnuluj(true);
        doClose();
        // Adapts the caller's window close listener to the message box callback, so the caller is
        // notified only after the message is dismissed.
        final ButtonCloseListener l = listener == null ? null : new ButtonCloseListener() {
            private static final long serialVersionUID = -6703684978462629658L;
            @Override public void doClose() {
                listener.windowClose(null);
            }
        };
        if (val)
            MessageBoxV.showInfo(application, "Rodzaje KŚT środków trwałych i wyposażenia są zgodne ze stanem słownika rodzajów KŚT.", null, l);
        else
            MessageBoxV.showWarning(application, "Pozostała niezgodność "+brak+StrUtil.liczebnik(brak, "", " rodzaju KŚT.", " rodzajów KŚT."), l);
    }

//endregion
//region Obsługa akcji
    @Override
    public void wykonajAkcje(AkcjaV akcja) {
        if (akcja == AkcjaV.akOTWORZ) {
            // Nothing selected means nothing to open.
            ZmianaSkstVM vm = view.getSelectedItem();
            if (vm == null)
                return;

            List<KartaVM> karty;
            try {
                // A lookup failure is reported and no window is opened.
                karty = ((IStwSystem) getSystem()).findKartaByIds(vm.getIds());
            } catch (ServiceException e) {
                callServiceError(e);
                return;
            }
            String title = "Pozycje z rodzajem KŚT '"+vm.getRodzajStary()+"'";
            if (StrUtil.isEmpty(vm.getRodzajStary()))
                title = "Pozycje bez rodzaju KŚT";
            // The card list is opened as a modal whose listener ignores both selection and close.
            showModal(new VZmianaSkstKarta_q(title, karty, new SelectListener<List<KartaVM>>() {
                private static final long serialVersionUID = -6954006251140213295L;
                @Override public void doSelect(List<KartaVM> model) {
                }
                @Override public void doClose() {
                }
            }));
        } else
           super.wykonajAkcje(akcja);
    }

//endregion
}
