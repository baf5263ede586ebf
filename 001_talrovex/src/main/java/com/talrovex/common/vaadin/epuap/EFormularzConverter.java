/*
 * Turns the XML of an electronic tax form into an HTML view by running an XSLT stylesheet over it.
 * renderWizualizacja is the byte-level entry point. getWizualizacja first searches the decoded
 * text for a known marker and, on a match, uses the stylesheet held in a string constant;
 * otherwise pobierzWizualizacje asks a TransformerFactory for the stylesheet named by the
 * document's xml-stylesheet instruction, fetching it over HTTP through a resolver that screens
 * each URL with sprawdzAdres first. Every transform runs through renderXSLT(Source, Source,
 * Result), which builds a fresh factory restricted by zablokujZewnetrzneDTD. The String overloads
 * give a second path that renders to text and wraps the result, attribute-escaped, in an iframe
 * srcdoc; the only static members are constants, so calls share no mutable state.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.share.util.InternetUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Zestaw funkcji pomocniczych do konwersji formularza do wizualizacji HTML.
 */
public class EFormularzConverter {

    /**
     * Initial iframe width in CSS pixels, written into the inline style by stringToIframe; nothing
     * in the generated page changes it afterwards.
     */
    public static final int IFRAME_WIDTH = 800;
    /**
     * Initial iframe height in CSS pixels; it is only a starting value, because the iframe's
     * onload script replaces it with the rendered body's scrollHeight once the srcdoc document has
     * loaded.
     */
    public static final int IFRAME_HEIGHT = 600;

    /**
     * Marker that selects the embedded stylesheet. odgadnijWizualizacje looks for it as a plain
     * substring of the decoded document text, not as a parsed attribute, so any occurrence is
     * enough to pick WIZUALIZACJA_POST_DT1_3624 and skip the network lookup. That includes a
     * stylesheet instruction, a namespace declaration or even ordinary text content.
     */
    public static final String ID_STYLU_POST_DT1_3624 = "http://crd.gov.pl/wzor/2016/11/07/3624/styl.xsl";


