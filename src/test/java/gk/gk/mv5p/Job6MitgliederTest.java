/*
 * Tests member search, category selection, editing of the member record, rights and distributor
 * lists, device blocking and PDF documents by driving the main window through Gui. Static helpers
 * are also defined here, and Job6RegelnTest reuses them. The helpers find components by type and
 * by the window or panel that holds them (in). They queue clicks on the event thread with
 * invokeLater and then wait for the effect, and they read the status bar and the collected
 * messages. Tests that save to the server keep a copy of the member or reset the fields in
 * finally. PDF checks take the file path from the creation message and extract the text with
 * PDFBox.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.dialog.AuswahlEmailFehlerDialog;
import gk.gk.mv5p.dialog.AuswahlZeitraumDialog;
import gk.gk.mv5p.dialog.DokumenteDatenSchutzDialog;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.dialog.DokumenteWahlordnungDialog;
import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.main.MainStatusBar;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/** Jobs J8-J13: member search, selection, member record, rights, devices, documents. */
class Job6MitgliederTest {

	/**
	 * A 63-character rights string that a member is expected to hold after the "Plus" preset of
	 * RechteDialog is saved; it is compared whole and not read position by position.
	 */
	static final String PLUS = "000101000011111111111111111110011111000001111111111111000000000";

	@Test
	void sucheEinfachUndErweitert() throws Exception {
		Gui.anmelden("admin", "admin123");
		int vorher = Gui.MELDUNGEN.size();
		Gui.tippe(JHintTextField.class, 0, "Ba");
		Gui.klick("Einfache Suche nach Namen");
		// Two letters are below the search's minimum, so a message appears instead of a hit group.
		assertEquals("kein Suchbegriff oder Suchbegriff zu kurz!", Gui.meldung(vorher));

		Gui.tippe(JHintTextField.class, 0, "Bau");
		Gui.klick("Einfache Suche nach Namen");
		// The x of 30 clicks the label's text and opens the "Suchen (1)" hit group; an x under 21
		// would hit the tick box.
		klickLabel("Suchen (1)", 30);
		Gui.finde(JLabel.class, l -> "Bauer Thomas".equals(l.getText()));

		Gui.klick("Erweiterte Suche");
		Gui.tippe(JSelectTextField.class, 0, "Mey");
		ExpandableList gruppen = Gui.finde(ExpandableList.class, l -> in(l, SuchenDialog.class));
		// Group 0 of the search dialog's category list is expanded so that its "Senior" entry has
		// a label that can be clicked.
		SwingUtilities.invokeAndWait(() -> gruppen.expandGroup(0));
		klickLabel("Senior", 30);
		knopf(SuchenDialog.class, MV5p.K.ICON_SUCHEN);
		// The search button closes the dialog, and the hit list is read only after no SuchenDialog
		// is left.
		Gui.warte(() -> Gui.alle(SuchenDialog.class, d -> true).isEmpty());
		klickLabel("Suchen (1)", 30);
		Gui.finde(JLabel.class, l -> "Meyer Sabine".equals(l.getText()));

		MainAuswahl auswahl = Gui.finde(MainAuswahl.class, a -> true);   // without the Wahlbetrieb right Geschlecht is group 6
		// Joining substring(0, 17), "0" and substring(18) replaces only the character at index 17
		// and keeps the length at 63.
		SwingUtilities.invokeAndWait(() -> auswahl.setRechte(MV5p.getRechte().substring(0, 17) + "0" + MV5p.getRechte().substring(18)));
		Gui.klick("Erweiterte Suche");
		// The delete button clears the criteria left from the previous search before new ones are
		// entered.
		knopf(SuchenDialog.class, MV5p.K.ICON_DELETE);
		Gui.tippe(JSelectTextField.class, 0, "Hub");
		ExpandableList ohneWahlbetrieb = Gui.finde(ExpandableList.class, l -> in(l, SuchenDialog.class));
		SwingUtilities.invokeAndWait(() -> ohneWahlbetrieb.expandGroup(6));
		klickLabel("Frau", 30);
		knopf(SuchenDialog.class, MV5p.K.ICON_SUCHEN);
		Gui.warte(() -> Gui.alle(SuchenDialog.class, d -> true).isEmpty());
		klickLabel("Suchen (1)", 30);
		Gui.finde(JLabel.class, l -> "Huber Maria".equals(l.getText()));
	}

