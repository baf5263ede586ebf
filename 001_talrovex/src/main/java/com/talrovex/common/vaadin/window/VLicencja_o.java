package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Embedded;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

/**
* Okienko z informacjami o systemie i licencji
*/
public abstract class VLicencja_o extends BaseWindow2 {
   private static final long serialVersionUID = 2110057291962350206L;

   protected final Embedded image;


   protected final Label2 lbNazwaSystemu = new Label2("","wybordatybig");
   protected final Label2 lbWersjaSystemu = new Label2("","wybordatysmall");
   protected final Label2 lbCopyright = new Label2("","wybordatysmall");
   protected final Label2 lbDaneKompilacji = new Label2("","wybordatysmall");
   protected final Label2 lbLicencjaDla = new Label2("Licencja dla:","oprogramielicencjadla");
   protected final Label2 lbLicencjaUzytkownik = new Label2("","wybordatysmall");
   protected final Label2 lbLicencjaUlica = new Label2("","wybordatysmall");
   protected final Label2 lbLicencjaMiejscowosc = new Label2("","wybordatysmall");

   protected final Label2 lbData = new Label2("Data:");
   protected final PopupDateField2 edData = new PopupDateField2(this,null).id("9b1e03a7-4a82-4094-968c-e34b54b073c0");

   protected final Button btOk = new Button("OK", new Button.ClickListener() {
      private static final long serialVersionUID = -7246718149032387554L;

      @Override
      public void buttonClick(Button.ClickEvent event) {
         // OK does not close the window directly; it goes through the default action, so the
         // test() check in __wykonajAkcje applies.
         __wykonajAkcje(AkcjaV.akDOMYSLNA);
      }
   });

   private static final String WINDOW_ID = "7dabbc6c-fc58-489e-a680-fe9775ab16b4";

   public VLicencja_o(SpringApplication app, boolean wyborDaty) {
      super("",522);
      setId(WINDOW_ID);
      btOk.setId("467ea715-6101-4ee7-a3fd-60bd3b2ae673");
      // image is built before the layout because it is the first component added to the form.
      image = getImage(app);

      __dodajAkcje(true,AkcjaV.akDOMYSLNA);
      setResizable(false);
      getFormatka().setMargin(false);

      // --- add image
      getFormatka().addComponent(image);

      // --- layout wyświetlający informacje o systemie
      final VerticalLayout vl1 = new VerticalLayout();
      vl1.addStyleName("wybordaty-upper");
      vl1.addStyleName("oprogramie-upper");
      vl1.setMargin(new MarginInfo(true, true, false, true));
      vl1.addComponent(lbNazwaSystemu);
      vl1.addComponent(lbWersjaSystemu);

      // --- add copyright
      final BaseRow2 r1 = new BaseRow2();
      r1.addComponent(lbCopyright);

      if (!wyborDaty) {
         r1.addComponent(lbDaneKompilacji);
         r1.setComponentAlignment(lbCopyright, Alignment.MIDDLE_LEFT);
         r1.setComponentAlignment(lbDaneKompilacji, Alignment.MIDDLE_RIGHT);
         lbDaneKompilacji.addStyleName("right");
      }

      vl1.addComponent(r1);
      getFormatka().addComponent(vl1);

      // --- layout wyświetlający informację o klencie
      final VerticalLayout vl2 = new VerticalLayout();
      vl2.addStyleName("wybordaty-upper");
      vl2.setMargin(new MarginInfo(false, true, true, true));
      vl2.addComponent(lbLicencjaDla);
      vl2.addComponent(lbLicencjaUzytkownik);
      vl2.addComponent(lbLicencjaUlica);
      vl2.addComponent(lbLicencjaMiejscowosc);
      getFormatka().addComponent(vl2);


      // --- layout z przyciskami
      final VerticalLayout vl3 = new VerticalLayout();
      vl3.addStyleName("wybordaty-lower");

      final BaseRow2 s3 = new BaseRow2();
      s3.addStyleName("wybordaty-separator");

      final BaseRow2 r3 = new BaseRow2();
      r3.addStyleName("wybordaty-lower");
      r3.setWidthUndefined();

      // With wyborDaty, the lower row holds the "Data:" label, the date field and OK, all aligned
      // right; otherwise it holds only OK.
      if (wyborDaty) {
         r3.addComponent(lbData);
         r3.addComponent(edData);
         r3.setComponentAlignment(lbData, Alignment.MIDDLE_RIGHT);
         r3.setComponentAlignment(edData, Alignment.MIDDLE_RIGHT);
      }
      r3.addComponent(btOk);
      r3.setComponentAlignment(btOk, Alignment.MIDDLE_RIGHT);
      vl3.addComponent(s3);
      vl3.addComponent(r3);
      vl3.setComponentAlignment(r3, Alignment.BOTTOM_RIGHT);
      getFormatka().addComponent(vl3);

      // Fixed label heights keep each text line at a set height below the fixed-size image.
      lbNazwaSystemu.setHeight(20,Sizeable.Unit.PIXELS);
      lbWersjaSystemu.setHeight(16,Sizeable.Unit.PIXELS);
      lbCopyright.setHeight(16,Sizeable.Unit.PIXELS);
      lbDaneKompilacji.setHeight(16,Sizeable.Unit.PIXELS);
      lbLicencjaDla.setHeight(16,Sizeable.Unit.PIXELS);
      lbLicencjaUzytkownik.setHeight(16,Sizeable.Unit.PIXELS);
      lbLicencjaUlica.setHeight(16,Sizeable.Unit.PIXELS);
      lbLicencjaMiejscowosc.setHeight(16,Sizeable.Unit.PIXELS);

      // setModel runs from the constructor, so a subclass override executes before that subclass's
      // own field initializers have run.
      setModel(app);
   }