    /**
     * Embedded XSLT 1.0 stylesheet, kept as one concatenated string that must stay well-formed XML
     * because it is parsed whole. The root template emits one html page per wnio:Dokument and lays
     * out the header, legal notes, sections A to E with fields P_20 to P_82, and one attachment
     * block per wnio:P_B numbered by position(). Attachments become img sources, built as data:
     * URIs for base64 encoding or copied for URI encoding. The choose on
     * PrzyczynyZlozeniaDeklaracji ticks exactly one box for values 1 to 6 and none otherwise.
     * Elements outside the declared namespaces produce empty cells rather than errors.
     */
    public static final String WIZUALIZACJA_POST_DT1_3624 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            +
            "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:adr=\"http://crd.gov.pl/xml/schematy/adres/2009/11/09/\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:inst=\"http://crd.gov.pl/xml/schematy/instytucja/2009/11/16/\" xmlns:meta=\"http://crd.gov.pl/xml/schematy/meta/2009/11/16/\" xmlns:oso=\"http://crd.gov.pl/xml/schematy/osoba/2009/11/16/\" xmlns:str=\"http://crd.gov.pl/xml/schematy/struktura/2009/11/16/\" xmlns:wnio=\"http://crd.gov.pl/wzor/2016/11/07/3624/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"1.0\">"
            +
            "<xsl:param name=\"typ-wlasnosci\" select=\"'Schemat_DT-1(5)_v1-0.xsd'\"/>"
            +
            "<xsl:param name=\"rodzaj-srodka\" select=\"'Schemat_DT-1(5)_v1-0.xsd'\"/>"
            +
            "<xsl:param name=\"rodzaj-zawieszenia\" select=\"'Schemat_DT-1(5)_v1-0.xsd'\"/>"
            +
            "<xsl:param name=\"wplyw-pojazdu\" select=\"'Schemat_DT-1(5)_v1-0.xsd'\"/>"
            +
            "<xsl:template match=\"/\">"
            +
            "<xsl:for-each select=\"wnio:Dokument\">"
            +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
            +
            "<head />"
            +
            "<body>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Naglowek\">"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<p class=\"kod-formularza\">"
            +
            "<xsl:value-of select=\"wnio:KodFormularza\" />"
            +
            "<span class=\"opis-tekstowy\">"
            +
            "(<xsl:value-of select=\"wnio:WariantFormularza\" />)"
            +
            "</span>"
            +
            "</p>"
            +
            "<br />"
            +
            "<div class=\"tytul\">"
            +
            "DEKLARACJA NA PODATEK OD ŚRODKÓW TRANSPORTOWYCH<br />na\u00a0"
            +
            "<xsl:for-each select=\"wnio:Rok\">"
            +
            "<span class=\"data\">"
            +
            "<span class=\"opisrubryki\">Rok\u00a0\u00a0</span>"
            +
            "<xsl:apply-templates />"
            +
            "</span>"
            +
            "</xsl:for-each>"
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td>"
            +
            "<br />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<table class=\"normalna\" bgcolor=\"#DDDDDD\">"
            +
            "<tr class=\"prawne\">"
            +
            "<td style=\"width:20%\">Podstawa prawna:</td>"
            +
            "<td style=\"width:80%\">Art. 9 ust. 6 pkt 1 i 2 ustawy z dnia 12 stycznia 1991 r. o podatkach i opłatach lokalnych (Dz. U. z 2014 r. poz. 849,z późn. zm.) "
            +
            "zwanej dalej „ustawą”."
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr class=\"prawne\">"
            +
            "<td style=\"width:20%\">Składający:</td>"
            +
            "<td style=\"width:80%\">Podatnicy podatku od środków transportowych."
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr class=\"prawne\">"
            +
            "<td style=\"width:20%\">Termin składania:</td>\u00a0"
            +
            "<td style=\"width:80%\">Do dnia 15 lutego każdego roku podatkowego, jak również w terminie 14 dni od zaistnienia okoliczności mających wpływ na powstanie bądź wygaśnięcie obowiązku podatkowego lub zmiany miejsca zamieszkania albo siedziby."
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr class=\"prawne\">"
            +
            "<td style=\"width:20%\">Miejsce składania:</td>"
            +
            "<td style=\"width:80%\">Siedziba organu podatkowego właściwego według miejsca zamieszkania albo siedziby podatnika."
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>A. MIEJSCE SKŁADANIA DEKLARACJI</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:MiejsceSkladaniaDeklaracji\">"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width:28%\">"
            +
            "<div class=\"opisrubryki\">5. Nazwa i adres siedziby organu podatkowego</div>"
            +
            "<xsl:value-of select=\".\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>B. DANE PODATNIKA</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h3>B.1. DANE IDENTYFIKACYJNE</h3>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Podmiot1\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width:28%\">"
            +
            "<div class=\"opisrubryki\">6. Podatnik:</div>"
            +
            "<xsl:if test=\"@rodzaj=1\">"
            +
            " <input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>2. Osoba fizyczna</xsl:if>"
            +
            "<xsl:if test=\"@rodzaj=2\">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>1. Podatnik niebędący osoba fizyczną</xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</xsl:for-each>"
            +
            "</table>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Podmiot1/wnio:OsobaFizyczna\">"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">7. Nazwisko, pierwsze imię, data urodzenia</div>"
            +
            "<xsl:for-each select=\"oso:Nazwisko\">"
            +
            "<xsl:value-of select=\".\" />"
            +
            "\u00a0"
            +
            "</xsl:for-each>"
            +
            "<xsl:value-of select=\"oso:Imie\" /> "
            +
            "<br />"
            +
            "<xsl:value-of select=\"wnio:DataUrodzenia\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<xsl:if test=\"wnio:NIP\">"
            +
            "<div class=\"opisrubryki\">Identyfikator podatkowy NIP</div>"
            +
            "<xsl:value-of select=\"wnio:NIP\" />"
            +
            "</xsl:if>"
            +
            "<xsl:if test=\"oso:PESEL\">"
            +
            "<div class=\"opisrubryki\">Identyfikator podatkowy numer PESEL</div>"
            +
            "<xsl:value-of select=\"oso:PESEL\" />"
            +
            "</xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Podmiot1/wnio:OsobaNiefizyczna\">"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">7. Nazwa pełna</div>"
            +
            "<xsl:value-of select=\"wnio:NazwaPelna\" />"
            +
            "<br />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">Identyfikator podatkowy NIP</div>"
            +
            "<xsl:value-of select=\"wnio:NIP\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h3>B.2. ADRES SIEDZIBY / ADRES ZAMIESZKANIA</h3>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Podmiot1/wnio:AdresZamieszkaniaSiedziby\">"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"wypelniane\" style=\"width:20%\">"
            +
            "<div class=\"opisrubryki\">Kraj</div>"
            +
            "<xsl:apply-templates select=\"adr:Kraj\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:45%\">"
            +
            "<div class=\"opisrubryki\">Województwo</div>"
            +
            "<xsl:apply-templates select=\"adr:Wojewodztwo\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:35%\">"
            +
            "<div class=\"opisrubryki\">Powiat</div>"
            +
            "<xsl:apply-templates select=\"adr:Powiat\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"wypelniane\" style=\"width: 25%\">"
            +
            "<div class=\"opisrubryki\">Gmina</div>"
            +
            "<xsl:apply-templates select=\"adr:Gmina\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:50%\">"
            +
            "<div class=\"opisrubryki\">Ulica</div>"
            +
            "<xsl:apply-templates select=\"adr:Ulica\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:13%\">"
            +
            "<div class=\"opisrubryki\">Nr domu</div>"
            +
            "<xsl:apply-templates select=\"adr:Budynek\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:12%\">"
            +
            "<div class=\"opisrubryki\">Nr lokalu</div>"
            +
            "<xsl:apply-templates select=\"adr:Lokal\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"wypelniane\" style=\"width:50%\">"
            +
            "<div class=\"opisrubryki\">Miejscowość</div>"
            +
            "<xsl:apply-templates select=\"adr:Miejscowosc\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:15%\">"
            +
            "<div class=\"opisrubryki\">Kod pocztowy</div>"
            +
            "<xsl:apply-templates select=\"adr:KodPocztowy\" />"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width:35%\">"
            +
            "<div class=\"opisrubryki\">Poczta</div>"
            +
            "<xsl:apply-templates select=\"adr:Poczta\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>C. OBOWIĄZEK SKŁADANIA DEKLARACJI</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">18. Przyczyny złożenia deklaracji:</div>"
            +
            "<xsl:variable name=\"wartosc\" select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:PrzyczynyZlozeniaDeklaracji\" />"
            +
            "<xsl:choose>"
            +
            "<xsl:when test=\"$wartosc =1 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>1. deklaracja składana w terminie do dnia 15 lutego roku podatkowego"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"$wartosc =2 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>2. powstanie obowiązku podatkowego w trakcie roku podatkowego"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"$wartosc =3 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>3. wygaśnięcie obowiązku podatkowego"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"$wartosc =4 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>4. zmiana miejsca zamieszkania lub siedziby"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"$wartosc =5 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>5. korekta deklaracji"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"$wartosc =6 \">"
            +
            "<input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input>6. przedłużenie okresu czasowego wycofania pojazdu z ruchu"
            +
            "</xsl:when>"
            +
            "</xsl:choose>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">19. Nazwa i adres siedziby organu podatkowego, w którym poprzednio składano deklarację na podatek od środków transportowych</div>"
            +
            "<xsl:value-of select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:PoprzednieMiejsceSkladania\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>D. DANE DOTYCZĄCE PRZEDMIOTÓW OPODATKOWANIA<span class=\"opis-tekstowy\">\u00a0(z wyjątkiem środków transportowych zwolnionych z podatku)<br />"
            +
            "<p class=\"opis\">W przypadku zaznaczenia w poz. Przyczyny złożenia deklaracji kwadratu nr 2, 3, 5 lub 6 podatnik wypełnia deklarację i załącznik tylko w zakresie pojazdów, co do których obowiązek podatkowy powstał, wygasł lub złożona wcześniej deklaracja została wypełniona nieprawidłowo.</p>"
            +
            "</span>"
            +
            "</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc\">"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 30%\">Rodzaje środków transportowych</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 16%\">Liczba pojazdów niepozostających we współwłasności</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\" >(wypełnia współwłaściciel wpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span  class=\"opis-tekstowy\">(wypełnia współwłaściciel niewpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 16%\">Kwota podatku</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.1</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Samochody ciężarowe o dopuszczalnej masie całkowitej powyżej 3,5 tony do 5,5 tony włącznie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">20.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_20\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">21.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_21\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">22.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_22\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">23.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_23\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.2</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Samochody ciężarowe o dopuszczalnej masie całkowitej powyżej 5,5 tony do 9 ton włącznie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">24.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_24\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">25.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_25\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">26.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_26\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">27.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_27\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.3</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Samochody ciężarowe o dopuszczalnej masie całkowitej powyżej 9 ton i poniżej 12 ton</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">28.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_28\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">29.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_29\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">30.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_30\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">31.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_31\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.4</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Ciągniki siodłowe i balastowe przystosowane do używania łącznie z naczepą lub przyczepą o dopuszczalnej masie całkowitej zespołu pojazdów od 3,5 tony i poniżej 12 ton</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">32.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_32\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">33.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_33\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">34.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_34\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">35.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_35\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.5</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Przyczepy i naczepy, które łącznie z pojazdem silnikowym posiadają dopuszczalną masę całkowitą od 7 ton i poniżej 12 ton, z wyjątkiem związanych "
            +
            "wyłącznie z działalnością rolniczą prowadzoną przez podatnika podatku rolnego</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">36.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_36\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">37.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_37\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">38.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_38\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">39.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_39\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.6</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Autobusy z liczbą miejsc do siedzenia mniejszą niż 22 (Wyłączając siedzenie kierowcy)</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">40.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_40\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">41.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_41\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">42.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_42\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">43.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_43\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.7</td>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 27%\">Autobusy z liczbą miejsc do siedzenia równą lubwiększą niż 22 (Wyłączając siedzenie kierowcy)</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">44.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_44\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">45.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_45\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">46.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_46\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 16%\">"
            +
            "<div class=\"opisrubryki\">47.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_47\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" >"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\">Samochody ciężarowe o dopuszczalnej masie całkowitej równej lub wyższej niż 12 ton</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 22%\">Liczba osi</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Liczba pojazdów niepozostających we współwłasności</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel wpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel niewpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Kwota podatku</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.8</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Dwie osie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">48.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_48\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">49.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_49\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">50.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_50\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">51.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_51\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.9</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Trzy osie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">52.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_52\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">53.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_53\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">54.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_54\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">55.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_55\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.10</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Cztery osie i więcej</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">56.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_56\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">57.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_57\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">58.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_58\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">59.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_59\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" >"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\">Ciągniki siodłowe i balastowe przystosowane do używania łącznie z naczepą lub przyczepą o dopuszczalnej masie całkowitej zespołu pojazdów równej lub wyższej niż 12 ton"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 22%\">Liczba osi</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Liczba pojazdów niepozostających we współwłasności</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel wpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel niewpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Kwota podatku</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.11</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Dwie osie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">60.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_60\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">61.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_61\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">62.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_62\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">63.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_63\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.12</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Trzy osie i więcej</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">64.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_64\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">65.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_65\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">66.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_66\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">67.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_67\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" >"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\">Przyczepy i naczepy, które łącznie z pojazdem silnikowym posiadają dopuszczalną masę całkowitą równą lub wyższą niż 12 ton, z wyjątkiem związanych wyłącznie z działalnością rolniczą prowadzoną przez podatnika podatku rolnego"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 22%\">Liczba osi</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Liczba pojazdów niepozostających we współwłasności</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel wpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span>"
            +
            "</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 20%\">Liczba pojazdów pozostających we współwłasności<br />"
            +
            "<span class=\"opis-tekstowy\">(wypełnia współwłaściciel niewpisany jako pierwszy w dowodzie rejestracyjnym pojazdu)</span></td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Kwota podatku</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.13</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Jedna oś</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">68.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_68\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">69.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_69\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">70.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_70\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">71.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_71\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.14</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Dwie osie</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">72.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_72\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">73.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_73\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">74.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_74\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">75.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_75\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelniane\" style=\"width: 3%\">D.15</td>"
            +
            "<td class=\"niewypelniane\" style=\"width: 19%\">Trzy osie i więcej</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">76.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_76\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">77.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_77\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">78.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_78\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">79.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_79\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>E. KWOTA PODATKU</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 81%\">Razem kwota podatku</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">80.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_80\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 81%\">Kwota I raty podatku do zapłaty *)</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">81.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_81\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\"niewypelnianeopisy\" style=\"width: 81%\">Kwota II raty podatku do zapłaty *)</td>"
            +
            "<td class=\"wypelniane\" style=\"width: 19%\">"
            +
            "<div class=\"opisrubryki\">82.</div>"
            +
            "<div class=\"kwota\">"
            +
            "<xsl:value-of select=\"wnio:P_82\" /> "
            +
            "</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<h2 class=\"tekst\">*) Pouczenie</h2>"
            +
            "<xsl:value-of select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Pouczenie\" />"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "   "
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<p class=\"kod-formularza\">"
            +
            "<span class=\"opis-tekstowy\">DT-1/A(5)</span>"
            +
            "</p>"
            +
            "<br />"
            +
            "<div class=\"tytul\">ZAŁĄCZNIK DO DEKLARACJI DT-1</div>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h2>B. DANE DOTYCZĄCE ŚRODKÓW TRANSPORTOWYCH</h2>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/wnio:Zalacznik_DT-1A/wnio:P_B\">"
            +
            "<table class=\"normalna\" bgcolor=\"#CCDDFF\">"
            +
            "<tr>"
            +
            "<td>"
            +
            "<h3>B.<xsl:value-of select=\"position()\" />. DANE SZCZEGÓŁOWE DOTYCZĄCE ŚRODKA TRANSPORTOWEGO</h3>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">1. Dane dotyczące własności albo współwłasności:</div>"
            +
            "<xsl:if test=\"wnio:P_B1 != ''\">"
            +
            " <input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input> "
            +
            "<xsl:value-of select=\"wnio:P_B1\" /> "
            +
            "   </xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">2. Rodzaj środka transportowego:</div>"
            +
            "<xsl:if test=\"string-length(wnio:P_B2) != 0\">"
            +
            " <input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input> "
            +
            "<xsl:value-of select=\"wnio:P_B2\" /> "
            +
            "   </xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width: 50%\">"
            +
            "<div class=\"opisrubryki\">3. Data pierwszej rejestracji na terytorium RP</div>"
            +
            "<xsl:value-of select=\"wnio:P_B3\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 50%\">"
            +
            "<div class=\"opisrubryki\">4. Numer rejestracyjny pojazdu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B4\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width: 50%\">"
            +
            "<div class=\"opisrubryki\">5. Numer identyfikacyjny VIN / nadwozia, podwozia lub ramy</div>"
            +
            "<xsl:value-of select=\"wnio:P_B5\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 50%\">"
            +
            "<div class=\"opisrubryki\">6. Marka, typ, model pojazdu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B6\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width: 20%\">"
            +
            "<div class=\"opisrubryki\">7. Rok produkcji</div>"
            +
            "<xsl:value-of select=\"wnio:P_B7\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 40%\">"
            +
            "<div class=\"opisrubryki\">8. Data nabycia</div>"
            +
            "<xsl:value-of select=\"wnio:P_B8\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width:40%\">"
            +
            "<div class=\"opisrubryki\">9. Data zbycia</div>"
            +
            "<xsl:value-of select=\"wnio:P_B9\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width: 33%\">"
            +
            "<div class=\"opisrubryki\">10. Data czasowego wycofania z ruchu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B10\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 33%\">"
            +
            "<div class=\"opisrubryki\">11. Data ponownego dopuszczenia do ruchu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B11\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 33%\">"
            +
            "<div class=\"opisrubryki\">12. Data wyrejestrowania</div>"
            +
            "<xsl:value-of select=\"wnio:P_B12\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\" style=\"width: 26%\">"
            +
            "<div class=\"opisrubryki\">13. Dopuszczalna masa całkowita pojazdu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B13\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 26%\">"
            +
            "<div class=\"opisrubryki\">14. Masa własna ciągnika siodłowego</div>"
            +
            "<xsl:value-of select=\"wnio:P_B14\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 30%\">"
            +
            "<div class=\"opisrubryki\">15. Dopuszczalna masa całkowita zespołu pojazdów</div>"
            +
            "<xsl:value-of select=\"wnio:P_B15\" /> "
            +
            "</td>"
            +
            "<td class=\" wypelniane\" style=\"width: 18%\">"
            +
            "<div class=\"opisrubryki\">16. Liczba osi pojazdu</div>"
            +
            "<xsl:value-of select=\"wnio:P_B16\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "<table class=\"normalna\">"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">17. Rodzaj zawieszenia:</div>"
            +
            "<xsl:if test=\"string-length(wnio:P_B17) != 0\">"
            +
            "  <input type=\"checkbox\" checked=\"checked\" disabled=\"disabled\">"
            +
            "</input> "
            +
            "<xsl:value-of select=\"wnio:P_B17\" /> "
            +
            "</xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">18. Opis rodzaju zawieszenia</div>"
            +
            "<xsl:value-of select=\"wnio:P_B18\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">19. Liczba miejsc do siedzenia (dotyczy autobusów, włączając siedzenie kierowcy)</div>"
            +
            "<xsl:value-of select=\"wnio:P_B19\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">20. Wpływ pojazdu silnikowego na środowisko naturalne (zaznaczyć właściwe kwadraty). W przypadku zaznaczenia kwadratu nr 1 należy zaznaczyć jeden"
            +
            "z kwadratów wskazanych strzałką określający poziom emisji spalin:</div>"
            +
            " <xsl:if test=\"wnio:P_B20 != ''\">"
            +
            "   "
            +
            "<xsl:value-of select=\"wnio:P_B20_1\" />\u00a0\u00a0 "
            +
            "</xsl:if>    "
            +
            "<xsl:if test=\"wnio:P_B20_gazowa != ''\">    "
            +
            "<xsl:value-of select=\"wnio:P_B20_gazowa\" />\u00a0\u00a0  "
            +
            "</xsl:if>  "
            +
            " <xsl:if test=\"wnio:P_B20_3 != ''\">"
            +
            " "
            +
            "<xsl:value-of select=\"wnio:P_B20_3\" />\u00a0\u00a0"
            +
            "   </xsl:if>"
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">21. Kwota podatku</div>"
            +
            "<xsl:value-of select=\"wnio:P_B21\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "<tr>"
            +
            "<td class=\" wypelniane\">"
            +
            "<div class=\"opisrubryki\">22. Kwota podatku zapłaconego</div>"
            +
            "<xsl:value-of select=\"wnio:P_B22\" /> "
            +
            "</td>"
            +
            "</tr>"
            +
            "</table>"
            +
            "</xsl:for-each>"
            +
            "<xsl:for-each select=\"wnio:TrescDokumentu/wnio:Wartosc/str:Zalaczniki/str:Zalacznik\">"
            +
            "<xsl:variable name=\"grafika\">"
            +
            "<xsl:choose>"
            +
            "<xsl:when test=\"@kodowanie='base64'\">"
            +
            "<xsl:value-of select=\"concat('data:', @format, ';', @kodowanie, ',', str:DaneZalacznika/text())\" />"
            +
            "</xsl:when>"
            +
            "<xsl:when test=\"@kodowanie='URI'\">"
            +
            "<xsl:value-of select=\"str:DaneZalacznika\" />"
            +
            "</xsl:when>"
            +
            "</xsl:choose>"
            +
            "</xsl:variable>"
            +
            "<p>"
            +
            "<img src=\"{$grafika}\" alt=\"Załącznik nr {position()}\" />"
            +
            "</p>"
            +
            "<p>"
            +
            "<xsl:value-of select=\"str:OpisZalacznika\" />"
            +
            "</p>"
            +
            "</xsl:for-each>"
            +
            "<head />"
            +
            "</body>"
            +
            "<style type=\"text/css\">"
            +
            "body {"
            +
            "  background-color: #FFFFFF;"
            +
            "  color: #000000;"
            +
            " font-family: 'Arial', sans-serif; font-size: 11pt;"
            +
            "  margin: 0;"
            +
            "  padding: 1px 5%;"
            +
            "}"
            +
            "div.body {"
            +
            " width: 100%;"
            +
            "  min-width: 480px;"
            +
            " margin-left: auto;"
            +
            "  margin-right: auto;"
            +
            "}"
            +
            "div.deklaracja, div.zalacznik {"
            +
            " margin: 2em 0;"
            +
            "}"
            +
            ".tlo-zalacznika {"
            +
            "  background-color: #FFFFDD;"
            +
            "}"
            +
            "table {"
            +
            "  border-collapse: collapse;"
            +
            "}"
            +
            ".normalna, "
            +
            ".tytul-sekcja-blok {"
            +
            "  width: 100%;"
            +
            "}"
            +
            ".naglowek {"
            +
            "  background-color: #CCDDFF;"
            +
            "}"
            +
            ".kod-formularza {"
            +
            "  font-size: 2em;"
            +
            " font-weight: bold;"
            +
            "}"
            +
            ".naglowek .wartosc {"
            +
            " font-weight: bold;"
            +
            "  }"
            +
            ".tytul {"
            +
            " font-size: 2em;"
            +
            " font-weight: bold;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".tytulformularza {"
            +
            "  font-size: xx-large;"
            +
            "  font-weight: bold;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".okres {"
            +
            "  display: block;"
            +
            " margin: 1em;"
            +
            "  font-size: 1.2em;"
            +
            " font-weight: bold;"
            +
            "  text-align: center;"
            +
            " vertical-align: top;"
            +
            "  clear: both; "
            +
            "}"
            +
            ".data {"
            +
            " border: 1px solid black;"
            +
            "  padding: 2px 1.5em;"
            +
            " background-color: white;"
            +
            "}"
            +
            ".objasnienie {"
            +
            " border: 2px solid black;"
            +
            "  padding: 0.25em 0.5em;"
            +
            "  font-size: 0.8em; "
            +
            "}"
            +
            ".zalacznik-objasnienie {"
            +
            " background-color: #DDDDDD;  "
            +
            "  border: 2px solid black;"
            +
            "  font-size: 0.8em;"
            +
            " width:99.5%;"
            +
            "}"
            +
            ".prawne {"
            +
            "  background-color: #DDDDDD;  "
            +
            "  border: 2px solid black;"
            +
            "  font-size: 0.8em;"
            +
            "}"
            +
            ".prawne .etykieta {"
            +
            " min-width: 9em;"
            +
            "}"
            +
            ".wypelniane {"
            +
            " background-color: white;"
            +
            "}"
            +
            ".niewypelniane, "
            +
            ".ukryte {"
            +
            "  background-color: #DDDDDD;"
            +
            "}"
            +
            ".niewypelniane-dlugiopis {"
            +
            " font-size: 0.8em;"
            +
            " background-color: #DDDDDD;"
            +
            "}"
            +
            ".pouczenia td {"
            +
            "  background-color: white;"
            +
            "  border: 2px solid black;"
            +
            "}"
            +
            ".tytul-sekcja-blok {"
            +
            " background-color: #DDDDFF;"
            +
            "  border: 2px solid black;"
            +
            "  text-transform: uppercase;"
            +
            "  width: 99.5%;"
            +
            "}"
            +
            "h1 {"
            +
            "  font-size: 1.4em;"
            +
            " font-weight: bold;"
            +
            "  text-align: center;"
            +
            " text-transform: uppercase;"
            +
            "}"
            +
            "h2 {"
            +
            " text-align: left;"
            +
            " font-size: 1.2em;"
            +
            " font-weight: bold; "
            +
            "}"
            +
            "h3 {"
            +
            "  text-align: left;"
            +
            " font-size: 1.2em;"
            +
            " font-weight: normal;"
            +
            "}"
            +
            "h4 {"
            +
            " text-align: left;"
            +
            " font-size: 1em;"
            +
            " font-weight: normal;"
            +
            "}"
            +
            "h1, h2, h3, h4 {"
            +
            " font-family: 'Arial', sans-serif;"
            +
            " margin: 0;"
            +
            "  padding: 1px;"
            +
            "}"
            +
            ".wypelniane {"
            +
            " border: 1px solid black;"
            +
            "  font-size: 1.2em;"
            +
            " padding: 1px; "
            +
            "  vertical-align: top;  "
            +
            "  text-align: left;"
            +
            "}"
            +
            ".puste {"
            +
            "  background-color: #DDDDDD;"
            +
            "  border: 1px solid black;"
            +
            "  font-size: 0.8em;"
            +
            " padding: 1px; "
            +
            "  height: 2em;"
            +
            "  vertical-align: top;"
            +
            "}"
            +
            ".puste2 {"
            +
            "  background-color: #DDDDDD;"
            +
            "  border: 1px solid black; "
            +
            "  font-size: 1.2em; "
            +
            " padding: 1px; "
            +
            "  height: 2em;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".niewypelnianeopisy {"
            +
            " background-color: #DDDDDD;"
            +
            "  border: 1px solid black;"
            +
            "  font-size: 0.8em;"
            +
            " padding: 1px; "
            +
            "  height: 2em;"
            +
            "  vertical-align: top;"
            +
            "  text-align: left;"
            +
            "}"
            +
            ".center {"
            +
            " background-color: #DDDDDD;"
            +
            "  border: 1px solid black;"
            +
            "  font-size: 0.8em;"
            +
            " padding: 1px; "
            +
            "  height: 2em;"
            +
            "  vertical-align: top;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".niewypelniane, "
            +
            ".pouczenia td, "
            +
            ".taknie {"
            +
            "  border: 1px solid black;"
            +
            "  font-size: 0.8em;"
            +
            " font-weight: bold;"
            +
            "  padding: 1px; "
            +
            "  height: 2em;"
            +
            "  vertical-align: top;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".kwota {"
            +
            "  text-align: right;"
            +
            "  padding-right: 0.2em;"
            +
            "}"
            +
            ".opisrubryki {"
            +
            "  font-size: 0.5em;"
            +
            " margin-bottom: 0.2em;"
            +
            " text-align: left; "
            +
            "font-weight: bold; "
            +
            " text-transform: none; "
            +
            "}"
            +
            ".opis-tekstowy{"
            +
            "  font-size: 0.7em;"
            +
            " margin-bottom: 0.2em;"
            +
            " font-weight: bold; "
            +
            " text-transform: none; "
            +
            "}"
            +
            ".czcionka td, "
            +
            ".czcionka th {"
            +
            " font-size: 0.9em;"
            +
            " height: 1em;"
            +
            "}"
            +
            ".nazwa-dla-kodu {"
            +
            "  font-size: 0.9em;"
            +
            "}"
            +
            "table.normalna, "
            +
            "table.pouczenia, "
            +
            "table.sposob-opodatkowania {"
            +
            " width: 100%;"
            +
            "  margin: 0;"
            +
            "  border: 1px solid black;"
            +
            "}"
            +
            "h2.tekst {"
            +
            " text-align: center;"
            +
            " margin: 0.5em auto;"
            +
            "}"
            +
            ".pouczenie {"
            +
            "  padding: 0.5em 2em;"
            +
            " text-align: center;"
            +
            "}"
            +
            "p {"
            +
            " padding: 0;"
            +
            " margin: 0.2em 0;"
            +
            "}"
            +
            ".objasnienie ol {"
            +
            "  list-style-type: decimal;"
            +
            "}"
            +
            ".objasnienie ol ul {"
            +
            "  list-style-type: disc;"
            +
            "}"
            +
            ".taknie {"
            +
            "  text-transform: uppercase;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".normalna-tekstowa {"
            +
            "  width: 100%;"
            +
            "  border: 0px} "
            +
            ".tekst {"
            +
            " text-align: center;"
            +
            "}"
            +
            ".wartosc {"
            +
            "  vertical-align: top;"
            +
            "}"
            +
            ".miesiac {"
            +
            " border: 1px solid black;"
            +
            "  font-size: 0.8em; "
            +
            "font-weight: bold;"
            +
            "  padding: 1px; "
            +
            "  height: 2em;"
            +
            "  vertical-align: middle;   "
            +
            "text-align: center;"
            +
            " background-color: #DDDDDD;"
            +
            "}"
            +
            ".podtytul {"
            +
            "  font-size: medium;"
            +
            "}"
            +
            ".tytulzalacznika {"
            +
            " font-size: x-large;"
            +
            " font-weight: bold;"
            +
            "  text-align: center;"
            +
            "}"
            +
            ".opis {"
            +
            " font-size: 1em;"
            +
            " padding: 4px; "
            +
            "}"
            +
            ".opis-tabela {"
            +
            " font-size: 1em; "
            +
            "padding: 4px; "
            +
            "  border: 0;"
            +
            "}"
            +
            ".dodatkowe {"
            +
            " background-color: white;"
            +
            "  border: 0;"
            +
            "}"
            +
            ".wypunktowane {"
            +
            "  font-size: 1em; "
            +
            "padding: 1px; "
            +
            "  vertical-align: top;"
            +
            "}"
            +
            ".tlo-formularza, "
            +
            ".tlo-zalacznika {"
            +
            " padding-bottom: 1px;"
            +
            "}"
            +
            "@media print {"
            +
            " .lamstrone {"
            +
            "    page-break-before: always;"
            +
            "  }"
            +
            " .sekcja {"
            +
            "   page-break-inside: avoid;"
            +
            " }"
            +
            " </style>"
            +
            "</html>"
            +
            "</xsl:for-each>"
            +
            "</xsl:template>"
            +
            "<xsl:template name=\"PokazOpis\">"
            +
            "<xsl:apply-templates />."
            +
            "<xsl:call-template name=\"ZnajdzWEnumeracji1\">"
            +
            "<xsl:with-param name=\"schema\" select=\"$typ-wlasnosci\" />"
            +
            "<xsl:with-param name=\"typ\" select=\"'Wlasnosc_type'\" />"
            +
            "<xsl:with-param name=\"kod\" select=\"text()\" />"
            +
            "</xsl:call-template>"
            +
            "</xsl:template>"
            +
            "<xsl:template name=\"PokazOpis1\">"
            +
            "<xsl:apply-templates />."
            +
            "<xsl:call-template name=\"ZnajdzWEnumeracji1\">"
            +
            "<xsl:with-param name=\"schema\" select=\"$rodzaj-srodka\" />"
            +
            "<xsl:with-param name=\"typ\" select=\"'RodzajSrodka_type'\" />"
            +
            "<xsl:with-param name=\"kod\" select=\"text()\" />"
            +
            "</xsl:call-template>"
            +
            "</xsl:template>"
            +
            "<xsl:template name=\"PokazOpis2\">"
            +
            "<xsl:apply-templates />."
            +
            "<xsl:call-template name=\"ZnajdzWEnumeracji1\">"
            +
            "<xsl:with-param name=\"schema\" select=\"$rodzaj-zawieszenia\" />"
            +
            "<xsl:with-param name=\"typ\" select=\"'RodzajZawieszenia_type'\" />"
            +
            "<xsl:with-param name=\"kod\" select=\"text()\" />"
            +
            "</xsl:call-template>"
            +
            "</xsl:template>"
            +
            "<xsl:template name=\"PokazOpis3\">"
            +
            "<xsl:apply-templates />"
            +
            "<xsl:call-template name=\"ZnajdzWEnumeracji1\">"
            +
            "<xsl:with-param name=\"schema\" select=\"$wplyw-pojazdu\" />"
            +
            "<xsl:with-param name=\"typ\" select=\"'WplywPojazdu_type'\" />"
            +
            "<xsl:with-param name=\"kod\" select=\"text()\" />"
            +
            "</xsl:call-template>"
            +
            "</xsl:template>"
            +
            "<xsl:template name=\"ZnajdzWEnumeracji1\">"
            +
            "<xsl:param name=\"schema\" />"
            +
            "<xsl:param name=\"typ\" />"
            +
            "<xsl:param name=\"kod\" />"
            +
            "<xsl:variable name=\"wschema\" select=\"document($schema)\" />"
            +
            "<xsl:value-of select=\"$wschema//xs:simpleType[@name=$typ]//                    xs:enumeration[@value = $kod]//xs:documentation\" />"
            +
            "</xsl:template>"
            +
            "</xsl:stylesheet>";

    /**
     * Wraps raw bytes as a stream source without a system id. The parser therefore detects the
     * encoding from the bytes and the XML declaration itself, and any relative URI inside has no
     * base to resolve against. The renderer, the stylesheet lookup and the URI resolver all build
     * their inputs through this method.
     */
    public static Source getSource(byte[] dane){
        // A ByteArrayInputStream holds no system resource, so the source needs no closing after
        // the transform. Each call makes a new stream, which matters because a stream source can
        // be read by only one parse.
        return new StreamSource(new ByteArrayInputStream(dane));
    }

    /**
     * Renderuje wizualizację danych XML formularza korzystając z dopasowanej wizualizacji XSLT
     * @param daneXML oryginalne dane XML formularza
     * @param proxy proxy używane przy pobieraniu wizualizacji z sieci
     * @return wizualizacja jako dane HTML albo null, gdy nie ustalono wizualizacji
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     */
    public static byte[] renderWizualizacja(byte[] daneXML,InternetUtil.RxProxy proxy) throws
            TransformerConfigurationException, TransformerException
    {
        // Choosing the stylesheet comes first. The same array is then read twice: once decoded to
        // text for marker detection inside getWizualizacja, and once below as the parser input for
        // the transform.
        final Source stylesheet = getWizualizacja(daneXML,proxy);
        // A null here covers null or zero-length input, and also a document without the known
        // marker for which the factory lookup produced no stylesheet. Callers get null rather than
        // an exception in these cases, as the Javadoc above states.
        if(stylesheet==null){
            return null;
        }

        // The HTML is buffered in memory. Its byte encoding is whatever the transformer's output
        // properties select, since renderXSLT sets only the XML-declaration flag and the embedded
        // stylesheet declares no xsl:output.
        final ByteArrayOutputStream html = new ByteArrayOutputStream();
        // Parse or transform errors propagate as TransformerException. No partial HTML escapes,
        // because toByteArray is reached only after the transform has returned normally.
        renderXSLT(getSource(daneXML), stylesheet, new StreamResult(html));

        return html.toByteArray();
    }

    /**
     * Zwraca XSLT do renderowania wizualizacji formularza albo null dla pustej zawartości
     */
    public static Source getWizualizacja(byte[] zawartosc,InternetUtil.RxProxy proxy) throws TransformerConfigurationException {
        // Null and zero-length input both yield null at once, without decoding, so an empty upload
        // never reaches the network lookup.
        if (zawartosc != null && zawartosc.length != 0) {
            // The bytes are decoded as UTF-8 whatever encoding the document declares. This only
            // feeds the marker search; the real parse uses the bytes. A document in an encoding
            // that does not keep ASCII bytes as they are, such as UTF-16, will not show the marker
            // here and falls through to the stylesheet-instruction lookup.
            Source wizualizacja = odgadnijWizualizacje(new String(zawartosc, Charset.forName("UTF-8")));

            // The document's own stylesheet reference is followed only when no embedded stylesheet
            // matched, so known forms are rendered without any fetch during selection.
            if (wizualizacja == null) {
                wizualizacja = pobierzWizualizacje(zawartosc, proxy);
            }

            // Whatever the factory lookup returned is passed on unchanged; renderWizualizacja
            // treats null here as no visualization.
            return wizualizacja;
        }
        return null;
    }

    /**
     * Zwraca wbudowaną wizualizację XSLT dla znanych wzorów formularzy albo null
     */
    private static Source odgadnijWizualizacje(String zawartosc) {
        // A single indexOf over the whole text; its cost grows with document size. With one known
        // marker there is no ordering between candidates to worry about. Adding a form means
        // adding another marker check and constant here.
        if(zawartosc.indexOf(ID_STYLU_POST_DT1_3624)>=0){
            // A fresh StringReader is made on each call, because the reader inside a StreamSource
            // is consumed by one parse and could not serve a second render.
            return new StreamSource(
                new StringReader(WIZUALIZACJA_POST_DT1_3624));
        }
        // Null tells getWizualizacja to fall back to the document's xml-stylesheet instruction.
        return null;
    }

    /**
     * Pobiera z sieci arkusz XSLT wskazany w instrukcji <code>xml-stylesheet</code> dokumentu
     */
    private static Source pobierzWizualizacje(byte[] zawartosc,InternetUtil.RxProxy proxy) throws TransformerConfigurationException {
        // A separate factory from the one renderXSLT builds later. The resolver installed on it
        // serves only the stylesheet lookup made in this method; the Source it returns is compiled
        // by renderXSLT's own factory.
        final TransformerFactory factory = TransformerFactory.newInstance();
        // The restrictions are set before any parsing, so the form document read by
        // getAssociatedStylesheet below is parsed under the same settings as the later transform.
        zablokujZewnetrzneDTD(factory);
        // The resolver turns a stylesheet href into a Source by checking the target with
        // sprawdzAdres and then fetching it through the caller's proxy. The proxy parameter is
        // captured by this anonymous class, which requires it to stay effectively final, so it
        // must not be reassigned in this method.
        factory.setURIResolver(new URIResolver() {
            @Override
            public Source resolve(String href, String base) throws TransformerException {
                try {
                    final URL url;
                    // StrUtil.isEmpty decides whether a base is present. The form document is read
                    // without a system id, so this is the usual branch, and href must then be
                    // absolute. A relative href such as styl.xsl makes new URL throw
                    // MalformedURLException, a subclass of IOException, which is rethrown below as
                    // TransformerException.
                    if (StrUtil.isEmpty(base)) {
                        url = new URL(href);
                    } else {
                        // With a base, href is resolved by java.net.URL rules: a base ending in
                        // /a/b.xml with href s.xsl gives the same scheme and host with path
                        // /a/s.xsl, while an absolute href replaces the base entirely.
                        url = new URL(new URL(base), href);
                    }
                    // The check sees the resolved URL, which is the one actually requested. A
                    // rejection throws IOException before doHttpGet is reached, so no request goes
                    // out for a disallowed scheme or host.
                    sprawdzAdres(url);
                    // Fetches the body through the caller's proxy and takes it whole as the
                    // stylesheet bytes. A network failure surfaces as IOException and is wrapped
                    // below like a rejected address.
                    final byte[] bytes = InternetUtil.doHttpGet(url.toString(),proxy);
                    // The fetched bytes become a stream source without a system id, and their
                    // encoding is detected by the parser from the bytes.
                    return getSource(bytes);
                } catch (IOException e) {
                    // Wrapping fits URIResolver's signature, which allows only
                    // TransformerException. It keeps the IOException as the cause, so callers can
                    // tell a rejected address, an unknown host and a failed download apart.
                    throw new TransformerException(e);
                }
            }
        });
        // Parses the form document for xml-stylesheet processing instructions. The three null
        // arguments set no media, title or charset criteria, so every such instruction in the
        // document qualifies. The resolver above is what turns the selected href into the returned
        // Source.
        return factory.getAssociatedStylesheet(getSource(zawartosc), null, null, null);
    }

    /**
     * Dopuszcza wyłącznie adresy http/https wskazujące na publiczne hosty
     */
    private static void sprawdzAdres(URL url) throws IOException {
        // getProtocol returns the scheme as written in the URL, which is why the comparisons below
        // ignore case.
        final String protokol = url.getProtocol();
        // Only http and https pass. A file:, jar: or ftp: URL fails here, before any host name
        // lookup is attempted.
        if (!"http".equalsIgnoreCase(protokol) && !"https".equalsIgnoreCase(protokol)) {
            throw new IOException("Nieobsługiwany protokół arkusza: " + protokol);
        }
        // getAllByName resolves every address the host maps to, and each one must pass, so a name
        // with one public and one private address is rejected. An unresolvable host throws
        // UnknownHostException, itself an IOException. An empty host resolves to a loopback
        // address and is therefore rejected by this loop.
        for (InetAddress adres : InetAddress.getAllByName(url.getHost())) {
            if (adres.isAnyLocalAddress() || adres.isLoopbackAddress() || adres.isLinkLocalAddress()
                    || adres.isSiteLocalAddress() || adres.isMulticastAddress()) {
                // The message names the host, not the specific address that matched, so a host
                // with several addresses gives no hint which one failed.
                throw new IOException("Niedozwolony adres arkusza: " + url.getHost());
            }
        }
    }

    /**
     * Blokuje dostęp do zewnętrznych DTD i encji przy parsowaniu dokumentów
     */
    private static void zablokujZewnetrzneDTD(TransformerFactory factory) {
        // Each setting sits in its own try, so an implementation lacking one still receives the
        // other. Failures are ignored and the factory carries on with its own defaults for that
        // setting.
        try {
            // Secure processing asks the implementation to apply its processing limits and
            // restrictions. setFeature throws TransformerConfigurationException when the
            // implementation does not support the feature.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (TransformerConfigurationException e) {
            // implementacja nie obsługuje tej funkcji
        }
        try {
            // setAttribute reports an attribute it does not recognise with
            // IllegalArgumentException, not a configuration exception, which is why a different
            // exception type is caught here than above.
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        } catch (IllegalArgumentException e) {
            // implementacja nie obsługuje tego atrybutu
        }
    }

    /**
     * Renderuje wizualizację i zwraca ją jako tekst
     * @param daneXML oryginalne dane XML formularza
     * @param wizualizacjaXSLT wizualizacja XSLT
     * @return wizualizacja jako tekst
     * @throws javax.xml.transform.TransformerException
     */
    public static String renderXSLT(String daneXML, String wizualizacjaXSLT) throws TransformerException {
        // Reader inputs bypass byte decoding, so any encoding named in the XML declarations of
        // these two texts is ignored by the parser.
        final StringReader bytesDanych = new StringReader(daneXML);
        final StringReader bytesWizualizacji = new StringReader(wizualizacjaXSLT);
        // Output goes to a StringWriter, so the transformer writes characters and no output
        // encoding affects the returned text.
        final StringWriter writer = new StringWriter();

        // Delegates to the Source-based overload, which builds a fresh factory, applies the
        // restrictions from zablokujZewnetrzneDTD and omits the XML declaration.
        renderXSLT(
                new StreamSource(bytesDanych),
                new StreamSource(bytesWizualizacji),
                new StreamResult(writer));

        // Holds the whole rendered document. When the transform fails, the exception leaves before
        // this return, so no partial text is ever returned.
        return writer.toString();
    }

    /**
     * Renderuje wizualizację danych XML przy pomocy stylu XSLT
     * @param daneXML oryginalne dane XML formularza
     * @param transformacjaXSLT styl XSLT
     * @param wynikHTML miejsce zapisu wyniku
     */
    public static void renderXSLT(Source daneXML, Source transformacjaXSLT, Result wynikHTML) throws TransformerException {
        // A new factory and transformer on each call, so nothing is cached and the stylesheet is
        // compiled again every time. JAXP Transformer objects are not thread-safe, and per-call
        // instances keep concurrent renders apart.
        final TransformerFactory factory = TransformerFactory.newInstance();
        // The restrictions cover both the stylesheet compilation and the source parse done by this
        // factory's transformer.
        zablokujZewnetrzneDTD(factory);
        // Compiles the stylesheet. A malformed one throws TransformerConfigurationException here,
        // a subclass of TransformerException. A stream-based Source is consumed by this
        // compilation and cannot be passed in again for another render.
        Transformer transformer = factory.newTransformer(transformacjaXSLT);
        // Drops the leading XML declaration, so the output can be placed straight into a page or
        // an iframe srcdoc as markup.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        // Reads daneXML and writes into wynikHTML. The caller owns the result target and reads it
        // only after this method returns.
        transformer.transform(daneXML,wynikHTML);
    }

    /**
     * Renderuje wizualizację i zwraca ją jako kod umieszczony w <code>IFrame</code>
     */
    public static String renderXSLTToIframe(String daneXML, String wizualizacjaXSLT) throws TransformerException {
        // Rendering, escaping and wrapping run in this order on purpose: the render must finish
        // before escaping, and escaping must come before wrapping, or the iframe's own quotes
        // would be escaped too.
        String wizualizacjaHTML = renderXSLT(daneXML, wizualizacjaXSLT);
        String wizualizacjaHTMLForIframe = escapeForIframe(wizualizacjaHTML);
        return stringToIframe(wizualizacjaHTMLForIframe);
    }

    /**
     * Zmiana wizualizacji HTML aby mogła ona zostać umieszczona w <code>IFrame</code>
     */
    public static String escapeForIframe(String html){
        // Null passes through unchanged, and stringToIframe then returns null as well.
        if(html==null){return null;}

        // Escapes only what a double-quoted attribute value needs: ampersands first, then double
        // quotes. The order matters, since quoting first would turn &quot; into &amp;quot;.
        // Example: a="x&y" becomes a=&quot;x&amp;y&quot;, and the browser decodes it back when
        // reading srcdoc. replaceAll treats both patterns as regexes, but neither character is
        // special there, and the replacements contain no $ or backslash.
        return html.replaceAll("&", "&amp;").replaceAll("\"", "&quot;");
    }

    /**
     * Kod wizualizacji HTML, który może zostać umieszczony w <code>IFrame</code>
     */
    public static String stringToIframe(String html){
        // Null in gives null out; an empty string still produces an iframe, with an empty srcdoc.
        if(html==null){return null;}

        final StringBuilder sb = new StringBuilder();
        // The tag is built piecewise so the size constants are spliced in as numbers, giving
        // width: 800px; height: 600px; in the style attribute.
        sb.append("<iframe style=\"width: ");
        sb.append(IFRAME_WIDTH);
        sb.append("px; height: ");
        sb.append(IFRAME_HEIGHT);
        // onload resizes the frame to the rendered body's scrollHeight, so a long form shows in
        // full inside the page. A srcdoc document shares the parent's origin when no sandbox is
        // set, which lets the script read contentWindow.document. The srcdoc attribute opens with
        // a double quote, which is why the content must have its double quotes encoded first.
        sb.append("px;\" onload='javascript:(function(o){o.style.height=o.contentWindow.document.body.scrollHeight+\"px\";}(this));' srcdoc=\"");
        // The text must already be attribute-escaped. An unescaped double quote here would close
        // srcdoc early, and the rest would be read as further attributes and markup of the host
        // page.
        sb.append(html);
        sb.append("\">");
        // Fallback text for browsers without iframe support; browsers that support iframes show
        // the srcdoc document instead of this paragraph.
        sb.append("<p>W celu wyświetlenia wizualizacji niezbędna jest przeglądarka obsługująca pływające ramki (iframe).</p>");
        sb.append("</iframe>");
        return sb.toString();
    }
}