	@Test
	void kategorienAuswahlUndZaehler() throws Exception {
		Gui.anmelden("admin", "admin123");
		int jahre = YearMonth.now().getYear() - 2026;   // the members' ages as in 2026, whatever the date
		Gui.edt(() -> {
			for (EintragItem e : MV5p.LISTE_DATEN) {
				// The first six characters (day, month and the dots) are kept and jahre is added
				// to the year; in 2028 jahre is 2, so "12.03.1970" becomes "12.03.1972".
				if (!e.geburtsdatum.isEmpty()) e.geburtsdatum = e.geburtsdatum.substring(0, 6) + (Integer.parseInt(e.geburtsdatum.substring(6)) + jahre);
			}
			return null;
		});
		waehle("Status");
		Gui.finde(JLabel.class, l -> "Arbeiter (5)".equals(l.getText()));
		Gui.klick("Aktive auswählen");
		Gui.warte(() -> statusBar().contains("Auswahl: 10 mit Email: 8 ohne Email: 2 mit Handy: 9 ohne Handy: 1"));
		// The first click, at x 30, opens the group, and the second, at x 5, ticks its box and
		// adds its three members to the selection: 10 becomes 13.
		klickLabel("Senior (3)", 30);
		klickLabel("Senior (3)", 5);
		Gui.warte(() -> statusBar().contains("Auswahl: 13 mit Email: 10 ohne Email: 3 mit Handy: 9 ohne Handy: 4"));
		// Unticking one member of the selection lowers the count from 13 to 12.
		klickLabel("Meyer Sabine", 5);
		Gui.warte(() -> statusBar().contains("Auswahl: 12 "));
		Gui.klick("Auswahl löschen");
		Gui.warte(() -> statusBar().startsWith("Mitglieder: 15 Auswahl: 0 mit Email: 0"));
		Gui.klick("Alle Mitglieder auswählen");
		Gui.warte(() -> statusBar().contains("Auswahl: 16 mit Email: 13 ohne Email: 3 mit Handy: 11 ohne Handy: 5"));
		Gui.klick("Auswahl löschen");

		waehle("Jugend");
		Gui.finde(JLabel.class, l -> "Jugend (3)".equals(l.getText()));
		waehle("Geburtstag");
		// The period "Jahr" is chosen in the time dialog before OK, and the birthday groups are
		// then built for that period.
		Gui.finde(JRadioButton.class, r -> "Jahr".equals(r.getText()) && in(r, AuswahlZeitraumDialog.class)).doClick();
		knopf(AuswahlZeitraumDialog.class, MV5p.K.ICON_OK);
		Gui.finde(JLabel.class, l -> "55. Geburtstag (1)".equals(l.getText()));
	}

