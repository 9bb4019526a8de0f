/*
 * Drives the running program through Gui: log in as admin, then work appointments through
 * TerminDialog and TerminCopyDialog, and check what the server keeps. Each check on stored data
 * first reloads through the toolbar, then looks the entry up by title in MV5p.LISTE_TERMINE. ICS
 * files are read from disk and compared with their QR PNGs, which are decoded with
 * Job26QrTest.lies. A new screen is noticed when the centre component of the main window's
 * BorderLayout changes. Every dialog step goes through the Swing event thread or invokeLater, so
 * the test thread is not held by a dialog.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.TerminCopyDialog;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Year;
import java.time.YearMonth;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J17 appointments on the Start screen, J18 copying one, J19 the month's leavers and joiners. */
class Job17TermineTest {

	/**
	 * The current year plus one, so 09.01 of this year always lies after today.
	 */
	static final String JAHR = String.valueOf(Year.now().getValue() + 1);

	@Test
	void terminAnlegenAendernLoeschenBleibtNachAktualisieren() throws Exception {
		Gui.anmelden("admin", "admin123");
		// The nanoTime suffix makes the title unique, so the first-match lookup in termin cannot
		// pick up an entry left by an earlier run.
		String titel = "Job17 Empfang " + System.nanoTime();

		Gui.klickIcon(MV5p.K.ICON_NEU);
		TerminDialog dialog = Gui.finde(TerminDialog.class, d -> true);
		// The five nulls skip the first fields; the start day, month, year, hour and minute, the
		// title and the place fill fields 5 to 11.
		fuelle(dialog, null, null, null, null, null, "09", "01", JAHR, "19", "30", titel, "Vereinsheim Laim");
		// This second pass sets field 3, which the check after the reload reads back as the end
		// time 21:30.
		fuelle(dialog, null, null, null, "21");
		Gui.edt(() -> {
			// The line break in the remark comes back from the server as "|n" and is written into
			// the ICS as an escaped \n.
			Gui.alle(JTextArea.class, a -> SwingUtilities.isDescendingFrom(a, dialog)).get(0).setText("Sekt\nBrezn");
			Gui.alle(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, dialog)).get(0).setSelectedIndex(1);
			return null;
		});
		// Pressed before saving; the ICS file and the QR PNG read below exist only once the save
		// has run.
		Gui.klick("ICS-Datei erstellen");
		klickIn(dialog, b -> b.getIcon() == MV5p.K.ICON_SAVE);
		// Waits until the entry is in the local list and its id has been filled.
		Gui.warte(() -> termin(titel) != null && !termin(titel).id.isEmpty());
		// An empty job on the event thread lets everything the save queued run first.
		Gui.edt(() -> null);
		// The file name is start date_time with seconds_title.ICS, for example
		// JAHR-01-09_19-30-00_title.ICS; the PNG name at the next step has no seconds.
		String ics = Files.readString(new File(MV5p.getICSDir() + JAHR + "-01-09_19-30-00_" + titel + ".ICS").toPath());
		assertTrue(ics.contains("SUMMARY:" + titel + "\n") && ics.contains("DESCRIPTION:Sekt\\nBrezn\n"), ics);
		assertEquals(ics, Job26QrTest.lies(new File(MV5p.getQrDir() + JAHR + "-01-09_19-30_" + titel + ".png")));
		schliessen(dialog);

