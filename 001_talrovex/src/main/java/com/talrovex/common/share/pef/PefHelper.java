/*
 * Turns invoice XML bytes into a PefDokumentVM. The bytes are read as UTF-8 and parsed into a DOM
 * document. Single values are then read by absolute XPath under the root element Invoice: the
 * number, the dates, the supplier nip, name and address, and the VAT and net amounts. removePrefix
 * and strToDate normalise the nip and the dates.
 */
package com.talrovex.common.share.pef;

import com.talrovex.common.share.ePisma.TransferDanychEPismaHelper;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.Date;

import org.w3c.dom.Document;

public class PefHelper
{
    /**
     * Any failure, such as a parse error, is wrapped in a ServiceException; if stringToDocument
     * returns null, an empty PefDokumentVM is returned instead.
     */
    public static PefDokumentVM importujPefXml(byte[] plik) throws ServiceException
    {
        PefDokumentVM ret = new PefDokumentVM();
        Document doc = null;
        try
        {
            doc = TransferDanychEPismaHelper.stringToDocument(StrUtil.toUtf8(plik));
            if (doc != null)
            {
                ret.setNumerDokumentu(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/ID"));
                ret.setDataDokumentu(strToDate(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/IssueDate")));
                ret.setTermin(strToDate(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/DueDate")));

                // NIP
                String nip = TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/AccountingSupplierParty/Party/PartyTaxScheme/CompanyID");
                nip = removePrefix(nip);
                ret.setNip(nip);

                // adres
                ret.setNazwa(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/AccountingSupplierParty/Party/PartyName/Name"));
                ret.setUlica(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/AccountingSupplierParty/Party/PostalAddress/StreetName"));
                ret.setMiejscowosc(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/AccountingSupplierParty/Party/PostalAddress/CityName"));
                ret.setKodPocztowy(TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/AccountingSupplierParty/Party/PostalAddress/PostalZone"));

                String kwotaVat = TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/TaxTotal/TaxSubtotal/TaxAmount");
                ret.setKwotaVat(MathUtil.create(kwotaVat, 2));

                String kwotaNetto = TransferDanychEPismaHelper.odczytajXPath(doc, "/Invoice/TaxTotal/TaxSubtotal/TaxableAmount");
                ret.setKwotaNetto(MathUtil.create(kwotaNetto, 2));
            }
        }
        catch (Exception e)
        {
            throw new ServiceException("Błąd przy próbie odczytu zawartości pliku XML.", e);
        }

        return ret;
    }

    /**
     * A leading PL in either letter case is dropped, so "pl123" becomes "123"; other values, and
     * null, pass through unchanged.
     */
    private static String removePrefix(String nip)
    {
        if (nip == null)
        {
            return null;
        }
        else if (nip.toUpperCase().startsWith("PL"))
        {
            return nip.substring("PL".length());
        }

        return nip;
    }

    private static Date strToDate(String dataStr)
    {
        // Only text that fully matches four digits, dash, two digits, dash, two digits is
        // converted; anything else, including a value with a time part after the day, yields null.
        if (!StrUtil.isBlank(dataStr) && dataStr.matches("[0-9]{4}\\-[0-9]{2}\\-[0-9]{2}"))
        {
            try
            {
                String[] split = dataStr.split("\\-");
                // The month is passed minus one, so a month field of 03 reaches DTUtil.getDay as
                // 2; any exception here yields null instead of failing the whole import.
                return DTUtil.getDay(Integer.parseInt(split[0]), -1 + Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            }
            catch (Exception e)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