	@Test
	void mitgliedVomStartfensterBearbeitenSpeichernAktualisieren() throws Exception {
		Gui.anmelden("admin", "admin123");
		EintragItem klein = MV5p.LISTE_DATEN.stream().filter(e -> e.gdl_id.equals("100113")).findFirst().get();
		YearMonth jetzt = YearMonth.now();   // he joined this month, whatever the date
		// A join date on the 1st of the current month puts this member into this month's "Zugänge"
		// group.
		Gui.edt(() -> klein.inOG = String.format("01.%02d.%d", jetzt.getMonthValue(), jetzt.getYear()));
		Job17TermineTest.startfenster();
		waehle("Status");   // the left list's groups are made after the start screen's
		// ARRAY_MONAT is zero-based, so March (month 3) is entry 2; the full label, count
		// included, is read from the label found by its prefix.
		klickLabel(Gui.finde(JLabel.class, l -> String.valueOf(l.getText()).startsWith("Zugänge " + Texte.ARRAY_MONAT[jetzt.getMonthValue() - 1])).getText(), 30);
		klickLabel("Klein Jonas", 30);
		Gui.finde(MitgliedFenster.class, f -> true);
		// A copy is rebuilt from the record's text form so that the finally block can save the
		// member back as he was.
		EintragItem vorher = new EintragItem(klein.toString());
		try {
			for (int grund : List.of(7, 6)) {   // an e-mail fault with its reason, then only the reason changed
				knopf(MitgliedFenster.class, MV5p.K.ICON_INFO);
				JList<?> fehler = Gui.finde(JList.class, l -> in(l, AuswahlEmailFehlerDialog.class));
				SwingUtilities.invokeAndWait(() -> fehler.setSelectedIndex(grund));
				knopf(AuswahlEmailFehlerDialog.class, MV5p.K.ICON_ZURUECK);
				knopf(MitgliedFenster.class, MV5p.K.ICON_SAVE);
				// Each save must store the index picked in the fault list, first 7 and then 6.
				Gui.warte(() -> klein.fehlerEmail == grund);
			}
			Gui.tippe(JSelectTextField.class, 4, "089 5550113");
			knopf(MitgliedFenster.class, MV5p.K.ICON_SUCHEN, 1);   // Firma, Betrieb, Beruf, Dienstort, Wahlbetrieb
			JList<?> liste = Gui.finde(JList.class, l -> in(l, AuswahlDialog.class));
			// The second search button opens the list of works, and the entry is selected without
			// scrolling.
			SwingUtilities.invokeAndWait(() -> liste.setSelectedValue("Werk Freimann", false));
			knopf(AuswahlDialog.class, MV5p.K.ICON_OK);
			Gui.finde(JLabel.class, l -> "Werk Freimann".equals(l.getText()));
			// The next pick list is opened only after this AuswahlDialog has closed, so the next
			// lookup cannot find the old list.
			Gui.warte(() -> Gui.alle(AuswahlDialog.class, d -> true).isEmpty());
			knopf(MitgliedFenster.class, MV5p.K.ICON_SUCHEN, 0);
			JList<?> firmen = Gui.finde(JList.class, l -> in(l, AuswahlDialog.class));
			SwingUtilities.invokeAndWait(() -> firmen.setSelectedValue("Schiene & Service GmbH", false));
			knopf(AuswahlDialog.class, MV5p.K.ICON_OK);
			knopf(MitgliedFenster.class, MV5p.K.ICON_INFO);
			JList<?> fehler = Gui.finde(JList.class, l -> in(l, AuswahlEmailFehlerDialog.class));
			// The e-mail fault is set back to 7, which the reload below expects.
			SwingUtilities.invokeAndWait(() -> fehler.setSelectedIndex(7));
			knopf(AuswahlEmailFehlerDialog.class, MV5p.K.ICON_ZURUECK);

			int vorherMeldungen = Gui.MELDUNGEN.size();
			Gui.tippe(JSelectTextField.class, 6, "jonas.klein@");
			knopf(MitgliedFenster.class, MV5p.K.ICON_SAVE);
			// An address with nothing after '@' is refused with the message "keine Email Adresse".
			assertEquals("keine Email Adresse", Gui.meldung(vorherMeldungen));
			Gui.tippe(JSelectTextField.class, 6, "jonas.klein@mail.example");
			knopf(MitgliedFenster.class, MV5p.K.ICON_SAVE);
			// The phone number reaching the record in memory shows that the second save went
			// through.
			Gui.warte(() -> klein.telefon.equals("089 5550113"));
			assertEquals("Schiene & Service GmbH", klein.firma);

			aktualisieren();
			// The member is looked up again in the list loaded by the refresh.
			EintragItem neu = MV5p.LISTE_DATEN.stream().filter(e -> e.gdl_id.equals("100113")).findFirst().get();
			assertEquals(List.of("089 5550113", "Werk Freimann", "Schiene & Service GmbH", "2", "7"),
					List.of(neu.telefon, neu.betrieb, neu.firma, "" + neu.probleme, "" + neu.fehlerEmail));
			waehle("Firma");
			Gui.finde(JLabel.class, l -> "Schiene & Service GmbH (3)".equals(l.getText()));
			// The new firm must appear in exactly one group label.
			assertEquals(1, Gui.alle(JLabel.class, l -> l.getText().startsWith("Schiene & Service GmbH")).size());
		} finally {
			assertEquals("OK", Netzwerk.URL_MitgliedSpeichern(vorher, 2));
		}
	}

