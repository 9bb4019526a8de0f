/*
 * Runs admin jobs through the tabs of the Admin screen while logged in as admin. The jobs are
 * switching OGs, clearing one OG's rights, creating an OG from a CSV file and deleting it, mailing
 * users picked by Bezirk and role, and editing a member found across all OGs. Further tests edit a
 * Bezirk's report addresses and check the messages for bad or missing input. Each step clicks
 * through the GUI with invokeLater and then polls with Gui.warte the server via Netzwerk, the
 * global member list or the message log Gui.MELDUNGEN. Tests that change server data write it back
 * in a finally block or delete what they created. The helpers find components by their enclosing
 * window class and depend on the order Gui.alle returns them in.
 */
package gk.gk.mv5p;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.admin.AdminOGVerwaltenFenster;
import gk.gk.mv5p.admin.AdminSuchenFenster;
import gk.gk.mv5p.admin.AdminUserFenster;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Admin jobs J32-J36 with the admin account, through the Admin screen's tabs. */
class Job32AdminTest {

	/**
	 * Temporary folder for the generated CSV files; static so all tests of the class share it.
	 */
	@TempDir
	static Path ordner;

	/**
	 * Member count of the OG loaded at login; used to recognise when that OG is fully loaded again
	 * after a switch.
	 */
	static int anzahl101;

	@BeforeAll
	static void anmelden() throws Exception {
		Gui.anmelden("admin", "admin123");
		// Waits for the Admin toolbar button to be enabled, so the admin rights are loaded before
		// any test runs.
		Gui.finde(JButton.class, x -> "Admin".equals(x.getToolTipText()) && x.isEnabled());
		anzahl101 = MV5p.LISTE_DATEN.size();
	}

	@Test
	void ogWechselnUndZurueckUndRechteEinerOgLoeschen() throws Exception {
		admin(0);
		wechseln("402 - OG Hamburg");
		// -1 accepts any member count; only the OG number and a non-empty list matter here.
		Gui.warte(() -> ogGeladen("402", -1));
		assertEquals("OG Hamburg", MV5p.getOgName());
		wechseln("101 - OG München");
		Gui.warte(() -> ogGeladen("101", anzahl101));

		EintragItem braun = suche("7", "701", "0", "Braun").user.get(0);
		// First gives the member a rights string over the network, so the GUI delete has something
		// to clear; the wait then expects all 63 positions to be 0.
		assertEquals("OK", Netzwerk.URL_MitgliedRechteSpeichern(braun, "000101" + "0".repeat(57), braun.verteiler, braun.amt, "", "false"));
		waehleOg("701 - OG Stuttgart");
		Gui.klick("Rechte löschen");
		Gui.warte(() -> suche("7", "701", "0", "Braun").user.get(0).rechte.equals("0".repeat(63)));
	}

