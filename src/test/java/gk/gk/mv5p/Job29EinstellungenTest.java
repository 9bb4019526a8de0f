/*
 * Drives the running Swing client through its settings screen. Each test logs in, opens a tab of
 * the settings window, fills fields and presses list buttons through event-thread calls, and
 * saves. It then checks the values again after a reload, a restart or through the static getters
 * of MV5p. The static helpers find components by type and by the window class they sit in, and
 * collect list model entries. They press buttons either at once on the event thread or queued for
 * later when a message box may block, and the other test classes import them. A test that changes
 * the second OG's settings records them first into a SetupItem, and the after-each hook saves it
 * back so later tests start from the same values.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenMeldeadressenFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J29 OG settings and J30 report addresses (toolbar Einstellungen, OG 402), and the messages of the settings tabs. */
class Job29EinstellungenTest {

	/**
	 * Settings captured before a test changes them; null when the test never logged in as the
	 * second OG, so the reset hook skips saving.
	 */
	private SetupItem vorher;

	@AfterEach
	void zuruecksetzen() {
		// Writes the captured values back over the network and fails unless the server answers OK;
		// as an after-each hook it also runs when the test itself failed.
		if (vorher != null) assertEquals("OK", Netzwerk.URL_EinstellungenSpeichern(vorher));
		vorher = null;
	}

	@Test
	void ogEinstellungenBleibenNachAktualisierenUndNeustart() throws Exception {
		// Records the current settings first, so the after-each hook can restore them.
		anmeldenHamburg();
		einstellungen(0);
		// The indices rely on the order of the select fields in the tab: 0 is checked through the
		// OG name, 1 the place, 2 the URL, 3 the SMS login, and 5 feeds a new Verteiler entry.
		List<JSelectTextField> felder = in(EinstellungenAllgemeinFenster.class, JSelectTextField.class);
		setzen(felder.get(0), "OG Hamburg-West");
		setzen(felder.get(1), "Hamburg-Altona");
		setzen(felder.get(2), "https://portal.example/og402neu");
		setzen(felder.get(3), "smshh");
		setzen(felder.get(4), "pwhh");
		setzen(felder.get(5), "Kasse");
		// Appends Kasse to the Verteiler list; druecke clicks at once because this button shows no
		// message box.
		druecke(knopf(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_NEU));
		JList<?> verteiler = in(EinstellungenAllgemeinFenster.class, JList.class).get(0);
		Gui.edt(() -> { verteiler.setSelectedIndex(1); return null; });   // Jugend
		// Deletes the entry selected above, so the list read back later holds only Vorstand and
		// Kasse.
		druecke(knopf(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_DELETE));
		// Save is queued with invokeLater so a message box cannot block the test thread; the wait
		// then polls the global name until the save has updated it.
		klick(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_SAVE);
		Gui.warte(() -> MV5p.getOgName().equals("OG Hamburg-West"));

		aktualisieren();
		// The start screen label joins OG name and Bezirk with " - ", so the new name shows as
		// this text.
		Gui.finde(JLabel.class, l -> "OG Hamburg-West - Nord".equals(l.getText()));
		allgemeinPruefen();

		// After the restart only the PIN dialog is up; its button is clicked later so the modal
		// dialog does not stall the test thread.
		Gui.neustart();
		JTextField pin = Gui.finde(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof LoginDialog);
		setzen(pin, "4711");
		SwingUtilities.invokeLater(Gui.finde(JButton.class, b -> SwingUtilities.getWindowAncestor(b) instanceof LoginDialog)::doClick);
		Gui.finde(JLabel.class, l -> "OG Hamburg-West - Nord".equals(l.getText()));
		allgemeinPruefen();
	}

	private static void allgemeinPruefen() throws Exception {
		einstellungen(0);
		List<JSelectTextField> felder = in(EinstellungenAllgemeinFenster.class, JSelectTextField.class);
		assertEquals("Hamburg-Altona", felder.get(1).getText());
		assertEquals("https://portal.example/og402neu", felder.get(2).getText());
		assertEquals("smshh", felder.get(3).getText());
		assertEquals("Nord", in(EinstellungenAllgemeinFenster.class, JComboBox.class).get(0).getSelectedItem());
		// Expected empty because the SMS Kennung sits in the hint field, which this test never
		// writes.
		assertEquals("", MV5p.getSMSKennung());
		// Kasse was appended and the entry at index 1 removed, leaving this order.
		assertEquals(List.of("Vorstand", "Kasse"), eintraege(in(EinstellungenAllgemeinFenster.class, JList.class).get(0)));
	}