	@Test
	void rechteVerteilerAmtSpeichernUndPasswortMail() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		EintragItem lange = oeffne("Lange Svenja");
		try {
			Gui.edt(() -> {   // she is in "Vorstand Nord" (which holds the name "Vorstand") and "Jugend", as loaded ('#' read as '&')
				// The distributor is added to the OG's distributor list text with a '°' before it,
				// so the member's distributor entry refers to a known list.
				MV5p.setListeVerteiler(MV5p.getListeVerteilerText() + "°Vorstand Nord");
				return lange.verteiler = "Vorstand Nord&Jugend";
			});
			// A lookup for "Vorstand" must not match a member who is only in "Vorstand Nord".
			assertFalse(Abfrage.getMitgliederVerteiler("Vorstand").contains(lange));
			knopf(MitgliedFenster.class, MV5p.K.ICON_RECHTE);
			Gui.klick("Plus");
			JCheckBoxList verteiler = Gui.finde(JCheckBoxList.class, l -> in(l, RechteDialog.class));
			// Element 1 of the dialog's distributor check list is ticked.
			SwingUtilities.invokeAndWait(() -> verteiler.getModel().getElementAt(1).setSelected(true));
			JSelectTextField amt = Gui.finde(JSelectTextField.class, f -> in(f, RechteDialog.class));
			SwingUtilities.invokeAndWait(() -> amt.setText("Beisitzer"));
			int vorher = Gui.MELDUNGEN.size();
			knopf(RechteDialog.class, MV5p.K.ICON_SAVE);
			assertEquals("Email wurde versendet", Gui.meldung(vorher));
			// The distributors are saved with '#' between them, in the order shown.
			assertEquals(List.of(PLUS, "Jugend#Vorstand Nord", "Beisitzer", "400101"), List.of(lange.rechte, lange.verteiler, lange.amt, MV5p.getOGVID()));
			// The mail server's inbox API is read through the resolved host address on port 8025
			// to confirm that the password mail arrived.
			String post = new String(URI.create("http://" + InetAddress.getByName("mail.portal.example").getHostAddress()
					+ ":8025/api/user/svenja.lange@mail.example/messages/INBOX").toURL().openStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(post.contains("Benutzername: svenja.lange@mail.example"), post);

			Gui.neustart();   // the local data must still open with the PIN
			JTextField pin = Gui.finde(JTextField.class, f -> in(f, LoginDialog.class));
			SwingUtilities.invokeAndWait(() -> pin.setText("4711"));
			knopf(LoginDialog.class, MV5p.K.ICON_OK);
			// After the restart, the record loaded from the local files must carry the new rights.
			Gui.warte(() -> MV5p.LISTE_DATEN.stream().anyMatch(e -> e.gdl_id.equals("400102") && e.rechte.equals(PLUS)));
		} finally {
			// The rights are reset to 63 zeros, and distributor and office are cleared on the
			// server.
			assertEquals("OK", Netzwerk.URL_MitgliedRechteSpeichern(lange, "0".repeat(63), "", "", "", "true"));
		}
	}

