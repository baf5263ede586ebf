/*
 * Shows license terms before letting the user download a program file. The constructor stores the
 * program name, system description and file location, then runs doConfig, addListeners and
 * addLayout in that order. The download button is enabled only while the accept checkbox is
 * ticked. On click, acceptance is checked again, the path is built from the application root, and
 * the file must exist and be readable before its path goes to application.uploadFile.
 */
package com.talrovex.common.vaadin.window.opcje.eod;

import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;

import java.io.File;

public class VDownloadMiniSkaner extends BaseWindow2 {

  /**
   * Constructor arguments, used to fill the license placeholders and to build the download path.
   */
  private final String PROGRAM_NAME;
  private final String SYSTEM_DESC;
  private final String FILE_LOC;

  private static final long serialVersionUID = 1L;

  private final TextArea2 memLicencja = new TextArea2(this, "Aby kontynuować pobieranie, musisz zaakceptować warunki licencji na oprogramowanie RADIX.");
  private final CheckBox2 cbAccept = new CheckBox2(this, "Kliknij tutaj, aby zaakceptować warunki licencji na oprogramowanie RADIX.");
  private final Button btDownloadRxMiniSkaner = new Button();

  private SpringApplication application;

  public VDownloadMiniSkaner(SpringApplication springApplication, String programName, String systemDescription, String fileLocation) {
    super("Pobieranie programu " + programName, 800);
    application = springApplication;
    PROGRAM_NAME = programName;
    SYSTEM_DESC = systemDescription;
    FILE_LOC = fileLocation;

    doConfig(programName);
    addListeners();
    addLayout();
  }

  private void doConfig(String programName) {
    btDownloadRxMiniSkaner.setCaption("Pobierz program " + programName);

    // PROGRAM_NAME and SYSTEM_DESC in this template are replaced with the constructor values in
    // the line below.
    String licencjaFormat =
        // @formatter:off      
        "POSTANOWIENIA LICENCYJNE DOTYCZĄCE OPROGRAMOWANIA PROGRAM_NAME \n" + 
        "\n" + 
        "Wszystkie postanowienia licencyjne dotyczące systemu SYSTEM_DESC mają także zastosowanie wobec programu PROGRAM_NAME.\n" + 
        "\n" + 
        "Prawo do użytkowania programu PROGRAM_NAME jest ograniczone postanowieniami licencyjnymi systemu SYSTEM_DESC, a dodatkowo ograniczone jest wymogiem zapoznania się z instrukcją użytkowania programu PROGRAM_NAME będącą częścią podręcznika użytkownika systemu SYSTEM_DESC.\n";
        // @formatter:on

    memLicencja.setValue(licencjaFormat.replace("PROGRAM_NAME", PROGRAM_NAME).replace("SYSTEM_DESC", SYSTEM_DESC));
    // Read-only is set after the text is filled in, so the user sees the license but cannot edit
    // it.
    memLicencja.setReadOnly(true);

    // The button starts disabled; only the checkbox listener enables it.
    btDownloadRxMiniSkaner.setEnabled(false);
  }

  private void addListeners() {

    cbAccept.addValueChangeListener(new Property.ValueChangeListener() {
      private static final long serialVersionUID = 1L;

      @Override
      public void valueChange(Property.ValueChangeEvent event) {
        // A null checkbox value counts as not accepted, because only Boolean.TRUE enables the
        // button.
        btDownloadRxMiniSkaner.setEnabled(Boolean.TRUE.equals(cbAccept.getValue()));
      }
    });
    btDownloadRxMiniSkaner.addClickListener(new Button.ClickListener() {
      private static final long serialVersionUID = 1L;

      @Override
      public void buttonClick(Button.ClickEvent event) {
        // Acceptance is checked again at click time, and a warning stops the download if it is
        // missing.
        if (!Boolean.TRUE.equals(cbAccept.getValue())) {
          MessageBoxV.showWarning(application, "Nie zakceptowano warunków licencji.");
          return;
        }
        String rootPath = application.getRootPath();
        String suffix = FILE_LOC;
        String pathname = rootPath + (rootPath.endsWith("[/\\\\]") ? suffix.substring("/".length()) : suffix);

        // Each failed check shows an error with the full path and returns before uploadFile is
        // called.
        File file = new File(pathname);
        if (!file.exists()) {
          MessageBoxV.showError(application, "Plik nie istnieje.", pathname);
          return;
        }
        if (!file.canRead()) {
          MessageBoxV.showError(application, "Brak uprawnień do odczytu pliku.", pathname);
          return;
        }

        // Hands the checked path to the application to deliver the file.
        application.uploadFile(pathname);
      }
    });
  }

  private void addLayout() {
    addTextArea(memLicencja);
    BaseRow2 r;

    r = addRow(cbAccept, btDownloadRxMiniSkaner);
    r.setMargin(new MarginInfo(true, false, false, false));
    r.setComponentAlignment(btDownloadRxMiniSkaner, Alignment.BOTTOM_RIGHT);
  }

  @Override
  public void attach() {
    super.attach();
    // Height is fixed at 300 pixels after the base attach has run.
    setHeight(300, Sizeable.Unit.PIXELS);
  }
}
