package com.talrovex.vaadin.stw;

import static com.talrovex.vaadin.stw.StwLogowanieTest.baza83;
import static com.talrovex.vaadin.stw.StwLogowanieTest.doMenu;
import static com.talrovex.vaadin.stw.StwLogowanieTest.menu;
import static com.talrovex.vaadin.stw.StwTestSystem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.user.LdapManagement;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.security.VEditPass;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.gmina.stw.aktualizacja.AktualizacjaStw;
import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;
import com.vaadin.ui.Window;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login through an LDAP directory (the settings' radix.ldap.*): UnboundID's in-memory directory
 * server on a free port of this machine with the entries of stw-ldap.ldif, behind the licence check.
 */
public class StwLdapTest {

	private static InMemoryDirectoryServer serwer;

	@BeforeClass
	public static void start() throws Exception {
		nowaBaza();
		// Entries live under dc=stw,dc=test, which the users and groups settings below point into.
		final InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=stw,dc=test");
		// bez schematu: wpis użytkownika Active Directory (klasa user, sAMAccountName)
		cfg.setSchema(null);
		// Port 0 lets the listener pick a free port. appLdap reads that port back through
		// getListenPort.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		// hasła {MD5} jak w OpenLDAP
		cfg.setPasswordEncoders(null, new UnsaltedMessageDigestInMemoryPasswordEncoder("{MD5}",
				Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("MD5")));
		serwer = new InMemoryDirectoryServer(cfg);
		// The path is relative to the working directory, so the tests run from the repository
		// root. true clears the directory before the import.
		serwer.importFromLDIF(true, "001_talrovex/src/test/resources/stw-ldap.ldif");
		serwer.startListening();
	}

	@AfterClass
	public static void stop() {
		// true also closes the connections still open.
		serwer.shutDown(true);
	}

	/**
	 * A new app whose settings name the directory (1 Active Directory, 2 OpenLDAP), its user
	 * management made from them as the constructor makes it from the settings file (shipped with
	 * radix.ldap.enabled=0); the administrator's password in the settings file's own format.
	 */
	private static StwApp appLdap(String tryb) throws Exception {
		final StwApp app = app();
		// The private settings of this app are edited before LdapManagement is built from them.
		final Properties p = (Properties) pobierz(SpringApplication.class, app, "cfgProp");
		p.setProperty("radix.ldap.enabled", tryb);
		p.setProperty("radix.ldap.url", "ldap://127.0.0.1:" + serwer.getListenPort());
		p.setProperty("radix.ldap.user", "cn=admin,dc=stw,dc=test");
		// The password is stored encoded as the settings file stores it, not in clear.
		p.setProperty("radix.ldap.password", RadixSystemCheck.setA("Admin123"));
		p.setProperty("radix.ldap.users", "ou=users,dc=stw,dc=test");
		p.setProperty("radix.ldap.groups", "ou=groups,dc=stw,dc=test");
		final LdapManagement ldap = new LdapManagement(p);
		// Both the app and the database update get the same directory management, so update 83
		// changes the directory's roles.
		ustaw(SpringApplication.class, app, "baseManagement", ldap);
		AktualizacjaStw.setBaseManagement(ldap);
		return app;
	}

	private static void odrzucone(String login, String haslo) throws Exception {
		// Rejections are checked in OpenLDAP mode.
		final StwApp app = appLdap("2");
		zaloguj(app, login, haslo);
		assertNotNull(tytuly(app).toString(), okno(app, "Logowanie"));
		assertTrue(menu(app).isEmpty());
	}

	private static String kto(StwApp app) {
		final UserDetails u = app.getCurrentUserDetails();
		return u.getFirstname() + " " + u.getLastname() + " " + u.getRoles();
	}

	@Test
	public void logowanieZmianaHaslaIAktualizacjaRol() throws Exception {
		odrzucone("jan", "Zle123");
		odrzucone("nieznany", "Stare123");
		final StwApp app = doMenu(appLdap("2"), "jan", "Stare123");
		assertEquals("Jan Kowalski [stw:start]", kto(app));

		// okno zmiany hasła (w menu czynne tylko przy użytkownikach z bazy)
		app.wykonajAkcje(AkcjaV.akZMIANA_HASLA);
		final Window w = okno(app, VEditPass.class);
		wpisz(w, "Aktualne hasło", "Stare123");
		wpisz(w, "Nowe hasło", "Nowe456");
		wpisz(w, "Potwierdzenie nowego hasła", "Nowe456");
		przycisk(w, "OK").click();
		// The window closes only when the change is accepted. After that, the old password is
		// refused.
		assertNull(okno(app, VEditPass.class));
		odrzucone("jan", "Stare123");
		doMenu(appLdap("2"), "jan", "Nowe456");

		// Active Directory: login po sAMAccountName wśród obiektów klasy user (cn to imię i nazwisko)
		assertEquals("Ola Nowak [stw:adm]", kto(doMenu(appLdap("1"), "ola", "Ola12345")));

		// baza w wersji 82: aktualizacja 83 zamienia w katalogu stw:start użytkowników na stw:adm
		baza83();
		// On top of baza83 this removes what later updates add, and records the base as 82.
		try (Connection c = polaczenie(); Statement st = c.createStatement()) {
			st.execute("alter table ST_SYS drop column BYTEVALUE, drop column LOGIN");
			st.execute("drop table ST_UROZ, ST_UPOL");
			st.execute("update ST_GLOB set WARTOSC = '82' where NAZWA = 'BAZA'");
		}
		// This login runs the updates from 82 on, which move jan from stw:start to stw:adm.
		doMenu(appLdap("2"), "jan", "Nowe456");
		// role czytane przy następnym logowaniu
		assertEquals("Jan Kowalski [stw:adm]", kto(doMenu(appLdap("2"), "jan", "Nowe456")));
	}
}
