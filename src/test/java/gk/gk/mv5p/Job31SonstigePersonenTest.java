/*
 * Walks one other person through its life cycle on the third settings tab. The person is created
 * with a unique email, a Verteiler, two rights and a device button pressed, then changed, sent a
 * new password and deleted. After each Aktualisieren the test checks both the Swing state and the
 * reloaded EintragItem from the global data list. The component finding and clicking come from the
 * settings test's static helpers. A mail server's HTTP API is read to see that the password email
 * arrived.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Job29EinstellungenTest.aktualisieren;
import static gk.gk.mv5p.Job29EinstellungenTest.druecke;
import static gk.gk.mv5p.Job29EinstellungenTest.eintraege;
import static gk.gk.mv5p.Job29EinstellungenTest.einstellungen;
import static gk.gk.mv5p.Job29EinstellungenTest.in;
import static gk.gk.mv5p.Job29EinstellungenTest.klick;
import static gk.gk.mv5p.Job29EinstellungenTest.knoepfe;
import static gk.gk.mv5p.Job29EinstellungenTest.knopf;
import static gk.gk.mv5p.Job29EinstellungenTest.meldung;
import static gk.gk.mv5p.Job29EinstellungenTest.personen;
import static gk.gk.mv5p.Job29EinstellungenTest.setzen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** J31 other persons of OG 101: created with rights, Verteiler and device locks, changed, new password, deleted. */
class Job31SonstigePersonenTest {

	@Test
	void personAnlegenAendernPasswortLoeschen() throws Exception {
		Gui.anmelden("admin", "admin123");
		// The time stamp makes the address unique per run, so persons or mails of earlier runs do
		// not match.
		String email = "paula." + System.currentTimeMillis() + "@mail.example";
		einstellungen(2);
		// Clears the form first, so the add button creates a new person instead of editing a
		// selected one.
		druecke(knopf(EinstellungenSonstigeFenster.class, MV5p.K.ICON_CLEAR));
		List<JSelectTextField> felder = in(EinstellungenSonstigeFenster.class, JSelectTextField.class);
		setzen(felder.get(0), "Job31");
		setzen(felder.get(1), "Paula");
		setzen(felder.get(2), email);
		setzen(felder.get(3), "0171 3100001");
		setzen(felder.get(4), "Kassenprüferin");
		ankreuzen(0, "Vorstand", true);
		ankreuzen(1, "Foto", true);
		ankreuzen(1, "Tarif", true);
		druecke(knoepfe(EinstellungenSonstigeFenster.class, MV5p.K.ICON_FREIGEBEN).get(1));   // PC 2
		klick(EinstellungenSonstigeFenster.class, MV5p.K.ICON_NEU);
		// The list shows first name then surname, so the new person appears under that text.
		Gui.warte(() -> eintraege(personen()).contains("Paula Job31"));

		aktualisieren();
		EintragItem paula = person();
		// Only the first three rights positions are checked: Foto and Tarif ticked give 011 here,
		// and Tarif unticked gives 010 later.
		assertEquals("011", paula.rechte.substring(0, 3));
		assertEquals("Vorstand", paula.verteiler);
		assertEquals("", paula.wahlbetrieb);
		assertEquals(List.of("", "", "", "Gesperrt"), List.of(paula.pc, paula.laptop, paula.mobile, paula.tablet));
		waehlen();
		assertTrue(box(1, "Foto").isSelected());
		assertTrue(box(1, "Tarif").isSelected());
		assertTrue(box(0, "Vorstand").isSelected());

		setzen(in(EinstellungenSonstigeFenster.class, JSelectTextField.class).get(3), "0171 3100002");
		ankreuzen(1, "Tarif", false);
		druecke(knoepfe(EinstellungenSonstigeFenster.class, MV5p.K.ICON_BLOCKIEREN).get(1));   // PC 2
		klick(EinstellungenSonstigeFenster.class, MV5p.K.ICON_SAVE);
		// An emptied name field shows that the save has finished and the form was reset.
		Gui.warte(() -> in(EinstellungenSonstigeFenster.class, JSelectTextField.class).get(0).getText().isEmpty());
		aktualisieren();
		paula = person();
		assertEquals("010", paula.rechte.substring(0, 3));
		assertEquals("0171 3100002", paula.handy);
		assertEquals(List.of("", "Gesperrt", "", "Gesperrt"), List.of(paula.pc, paula.laptop, paula.mobile, paula.tablet));

		waehlen();
		// The Passwort button is found by its text; meldung returns the box shown after the click,
		// then the inbox is read once for the mail text.
		assertEquals("Email wurde versendet", meldung(() -> Gui.alle(JButton.class, b -> "Passwort".equals(b.getText())).get(0).doClick()));
		try (InputStream in = URI.create("http://mail.portal.example:8025/api/user/" + email + "/messages/INBOX").toURL().openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Deine Zugangsdaten"));
		}

		setzen(in(EinstellungenSonstigeFenster.class, JSelectTextField.class).get(0), "Job31 neu");   // edited, not saved
		klick(EinstellungenSonstigeFenster.class, MV5p.K.ICON_DELETE);
		// Waits for the entry to leave the list; after the reload no active record with that
		// surname may remain.
		Gui.warte(() -> !eintraege(personen()).contains("Paula Job31"));
		aktualisieren();
		assertEquals(null, person());
	}

	private static EintragItem person() {
		// Active records only (aktiv 0) with that surname; null when none, which the final
		// assertion expects.
		return MV5p.LISTE_DATEN.stream().filter(e -> e.aktiv == 0 && e.name.equals("Job31")).findFirst().orElse(null);
	}

	/** Toolbar Einstellungen, tab "sonstige Personen", the person Paula Job31 picked from the list. */
	private static void waehlen() throws Exception {
		einstellungen(2);
		JList<?> liste = personen();
		// Selects by the shown text; indexOf gives -1 when the person is missing, which leaves
		// nothing selected.
		Gui.edt(() -> { liste.setSelectedIndex(eintraege(liste).indexOf("Paula Job31")); return null; });
		// Waits for the label showing the person's id, so the form has loaded that person before
		// the boxes are read.
		Gui.finde(JLabel.class, l -> person().gdl_id.equals(l.getText()));
	}

	/** A box of the tick list Verteiler (0) or Rechte (1). */
	private static JCheckBox box(int liste, String text) {
		// The tick lists are found by type in the order Gui.alle gives, so 0 and 1 depend on that
		// order.
		JList<JCheckBox> boxen = in(EinstellungenSonstigeFenster.class, JCheckBoxList.class).get(liste);
		for (int i = 0; i < boxen.getModel().getSize(); i++) {
			if (boxen.getModel().getElementAt(i).getText().equals(text)) return boxen.getModel().getElementAt(i);
		}
		// Fails with the missing box text as message.
		throw new AssertionError(text);
	}

	private static void ankreuzen(int liste, String text, boolean an) throws Exception {
		// Sets the box on the event thread; nothing reaches the server until an add or save button
		// is pressed.
		Gui.edt(() -> { box(liste, text).setSelected(an); return null; });
	}
}