   @Override
   public void __wykonajAkcje(AkcjaV akcja) {
      // OK closes the window by sending akZAMKNIJ only if test() returns true; otherwise the
      // dialog stays open. Every other action goes to the base class.
      if (akcja == AkcjaV.akDOMYSLNA) {
         if (test())
            __wykonajAkcje(AkcjaV.akZAMKNIJ);
      }
      else {
         super.__wykonajAkcje(akcja);
      }
   }

   @Override
   protected Component.Focusable getDefaultFocusedComponent() {
      return btOk;
   }

   protected void setModel(SpringApplication app) {
      lbNazwaSystemu.setValue(app.fileGetConfigSystem().getOpis());
      lbWersjaSystemu.setValue(wersjaSystemu(app));
      lbCopyright.setValue("\u00A9 "+getRokSystemu(app)+" Acme Soft Sp. z o.o. Sp.k.");
      // The licence generation timestamp appears as a tooltip on "Licencja dla:" only when the
      // licence carries a date.
      if (app.fileGetLicencja().getData() != null)
         lbLicencjaDla.setDescription("Data wygenerowania licencji: "+DTUtil.toDateWithTime3(app.fileGetLicencja().getData()));
      lbLicencjaUzytkownik.setValue(app.fileGetLicencja().getUzytkownik().getNazwa());
      lbLicencjaUlica.setValue(LicUtil.getUzytkownikAdresUlica(app));
      lbLicencjaMiejscowosc.setValue(LicUtil.getUzytkownikAdresMiejscowosc(app));
   }

   private static Embedded getImage(SpringApplication app) {
      final Embedded e = new Embedded();
      e.setSource(new ThemeResource(getLogoFileName(app)));
      e.setHeight("215px");
      e.setWidth("520px");

      return e;
   }

   /**
    * Picks a base logo path from the suffix of the application class name, then tries a
    * day-specific variant made by inserting the current MMdd stamp before ".jpg". The variant is
    * returned only if it exists as a regular file in the radix theme folder under the application
    * root. A missing file or any exception gives the base name.
    */
   private static String getLogoFileName(SpringApplication app) {
      final String jogo_jpg;
      final String appClassName = app.getClass().getName();
      if (appClassName.endsWith("place.PlaceApp"))
         jogo_jpg = "imgplace/jogo.jpg";
      else if (appClassName.endsWith("kadryokrojone.KadryApp"))
         jogo_jpg = "imgkadryokrojone/jogo.jpg";
      else
         jogo_jpg = "jogo.jpg";
      // logo na dany dzień (MMdd), o ile plik istnieje
      try {
         final String logoFileName = jogo_jpg.replace(".jpg", FastDateFormat.getInstance("MMdd").format(Calendar.getInstance())+".jpg");
         final File file = new File(app.getRootPath()+"/VAADIN/themes/radix/"+logoFileName);
         if (file.exists() && file.isFile())
            return logoFileName;
      }
      catch (Exception e) {
         ;
      }
      return jogo_jpg;
   }

   /**
    * Joins "Wersja", the optional version number, the build date in parentheses ("????.??.??" when
    * it is absent), an edition word chosen by licence code, and the number of seats. An empty
    * version string is skipped.
    */
   private static String wersjaSystemu(SpringApplication app) {
      final StringBuilder wersja = new StringBuilder();
      wersja.append("Wersja ");
      final String wersjaSystemu = app.fileGetXmlSystemWersja();
      if (StrUtil.isNotEmpty(wersjaSystemu))
         wersja.append(wersjaSystemu+" ");

      String dataSystemu = app.getDataSystemu();
      if (dataSystemu == null)
         dataSystemu = "????.??.??";
      wersja.append("("+dataSystemu+") ");

      // Codes 2 and 5 share one edition word, 3 and 4 each have their own, and any other code adds
      // nothing.
      switch (app.fileGetLicencjaSystem().getWersja()) {
      case 2:
      case 5:
         wersja.append("okrojona ");
         break;
      case 3:
         wersja.append("testowa ");
         break;
      case 4:
         wersja.append("demonstracyjna ");
         break;
      default:
         break;
      }

      final int l = app.fileGetLicencjaSystem().getStanowiska();
      // Passes l with three suffix forms to StrUtil.liczebnik, so the word after the count can
      // change with l.
      wersja.append("- "+l+StrUtil.liczebnik(l," licencji"," licencja"," licencje"));

      return wersja.toString();
   }

   /**
    * Returns the year of the system date as text, or "????" when that date is empty or fails to
    * parse; a parse failure is also logged.
    */
   private static String getRokSystemu(SpringApplication app) {
      final String dataSystemu = app.getDataSystemu();
      if (StrUtil.isNotEmpty(dataSystemu)) {
         try {
            final Date d = DTUtil.toDate(dataSystemu);
            return String.valueOf(DTUtil.getYear(d));
         }
         catch (ParseException e) {
            log.error(e);
            return "????";
         }
      }
      return "????";
   }
}
