/*
 * Exchanges data for a stocktaking (spis) between the server and a mobile module. The GET endpoint
 * exports inventory sheets and the dictionary entries they use, and the POST endpoint takes the
 * sheets sent back. Both check the key and the spis state, encrypt the reply unless the encryption
 * setting is explicitly false, and then remove the spis from the application context. The public
 * cloud methods send the same export or an import registration to a configured server through the
 * shared HttpClient and later poll its status. That polling needs the "sent" flag that the send
 * methods store in the context. Outcomes travel in the numeric status field of every response: 1
 * means success and negative values are errors.
 */
package com.talrovex.rest.spring;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.gmina.spring.RxSessionScope;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.EksportCbidVM;
import com.talrovex.share.stw.viewModel.EksportVM;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.inwentaryzacja.ImportMob;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class StwMobileInwentaryzacjaController extends RxRESTController
{
    /**
     * One exported card row, built from an EksportCbidVM. The name is cut to its first 35
     * characters, so a 50-character name is sent as characters 0–34. A missing department,
     * place-of-use or responsible-person entry is sent as id 0 through idToZero.
     */
    private static class RetKarta
    {
        final String nr_inwen;
        final long dzial, miejsce_uzyt, osoba_odpow;
        final String nazwa;
        final BigDecimal ilosc;
        final String cbid;

        public RetKarta(EksportCbidVM k)
        {
            nr_inwen=k.getNr_inwen();
            dzial=idToZero(k.getNr_aktdz());
            miejsce_uzyt=idToZero(k.getNr_aktuz());
            osoba_odpow=idToZero(k.getNr_aktod());
            nazwa=StringUtils.substring(k.getNazwa(), 0, 35);
            ilosc=MathUtil.round(k.getIlosc(), 1);
            cbid=k.getCbid();
        }
    }

    /**
     * A dictionary entry sent next to the cards, so the ids stored in RetKarta can be shown by
     * name on the device. The name is cut to 35 characters and a null entry or id gives 0.
     */
    private static class RetSlownik
    {
        final long id;
        final String nazwa;

        public RetSlownik(StSPOZ s)
        {
            id=idToZero(s);
            nazwa=StringUtils.substring(SlownikFormat.getNazwa(s), 0, 35);
        }
    }

    /**
     * Header shared by every response and serialized with Gson. data is the time the object was
     * created. status stays 0 until validation or processing sets it: 1 for success, −10 to −16
     * for parameter checks, −20 to −23 for time and decryption problems, −1 and −2 for exceptions,
     * and −100 for an id mismatch on import. komunikat is filled only in magic KSTW mode.
     */
    private static class RetH
    {
        RetH(long id)
        {
            this.id=id;
        }

        final int wersja=1;
        final int stw=40;
        final Date data=new Date();
        final long id;
        int status=0;
        String komunikat=null;
    }

    /**
     * Export response: liczba is the number of cards. karty and slowniki stay null unless
     * eksportArkusz completes.
     */
    private static class RetE extends RetH
    {
        RetE(long id)
        {
            super(id);
        }

        String ciag100=null;
        int liczba=0;
        List<RetKarta> karty=null;
        List<RetSlownik> slowniki=null;
    }

    /**
     * JSON body sent to the cloud server; auth carries the Base64-encoded licence produced by
     * encodeRadixLic.
     */
    private static class RequestImportChmura
    {
        public RequestImportChmura(long id, long klucz, int timeout, String auth)
        {
            this.id=id;
            this.klucz=klucz;
            this.timeout=timeout;
            this.auth=auth;
        }

        public final long id, klucz;
        public final int timeout;
        public final String auth;
    }

    /**
     * Adds the export payload as an already serialized, possibly encrypted, string, so it is
     * nested as text and not as a JSON object.
     */
    private static class RequestEksportChmura extends RequestImportChmura
    {
        public RequestEksportChmura(long id, long klucz, int timeout, String auth, String retE)
        {
            super(id, klucz, timeout, auth);
            this.retE=retE;
        }

        public final String retE;
    }

    /**
     * Import response; liczba is the number of cards in the imported data, or 0 when it has none.
     */
    private class RetI extends RetH
    {
        RetI(long id)
        {
            super(id);
        }

        int liczba=0;
    }

    private final HttpClient client=new HttpClient(new MultiThreadedHttpConnectionManager());   // thread-safe

    /**
     * Asks the server to keep the connection open, so the pooled connection manager behind client
     * can reuse it for the next request.
     */
    private static void setKeepAlive(HttpMethod method)
    {
        method.addRequestHeader("Connection", "keep-alive");
    }

    /**
     * Builds the cloud address from the server setting of the spis' login task, dropping one
     * trailing slash so the prefix is not doubled. For example, base "srv/", prefix "/post/E", id
     * 7 and key 42 give "srv/post/E/7?klucz=42".
     */
    private String getUriChmura(char rodzaj, long id, long klucz, @NonNull String prefix)
    {
        IRxDataLoginZad loginZad=getDataLoginZadSpisu(rodzaj, id, klucz);
        @NonNull String chmuraUrl=StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_RADIX.asString(loginZad);
        if(chmuraUrl.endsWith("/"))
            chmuraUrl=chmuraUrl.substring(0, chmuraUrl.length()-1);
        String uri=String.format("%s%s/%d?klucz=%s", chmuraUrl, prefix, id, klucz);
        return uri;
    }

    /**
     * Reads the licence stream fully and returns it Base64-encoded; try-with-resources closes the
     * stream even when encoding throws.
     */
    private String encodeRadixLic() throws IOException
    {
        try(InputStream is=_webApplicationContext.getRadixLicStream())
        {
            return StreamUtil.encodeBase64(is);
        }
    }

    /**
     * Maps the task registered for this spis to a copy and its system; throws "NSYST" when no
     * system exists, so callers never get null.
     */
    private @NonNull IStwSystem getSystemSpisu(char rodzaj, long id, long klucz) throws ServiceException
    {
        Integer zadanie=_webApplicationContext.getZadanieSpisu(rodzaj, id, klucz);
        IStwSystem system=getSystem(RadixWebApplicationContext.zadanieToKopia(zadanie));
        if(system!=null)
            return system;
        else
            throw new ServiceException("NSYST");
    }

    /**
     * Same task-to-copy mapping as getSystemSpisu, but returns the login data used to read system
     * constants such as the server URL and the encryption flag.
     */
    private IRxDataLoginZad getDataLoginZadSpisu(char rodzaj, long id, long klucz)
    {
        Integer zadanie=_webApplicationContext.getZadanieSpisu(rodzaj, id, klucz);
        return RadixWebApplicationContext.dataLoginZad(RadixWebApplicationContext.zadanieToKopia(zadanie), null);
    }

    /**
     * Builds the export exactly as the GET endpoint does, then posts it with the licence to the
     * cloud. A missing key aborts before any request is made. The sent flag is set in finally, so
     * a non-200 reply or an IOException still marks the spis as sent and lets statusEksportChmura
     * query the cloud.
     */
    public void requestEksportChmura(long id, long klucz, int timeout) throws IOException, ServiceException
    {
        RetE retE=new RetE(id);
        ekportArkuszySpisuJson(id, klucz, retE);
        String strRetE=InwentaryzacjaHelper.gson.toJson(retE);

        IRxDataLoginZad loginZad=getDataLoginZadSpisu('E', id, klucz);
        // isNotFalse treats a null setting as true, so encryption is on unless it is explicitly
        // disabled.
        if(BooleanUtils.isNotFalse(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(loginZad)))
        {
            byte[] keyOut=_webApplicationContext.getKluczAes('E', id, klucz);
            if(keyOut==null)
            {
                throw new ServiceException("Brak klucza do szyfrowania spisu E/"+id);
            }

            strRetE=InwentaryzacjaHelper.encodeText(strRetE, keyOut);
        }

        String data=InwentaryzacjaHelper.gson.toJson(new RequestEksportChmura(id, klucz, timeout, encodeRadixLic(), strRetE));
        RequestEntity body=new StringRequestEntity(data, "application/json", "UTF-8");

        PostMethod method=new PostMethod(getUriChmura('E', id, klucz, "/post/E"));
        setKeepAlive(method);
        method.addRequestHeader("Accept", "text/plain");
        method.setRequestEntity(body);

        try
        {
            if(client.executeMethod(method)!=200)
            {
                String message="Błąd eksportowania arkuszy spisu: "+method.getResponseBodyAsString();
                log.info(message);
                throw new ServiceException(message);
            }
        }
        finally
        {
            method.releaseConnection();
            _webApplicationContext.setSpisWyslany('E', id, klucz);
        }
    }

    /**
     * Returns false without any request when nothing was sent. Otherwise a 200 reply gives false
     * and a 404 gives true, and any other code throws with the response body.
     */
    public boolean statusEksportChmura(long id, long klucz) throws IOException, ServiceException
    {
        if(!_webApplicationContext.isSpisWyslany('E', id, klucz))
        {
            return false;
        }
        GetMethod method=new GetMethod(getUriChmura('E', id, klucz, "/status/E"));
        setKeepAlive(method);
        method.addRequestHeader("Accept", "text/plain");
        try
        {
            int rc=client.executeMethod(method);
            switch(rc)
            {
            case 200:
                return false;
            case 404:
                return true;
            default:
                {
                    String message="Błąd eksportowania arkuszy spisu: "+method.getResponseBodyAsString();
                    log.info(message);
                    throw new ServiceException(message);
                }
            }
        }
        finally
        {
            method.releaseConnection();
        }
    }

    /**
     * Registers an import job with the cloud without sending any sheet data. As in the export, the
     * sent flag is set in finally whatever the outcome.
     */
    public void requestImportChmura(long id, long klucz, int timeout) throws IOException, ServiceException
    {
        String data=InwentaryzacjaHelper.gson.toJson(new RequestImportChmura(id, klucz, timeout, encodeRadixLic()));
        RequestEntity body=new StringRequestEntity(data, "application/json", "UTF-8");

        PostMethod method=new PostMethod(getUriChmura('I', id, klucz, "/register/I"));
        setKeepAlive(method);
        method.addRequestHeader("Accept", "text/plain");
        method.setRequestEntity(body);

        try
        {
            if(client.executeMethod(method)!=200)
            {
                String message="Błąd importowania arkuszy spisu: "+method.getResponseBodyAsString();
                log.info(message);
                throw new ServiceException(message);
            }
        }
        finally
        {
            method.releaseConnection();
            _webApplicationContext.setSpisWyslany('I', id, klucz);
        }
    }

    /**
     * A 200 reply carries the data uploaded from the device. It goes through importArkuszySpisu as
     * if the device had posted it, which also validates the key, removes the spis and may encrypt
     * the result. That result is then posted to "/post/I", and the method returns true only when
     * this post gets 200. A 404 reply gives false.
     */
    public boolean statusImportChmura(long id, long klucz) throws IOException, ServiceException
    {
        if(!_webApplicationContext.isSpisWyslany('I', id, klucz))
        {
            return false;
        }
        GetMethod method=new GetMethod(getUriChmura('I', id, klucz, "/status/I"));
        setKeepAlive(method);
        method.addRequestHeader("Accept", "text/plain");
        try
        {
            int rc=client.executeMethod(method);
            switch(rc)
            {
            case 200:
                {
                    // dane pobrane z chmury importujemy lokalnie, a wynik importu odsyłamy do chmury
                    String result=importArkuszySpisu(id, Long.toString(klucz), method.getResponseBodyAsString());
                    // The body was already read into the import call, so the connection is
                    // released before the second request is made on the same client.
                    method.releaseConnection();

                    PostMethod postMethod=new PostMethod(getUriChmura('I', id, klucz, "/post/I"));
                    RequestEntity body=new StringRequestEntity(result, "application/json", "UTF-8");
                    postMethod.setRequestEntity(body);
                    try
                    {
                        int rc2=client.executeMethod(postMethod);
                        if(rc2==200)
                        {
                            return true;
                        }
                        else
                        {
                            String message="Błąd importowania arkuszy spisu: "+postMethod.getResponseBodyAsString();
                            log.info(message);
                            throw new ServiceException(message);
                        }
                    }
                    finally
                    {
                        postMethod.releaseConnection();
                    }
                }
            case 404:
                return false;
            default:
                {
                    String message="Błąd importowania arkuszy spisu: "+method.getResponseBodyAsString();
                    log.info(message);
                    throw new ServiceException(message);
                }
            }
        }
        finally
        {
            method.releaseConnection();
        }
    }

    /**
     * Fills retE in place. A failed checkParameters leaves its status, and an exact time check
     * using the login data follows the rough estimate done there. A ServiceException becomes −1
     * and any other Throwable becomes −2, with the message appended only in magic mode. The final
     * status is logged in every case.
     */
    private void ekportArkuszySpisuJson(long id, long klucz, RetE retE)
    {
        @NonNull StwWebApplicationContext wac=_webApplicationContext;

        if(checkParameters(wac, 'E', id, klucz, retE))
        {
            IRxDataLoginZad loginZad=getDataLoginZadSpisu('E', id, klucz);
            // No seconds left in the spis' time window (zero or negative) means the spis has
            // expired, so the status is −20.
            if(0L>=InwentaryzacjaHelper.sekundDoKonca(wac.getCzasSpisu('E', id, klucz), loginZad))
                retE.status=-20;
            else
            {
                try
                {
                    retE.status=eksportArkusz(id, klucz, retE);
                }
                catch(ServiceException e)
                {
                    retE.status=-1;
                    if(wac.isMagicKSTW())
                        retE.komunikat=StrUtil.concat(retE.komunikat, "/", e.getMessage());
                    log.trace("Wątek modułu mobilnego KSTW (E/"+id+")", e);
                }
                catch(Throwable e)
                {
                    retE.status=-2;
                    if(wac.isMagicKSTW())
                        retE.komunikat=StrUtil.concat(retE.komunikat, "/",e.getClass().toString()+"/"+e.getMessage());
                    log.trace("Wątek modułu mobilnego KSTW (E/"+id+")", e);
                }
            }
        }
        log.info("Eksport danych spisu z natury do modułu mobilnego E/"+id+" ["+retE.status+"]");
    }

    /**
     * Every request with a non-empty, numeric, positive key removes the spis after the export
     * attempt, whatever the resulting status. A bad key returns plain JSON with status −11 to −13
     * and touches nothing. When encryption is on but no key exists, a warning is logged and plain
     * JSON is returned.
     */
    @RequestMapping(value="/E/{id}", method=RequestMethod.GET, produces="application/json; charset=UTF-8")
    public @ResponseBody String eksportArkuszySpisu(@PathVariable("id") long id, @RequestParam("klucz") String klucz)
    {
        RxSessionScope.registerRxSession(this);

        RetE retE=new RetE(id);
        Long klucz0=validateKlucz(klucz, retE);
        if(klucz0 != null)
        {
            IRxDataLoginZad loginZad=getDataLoginZadSpisu('E', id, klucz0);
            ekportArkuszySpisuJson(id, klucz0, retE);
            // The key is read before the spis is removed, so the response can be encrypted with it.
            byte[] keyOut=_webApplicationContext.getKluczAes('E', id, klucz0);
            _webApplicationContext.usunSpis('E', id, klucz0);

            if(BooleanUtils.isNotFalse(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(loginZad)))
            {
                if(keyOut!=null)
                {
                    return InwentaryzacjaHelper.encodeText(InwentaryzacjaHelper.gson.toJson(retE), keyOut);
                }
                else
                {
                    log.warn("Brak klucza do szyfrowania spisu E/"+id);
                }
            }
        }
        return InwentaryzacjaHelper.gson.toJson(retE);
    }

    /**
     * A null key gives −21 and failed decryption gives −22. In both cases daneOdszyfrowane becomes
     * null, so no parsing is tried. The −23 branch applies only when no earlier error is recorded,
     * for example when encryption is off and the body itself is null. It keeps −21 or −22 from
     * being overwritten.
     */
    private void importArkuszySpisuJson(long id, long klucz, String dane, RetI ret)
    {
        @NonNull StwWebApplicationContext wac=_webApplicationContext;
        String daneOdszyfrowane=dane;

        if(checkParameters(wac, 'I', id, klucz, ret))
        {
            IRxDataLoginZad loginZad=getDataLoginZadSpisu('I', id, klucz);
            if(0L>=InwentaryzacjaHelper.sekundDoKonca(wac.getCzasSpisu('I', id, klucz), loginZad))
                ret.status=-20;
            else
            {
                if(BooleanUtils.isNotFalse(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(loginZad)))
                {
                    byte[] keyIn=wac.getKluczAes('I', id, klucz);
                    if(keyIn==null)
                    {
                        ret.status=-21;
                        daneOdszyfrowane=null;
                    }
                    else
                    {
                        daneOdszyfrowane=InwentaryzacjaHelper.decodeText(dane, keyIn);
                        if(daneOdszyfrowane==null)
                        {
                            ret.status=-22;
                        }
                    }
                }
                try
                {
                    if(daneOdszyfrowane != null)
                    {
                        ImportMob imp=InwentaryzacjaHelper.gson.fromJson(daneOdszyfrowane, ImportMob.class);
                        ret.status=importArkusz(id, klucz, imp, ret);
                    }
                    else if(ret.status>=0)
                    {
                        ret.status=-23;
                    }
                }
                catch(ServiceException e)
                {
                    ret.status=-1;
                    if(wac.isMagicKSTW())
                        ret.komunikat=StrUtil.concat(ret.komunikat, "/", e.getMessage());
                    log.trace("Wątek modułu mobilnego KSTW (I/"+id+")", e);
                }
                catch(Throwable e)
                {
                    ret.status=-2;
                    if(wac.isMagicKSTW())
                        ret.komunikat=StrUtil.concat(ret.komunikat, "/",e.getClass().toString()+"/"+e.getMessage());
                    log.trace("Wątek modułu mobilnego KSTW (I/"+id+")", e);
                }
            }
            // The reference comparison shows whether decryption replaced the input, so the
            // decrypted text is logged only when it differs from the raw body.
            if(log.isDebugEnabled() && ret.status!=1)
            {
                log.debug("Import danych spisu z natury do modułu mobilnego I/"+id+" ["+ret.status+"]: wejście="+dane+(daneOdszyfrowane==dane ? " " : " odszyfrowane: "+daneOdszyfrowane));
            }
        }
        log.info("Import danych spisu z natury do modułu mobilnego I/"+id+" ["+ret.status+"]");
    }

    /**
     * Unlike the export, the import runs before the login data is fetched. Both are done before
     * usunSpis, and the spis is removed after every call with a valid key.
     */
    @RequestMapping(value="/I/{id}", method=RequestMethod.POST, consumes="application/json", produces="application/json; charset=UTF-8")
    public @ResponseBody String importArkuszySpisu(@PathVariable("id") long id, @RequestParam("klucz") String klucz, @RequestBody String dane)
    {
        RxSessionScope.registerRxSession(this);

        RetI ret=new RetI(id);
        Long klucz0=validateKlucz(klucz, ret);
        if(klucz0 != null)
        {
            importArkuszySpisuJson(id, klucz0, dane, ret);
            IRxDataLoginZad loginZad=getDataLoginZadSpisu('I', id, klucz0);
            // The key is read and the spis removed before the response, encrypted or not, is made.
            byte[] keyOut=_webApplicationContext.getKluczAes('I', id, klucz0);
            _webApplicationContext.usunSpis('I', id, klucz0);
            if(BooleanUtils.isNotFalse(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(loginZad)))
            {
                if(keyOut!=null)
                {
                    return InwentaryzacjaHelper.encodeText(InwentaryzacjaHelper.gson.toJson(ret), keyOut);
                }
                else
                {
                    log.warn("Brak klucza do szyfrowania spisu I/"+id);
                }
            }
        }
        return InwentaryzacjaHelper.gson.toJson(ret);
    }

    /**
     * The spis status must be 'B' or 'E', otherwise the exception code is "STS" followed by the
     * status. findArkusz fills cbid with a sheet-id-to-cbid map that EksportCbidVM reads per
     * sheet. A single sheet without an inventory number aborts the whole export with "NIN". Cards
     * are sorted before conversion, so karty follows CMP_EKSPORT_SLOWNIKI order.
     */
    private int eksportArkusz(long id, long klucz, RetE ret) throws ServiceException
    {
        @NonNull StwWebApplicationContext wac=_webApplicationContext;
        log.trace("******* StwController.eksportArkusz: "+wac);

        IStwSystem system=getSystemSpisu('E', id, klucz);
        SpisVM spis=system.getSpisById(id);
        if(!StwComparator.equalsObject(spis.getStatus(), 'B') && !StwComparator.equalsObject(spis.getStatus(), 'E'))
            throw new ServiceException("STS"+spis.getStatus());

        Map<Long, String> cbid=new HashMap<Long, String>();
        List<ArkuszVM> arkusze=system.findArkusz(spis.getId(), cbid, true);
        if (arkusze == null)
            throw new ServiceException("MDL");

        List<EksportCbidVM> model=new ArrayList<EksportCbidVM>();
        for(ArkuszVM a : arkusze)
        {
            if(StrUtil.isEmpty(a.getNr_inwent()))
                throw new ServiceException("NIN");

            model.add(new EksportCbidVM(a, cbid.get(a.getId())));
        }
        ret.ciag100 = InwentaryzacjaHelper.getCiag100(spis);
        ret.karty=new ArrayList<RetKarta>(model.size());
        ret.slowniki=new ArrayList<RetSlownik>();

        Collections.sort(model, StwComparator.CMP_EKSPORT_SLOWNIKI);
        for(EksportCbidVM k : model)
            ret.karty.add(new RetKarta(k));
        ret.liczba=ret.karty.size();

        // pozycje słowników użyte w kartach, bez powtórzeń
        List<StSPOZ> slo=new ArrayList<StSPOZ>();
        for(EksportVM k : model)
        {
            // The same three references RetKarta stores as dzial, miejsce_uzyt and osoba_odpow.
            // Duplicates are skipped by equals through List.contains, so each entry is sent once.
            for(StSPOZ s : new StSPOZ[] { k.getNr_aktdz(), k.getNr_aktuz(), k.getNr_aktod() })
            {
                if(s != null)
                    if(!slo.contains(s))
                        slo.add(s);
            }
        }

        // Dictionary entries are sorted by name after deduplication, independent of card order.
        Collections.sort(slo, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
        for(StSPOZ s : slo)
            ret.slowniki.add(new RetSlownik(s));

        return 1;
    }

    /**
     * Null data throws "DPS", and the spis status must be 'C' or 'I'. An id mismatch, for example
     * a path id of 7 with data id 8, returns −100 before anything is stored. Otherwise the data is
     * handed to the context under the key, and the rest only logs details and counts the cards.
     */
    private int importArkusz(long id, long klucz, ImportMob dane, RetI ret) throws ServiceException
    {
        @NonNull StwWebApplicationContext wac=_webApplicationContext;
        log.trace("******* StwController.importArkusz: "+wac);

        if(dane==null)
            throw new ServiceException("DPS");

        IStwSystem system=getSystemSpisu('I', id, klucz);
        SpisVM spis=system.getSpisById(id);
        if(!StwComparator.equalsObject(spis.getStatus(), 'C') && !StwComparator.equalsObject(spis.getStatus(), 'I'))
            throw new ServiceException("STS"+spis.getStatus());

        if(id!=dane.getId())
        {
            log.debug("Niezgodność ID importowanego arkusza: "+id+"<>"+dane.getId());
            return -100;
        }

        _webApplicationContext.dodajZaimportowanyArkuszSpisu(dane, klucz);

        log.debug("DANE.ID="+dane.getId());
        log.debug("DANE.WERSJA="+dane.getWersja());
        log.debug("DANE.TERM="+dane.getTerm());
        log.debug("DANE.CIAG100="+dane.getCiag100());
        if(dane.getKarty()==null)
            log.debug("DANE.KARTY=NULL");
        else
        {
            log.debug("DANE.KARTY.SIZE="+dane.getKarty().size());
            for(ImportMob.ImportMobKarta k : dane.getKarty())
                log.debug("DANE.KARTA.NR_INWEN="+k.getNr_inwen());
        }

        ret.liczba=dane.getKarty()==null ? 0 : dane.getKarty().size();
        return 1;
    }

    /**
     * Returns 0 for a null entry or a null id, so JSON consumers always get a number.
     */
    static final long idToZero(StSPOZ s)
    {
        return s != null && s.getId() != null ? s.getId() : 0;
    }

    /**
     * Returns null and sets a status on failure. An empty key gives −11, a key that is not a
     * number (such as "abc") gives −12, and a key of zero or less gives −13. "42" returns 42. The
     * log numbers continue the sequence used by checkParameters.
     */
    static final @Nullable Long validateKlucz(@Nullable String klucz, @Nullable RetH ret)
    {
        long klucz0;
        if(StrUtil.isEmpty(klucz))
        {
            log.debug("checkParameters: 3");
            if(ret!=null) ret.status=-11;
            return null;
        }
        try
        {
            klucz0=Long.parseLong(klucz);
        }
        catch(Throwable e)
        {
            log.debug("checkParameters: 4");
            if(ret!=null) ret.status=-12;
            return null;
        }

        if(klucz0<=0)
        {
            log.debug("checkParameters: 5");
            if(ret!=null) ret.status=-13;
            return null;
        }
        return klucz0;
    }

    /**
     * Checks run in order and the first failure sets the status and returns false. −10 covers both
     * a non-KSTW context and an id of zero or less. A null key returns false without a status
     * because validateKlucz has already set one. −14 means no such spis, and −16 means the rough
     * time estimate is used up; callers then repeat an exact check with the login data.
     */
    static final boolean checkParameters(@NonNull StwWebApplicationContext wac, char rodzaj, long id, @Nullable Long klucz, @Nullable RetH ret)
    {
        if(!wac.isKSTW())
        {
            log.debug("checkParameters: 1");
            if(ret!=null) ret.status=-10;
            return false;
        }

        // Resets komunikat to the kind and id of the spis. Later exception messages are appended
        // to this prefix, so in magic mode a response names the spis it failed for.
        if(wac.isMagicKSTW() && ret!=null)
            ret.komunikat=rodzaj+"/"+id;

        if(id<=0)
        {
            log.debug("checkParameters: 2");
            if(ret!=null) ret.status=-10;
            return false;
        }

        if(klucz==null)
            return false;

        if(!wac.isSpis(rodzaj, id, klucz))
        {
            log.debug("checkParameters: 6");
            if(ret!=null) ret.status=-14;
            return false;
        }

        if(0l>=InwentaryzacjaHelper.sekundDoKoncaOszacowanieWstepne(wac.getCzasSpisu(rodzaj, id, klucz)))
        {
            log.debug("checkParameters: 8");
            if(ret!=null) ret.status=-16;
            return false;
        }

        return true;
    }
}