	@Test
	void meldeadressenUndOgEinstellungenBleibenZusammen() throws Exception {
		anmeldenHamburg();
		einstellungen(0);
		setzen(in(EinstellungenAllgemeinFenster.class, JSelectTextField.class).get(1), "Hamburg-Harburg");
		klick(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_SAVE);
		// Confirms the first save has reached the global state before the other tab saves its own
		// data.
		Gui.warte(() -> MV5p.getOgOrt().equals("Hamburg-Harburg"));

		tab(1);
		List<JSelectTextField> felder = in(EinstellungenMeldeadressenFenster.class, JSelectTextField.class);
		// One add button per list: button 0 goes with field 0 and the first list, 1 with the
		// second, 2 with the third.
		List<JButton> neu = knoepfe(EinstellungenMeldeadressenFenster.class, MV5p.K.ICON_NEU);
		setzen(felder.get(0), "geburtstag.og402@portal.example");
		druecke(neu.get(0));
		setzen(felder.get(1), "jubilare.og402@portal.example");
		druecke(neu.get(1));
		// The third list is the one read by getAenderungenAktivExtern's tab; its first entry is
		// deleted, so it is expected empty later.
		JList<?> aenderungen = in(EinstellungenMeldeadressenFenster.class, JList.class).get(2);
		Gui.edt(() -> { aenderungen.setSelectedIndex(0); return null; });
		// Takes the first enabled delete button; the test relies on that being the button of the
		// list with the selection.
		druecke(knoepfe(EinstellungenMeldeadressenFenster.class, MV5p.K.ICON_DELETE).stream().filter(Component::isEnabled).findFirst().get());
		// Ticks the box whose state is read back as "J" below.
		druecke(in(EinstellungenMeldeadressenFenster.class, JCheckBox.class).get(0));
		klick(EinstellungenMeldeadressenFenster.class, MV5p.K.ICON_SAVE);
		Gui.warte(() -> MV5p.getAenderungenAktivExtern().equals("J"));

		tab(0);
		setzen(in(EinstellungenAllgemeinFenster.class, JSelectTextField.class).get(0), "OG Hamburg-Süd");
		klick(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_SAVE);
		Gui.warte(() -> MV5p.getOgName().equals("OG Hamburg-Süd"));

		// After the reload both saves must hold together: the place from the first save, the name
		// from the last, the address lists and the ticked box.
		aktualisieren();
		Gui.finde(JLabel.class, l -> "OG Hamburg-Süd - Nord".equals(l.getText()));
		assertEquals("Hamburg-Harburg", MV5p.getOgOrt());
		einstellungen(1);
		List<JList> listen = in(EinstellungenMeldeadressenFenster.class, JList.class);
		assertEquals(List.of("geburtstag.og402@portal.example"), eintraege(listen.get(0)));
		assertEquals(List.of("jubilare.og402@portal.example"), eintraege(listen.get(1)));
		assertEquals(List.of(), eintraege(listen.get(2)));
		assertTrue(in(EinstellungenMeldeadressenFenster.class, JCheckBox.class).get(0).isSelected());
	}

	@Test
	void meldungenBeiFalscherEingabe() throws Exception {
		Gui.anmelden("admin", "admin123");
		// Kept to prove the rejected save leaves the global value unchanged.
		String kennung = MV5p.getSMSKennung();
		einstellungen(0);
		setzen(in(EinstellungenAllgemeinFenster.class, JHintTextField.class).get(0), "GDL OG München");
		// meldung queues the click and returns the text of the next message box, so a modal box
		// does not block the test.
		assertEquals("Die SMS Kennung ist zu lange!", meldung(() -> klick(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_SAVE)));
		assertEquals(kennung, MV5p.getSMSKennung());
		setzen(in(EinstellungenAllgemeinFenster.class, JSelectTextField.class).get(5), "Vorstand");
		assertEquals("Verteiler ist schon vorhanden!", meldung(() -> klick(EinstellungenAllgemeinFenster.class, MV5p.K.ICON_NEU)));

		tab(1);
		List<JSelectTextField> felder = in(EinstellungenMeldeadressenFenster.class, JSelectTextField.class);
		setzen(felder.get(0), "geburtstag.og101");
		assertEquals("keine gültige Email Adresse!", meldung(() -> knoepfe(EinstellungenMeldeadressenFenster.class, MV5p.K.ICON_NEU).get(0).doClick()));
		setzen(felder.get(2), "aenderungen.og101@portal.example");
		assertEquals("Email Adresse ist schon vorhanden!", meldung(() -> knoepfe(EinstellungenMeldeadressenFenster.class, MV5p.K.ICON_NEU).get(2).doClick()));

		tab(2);
		// Person count before the bad add; it must stay the same.
		int personen = personen().getModel().getSize();
		felder = in(EinstellungenSonstigeFenster.class, JSelectTextField.class);
		setzen(felder.get(0), "Falsch");
		setzen(felder.get(2), "falsch@");
		// The bad address in field 2 makes the add fail before any person is created.
		assertEquals("keine Email Adresse", meldung(() -> klick(EinstellungenSonstigeFenster.class, MV5p.K.ICON_NEU)));
		assertEquals(personen, personen().getModel().getSize());
	}