	@Test
	void neueOgAusKassiererCsvMitSpendeUndMonatWirdGefundenUndGeloescht() throws Exception {
		File csv = ordner.resolve("kassierer.csv").toFile();
		String kopf = "Nr;Name;Vorname;Strasse;PLZ;Ort;Land;Geburt;Geschlecht;Email;Fax;Telefon;Mobil;Firma;Betrieb;Wahlbetrieb;Dienstort;Beruf;Eintritt;Beitragsgruppe;Beitrag seit;MTE seit;FamRS;a;b;c;App";
		// Written as ISO-8859-1 with CRLF line ends; one row fills most fields and the other
		// leaves many empty, so both are imported.
		Files.writeString(csv.toPath(), kopf + "\r\n"
				+ "830001;Müller;Jörg;Domplatz 1;6108;Halle;DEUTSCHLAND;1975-02-03;m;joerg@mail.example;;;0151 830001;Elbtal Bahn;Betrieb Halle;WB Elbe;Halle Hbf;Lokführer;2000-01-01;LfTv;2020-01-01;2020-01;1;;;;A830001\r\n"
				+ "830002;Weiß;Anne;Markt 2;06108;Halle;DEUTSCHLAND;2006-05-06;w;;;;;Elbtal Bahn;;;Halle Hbf;Azubi;2024-09-01;Azubi;2024-09-01;;0;;;;\r\n", ISO_8859_1);
		admin(1);
		// The two combo boxes are set to their third entries before name and donation amount are
		// typed.
		waehle(AdminNeueOGFenster.class, 0, 2);
		waehle(AdminNeueOGFenster.class, 1, 2);
		tippe(AdminNeueOGFenster.class, JSelectTextField.class, 0, "OG Testhausen");
		tippe(AdminNeueOGFenster.class, JSelectTextField.class, 1, "2,50");
		// The file button opens a chooser; the file is set and approved on the event thread, which
		// starts the import.
		knopf(AdminNeueOGFenster.class, MV5p.K.ICON_DATEI);
		JFileChooser auswahl = Gui.finde(JFileChooser.class, x -> true);
		Gui.edt(() -> {
			auswahl.setSelectedFile(csv);
			auswahl.approveSelection();
			return null;
		});
		// Polls the server's OG list until the new name appears; the entry text begins with the
		// new OG number.
		Gui.warte(() -> ogEintrag("OG Testhausen") != null);
		String og = ogEintrag("OG Testhausen");
		// The entry is passed as assertion message, so a failure shows which number was given.
		assertTrue(og.startsWith("3"), og);

		admin(0);
		wechseln(og);
		// Both CSV rows must be loaded and carry the new number, the first three characters of the
		// entry.
		Gui.warte(() -> ogGeladen(og.substring(0, 3), 2));
		assertEquals("2,50", MV5p.getOgSpende());
		assertEquals(List.of("Müller", "Weiß"), MV5p.LISTE_DATEN.stream().map(e -> e.name).sorted().toList());
		// The second combo's third entry leads to the join date 01.03. of the year the test runs
		// in.
		assertEquals("01.03." + Year.now(), MV5p.LISTE_DATEN.get(0).inOG);
		wechseln("101 - OG München");
		// Switches back so later tests find the login OG loaded again.
		Gui.warte(() -> ogGeladen("101", anzahl101));

		waehleOg(og);
		Gui.klick("OG löschen");
		Gui.warte(() -> ogEintrag("OG Testhausen") == null);
	}

	@Test
	void userNachBezirkUndRolleBekommenEineEmail() throws Exception {
		// nanoTime makes the subject unique, so older mails in the mailboxes cannot satisfy the
		// wait.
		String betreff = "Rundschreiben " + System.nanoTime();
		admin(2);
		alleUserMitRecht(0, 4, "101 - OG München (");
		knopf(AdminUserFenster.class, MV5p.K.ICON_EMAIL);
		tippe(EmailDialog.class, JSelectTextField.class, 0, betreff);
		tippe(EmailDialog.class, JTextArea.class, 0, "Bitte die Listen prüfen.");
		// Message count before sending; meldet only looks at messages added after it.
		int vorher = Gui.MELDUNGEN.size();
		knopf(EmailDialog.class, MV5p.K.ICON_SENDEN);
		meldet(vorher, "Die Email wurde versendet!");
		knopf(EmailDialog.class, MV5p.K.ICON_ZURUECK);
		// Each recipient's mailbox is polled until the subject shows up.
		for (String an : List.of("thomas.bauer", "maria.huber", "klaus.schneider")) {
			Gui.warte(() -> postfach(an + "@mail.example").contains(betreff));
		}
	}

