/*
 * Compares a person record held in an EludModel with the matching OsobaElud fetched from an
 * Eludable2 system, records which fields differ, and can copy the ELUD values back into the model.
 * osobaTest finds the person by id or by PESEL and passes it to osobaTest1. osobaTest1 fetches the
 * person again by id, sets the model's id and type fields, and calls osobaTest2. osobaTest2 stores
 * two maps on the AktualizacjaOsobaEludVM: info holds the ELUD values and sRoznice holds the model
 * values that differ from them. zmienDaneOsoby and setDaneOsobaElud read those maps from the VM,
 * so they must run after osobaTest2 has filled it.
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer.EludField;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.Eludable2.RodzajOsoby;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.elud.AktualizacjaEludInfo.EludModel;
import com.talrovex.common.share.elud.AktualizacjaEludInfo.OsobaElIn;
import com.talrovex.common.share.elud.AktualizacjaEludInfo.QrState;
import com.talrovex.common.share.elud.OsobaElud.StatusOsoby;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import static com.talrovex.common.share.Eludable2.RodzajOsoby.roFizyczna;

public final class AktualizacjaZbiorczaOsobaElud
{
	private final static Log log = LogFactory.getLog(AktualizacjaZbiorczaOsobaElud.class);
    
    /**
     * Lets a null field and an empty string compare as equal in osobaTest2, since both become ""
     * before the case-insensitive compare.
     */
    private final static String nullAsEmptyString(String s)
    {
        if (s != null)
            return s;
        return "";
    }
    
    /**
     * Always reads the roFizyczna field, whatever kind of person the VM holds; zmienDaneOsoby uses
     * it to decide whether the stored id must be rewritten.
     */
    private final static long getNR_AKTOBCY(EludModel model)
    {
        return model.ei_getFieldAsLong(EludField.efNRAKT, roFizyczna);
    }
    /**
     * Returns "" when the model has no efTYP field, so the "E" check in zmienDaneOsoby simply
     * fails instead of reading a field that does not exist.
     */
    private final static String getFTYP(EludModel model)
    {
        if (model.ei_isFieldName(EludField.efTYP, roFizyczna))
            return model.ei_getFieldAsString(EludField.efTYP, roFizyczna);
        return "";
    }
    
    /**
     * Receives the filled VM once osobaTest has found differences or a deceased status.
     */
    public interface OsobaEludChangeListener
    {
        void doChange(AktualizacjaOsobaEludVM osobaEludVM);
    }
    
    
	/**
	 * Does nothing unless ELUD is enabled and the model has efNRAKT for the given kind. It looks
	 * the person up by id when NR_AKTOBCY > 0 and the type is "E", otherwise by PESEL when that
	 * field exists and is non-empty. With neither, nothing is fetched and no callback fires. A
	 * lookup ServiceException is only logged and leaves zmiany false.
	 */
	public final static void osobaTest(Eludable2 system, Date naDzien, EludModel model, RodzajOsoby rodzajOsoby, OsobaEludChangeListener listener)
	{
        final boolean isWspolpracaElud = system.isEludEnabled();
        if (!isWspolpracaElud)
            return;
        
        if (!model.ei_isFieldName(EludField.efNRAKT, rodzajOsoby))
            return;
        long NR_AKTOBCY = model.ei_getFieldAsLong(EludField.efNRAKT, rodzajOsoby);
        String ftyp = null;
        if (model.ei_isFieldName(EludField.efTYP, rodzajOsoby))
        {
            ftyp = model.ei_getFieldAsString(EludField.efTYP, rodzajOsoby);
        }
        // This only records that the PESEL field exists; its value is still checked for emptiness
        // in the else-if.
        boolean fPESEL = model.ei_isFieldName(EludField.efPESEL, rodzajOsoby);
        boolean zmiany = false;
		
        OsobaElud osobaElud = null;
        AktualizacjaOsobaEludVM osobaEludVM = new AktualizacjaOsobaEludVM();
        osobaEludVM.setRodzajOsoby(rodzajOsoby);
        osobaEludVM.setEludModel(model);
        if (osobaElud == null)
        {
            boolean is_elud_zamiana_liter = false;
            try
            {
                // The setting is read on every call. Any failure, including the cast to
                // IGminaSystem, leaves it false so the lookup still runs.
                is_elud_zamiana_liter = AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER").asBoolean((IGminaSystem) system);
            }
            catch (Throwable e)
            {
                // ignore - wtedy is_elud_zamiana_liter = false
            }
            if (NR_AKTOBCY > 0 && "E".equals(ftyp))
            {
                // wg ID
                try
                {
                    // The result is checked for null before OsobaElIn is built, as in the
                    // PESEL branch.
                    osobaElud = system.getOsobaEludById(NR_AKTOBCY, naDzien);
                    AktualizacjaEludInfo.zamienEludLitery(is_elud_zamiana_liter, osobaElud);
                    if (osobaElud != null)
                    {
                    // osobaTest1 reads nr_akt and rodznr_akt from this wrapper and fetches the
                    // person again by that id.
                    final AktualizacjaEludInfo.OsobaElIn oei = new OsobaElIn(osobaElud);
                    
                    zmiany = osobaTest1(osobaEludVM, listener,
                            oei,
                            system, 
                            naDzien, model, rodzajOsoby, null, EludField.efALL);
                    }
                }
                catch (ServiceException e)
                {
                    log.error("Błąd podczas pobierania danych osoby wg ID z systemu ELUD+", e);
                }
            }
            else if (fPESEL &&
                    !StrUtil.isEmpty(model.ei_getFieldAsString(EludField.efPESEL, rodzajOsoby)))
            {
                // wg PESEL
                try
                {
                    osobaElud = system.getOsobaEludByPESEL(
                        model.ei_getFieldAsString(EludField.efPESEL, rodzajOsoby), naDzien);
                    AktualizacjaEludInfo.zamienEludLitery(is_elud_zamiana_liter, osobaElud);
                    if (osobaElud != null)
                    {
                        final AktualizacjaEludInfo.OsobaElIn oei = new OsobaElIn(osobaElud);
                        zmiany = osobaTest1(osobaEludVM, listener,
                                oei,
                                system,
                                naDzien, model, rodzajOsoby, null, EludField.efALL);
                    }
                }
                catch (ServiceException e)
                {
                    log.error("Błąd podczas pobierania danych osoby wg PESEL z systemu ELUD+", e);
                }
            }
        }
        // Fires only when osobaTest1 returned true: differences were found, the person is
        // deceased, or the wrapped id was not positive.
        if (zmiany) {listener.doChange(osobaEludVM);}
    }
    
    /**
     * Returns true at once when oei.nr_akt <= 0, without touching the model or the VM. When
     * rodznr_akt is 'E' it fetches by id, and a ServiceException or a null result returns false.
     * On success it writes the ELUD id into efNRAKT and "E" into efTYP (if that field exists) and
     * sets efRODZ_OSOB to "F". When rodznr_akt is not 'E', oel stays null and osobaTest2 records
     * no ELUD values.
     */
    public final static boolean osobaTest1(AktualizacjaOsobaEludVM osobaEludVM, OsobaEludChangeListener listener,
                                    final AktualizacjaEludInfo.OsobaElIn oei,
                                    Eludable2 system,
                                    Date naDzien, EludModel model, RodzajOsoby rodzajOsoby, 
                                    QrState qrState,
                                    EludField... def)
    {
        final long SelectNrAkt = oei.nr_akt;
        final boolean SelectElud = 'E' == (oei.rodznr_akt);
        
        if (SelectNrAkt <= 0) {return true;}


        OsobaElud oel = null;


        if (SelectElud)
        {
            try
            {
                boolean is_elud_zamiana_liter = false;
                try
                {
                    is_elud_zamiana_liter = AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER").asBoolean((IGminaSystem) system);
                }
                catch (Throwable e)
                {
                    // ignore - wtedy is_elud_zamiana_liter = false
                }

                oel = system.getOsobaEludById(SelectNrAkt, naDzien);
                
                AktualizacjaEludInfo.zamienEludLitery(is_elud_zamiana_liter, oel);

            }
            catch (ServiceException e)
            {
                log.debug("getOsobaEludById", e);
                return false;
            }
            if (oel == null)
            {
                return false;
            }
            model.ei_setFieldAsLong(EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna, oel.getId());
            if (model.ei_isFieldName(EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna))
                model.ei_setFieldAsString(EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna, "E");
        }

        if (model.ei_isFieldName(EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna) && oel != null)
        {
            model.ei_setFieldAsString(EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna, "F");
        }
        // A person who is not oeAktualna is still passed on for comparison, but the model loses
        // its link: the type is cleared (when that field exists) and then the id.
        if (oel != null && oel.getStatusOsoby() != OsobaElud.StatusOsoby.oeAktualna)
        {
            if (model.ei_isFieldName(EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna))
            {
                model.ei_clearField(EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna);
            }
            model.ei_clearField(EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna);
        }
        return osobaTest2(osobaEludVM, oel, system, model, rodzajOsoby, false, qrState, def);
    }

    /**
     * Sorts def in place, so the caller's array is reordered, because binarySearch needs sorted
     * input. If def contains efALL, it is replaced by every EludField except efALL and efNRAKT
     * that is listed or that the model has for rodzajOsoby. Returns true when any difference
     * exists, or when there are none but the person is oeZmarla.
     */
    public final static boolean osobaTest2(AktualizacjaOsobaEludVM osobaEludVM, OsobaElud osobaElud, Eludable2 system, EludModel model, RodzajOsoby rodzajOsoby, boolean autoupdate, QrState qrState, EludField... def)
    {
        Arrays.sort(def);

        int e = Arrays.binarySearch(def, EludField.efALL);
        if (e >= 0)
        {
            List<EludField> l = new ArrayList<EludField>();
            for (EludField ef : EludField.values())
            {
                switch (ef)
                {
                    case efALL:
                    case efNRAKT:
                        break;
                    default:
                    {
                        // With only efALL passed, the first test matches nothing else, so the list
                        // becomes exactly the fields the model defines.
                        if (Arrays.binarySearch(def, ef) >= 0 || model.ei_isFieldName(ef, rodzajOsoby))
                            l.add(ef);
                    }
                }
            }
            // toArray reuses def only when the list fits; for example, def {efALL} of length 1
            // with three collected fields yields a new array of length 3.
            def = l.toArray(def);
        }

        Map<EludField, String> info = new EnumMap<EludField, String>(EludField.class);
        Map<EludField, String> sRoznice = new HashMap<EludField, String>();

        // The loop stops at the first field the model lacks, after a warning, so later fields in
        // sorted order are not compared.
        for (int ppp = 0; ppp < def.length; ppp++)
        {
            if (!model.ei_isFieldName(def[ppp], rodzajOsoby))
            {
                log.warn("Brak pola: "+def[ppp]);
                break;
            }
            // ceiBrak means no ELUD value was taken. Only fields with a value in info are
            // compared, so with no OsobaElud, or with one that is not current outside dsInsert,
            // sRoznice stays empty.
            AktualizacjaEludInfo.CzyEludInfo fInfo = AktualizacjaEludInfo.CzyEludInfo.ceiBrak;
            if ((osobaElud != null) &&
                    (osobaElud.getStatusOsoby() == OsobaElud.StatusOsoby.oeAktualna || qrState == QrState.dsInsert))
            {
                if (OsobaElud.el_isField(def[ppp]))
                {
                    fInfo = AktualizacjaEludInfo.CzyEludInfo.ceiElud;
                }
                if (fInfo == AktualizacjaEludInfo.CzyEludInfo.ceiElud)
                {
                    info.put(def[ppp], osobaElud.el_getAsString(def[ppp]));
                }
            }
            if (fInfo != AktualizacjaEludInfo.CzyEludInfo.ceiBrak)
            {
                // Example: model "Kowalski" against ELUD "KOWALSKI" compares equal and records
                // nothing; model null against ELUD "" is equal too. sRoznice keeps the model's old
                // value, while the ELUD value stays in info.
                if (CmpUtil.compareCaseInsensitive(nullAsEmptyString(model.ei_getFieldAsString(def[ppp], rodzajOsoby)), nullAsEmptyString(info.get(def[ppp]))) != 0)
                {
                    sRoznice.put(def[ppp], model.ei_getFieldAsString(def[ppp], rodzajOsoby));
                }
            }
        }
        
        log.debug("różnice: "+sRoznice.size());
        log.debug("info: "+info.size());
        osobaEludVM.setInfo(info);
        osobaEludVM.setsRoznice(sRoznice);
        osobaEludVM.setOsobaElud(osobaElud);
        
        // A deceased person with no field differences still returns true, so the caller learns of
        // the death.
        if (sRoznice.isEmpty())
        {
            if (osobaElud != null && OsobaElud.StatusOsoby.oeZmarla == osobaElud.getStatusOsoby())
            {
                return (true);
            }
            return false;
        }
        
        return true;
    }



    /**
     * Applies the stored differences to the model and returns the same model instance. A non-empty
     * zakresZmian narrows sRoznice to those fields and writes the narrowed map back to the VM;
     * null or empty keeps every difference.
     */
    public static EludModel zmienDaneOsoby(AktualizacjaOsobaEludVM osobaEludVM, Eludable2 system, List<EludField> zakresZmian)
    {
        final OsobaElud osobaElud = osobaEludVM.getOsobaElud();
        final EludModel model = osobaEludVM.getEludModel();
        final RodzajOsoby rodzajOsoby = osobaEludVM.getRodzajOsoby();
        final Map<EludField, String> info;
        info = osobaEludVM.getInfo();
        
        Map<EludField, String> sRozniceDoZmiany = new HashMap<EludField, String>();
        
        // liczymy różnice do zmiany
        if (zakresZmian != null && !zakresZmian.isEmpty())
        {
            for (Entry<EludField, String> entry : osobaEludVM.getsRoznice().entrySet()) {
                if(zakresZmian.contains(entry.getKey())) {
                    sRozniceDoZmiany.put(entry.getKey(), entry.getValue());
                }
            }

            osobaEludVM.setsRoznice(sRozniceDoZmiany);
        }
        
        // walek is a view of the map now held by the VM, so it reflects the narrowing above; the
        // loop below only logs the field names.
        Set<Entry<EludField, String>> walek = osobaEludVM.getsRoznice().entrySet();
        

        for (Iterator<Entry<EludField, String>> iterator = walek.iterator(); iterator.hasNext();) {
            Entry<EludField, String> ef = iterator.next();
            
            log.debug(ef.getKey().name());
        }
        
        if (osobaElud != null)
        {
            // The check reads the roFizyczna fields, but the rewrite uses the VM's rodzajOsoby.
            // Example: model id 42, ELUD id 42 and type "X" makes the condition true through the
            // type test, so the type becomes "E"; model id 0 and ELUD id 42 sets the id to 42.
            if (getNR_AKTOBCY(model) != osobaElud.getId() || model.ei_isFieldName(EludField.efTYP, roFizyczna) && !"E".equals(getFTYP(model)))
            {
                model.ei_setFieldAsLong(EludField.efNRAKT, rodzajOsoby, osobaElud.getId());
                if (model.ei_isFieldName(EludField.efTYP, rodzajOsoby))
                    model.ei_setFieldAsString(EludField.efTYP, rodzajOsoby, "E");
            }
        }
        
        for (Iterator<Entry<EludField, String>> iterator = walek.iterator(); iterator.hasNext(); ) {
            Entry<EludField, String> ef = iterator.next();
            // Only fields that have an entry in info are written, and a null ELUD value clears the
            // model field instead of storing null.
            if (info.containsKey(ef.getKey()))
            {
                log.debug("Podmiana: pole '"+ef.getKey()+"' na wartość '"+info.get(ef.getKey())+"'");
                if (info.get(ef.getKey()) != null)
                {
                    model.ei_setFieldAsString(ef.getKey(), rodzajOsoby, info.get(ef.getKey()));
                }
                else
                {
                    model.ei_clearField(ef.getKey(), rodzajOsoby);
                }
            }
        }
        
        // For a deceased person efSTATUS_REK is set to "Tak", even when no field differed or the
        // range excluded everything.
        if (osobaElud != null && StatusOsoby.oeZmarla == osobaElud.getStatusOsoby())
        {
            model.ei_setFieldAsString(EludField.efSTATUS_REK, rodzajOsoby, "Tak");
        }

        return model;
    }
    
    /**
     * Fills three builders for display. roznice gets field descriptions joined by "; ", while
     * daneSystem and daneElud get the matching values joined by " | ". A deceased person ends
     * early with fixed texts. The VM must hold an OsobaElud, because its status is read first. All
     * address fields together produce one full address, appended at the first address difference
     * only.
     */
    public static void setDaneOsobaElud(AktualizacjaOsobaEludVM osobaEludVM
            , StringBuilder roznice
            , StringBuilder daneSystem
            , StringBuilder daneElud)
    {
        EludModel eludModel = osobaEludVM.getEludModel();
        OsobaElud osobaElud = osobaEludVM.getOsobaElud();
        
        if (StatusOsoby.oeZmarla == osobaElud.getStatusOsoby())
        {
            roznice.append("Zarejestrowano zgon");
            daneSystem.append("nie");
            daneElud.append("tak");

            return;
        }
        
        boolean adres = false;
        for (Iterator<Entry<EludField, String>> iterator = osobaEludVM.getsRoznice().entrySet().iterator(); iterator.hasNext();)
        {
            Entry<EludField, String> ef = iterator.next();
            
            roznice.append(eludModel.ei_getOpis(ef.getKey(), osobaEludVM.getRodzajOsoby()));
            
            // The separator goes only between entries, so roznice never ends with "; ".
            if (iterator.hasNext())
                roznice.append("; ");
            
            if (isDaneAdresowe(ef.getKey()))
            {
                if (!adres)
                {
                    if (daneSystem.length() != 0) { daneSystem.append(" | "); }
                    // The system side formats the VM's Osoba including its post office. The ELUD
                    // side passes "" there, so the two strings can differ in that part. An empty
                    // result shows as "brak adresu".
                    String adresOrg = AdresFormat.adresFull(
                            osobaEludVM.getOsoba().getMiejscowosc()
                            , osobaEludVM.getOsoba().getUlica()
                            , osobaEludVM.getOsoba().getNumerDomu()
                            , osobaEludVM.getOsoba().getNumerLokalu()
                            , osobaEludVM.getOsoba().getKodPocztowy()
                            , osobaEludVM.getOsoba().getPoczta()
                            , "");
                    daneSystem.append(StrUtil.isEmpty(adresOrg) ? "brak adresu" : adresOrg);
                    
                    if (daneElud.length() != 0) { daneElud.append(" | "); }
                    String adresElud = AdresFormat.adresFull(
                            osobaElud.getMiejscowosc()
                            , osobaElud.getUlica()
                            , osobaElud.getNumerDomu()
                            , osobaElud.getNumerLokalu()
                            , osobaElud.getKodPocztowy()
                            , "", "");
                    
                    daneElud.append(StrUtil.isEmpty(adresElud) ? "brak adresu" : adresElud);
                    adres = true;
                }
            }
            else
            {
                if (!isDaneAdresowe(ef.getKey()))
                {
                    if (daneSystem.length() != 0) { daneSystem.append(" | "); }
                    // Each non-address field shows the model's value and the ELUD value, with
                    // "brak danych" for an empty one. Both columns get a separator on every entry,
                    // so their items line up.
                    String wartoscSys = eludModel.ei_getFieldAsString(ef.getKey(), osobaEludVM.getRodzajOsoby());
                    if (StrUtil.isEmpty(wartoscSys))
                        daneSystem.append("brak danych");
                    else
                        daneSystem.append(wartoscSys);

                    if (daneElud.length() != 0) { daneElud.append(" | "); }
                    String wartoscElud = osobaElud.el_getAsString(ef.getKey());
                    if (StrUtil.isEmpty(wartoscElud))
                        daneElud.append("brak danych");
                    else
                        daneElud.append(wartoscElud);
                }
            }
        }
    }

    /**
     * Marks the fields folded into a single address in setDaneOsobaElud. Both efKKOD_POCZT and
     * efKOD_POCZT count, so either one triggers the address output.
     */
    private static boolean isDaneAdresowe(EludField key)
    {
        switch (key)
        {
            case efNR_DOMU:
            case efNR_MIESZK:
            case efKKOD_POCZT:
            case efKOD_POCZT:
            case efMIEJSCE_ZA:
            case efPOCZTA:
            case efULICA:
                return true;
            default:
                return false;
        }
    }
}