	// ---------------------------------------------------------------------------------------------
	private void anmeldenHamburg() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		vorher = new SetupItem();
		vorher.ogName = MV5p.getOgName();
		vorher.ogOrt = MV5p.getOgOrt();
		vorher.ogUrl = MV5p.getOgUrl();
		vorher.bezirk = MV5p.getBezirk();
		vorher.smsBn = MV5p.getSMSBn();
		vorher.smsPw = MV5p.getSMSPw();
		vorher.smsKennung = MV5p.getSMSKennung();
		vorher.listeVerteiler = MV5p.getListeVerteilerText();
		vorher.aenderungen = MV5p.getAenderungenOgText();
		vorher.aktiv = MV5p.getAenderungenAktivExtern();
		vorher.jubilare = MV5p.getJubilareOgText();
		vorher.geburtstag = MV5p.getGeburtstagOgText();
	}

	/** Toolbar Einstellungen, then the given tab. */
	static void einstellungen(int tab) throws Exception {
		Gui.klick("Einstellungen");
		// Waits for the settings window after the toolbar click before a tab is picked.
		Gui.finde(EinstellungenFenster.class, f -> true);
		tab(tab);
	}

	static void tab(int tab) throws Exception {
		// Takes the first tabbed pane Gui.finde returns, so it assumes the settings pane is the
		// only one found.
		JTabbedPane reiter = Gui.finde(JTabbedPane.class, t -> true);
		Gui.edt(() -> { reiter.setSelectedIndex(tab); return null; });
	}

	/** Toolbar Aktualisieren; returns when the reload has ended on the start screen. */
	static void aktualisieren() throws Exception {
		Gui.klick("Aktualisieren");
		Gui.finde(StartFenster.class, f -> true);
	}

	static <T extends Component> List<T> in(Class<? extends Component> fenster, Class<T> typ) {
		// Every component of the type that has an ancestor of the window class, in the order
		// Gui.alle gives, which the index-based callers rely on.
		return Gui.alle(typ, c -> SwingUtilities.getAncestorOfClass(fenster, c) != null);
	}

	static List<JButton> knoepfe(Class<? extends Component> fenster, Icon icon) {
		// Icons are compared by identity, so only buttons built with the same constant from MV5p.K
		// match.
		return in(fenster, JButton.class).stream().filter(b -> b.getIcon() == icon).toList();
	}

	static JButton knopf(Class<? extends Component> fenster, Icon icon) {
		// Throws when no button matches, as get(0) does on an empty list.
		return knoepfe(fenster, icon).get(0);
	}

	/** Clicks later (the click may show a message box). */
	static void klick(Class<? extends Component> fenster, Icon icon) {
		SwingUtilities.invokeLater(knopf(fenster, icon)::doClick);
	}

	static String meldung(Runnable aktion) throws Exception {
		// Message count before the action; Gui.meldung gets it so only boxes shown afterwards
		// count.
		int vorher = Gui.MELDUNGEN.size();
		SwingUtilities.invokeLater(aktion);
		return Gui.meldung(vorher);
	}

	/** The list of the other persons (beside the tick lists Verteiler and Rechte). */
	static JList<?> personen() {
		// Skips the tick lists by type, so the first plain JList in the tab is the persons list.
		return in(EinstellungenSonstigeFenster.class, JList.class).stream().filter(l -> !(l instanceof JCheckBoxList)).findFirst().get();
	}

	/** Clicks now, on the event thread (for buttons that show no message box). */
	static void druecke(AbstractButton knopf) throws Exception {
		Gui.edt(() -> { knopf.doClick(); return null; });
	}

	static void setzen(JTextField feld, String text) throws Exception {
		Gui.edt(() -> { feld.setText(text); return null; });
	}

	static List<Object> eintraege(JList<?> liste) {
		ListModel<?> model = liste.getModel();
		List<Object> werte = new ArrayList<>();
		// Copies the model into a List so it compares equal to List.of values; an empty model
		// gives an empty list.
		for (int i = 0; i < model.getSize(); i++) werte.add(model.getElementAt(i));
		return werte;
	}
}