	@Test
	void mitgliedUeberAlleOgsSuchenBearbeitenUndSpeichern() throws Exception {
		// Sets bezahlt over the network first, so the test can check the GUI save keeps it; the
		// finally block sets it back to 0.
		EintragItem lange = suche("0", "0", "0", "Lange").user.get(0);
		lange.bezahlt = 2;
		assertEquals("OK", Netzwerk.URL_MitgliedSpeichern(lange, 1));
		try {
			admin(3);
			tippe(AdminSuchenFenster.class, JHintTextField.class, 0, "Lan");
			knopf(AdminSuchenFenster.class, MV5p.K.ICON_SUCHEN);
			alleUserMitRecht(0, 4, "101 - OG München (");   // another list loaded meanwhile
			// The search tab is shown again; its result must still be there after the user tab
			// loaded another list.
			reiter(3);
			// Expands the result group, then the member entry, which opens the member dialog.
			klickLabel("Suchergebnis (1)");
			klickLabel("Lange Svenja");
			// Waits until the dialog shows the member's id.
			Gui.finde(JLabel.class, Job32AdminTest.<JLabel>in(AdminMitgliederDialog.class).and(x -> lange.gdl_id.equals(x.getText())));
			// Exactly two labels in the dialog show the OG name or the Bezirk of the member's own
			// OG.
			assertEquals(2, Gui.alle(JLabel.class, Job32AdminTest.<JLabel>in(AdminMitgliederDialog.class).and(x -> List.of("OG Hamburg", "Nord").contains(x.getText()))).size());
			tippe(AdminMitgliederDialog.class, JSelectTextField.class, 4, "040 123456");
			tippe(AdminMitgliederDialog.class, JSelectTextField.class, 8, "Kassenprüferin");
			knopf(AdminMitgliederDialog.class, MV5p.K.ICON_SAVE);
			// After the save the edited phone and remark are on the server, while betrieb and
			// bezahlt, untouched by the dialog, keep their values.
			Gui.warte(() -> suche("0", "0", "0", "Lange").user.get(0).telefon.equals("040 123456"));
			EintragItem neu = suche("0", "0", "0", "Lange").user.get(0);
			assertEquals("Kassenprüferin", neu.bemerkung);
			assertEquals(lange.betrieb, neu.betrieb);
			assertEquals(2, neu.bezahlt);
			knopf(AdminMitgliederDialog.class, MV5p.K.ICON_ZURUECK);
		} finally {
			lange.bezahlt = 0;
			Netzwerk.URL_MitgliedSpeichern(lange, 1);
		}
	}