		aktualisieren();
		assertEquals(JAHR + "-01-09 19:30:00 " + JAHR + "-01-09 21:30:00 Sekt|nBrezn",
				termin(titel).von + " " + termin(titel).bis + " " + termin(titel).bemerkung);
		// List entries read "dd.MM - title".
		TerminDialog aendern = oeffnen("09.01 - " + titel);
		assertEquals("Sekt\nBrezn", Gui.alle(JTextArea.class, a -> SwingUtilities.isDescendingFrom(a, aendern)).get(0).getText());
		// Field 8 is the start hour and field 3 the end hour; the minutes stay at 30, which gives
		// 18:30 and 22:30.
		fuelle(aendern, null, null, null, null, null, null, null, null, "18");
		fuelle(aendern, null, null, null, "22");
		klickIn(aendern, b -> b.getIcon() == MV5p.K.ICON_SAVE);
		Gui.warte(() -> termin(titel).von.endsWith("18:30:00"));
		schliessen(aendern);
		aktualisieren();
		assertEquals(JAHR + "-01-09 18:30:00 " + JAHR + "-01-09 22:30:00", termin(titel).von + " " + termin(titel).bis);

		TerminDialog loeschen = oeffnen("09.01 - " + titel);
		klickIn(loeschen, b -> b.getIcon() == MV5p.K.ICON_DELETE);
		Gui.warte(() -> termin(titel) == null && !loeschen.isShowing());
		LadenSpeichern.datenLaden(MV5p.getPin());
		assertEquals(null, termin(titel), "deleted in the local data too");
		aktualisieren();
		assertEquals(null, termin(titel));
	}

	@Test
	void terminKopierenMitIcsUndQrUndVorlageBleibtLoeschbar() throws Exception {
		Gui.anmelden("admin", "admin123");
		String titel = "Job18 Stammtisch " + System.nanoTime();
		// Creates the entry on the server directly as a ~-separated record: id (blank here, while
		// a later test uses 999999), 9, start, end, title, an empty remark and the place.
		Netzwerk.URL_TerminSpeichern(new TerminItem(" ~ 9~ " + JAHR + "-01-09 19:30:00~ " + JAHR + "-01-09 21:00:00~ " + titel + "~ ~ Bahnhof"));
		aktualisieren();

		TerminDialog dialog = oeffnen("09.01 - " + titel);
		klickIn(dialog, b -> b.getIcon() == MV5p.K.ICON_COPY);
		TerminCopyDialog kopie = Gui.finde(TerminCopyDialog.class, d -> true);
		// Fields 0 and 5 both become 16, which moves the copy to the 16th while the time stays
		// 19:30.
		fuelle(kopie, "16", null, null, null, null, "16");
		Gui.edt(() -> {
			Gui.alle(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, kopie)).get(0).setSelectedIndex(5);
			return null;
		});
		klickIn(kopie, b -> "ICS-Datei erstellen".equals(b.getText()));
		klickIn(kopie, b -> b.getIcon() == MV5p.K.ICON_SAVE);
		Gui.warte(() -> !kopie.isShowing());
		String ics = Files.readString(new File(MV5p.getICSDir() + JAHR + "-01-16_19-30-00_" + titel + ".ICS").toPath());
		// The ICS writes the start in compact form, date and time joined by T: JAHR0116T193000.
		assertTrue(ics.contains("DTstart:" + JAHR + "0116T193000\n"), ics);
		assertEquals(ics, Job26QrTest.lies(new File(MV5p.getQrDir() + JAHR + "-01-16_19-30_" + titel + ".png")));

		// If the number of message boxes stays the same across the delete, the delete raised no
		// error box.
		int meldungen = Gui.MELDUNGEN.size();
		klickIn(dialog, b -> b.getIcon() == MV5p.K.ICON_DELETE);
		Gui.warte(() -> !dialog.isShowing());
		aktualisieren();
		assertEquals(meldungen, Gui.MELDUNGEN.size(), "the original is deleted: " + Gui.MELDUNGEN);
		TerminItem kopiert = termin(titel);
		assertEquals(JAHR + "-01-16 19:30:00", kopiert.von);
		// The copy has no dialog open, so it is removed from the server directly.
		Netzwerk.URL_TerminLoeschen(kopiert);
	}

	@Test
	void terminFehlerVomServerWerdenGemeldet() throws Exception {
		Gui.anmelden("admin", "admin123");

		Gui.klickIcon(MV5p.K.ICON_NEU);
		TerminDialog dialog = Gui.finde(TerminDialog.class, d -> true);
		// The year field gets just "7", which the test expects the server to refuse with the save
		// error box.
		fuelle(dialog, null, null, null, null, null, "09", "01", "7", "19", "30", "Job17 Fehler", "Ort");
		int vorher = Gui.MELDUNGEN.size();
		klickIn(dialog, b -> b.getIcon() == MV5p.K.ICON_SAVE);
		// lastIndexOf at or after vorher counts only a box shown after this save, not an older box
		// with the same text.
		Gui.warte(() -> Gui.MELDUNGEN.lastIndexOf("Fehler beim Speichern") >= vorher);
		schliessen(dialog);

		// The id 999999 is added only to the local list, so the delete sent for it is expected to
		// fail.
		Gui.edt(() -> MV5p.LISTE_TERMINE.add(new TerminItem("999999~ 9~ " + JAHR + "-01-09 19:30:00~ " + JAHR + "-01-09 21:00:00~ Job17 unbekannt~ ~ Ort")));
		// Reopens the Start screen so that its list shows the entry added by hand.
		startfenster();
		TerminDialog unbekannt = oeffnen("09.01 - Job17 unbekannt");
		klickIn(unbekannt, b -> b.getIcon() == MV5p.K.ICON_DELETE);
		Gui.warte(() -> Gui.MELDUNGEN.lastIndexOf("Fehler beim Löschen") >= vorher);
	}

	@Test
	void datumsfelderErgaenzenBeimVerlassen() {
		JSelectTextField tag = new JSelectTextField("7", 2), monat = new JSelectTextField("12", 2);
		JSelectTextField jahr = new JSelectTextField("27", 4), titel = new JSelectTextField("5");
		// jahr is listed twice: the expected 2027 must hold after a second focus loss too.
		for (JSelectTextField feld : List.of(tag, monat, jahr, jahr, titel)) {
			for (FocusListener l : feld.getFocusListeners()) {
				// Only the program's own focus listeners are called; Swing's own listeners on the
				// field are skipped.
				if (l.getClass().getName().startsWith("gk.")) l.focusLost(new FocusEvent(feld, FocusEvent.FOCUS_LOST));
			}
		}
		// The day is padded to two digits, the two-digit year becomes 2027, and the field built
		// with one argument stays "5".
		assertEquals("07 12 2027 5", tag.getText() + " " + monat.getText() + " " + jahr.getText() + " " + titel.getText());
	}

	@Test
	void abgaengeUndZugaengeDesMonatsKlickOeffnetMitglied() throws Exception {
		Gui.anmelden("admin", "admin123");
		YearMonth jetzt = YearMonth.now(), vorher = jetzt.minusMonths(1);
		// The first active member becomes this month's joiner through its entry date, the first of
		// the current month; finally restores it.
		EintragItem neu = MV5p.LISTE_DATEN.stream().filter(e -> e.aktiv > 0).findFirst().get();
		String inOG = neu.inOG;
		try {
			Gui.edt(() -> {
				neu.inOG = String.format("01.%02d.%d", jetzt.getMonthValue(), jetzt.getYear());
				// The fourth field is the leaving month, the month before the current one;
				// Job28UploadTest reads it back as geburtsdatum.
				MV5p.LISTE_ABGAENGE.add(new EintragItem("Job19~ Abgang~ Firma~ " + vorher.getMonthValue(), false));
				return null;
			});
			startfenster();
			// ARRAY_MONAT is zero-based, hence the -1 on the 1-based month.
			JLabel abgaenge = Gui.finde(JLabel.class, l -> l.getText().startsWith("Abgänge " + Texte.ARRAY_MONAT[vorher.getMonthValue() - 1]));
			JLabel zugaenge = Gui.finde(JLabel.class, l -> l.getText().startsWith("Zugänge " + Texte.ARRAY_MONAT[jetzt.getMonthValue() - 1]));
			// The two headings are clicked before the name labels are searched for.
			klicke(abgaenge);
			klicke(zugaenge);
			klicke(Gui.finde(JLabel.class, l -> "Job19 Abgang".equals(l.getText())));   // a leaver has no member record to open
			assertTrue(mitte() instanceof StartFenster);
			klicke(Gui.finde(JLabel.class, l -> (neu.name + " " + neu.vorname).equals(l.getText())));
			Gui.warte(() -> mitte() instanceof MitgliedFenster);
			// The member screen shows the member's gdl_id.
			Gui.finde(JLabel.class, l -> neu.gdl_id.equals(l.getText()));
		} finally {
			neu.inOG = inOG;
		}
	}

	/** The Start screen's list entry opened as a user clicks it; returns its dialog. */
	@SuppressWarnings("unchecked")
	static TerminDialog oeffnen(String eintrag) throws Exception {
		// Finds the Start screen list whose model holds the entry; its index is read on the event
		// thread.
		JList<String> liste = Gui.finde(JList.class, l -> l.getModel() instanceof DefaultListModel<?> m && m.contains(eintrag));
		int index = Gui.edt(() -> ((DefaultListModel<String>) liste.getModel()).indexOf(eintrag));
		// invokeLater, because selecting the entry opens the dialog and the test thread must not
		// wait on it.
		SwingUtilities.invokeLater(() -> liste.setSelectedIndex(index));
		return Gui.finde(TerminDialog.class, d -> true);
	}

	/** Toolbar Aktualisieren; returns when the reloaded OG's Start screen is up. */
	static void aktualisieren() throws Exception {
		neuesFenster("Aktualisieren");
	}

	static void startfenster() throws Exception {
		neuesFenster("Startfenster");
	}

	static void neuesFenster(String knopf) throws Exception {
		// The current centre screen is kept, so waiting stops only at a new StartFenster and not
		// at the old one.
		Component alt = Gui.edt(Job17TermineTest::mitte);
		Gui.klick(knopf);
		Gui.warte(() -> mitte() != alt && mitte() instanceof StartFenster);
		Gui.edt(() -> null);
	}

	static Component mitte() {
		return ((BorderLayout) MV5p.parent.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	static TerminItem termin(String titel) {
		// Returns the first entry with exactly that title, or null.
		return MV5p.LISTE_TERMINE.stream().filter(t -> t.titel.equals(titel)).findFirst().orElse(null);
	}

	/** Sets the dialog's date and text fields in component order; null leaves one as it is. */
	static void fuelle(Container dialog, String... werte) throws Exception {
		// Fields are collected once, in component order; a value beyond the last field throws
		// IndexOutOfBoundsException.
		List<JSelectTextField> felder = Gui.alle(JSelectTextField.class, f -> SwingUtilities.isDescendingFrom(f, dialog));
		Gui.edt(() -> {
			for (int i = 0; i < werte.length; i++) {
				if (werte[i] != null) felder.get(i).setText(werte[i]);
			}
			return null;
		});
	}

	static void klickIn(Container dialog, java.util.function.Predicate<AbstractButton> passt) throws Exception {
		AbstractButton b = Gui.finde(AbstractButton.class, x -> SwingUtilities.isDescendingFrom(x, dialog) && passt.test(x));
		// invokeLater, because a click may open a modal dialog, which would block a wait on the
		// event thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	static void schliessen(TerminDialog dialog) throws Exception {
		klickIn(dialog, b -> b.getIcon() == MV5p.K.ICON_ZURUECK);
		Gui.warte(() -> !dialog.isShowing());
	}

	/** A mouse click on a label, right of its tick box. */
	static void klicke(JLabel label) throws Exception {
		Gui.edt(() -> {
			// A single MOUSE_CLICKED at (30, 5), with no modifiers, is sent straight to the
			// label's listeners.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 30, 5, 1, false));
			return null;
		});
	}
}