	@Test
	void geraeteSperrenUndFreigeben() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		EintragItem lange = oeffne("Lange Svenja");
		knopf(MitgliedFenster.class, MV5p.K.ICON_SICHERHEIT);
		knopf(SicherheitDialog.class, MV5p.K.ICON_BLOCKIEREN, 0);   // PC 1
		// The block is done when the member's PC field reads "Gesperrt" and the dialog has closed.
		Gui.warte(() -> lange.pc.equals("Gesperrt") && Gui.alle(SicherheitDialog.class, d -> true).isEmpty());
		// The laptop name is stored on the server next to the blocked PC, so the refresh brings
		// both fields back.
		assertEquals("OK", Netzwerk.URL_SicherheitSpeichern(lange, "Gesperrt", "Laptop-400102", "", ""));   // shown cut to 8 characters
		aktualisieren();
		EintragItem neu = oeffne("Lange Svenja");
		assertEquals("Gesperrt", neu.pc);
		knopf(MitgliedFenster.class, MV5p.K.ICON_SICHERHEIT);
		Gui.finde(JLabel.class, l -> "Gesperrt".equals(l.getText()) && in(l, SicherheitDialog.class));
		knopf(SicherheitDialog.class, MV5p.K.ICON_FREIGEBEN, 0);
		// Releasing slot 0 clears only the PC field; the laptop entry stays.
		Gui.warte(() -> neu.pc.isEmpty() && Gui.alle(SicherheitDialog.class, d -> true).isEmpty());
		assertEquals("Laptop-400102", neu.laptop);
		// All device fields of the member are cleared on the server again.
		assertEquals("OK", Netzwerk.URL_SicherheitSpeichern(neu, "", "", "", ""));
	}

	@Test
	void dokumenteAlsPdf() throws Exception {
		Gui.anmelden("admin", "admin123");
		// The street is changed only in memory, so the PDF must use the record as held by the
		// program, not the server's data.
		oeffne("Bauer Thomas").strasse = "Marienplatz";
		knopf(MitgliedFenster.class, MV5p.K.ICON_DOKUMENTE);
		assertTrue(pdf("DEVK Familienrechtsschutz").contains("Bauer Thomas"));
		String antrag = pdf("Arbeitsrechtsschutz");
		assertTrue(antrag.contains("thomas.bauer@mail.example") && antrag.contains("Marienplatz"), antrag);
		assertTrue(pdf("Arbeitsrechtsschutz").contains("thomas.bauer@mail.example"));   // the same entry again

		int vorher = Gui.MELDUNGEN.size();
		waehleIn(DokumenteDialog.class, "Datenschutzerklärung");
		JHintTextField amt = Gui.finde(JHintTextField.class, f -> in(f, DokumenteDatenSchutzDialog.class));
		SwingUtilities.invokeAndWait(() -> amt.setText("Schriftführer"));
		knopf(DokumenteDatenSchutzDialog.class, MV5p.K.ICON_DRUCKEN);
		// The data-protection document produces four PDFs, one message each, read below at indexes
		// vorher to vorher + 3.
		Gui.warte(() -> Gui.MELDUNGEN.size() >= vorher + 4);
		assertTrue(Gui.edt(() -> Gui.alle(DokumenteDatenSchutzDialog.class, d -> true).isEmpty()), "opened once per click");
		assertTrue(text(datei(vorher)).contains("Schriftführer"));
		assertTrue(text(datei(vorher + 1)).contains("Vorsitzende Maria Huber"));
		assertTrue(text(datei(vorher + 2)).contains("Thomas Bauer"));
		assertTrue(text(datei(vorher + 3)).contains("Datengeheimnis"));

		int danach = Gui.MELDUNGEN.size();
		waehleIn(DokumenteDialog.class, "Erklärung gem. Wahlordnung für die GDL");
		// Finding one field first waits for the dialog, and only then are all its fields
		// collected.
		Gui.finde(JHintTextField.class, f -> in(f, DokumenteWahlordnungDialog.class));
		List<JHintTextField> felder = Gui.alle(JHintTextField.class, f -> in(f, DokumenteWahlordnungDialog.class));
		SwingUtilities.invokeAndWait(() -> {
			felder.get(0).setText("Delegierter");
			felder.get(1).setText("OG München");
		});
		knopf(DokumenteWahlordnungDialog.class, MV5p.K.ICON_DRUCKEN);
		// Gui.meldung is called before datei reads MELDUNGEN directly, so the message at danach is
		// already present.
		Gui.meldung(danach);
		String erklaerung = text(datei(danach));
		assertTrue(erklaerung.contains("Delegierter") && erklaerung.contains("OG München"), erklaerung);
	}

	// ---------------------------------------------------------------------------------------------

	/** The status bar as one line: "Mitglieder: 15 Auswahl: 0 ...". */
	static String statusBar() {
		// The labels' texts are joined with single spaces, for example "Mitglieder: 15" and
		// "Auswahl: 0" become "Mitglieder: 15 Auswahl: 0".
		return Gui.alle(JLabel.class, l -> in(l, MainStatusBar.class)).stream().map(JLabel::getText).collect(Collectors.joining(" "));
	}

	/** Picks an entry of the left list of MainAuswahl, as a mouse click does. */
	static void waehle(String eintrag) throws Exception {
		JList<?> liste = Gui.finde(JList.class, l -> in(l, gk.gk.mv5p.main.MainAuswahl.class));
		// The selection is queued without scrolling, so callers then look for the labels that the
		// selection produces.
		SwingUtilities.invokeLater(() -> liste.setSelectedValue(eintrag, false));
	}

	/** Picks an entry of the list in the dialog as a mouse click does (pressed: adjusting, released: done). */
	static void waehleIn(Class<? extends Container> dialog, String eintrag) throws Exception {
		JList<?> liste = Gui.finde(JList.class, l -> in(l, dialog));
		SwingUtilities.invokeLater(() -> {
			// The value is set while adjusting is on and adjusting is then switched off, so
			// listeners see both the pressed and the released state.
			liste.setValueIsAdjusting(true);
			liste.setSelectedValue(eintrag, false);
			liste.setValueIsAdjusting(false);
		});
	}

	/** The toolbar's Aktualisieren; returns when the OG is loaded again (the start screen replaces the member record). */
	static void aktualisieren() throws Exception {
		Gui.klick("Aktualisieren");
		// The refresh counts as finished once no MitgliedFenster is left and a StartFenster is
		// shown.
		Gui.warte(() -> Gui.alle(MitgliedFenster.class, f -> true).isEmpty() && !Gui.alle(StartFenster.class, f -> true).isEmpty());
	}

	/** Simple search for the name, then opens the member from the hit list; returns its record. */
	static EintragItem oeffne(String nameVorname) throws Exception {
		// Only the first word, in lower case, is searched: "Name Vorname" becomes "name".
		Gui.tippe(JHintTextField.class, 0, nameVorname.split(" ")[0].toLowerCase());
		Gui.klick("Einfache Suche nach Namen");
		klickLabel("Suchen (1)", 30);
		klickLabel(nameVorname, 30);
		Gui.finde(MitgliedFenster.class, f -> true);
		// The record is matched by name and first name joined with one space; get throws if no
		// member matches.
		return MV5p.LISTE_DATEN.stream().filter(e -> nameVorname.equals(e.name + " " + e.vorname)).findFirst().get();
	}

	/** A mouse click on the label at x (under 21: its tick box). */
	static void klickLabel(String text, int x) throws Exception {
		JLabel l = Gui.finde(JLabel.class, j -> text.equals(j.getText()));
		// The event is a single click without modifiers at (x, 5) in the label's coordinates.
		SwingUtilities.invokeLater(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
	}

	static void knopf(Class<? extends Container> in, ImageIcon icon) throws Exception {
		knopf(in, icon, 0);
	}

	/** Clicks the n-th button with this icon inside a window or panel of the given class. */
	static void knopf(Class<? extends Container> in, ImageIcon icon, int n) throws Exception {
		// The method waits until at least n + 1 matching buttons exist; icons are compared by
		// identity, so only buttons holding that exact ImageIcon object count.
		Gui.warte(() -> Gui.alle(JButton.class, b -> b.getIcon() == icon && in(b, in)).size() > n);
		JButton b = Gui.alle(JButton.class, x -> x.getIcon() == icon && in(x, in)).get(n);
		SwingUtilities.invokeLater(b::doClick);
	}

	static boolean in(java.awt.Component c, Class<? extends Container> typ) {
		// A component counts as inside if any container above it is of the type or if its window
		// is.
		return SwingUtilities.getAncestorOfClass(typ, c) != null || typ.isInstance(SwingUtilities.getWindowAncestor(c));
	}

	/** Picks a document in DokumenteDialog and returns the text of the PDF its message names. */
	static String pdf(String dokument) throws Exception {
		int vorher = Gui.MELDUNGEN.size();
		waehleIn(DokumenteDialog.class, dokument);
		Gui.meldung(vorher);
		return text(datei(vorher));
	}

	static File datei(int meldung) {
		String text = Gui.MELDUNGEN.get(meldung);
		// The message holds a fixed first line and then, after the first newline, the PDF's path,
		// which must lie under the Mv5 directory.
		assertTrue(text.startsWith("Das PDF Dokument wurde erstellt!\n" + MV5p.getMv5Dir()), text);
		return new File(text.substring(text.indexOf('\n') + 1));
	}

	static String text(File pdf) throws Exception {
		// try-with-resources closes the loaded document after its text has been extracted.
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}
}