	@Test
	void meldeadressenEinesBezirksLadenAendernSpeichern() throws Exception {
		// Whole record kept so the finally block can write back the entry at index 2 even if an
		// assertion fails.
		MeldeadressenItem vorher = Netzwerk.URL_AdminMeldeadressenLaden();
		String alt = vorher.meldeListe[2];
		try {
			admin(4);
			waehle(AdminMeldeadressenFenster.class, 0, 2);
			JList<?> liste = Gui.finde(JList.class, x -> SwingUtilities.getAncestorOfClass(AdminMeldeadressenFenster.class, x) != null);
			// The stored string is semicolon-separated and the list shows it split, so its first
			// part is the first row.
			assertEquals(alt.split(";")[0], liste.getModel().getElementAt(0));
			Gui.edt(() -> {
				liste.setSelectedIndex(0);
				return null;
			});
			tippe(AdminMeldeadressenFenster.class, JSelectTextField.class, 0, "stelle@md.verband.example");
			// With the first address selected the refresh button replaces it with the typed one,
			// and the list then holds one entry.
			knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_AKTUALISIEREN);
			Gui.warte(() -> liste.getModel().getSize() == 1);
			tippe(AdminMeldeadressenFenster.class, JSelectTextField.class, 0, "kasse@md.verband.example");
			knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_NEU);
			Gui.warte(() -> liste.getModel().getSize() == 2);
			knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_SAVE);
			// The saved value is the addresses in list order, each followed by a semicolon.
			Gui.warte(() -> meldeadressen(2).equals("stelle@md.verband.example;kasse@md.verband.example;"));
			tippe(AdminMeldeadressenFenster.class, JSelectTextField.class, 0, "telle@md.verband.example");   // part of stelle@
			// An address that is part of an existing one is still accepted, giving three entries;
			// deleting index 2 must remove only it.
			knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_NEU);
			Gui.warte(() -> liste.getModel().getSize() == 3);
			assertEquals(List.of("stelle@md.verband.example", "kasse@md.verband.example"), loeschen(liste, 2));
			assertEquals(List.of("kasse@md.verband.example"), loeschen(liste, 0));
		} finally {
			// Restores the original Bezirk string on the server whatever happened above.
			vorher.meldeListe[2] = alt;
			Netzwerk.URL_AdminMeldeadressenSpeichern(vorher);
		}
	}

	@Test
	void sucheUndUserlisteOhneTreffer() throws Exception {
		// Collects exceptions thrown on any thread without a handler, such as the event thread, so
		// failing clicks that show no dialog still fail the test at the end.
		List<Throwable> fehler = new ArrayList<>();
		Thread.UncaughtExceptionHandler alt = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> fehler.add(e));
		try {
			admin(0);   // no OG picked, nothing searched or loaded yet: these buttons do nothing
			// With nothing picked these buttons must do nothing and throw nothing.
			for (String text : List.of("Wechseln", "Rechte löschen", "OG löschen")) Gui.klick(text);
			admin(2);
			for (Icon icon : List.of(MV5p.K.ICON_ALLE, MV5p.K.ICON_DELETE, MV5p.K.ICON_EMAIL)) knopf(AdminUserFenster.class, icon);
			admin(3);
			knopf(AdminSuchenFenster.class, MV5p.K.ICON_EMAIL);
			Gui.edt(() -> null);
			assertEquals(List.of(), Gui.alle(EmailDialog.class, x -> true));

			int vorher = Gui.MELDUNGEN.size();
			// Two characters count as too short a search term.
			tippe(AdminSuchenFenster.class, JHintTextField.class, 0, "ab");
			knopf(AdminSuchenFenster.class, MV5p.K.ICON_SUCHEN);
			meldet(vorher, "kein Suchbegriff oder Suchbegriff zu kurz!");
			tippe(AdminSuchenFenster.class, JHintTextField.class, 0, "Zzzzz");
			knopf(AdminSuchenFenster.class, MV5p.K.ICON_SUCHEN);
			// meldet scans from the same start, so this finds the second message after the first
			// one.
			meldet(vorher, "Suche war nicht erfolgreich");

			// Searches by an email prefix and by a phone number; a phone with no match returns one
			// OG name Leer and a null user entry, not an empty list.
			assertEquals("Lange", suche("0", "0", "1", "svenja.lange@").user.get(0).name);
			assertEquals("Lange", suche("4", "402", "2", "0160 40000102").user.get(0).name);
			UserObject keiner = suche("4", "402", "2", "0999 1");
			assertEquals(List.of("Leer"), keiner.ogName);
			assertNull(keiner.user.get(0));

			admin(2);
			// This Bezirk and role give a group with count 0, and picking all of an empty group
			// must not throw.
			alleUserMitRecht(6, 4, "701 - OG Stuttgart (0)");
			Gui.edt(() -> null);
		} finally {
			// Restored before the final assertion, so a failure cannot leave the collecting
			// handler in place for other tests.
			Thread.setDefaultUncaughtExceptionHandler(alt);
		}
		assertEquals(List.of(), fehler);
	}

	@Test
	void eingabefehlerWerdenGemeldet() throws Exception {
		admin(1);
		int vorher = Gui.MELDUNGEN.size();
		// With every field empty the file button only reports the missing input.
		knopf(AdminNeueOGFenster.class, MV5p.K.ICON_DATEI);
		meldet(vorher, "Es wurden kein Felder ausgefüllt!");
		tippe(AdminNeueOGFenster.class, JSelectTextField.class, 0, "OG Hamburg");
		knopf(AdminNeueOGFenster.class, MV5p.K.ICON_DATEI);
		meldet(vorher, "Der OG Name ist schon vergeben!");
		File csv = ordner.resolve("kurz.csv").toFile();
		// A six-column header with a data row of only two fields, so the import finds a broken
		// file.
		Files.writeString(csv.toPath(), "Nr;Name;Vorname;Strasse;PLZ;Ort\r\n830009;Kurz\r\n", ISO_8859_1);
		tippe(AdminNeueOGFenster.class, JSelectTextField.class, 0, "OG Kurzhausen");
		// Gui.beendenAbfangen must return 1 for the program exit the broken file causes, instead
		// of the JVM ending.
		assertEquals(1, Gui.beendenAbfangen(() -> {
			knopf(AdminNeueOGFenster.class, MV5p.K.ICON_DATEI);
			Gui.waehleDatei(csv);
		}));
		meldet(vorher, "Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");

		admin(4);
		tippe(AdminMeldeadressenFenster.class, JSelectTextField.class, 0, "keine-adresse");
		knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_NEU);
		meldet(vorher, "keine Email Adresse");
		JList<?> liste = Gui.finde(JList.class, x -> SwingUtilities.getAncestorOfClass(AdminMeldeadressenFenster.class, x) != null);
		// The first listed address typed again must be rejected as a duplicate.
		tippe(AdminMeldeadressenFenster.class, JSelectTextField.class, 0, (String) liste.getModel().getElementAt(0));
		knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_NEU);
		meldet(vorher, "Email Adresse ist schon vorhanden!");
	}

	// ------------------------------------------------------------------------------------------- helpers

	/** Toolbar Admin: a freshly loaded Admin screen, on the given tab. */
	static void admin(int reiter) throws Exception {
		// Screens already open are remembered so the wait below accepts only a newly built one.
		List<AdminFenster> alt = Gui.alle(AdminFenster.class, x -> true);
		JButton knopf = Gui.finde(JButton.class, x -> "Admin".equals(x.getToolTipText()) && x.isEnabled());
		SwingUtilities.invokeLater(knopf::doClick);
		Gui.finde(AdminFenster.class, x -> !alt.contains(x));
		reiter(reiter);
	}

	/** Another tab of the Admin screen shown. */
	static void reiter(int reiter) throws Exception {
		// Only the pane directly inside the Admin screen, not panes nested in its tabs.
		JTabbedPane tabs = Gui.finde(JTabbedPane.class, x -> x.getParent() instanceof AdminFenster);
		Gui.edt(() -> {
			tabs.setSelectedIndex(reiter);
			return null;
		});
	}

	/** User tab: the users of a Bezirk with a role, the group (label start) shown, all of them picked. */
	static void alleUserMitRecht(int bezirk, int recht, String gruppe) throws Exception {
		reiter(2);
		waehle(AdminUserFenster.class, 0, bezirk);
		waehle(AdminUserFenster.class, 2, recht);
		knopf(AdminUserFenster.class, MV5p.K.ICON_SUCHEN);
		// The group label shows when the search has finished; its start names the OG and, in one
		// caller, the count.
		Gui.finde(JLabel.class, x -> x.getText() != null && x.getText().startsWith(gruppe));
		knopf(AdminUserFenster.class, MV5p.K.ICON_ALLE);
	}

	static void waehleOg(String og) throws Exception {
		// Alle loads the full OG list; waiting for a non-empty model means it has arrived before a
		// value is picked.
		JButton alle = Gui.finde(JButton.class, Job32AdminTest.<JButton>in(AdminOGVerwaltenFenster.class).and(x -> "Alle".equals(x.getText())));
		SwingUtilities.invokeLater(alle::doClick);
		JList<?> liste = Gui.finde(JList.class, Job32AdminTest.<JList>in(AdminOGVerwaltenFenster.class).and(x -> x.getModel().getSize() > 0));
		Gui.edt(() -> {
			// Selects by the shown text, such as 402 - OG Hamburg; nothing is selected when the
			// text is absent.
			liste.setSelectedValue(og, true);
			return null;
		});
	}

	static void wechseln(String og) throws Exception {
		waehleOg(og);
		Gui.klick("Wechseln");
	}

	/** True when the members of OG nr (anzahl of them, or any number if negative) are loaded. */
	static boolean ogGeladen(String nr, int anzahl) {
		try {
			List<EintragItem> liste = new ArrayList<>(MV5p.LISTE_DATEN);
			// Copied first because the global list may change while loading; any failure during
			// the read counts as not loaded. Example: ("402", -1) is true once the number matches
			// and every member of a non-empty list is in 402.
			return nr.equals(MV5p.getOgNummer()) && !liste.isEmpty() && (anzahl < 0 || liste.size() == anzahl)
					&& liste.stream().allMatch(e -> e.og.equals(nr));
		} catch (RuntimeException e) {
			return false;
		}
	}

	static void meldet(int vorher, String text) throws InterruptedException {
		Gui.warte(() -> {
			// Locked on the list while reading, as messages may be added from another thread; the
			// sublist from vorher searches only newer messages.
			synchronized (Gui.MELDUNGEN) {
				return Gui.MELDUNGEN.subList(vorher, Gui.MELDUNGEN.size()).contains(text);
			}
		});
	}

	static String ogEintrag(String name) {
		try {
			// Entries end in " - " plus the name; reduce keeps the last match. Any network error
			// counts as not found, so the caller's wait retries.
			return Netzwerk.URL_AdminOGListeLaden().stream().filter(x -> x.endsWith(" - " + name)).reduce((x, y) -> y).orElse(null);
		} catch (Exception e) {
			return null;
		}
	}

	static UserObject suche(String bezirk, String ogs, String was, String text) {
		try {
			return Netzwerk.URL_AdminMitgliedSuchen(bezirk, ogs, was, text);
		} catch (Exception e) {
			// Wrapped unchecked so the call fits the lambdas given to Gui.warte.
			throw new IllegalStateException(e);
		}
	}

	/** Meldeadressen tab: the n-th address picked and deleted; returns the addresses the list shows then. */
	static List<Object> loeschen(JList<?> liste, int n) throws Exception {
		// The model object is compared by identity: the delete puts in a new model, and that
		// change marks the delete as done.
		ListModel<?> alt = liste.getModel();
		Gui.edt(() -> {
			liste.setSelectedIndex(n);
			return null;
		});
		knopf(AdminMeldeadressenFenster.class, MV5p.K.ICON_DELETE);
		Gui.warte(() -> liste.getModel() != alt);
		// Read on the event thread so the model is not read while Swing changes it.
		return Gui.edt(() -> IntStream.range(0, liste.getModel().getSize()).mapToObj(i -> (Object) liste.getModel().getElementAt(i)).toList());
	}

	static String meldeadressen(int bezirk) {
		try {
			return Netzwerk.URL_AdminMeldeadressenLaden().meldeListe[bezirk];
		} catch (Exception e) {
			// Any failure gives an empty string, which a waiting comparison treats as not yet
			// matching.
			return "";
		}
	}

	static String postfach(String adresse) {
		// Reads the inbox through the mail server's HTTP API; any error, such as no mailbox yet,
		// gives an empty string so the caller keeps polling.
		try (InputStream in = URI.create("http://mail.portal.example:8025/api/user/" + adresse + "/messages/INBOX").toURL().openStream()) {
			return new String(in.readAllBytes(), UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static <T extends java.awt.Component> Predicate<T> in(Class<? extends Container> fenster) {
		// Matches any component lying somewhere inside a container of the given class.
		return x -> SwingUtilities.getAncestorOfClass(fenster, x) != null;
	}

	static void knopf(Class<? extends Container> fenster, Icon icon) throws InterruptedException {
		// Unlike the settings helper, this waits for an enabled button with the identical icon,
		// then clicks it later.
		JButton b = Gui.finde(JButton.class, Job32AdminTest.<JButton>in(fenster).and(x -> x.getIcon() == icon && x.isEnabled()));
		SwingUtilities.invokeLater(b::doClick);
	}

	static void waehle(Class<? extends Container> fenster, int n, int index) throws Exception {
		// The n-th combo box in the window, by the order Gui.alle returns.
		JComboBox<?> box = Gui.alle(JComboBox.class, in(fenster)).get(n);
		Gui.edt(() -> {
			box.setSelectedIndex(index);
			return null;
		});
	}

	static void tippe(Class<? extends Container> fenster, Class<? extends JTextComponent> typ, int n, String text) throws Exception {
		// Waits until at least n+1 fields exist, since a dialog may still be building.
		Gui.warte(() -> Gui.alle(typ, in(fenster)).size() > n);
		JTextComponent feld = Gui.alle(typ, in(fenster)).get(n);
		Gui.edt(() -> {
			feld.setText(text);
			return null;
		});
	}

	/** A click on the label (right of its tick box), as the expandable lists take it. */
	static void klickLabel(String text) throws InterruptedException {
		JLabel label = Gui.finde(JLabel.class, x -> x.getText() != null && x.getText().equals(text));
		SwingUtilities.invokeLater(() -> {
			// Calls each mouse listener directly with a made-up click: time 0, no modifiers, x 50,
			// y 5, one click, no popup trigger.
			for (MouseListener m : label.getMouseListeners()) {
				m.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 5, 1, false));
			}
		});
	}
}
