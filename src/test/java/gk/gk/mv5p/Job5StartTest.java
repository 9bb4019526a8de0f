/*
 * Drives the Swing windows end to end for start-up, account, refresh, help and program download.
 * Each test signs in or starts through Gui, clicks buttons by name or works on the event thread,
 * and then checks MV5p's static state (member list, user name, rights). It also checks the
 * messages collected in Gui.MELDUNGEN. A message check records the list size before an action and
 * reads the entry at that index afterwards, so older messages cannot match. Tests that change
 * server data undo the change in a finally block.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Start, account, refresh, help, quit and program update (jobs J1-J7). */
class Job5StartTest {

	@Test
	void beendenSpeichertUndDerStartMitPinLiestDieDaten() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		int mitglieder = MV5p.LISTE_DATEN.size();
		File setup = new File(MV5p.getDatenDir(), "46erfgvefnz5.mv5"), daten = new File(MV5p.getDatenDir(), "srtgjvm36df.mv5");
		// Both local files are deleted first, so their presence after quitting shows that quitting
		// wrote them; the assert also fails if either file was missing beforehand.
		assertTrue(setup.delete() && daten.delete());
		Gui.beendenAbfangen(() -> Gui.klick("Programm beenden"));
		assertTrue(setup.exists() && daten.exists());

		Gui.neustart();
		int n = Gui.MELDUNGEN.size();
		// A wrong PIN must leave the program unloaded, with no members and an empty user name.
		pinEingeben("1234");
		assertEquals("Falsche Pin!", Gui.meldung(n));
		assertTrue(MV5p.LISTE_DATEN.isEmpty());
		assertEquals("", MV5p.getBenutzername());
		pinEingeben("4711");
		// The start window is looked up before the member count is compared with the count taken
		// before quitting.
		Gui.finde(StartFenster.class, x -> true);
		assertEquals(mitglieder, MV5p.LISTE_DATEN.size());
		assertEquals("hamburg", MV5p.getBenutzername());
	}

	@Test
	void kontoPruefenLaedtDieOgUndZeigtDenStart() throws Exception {
		Gui.anmelden("kassierer", "kasse123");
		Gui.finde(StartFenster.class, x -> true);
		assertEquals("OG München", MV5p.getOgName());
		assertTrue(MV5p.LISTE_DATEN.stream().anyMatch(e -> e.name.equals("Huber")));
		assertTrue(LadenSpeichern.checkSetup());
	}

	@Test
	void kontoseiteMeldetKurzePinFalschesPasswortUndAbgelehntesSpeichern() throws Exception {
		Gui.start();
		int n = Gui.MELDUNGEN.size();
		// A two-digit PIN is refused before any login, so the user name stays empty.
		kontoEingeben("12", "admin", "admin123");
		Gui.klick("überprüfe Accountdaten");
		assertEquals("Pin zu kurz", Gui.meldung(n));
		assertEquals("", MV5p.getBenutzername());

		kontoEingeben("4711", "admin", "falsch");
		Gui.klick("überprüfe Accountdaten");
		// An empty task is run through Gui.edt so that event-thread work already queued by the
		// click finishes before the asserts read the result.
		Gui.edt(() -> null);
		// A failed password leaves the rights as 63 zero characters, the same length as the rights
		// strings used in the other tests.
		assertEquals("0".repeat(63), MV5p.getRechte());
		assertEquals("", MV5p.getBenutzername());
		assertTrue(MV5p.LISTE_DATEN.isEmpty());

		Gui.klick("speichere ACCOUNTdaten");
		// The message is at n + 1 because "Pin zu kurz" took index n.
		assertEquals("Beim Speichern ist ein Fehler aufgetreten!", Gui.meldung(n + 1));
	}

	@Test
	void neueKontodatenGeltenNachDemNeustart() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		// The own id is kept so the finally block can restore the account's original name and
		// password on the server.
		String id = MV5p.getSelfID();
		try {
			Gui.klick("Account");
			kontoEingeben("9876", "job5hamburg", "job5passwort");
			int n = Gui.MELDUNGEN.size();
			Gui.klick("speichere ACCOUNTdaten");
			assertEquals("Das Speichern war erfolgreich!", Gui.meldung(n));

			Gui.neustart();
			pinEingeben("9876");
			Gui.finde(StartFenster.class, x -> true);
			assertEquals("job5hamburg", MV5p.getBenutzername());
			aktualisieren();
			// The save message took index n, so a size of n + 1 means the refresh with the new
			// credentials added no message.
			assertEquals(n + 1, Gui.MELDUNGEN.size());
		} finally {
			Netzwerk.URL_AccountSpeichern(id, "9876", "hamburg", "hamburg123");
		}
	}

	@Test
	void aktualisierenHoltDenServerstandUndMeldetGeaenderteRechte() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		String rechte = MV5p.getRechte();
		// another client adds an appointment on the server
		TerminItem termin = new TerminItem(" ~ 40~ 2027-02-09 18:00:00~ 2027-02-09 20:00:00~ Job5 Termin~ ~ Hamburg");
		termin.id = Netzwerk.URL_TerminSpeichern(termin).trim();
		try {
			// Setting the first rights character to '1' on the local side makes it differ from the
			// server, and the refresh must report this and restore the server's value.
			MV5p.setRechte("1" + rechte.substring(1));
			int n = Gui.MELDUNGEN.size();
			aktualisieren();
			assertEquals("Deine Berechtigungen in der MV5 haben sich geändert!", Gui.MELDUNGEN.get(n));
			assertEquals(rechte, MV5p.getRechte());
			assertTrue(MV5p.LISTE_TERMINE.stream().anyMatch(t -> t.titel.equals("Job5 Termin")));
			// Clearing the appointments and reloading the local files with the PIN shows that the
			// refresh also wrote its result to disk.
			MV5p.LISTE_TERMINE.clear();
			LadenSpeichern.datenLaden(MV5p.getPin());
			assertTrue(MV5p.LISTE_TERMINE.stream().anyMatch(t -> t.titel.equals("Job5 Termin")));

			// A second refresh with unchanged rights must add no message.
			aktualisieren();
			assertEquals(n + 1, Gui.MELDUNGEN.size());
		} finally {
			Netzwerk.URL_TerminLoeschen(termin);
		}
	}

	@Test
	void hilfeAusDerToolbarUndAusEinemDialog() throws Exception {
		Gui.start();
		Gui.klick("Hilfe");
		// The toolbar opens the help page containing "Hilfe 9100", and the search dialog's own
		// help button opens "Hilfe 1020".
		hilfeSchliessen("Hilfe 9100");
		Gui.anmelden("hamburg", "hamburg123");
		Gui.klick("Erweiterte Suche");
		// Several buttons can carry the help icon, so the search dialog's button is picked by its
		// window.
		JButton hilfe = Gui.finde(JButton.class, b -> b.getIcon() == MV5p.K.ICON_HILFE && SwingUtilities.getWindowAncestor(b) instanceof SuchenDialog);
		// The click is queued rather than awaited, and hilfeSchliessen then looks for the dialog
		// it opens.
		SwingUtilities.invokeLater(hilfe::doClick);
		hilfeSchliessen("Hilfe 1020");
	}

	@Test
	void kontoPruefenLaedtDasAngeboteneProgrammInDenProgrammordner() throws Exception {
		Path angeboten = Path.of("stubs/app/MV5p-5.1.jar");
		// The download is expected next to the location the MV5p class was loaded from, under the
		// offered file's name.
		Path geladen = Path.of(MV5p.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling(angeboten.getFileName());
		// Removing an earlier copy first stops a download from a previous run from passing the
		// check.
		Files.deleteIfExists(geladen);
		Gui.anmelden("admin", "admin123");
		Gui.warte(() -> {
			try {
				// Files.mismatch returns -1 only for identical contents; an IOException, for
				// example while the file does not exist yet, counts as not done.
				return Files.mismatch(angeboten, geladen) == -1;
			} catch (IOException e) {
				return false;
			}
		});
	}

	private static void kontoEingeben(String pin, String benutzer, String passwort) throws Exception {
		// The account page's JSelectTextFields are filled by index: 0 is the PIN, 1 the user name,
		// 2 the password.
		Gui.tippe(JSelectTextField.class, 0, pin);
		Gui.tippe(JSelectTextField.class, 1, benutzer);
		Gui.tippe(JSelectTextField.class, 2, passwort);
	}

	private static void pinEingeben(String pin) throws Exception {
		JTextField feld = Gui.finde(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof LoginDialog);
		JButton ok = Gui.finde(JButton.class, b -> SwingUtilities.getWindowAncestor(b) instanceof LoginDialog);
		// The text is set and awaited, but the OK click is queued, so the test goes on while the
		// login runs.
		SwingUtilities.invokeAndWait(() -> feld.setText(pin));
		SwingUtilities.invokeLater(ok::doClick);
	}

	private static void aktualisieren() throws Exception {
		Gui.edt(() -> {
			// Emptying the member list on the event thread means that any members present
			// afterwards came from the refresh.
			MV5p.LISTE_DATEN.clear();
			return null;
		});
		Gui.klick("Aktualisieren");
		Gui.warteAufOg();
	}

	/** Waits for the help dialog showing the text, then closes it. */
	private static void hilfeSchliessen(String text) throws Exception {
		JEditorPane seite = Gui.finde(JEditorPane.class, p -> SwingUtilities.getWindowAncestor(p) instanceof HilfeDialog
				&& p.getText().contains(text));
		Gui.edt(() -> {
			// dispose runs on the event thread, like every other change to the Swing windows in
			// these tests.
			SwingUtilities.getWindowAncestor(seite).dispose();
			return null;
		});
	}
}
