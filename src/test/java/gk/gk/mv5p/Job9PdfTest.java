/*
 * Produces the program's PDFs, namely birthday letters and lists, meeting and attendance lists,
 * member lists, labels and form letters, either by clicking through the GUI or by calling PDFTools
 * with synthetic members. drucke clicks a button and reads the PDF path from the message that
 * follows. The PDF is then inspected with PDFBox for text, page count, placed images and line
 * positions. Some tests replace or extend the shared MV5p.LISTE_DATEN on the EDT and restore it in
 * a finally block, so later tests see the original members. The login runs once for the whole
 * class.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;
import gk.gk.mv5p.utils.TextTools;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs J20-J25: birthday letters and list, board/audit and attendance lists, member lists, labels, form letter. */
class Job9PdfTest {

	/**
	 * Matches the print button by icon identity, not by text.
	 */
	static final Predicate<AbstractButton> DRUCKEN = b -> b.getIcon() == MV5p.K.ICON_DRUCKEN;

	@BeforeAll
	static void anmelden() throws Exception {
		// A single login for all tests, so state such as the member list and open windows carries
		// over between tests.
		Gui.anmelden("admin", "admin123");
	}

	@Test
	void geburtstagsbriefeUndListeFuerDezember() throws Exception {
		knopf(b -> "Geburtstagsbriefe".equals(b.getToolTipText()));
		waehle("Dezember");
		waehle("Alle");
		waehle("Sortiert nach Alter");

		// The button that prints the letters is found by its text, which differs from the
		// dialog-opening button's tooltip matched above.
		String briefe = text(drucke(b -> "Geburtstagsbriefe".equals(b.getText())));
		assertTrue(briefe.contains("Lieber Thomas,") && briefe.contains("Liebe Maria,") && briefe.contains("Lieber Andreas,"), briefe);
		assertTrue(briefe.contains("Nachweis Geburtstagsbriefe für 12-"), briefe);

		String liste = text(drucke(b -> "Geburtstagliste".equals(b.getText())));
		int huber = liste.indexOf("Maria Huber"), schulz = liste.indexOf("Andreas Schulz"), bauer = liste.indexOf("Thomas Bauer");
		// Because the list is sorted by age, the three December members must appear in this order;
		// indexOf returns -1 when a name is missing, which fails the first comparison.
		assertTrue(0 < huber && huber < schulz && schulz < bauer, liste);
	}

	@Test
	void geburtstagslistenZeigenAuchMehrAls72Eintraege() throws Exception {
		List<EintragItem> liste = new ArrayList<>();
		for (int i = 1; i <= 80; i++) liste.add(mitglied(i));

		String pfad = PDFTools.makeGeburtstagsListe(12, liste);
		String text = text(pfad);
		// 80 entries need 3 pages, and every one of Test001 to Test080 must still appear.
		assertEquals(3, seiten(pfad));
		for (int i = 1; i <= 80; i++) assertTrue(text.contains(String.format("Max Test%03d", i)), "Nr. " + i);

		String briefe = text(PDFTools.makeGeburtstagsBriefe(12, liste));
		// Only the part from the proof heading on is searched, so names found in the letters do
		// not count; a missing heading makes indexOf return -1 and substring throw.
		String nachweis = briefe.substring(briefe.indexOf("Nachweis Geburtstagsbriefe"));
		for (int i = 1; i <= 80; i++) assertTrue(nachweis.contains(String.format("Max Test%03d", i)), "Nachweis Nr. " + i);
		assertTrue(briefe.contains("Lieber Max,"), briefe);
	}

	@Test
	void vorstandsUndKassenpruefungsliste() throws Exception {
		liste("Vorstandslisten");
		// Text field index 3 takes the session fee, which appears as 15 € in the printed line.
		Gui.tippe(JSelectTextField.class, 3, "15");
		String vorstand = text(drucke(DRUCKEN));
		assertTrue(vorstand.contains("Teilnehmerliste für die Vorstandslisten am "), vorstand);
		assertTrue(vorstand.contains("Sitzungsgeld von 15 € erhalten"), vorstand);
		assertTrue(vorstand.contains("Bauer Thomas") && vorstand.contains("Huber Maria") && vorstand.contains("Schneider Klaus"), vorstand);
		assertFalse(vorstand.contains("Fischer Julia"), vorstand);

		Gui.klick("Kassenprüfung");
		String kasse = text(drucke(DRUCKEN));
		assertTrue(kasse.contains("Teilnehmerliste für die Kassenprüfung"), kasse);
		assertFalse(kasse.contains("Bauer Thomas"), kasse);
	}

	@Test
	void teilnehmerlisteMitGaestenUndAuswahl() throws Exception {
		liste("Teilnehmerlisten");
		Gui.klick("Alle Mitglieder auswählen");
		Gui.klick("Weihnachtsfeier");
		Gui.tippe(JSelectTextField.class, 4, "Zehrgeld erhalten");
		Gui.tippe(JSelectTextField.class, 5, "2");
		Gui.klick("Gäste");
		Gui.klick("Auswahl");
		String pfad = drucke(DRUCKEN);
		String text = text(pfad);
		assertEquals(2, seiten(pfad));
		assertTrue(text.contains("Teilnehmerliste für Weihnachtsfeier am ") && text.contains("Gäste") && text.contains("Zehrgeld erhalten"), text);
		// Every member must appear in name-then-first-name order, with the guests option and the
		// selection filling 2 pages.
		for (EintragItem m : MV5p.LISTE_DATEN) assertTrue(text.contains(m.name + " " + m.vorname), m.name);
	}

	@Test
	void teilnehmerlisteZeigtDieGanzeAuswahlAufFolgeseiten() throws Exception {
		List<EintragItem> daten = new ArrayList<>(MV5p.LISTE_DATEN);
		try {
			for (int anzahl : new int[] {21, 44, 96}) {
				Gui.edt(() -> {
					MV5p.LISTE_DATEN.clear();
					for (int i = 1; i <= anzahl; i++) MV5p.LISTE_DATEN.add(mitglied(i));
					return null;
				});
				// The list is built straight from the replaced LISTE_DATEN, so no dialog is
				// involved.
				String pfad = PDFTools.makeTeilnehmerListen("24.12.2026", "Stammtisch", "", false, true, 1);
				String text = text(pfad);
				for (int i = 1; i <= anzahl; i++) assertTrue(text.contains(String.format("Test%03d Max", i)), anzahl + ": Nr. " + i);
				// The first page holds 20 entries and each following page 23, so the ceiling
				// division (anzahl − 20 + 22) / 23 gives the extra pages: 21 → 2 pages, 44 → 3 and
				// 96 → 1 + 98/23 = 5.
				assertEquals(1 + (anzahl - 20 + 22) / 23, seiten(pfad), "Seiten bei " + anzahl);
			}
		} finally {
			Gui.edt(() -> {
				MV5p.LISTE_DATEN.clear();
				MV5p.LISTE_DATEN.addAll(daten);
				return null;
			});
		}
	}

	@Test
	void mitgliederlisteInAllenVierSpaltenUeberMehrereSeiten() throws Exception {
		List<EintragItem> dazu = new ArrayList<>();
		for (int i = 1; i <= 50; i++) dazu.add(mitglied(i));
		// The 50 added members make the list run onto a second page in every column layout.
		Gui.edt(() -> MV5p.LISTE_DATEN.addAll(dazu));
		try {
			liste("Mitgliederlisten");
			Gui.klick("Alle Mitglieder auswählen");
			Gui.tippe(JSelectTextField.class, 0, "Mitglieder OG München");
			String[] spalten = {"Name, Fach/Bemerkung", "Name, Fach/Bemerkung, Status", "Name, Fach/Bemerkung, Status, Dienstort",
					"Name, Fach/Bemerkung, Status, Firma, Dienstort"};
			for (int s = 0; s < 4; s++) {
				Gui.klick(spalten[s]);
				String pfad = drucke(DRUCKEN);
				String text = text(pfad);
				assertEquals(2, seiten(pfad), spalten[s]);
				// With the -1 limit, k occurrences split into k + 1 pieces, so this checks that
				// the title is printed once per page on both pages.
				assertEquals(2, text.split("Mitglieder OG München", -1).length - 1, spalten[s]);
				assertTrue(List.of(spalten[s].split(", ")).stream().allMatch(text::contains) && text.contains("Seite: 2"), text);
				for (EintragItem m : MV5p.LISTE_DATEN) assertTrue(text.contains(m.name + " " + m.vorname), spalten[s] + ": " + m.name);
			}
		} finally {
			// Removing the added members restores the original list even when an assertion fails.
			Gui.edt(() -> MV5p.LISTE_DATEN.removeAll(dazu));
		}
	}

	@Test
	void etikettenAusDerAuswahlUndNachAnzahl() throws Exception {
		liste("Etiketten");
		Gui.klick("Alle Mitglieder auswählen");
		waehle("Empfänger Mitglied");
		String auswahl = text(drucke(DRUCKEN));
		for (EintragItem m : MV5p.LISTE_DATEN) assertTrue(auswahl.contains(m.vorname + " " + m.name), m.name);
		assertTrue(auswahl.contains("Herrn") && auswahl.contains("Kinkstraße 5") && auswahl.contains("6330 Kufstein"), auswahl);

		waehle("88.9x46.6 mm");
		waehle("Absender OGV");
		Gui.klick("Anzahl:");
		Gui.tippe(JSelectTextField.class, 10, "14");
		String pfad = drucke(DRUCKEN);
		// The pattern allows any whitespace, including line breaks, between the sender lines. Its
		// 14 matches mean the label count of 14 was applied, and at this label size those labels
		// fill 2 pages.
		assertEquals(14, text(pfad).split("Absender:\\s+Maria Huber\\s+Schwanthalerstraße 40\\s+80336 München", -1).length - 1);
		assertEquals(2, seiten(pfad));
	}

	/** J25: a form letter with each markup the Tokizierer knows, variables, an image and the footer. */
	static final String TEXT = "%LIEBER% %VORNAME%,\n[bFettb]\n[uUnterstrichenu]\n[iKursivi]\n[fRotf]\n[mMarkiertm]\n[cZentriert am 18.12.c]\n"
			+ "[perster Punkt\npPzweiter Punktp]\n[zerste Nummer\nzZzweite Nummerz]\n[aerster Haken\naAzweiter Hakena]\n[B0B]\n"
			+ "Dienstort: %DIENSTORT%, Amt: %S_AMT%, OGV: %O_AMT%\nDas ist [bFETTWORTb] und weiter.\nPer Knopf markiert: ";

	@Test
	void serienbriefAnDreiMitgliederVorschauUndDruck() throws Exception {
		knopf(b -> "Serienbrief".equals(b.getToolTipText()));
		BriefFenster brief = Gui.finde(BriefFenster.class, x -> true);
		JTabbedPane tabs = Gui.finde(JTabbedPane.class, t -> t.indexOfTab("Text") >= 0);
		JTextArea area = brief.jTextArea;
		Gui.klick("Auswahl löschen");
		reiter(tabs, "Text");
		Gui.edt(() -> {
			area.setText(TEXT);
			return null;
		});
		int vorher = Gui.MELDUNGEN.size();
		knopf(DRUCKEN);
		// Printing with no member selected only gives this message.
		assertEquals("Es wurden keine Mitglieder ausgewaehlt!", Gui.meldung(vorher));

		Gui.edt(() -> {
			for (EintragItem m : MV5p.LISTE_DATEN) m.auswahl = m.verteiler.contains("Senioren");
			// The caret moves to the end so the marker-colour click applies at the end of the
			// text, right after the closing prompt.
			area.setCaretPosition(area.getText().length());
			return null;
		});
		knopf(b -> b.getIcon() == MV5p.K.ICON_MARKIERUNG_FARBE);
		Gui.edt(() -> {
			area.append("\nMit freundlichen Grüßen\n%S_VORNAME% %S_NAME%");
			return null;
		});
		File bild = File.createTempFile("bild", ".png");
		ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "png", bild);
		// The image added here is 120 pixels wide, which is how the page check below recognises
		// it.
		brief.listeBilder.add(new BildItem(bild.getPath(), 60, 30, 0, 0, 2, false, 1));
		reiter(tabs, "Absender");
		waehle("Seite: X (links) - Text (mittig) - Datum (rechts)");
		Gui.tippe(JSelectTextField.class, 0, "GDL Ortsgruppe München");
		reiter(tabs, "Text");

		String vorschau = drucke(b -> b.getIcon() == MV5p.K.ICON_VORSCHAU);
		assertTrue(vorschau.startsWith(MV5p.getVorschauDir()), vorschau);
		// The preview goes to the preview directory and has one page, showing the first selected
		// member's letter.
		assertEquals(1, seiten(vorschau));
		assertTrue(text(vorschau).contains("Liebe Sabine,"), text(vorschau));

		String pfad = drucke(DRUCKEN);
		String text = text(pfad);
		// One page per selected member, which is 3 for this distribution-list filter.
		assertEquals(3, seiten(pfad));
		String datum = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		for (String s : new String[] {"Liebe Sabine,", "Lieber Michael,", "Lieber Hans,", "Dienstort: München Hbf", "Dienstort: Freising",
				"Amt: Schriftführer, OGV: OGV", "GDL * Thomas Bauer * Lindwurmstraße 12 * 80337 München", "Rosenheimer Straße 140",
				"München, den " + datum, "Zentriert am 18.12.", "erste Nummer", "zweiter Haken", "Seite: 3", "GDL Ortsgruppe München"}) {
			assertTrue(text.contains(s), s + " in " + text);
		}
		// No %, [ or ] may remain, so every variable and every markup tag must have been consumed.
		assertFalse(text.contains("%") || text.contains("[") || text.contains("]"), text);
		PDFTextStripper sortiert = new PDFTextStripper();   // as placed: markup after a line break goes on where the text ended
		sortiert.setSortByPosition(true);
		try (PDDocument pdf = Loader.loadPDF(new File(pfad))) {
			assertTrue(sortiert.getText(pdf).contains("Das ist FETTWORT und weiter."), sortiert.getText(pdf));
			for (PDPage seite : pdf.getPages()) {
				boolean mitBild = false;
				for (COSName name : seite.getResources().getXObjectNames()) {
					// The loop checks all XObjects on the page; a page passes if any of them is an
					// image 120 pixels wide.
					mitBild |= seite.getResources().getXObject(name) instanceof PDImageXObject x && x.getWidth() == 120;
				}
				assertTrue(mitBild);
			}
		}

		reiter(tabs, "Absender");
		Gui.klick("Logo");
		Gui.klick("Briefkopf");
		reiter(tabs, "Text");
		// After Logo and Briefkopf are switched, the date line on each of the 3 pages must start
		// at the same height of 24 mm.
		assertEquals(List.of(24, 24, 24), zeilen(drucke(DRUCKEN), "München, den "));
	}

	@Test
	void jedeVariableDesVariablenDialogsWirdErsetzt() {
		// Each variable is replaced on its own, so a failure names the exact variable that was
		// left unchanged.
		EintragItem bauer = Abfrage.getMitgliederID("100101");
		for (String[] variablen : new String[][] {Texte.ARRAY_MITGLIED, Texte.ARRAY_SELBST, Texte.ARRAY_OGV, Texte.ARRAY_OG}) {
			for (String v : variablen) {
				String text = TextTools.varibaleToText(v, bauer, bauer, bauer, "OG München", "https://portal.example/og101");
				assertFalse(text.contains("%"), v + " -> " + text);
			}
		}
	}

	/** Shows the tab of that title (the program writes "Mitgliederlisten " with a trailing blank). */
	static void reiter(JTabbedPane tabs, String titel) throws Exception {
		Gui.edt(() -> {
			// Titles are trimmed, and when several tabs match, the last one stays selected.
			for (int i = 0; i < tabs.getTabCount(); i++) if (tabs.getTitleAt(i).trim().equals(titel)) tabs.setSelectedIndex(i);
			return null;
		});
	}

	/** The y positions (mm, rounded) of the lines that start with the text, page by page. */
	static List<Integer> zeilen(String pfad, String anfang) throws IOException {
		List<Integer> ys = new ArrayList<>();
		try (PDDocument pdf = Loader.loadPDF(new File(pfad))) {
			new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positionen) {
					// getYDirAdj is in points from the top; × 25.4 / 72 converts it to mm, so 68
					// pt gives 23.99 and rounds to 24.
					if (text.startsWith(anfang)) ys.add(Math.round(positionen.get(0).getYDirAdj() * 25.4f / 72));
				}
			}.getText(pdf);
		}
		return ys;
	}

	// --------------------------------------------------------------------------------------------

	/** A member of OG 101 born in December, selected. */
	static EintragItem mitglied(int i) {
		// The id is 900100 + i and the surname is Test followed by i with three digits, so entries
		// stay distinct. The birthday falls in December on day i % 28 + 1, which stays in 1..28: i
		// = 28 gives day 1.
		EintragItem m = new EintragItem(String.format("~~~~0~%d~~101~2000-01-01~N~2000-01-01~7~Test%03d~Max~Weg %d~~80335~München~1970-12-%02d~m~~"
				+ "0170 %d~~Arbeiter~~~~Lokführer~München Hbf~Südbahn Regio GmbH~~~Fach %d~LfTv~2000-01-01~01.2000~0~0~0",
				900100 + i, i, i, i % 28 + 1, i, i));
		m.auswahl = true;
		return m;
	}

	static void knopf(Predicate<AbstractButton> passt) throws Exception {
		AbstractButton b = Gui.finde(AbstractButton.class, passt);
		// Clicking through invokeLater keeps the test thread free when the click opens a modal
		// dialog, and the empty EDT round that follows waits until the click has been processed.
		SwingUtilities.invokeLater(b::doClick);
		Gui.edt(() -> null);
	}

	/** Clicks the button and returns the path of the PDF named in the message that follows. */
	static String drucke(Predicate<AbstractButton> passt) throws Exception {
		int vorher = Gui.MELDUNGEN.size();
		knopf(passt);
		String meldung = Gui.meldung(vorher);
		assertTrue(meldung.startsWith("Das PDF Dokument wurde erstellt!\n") && meldung.endsWith(".pdf"), meldung);
		// The path is everything after the first line break of the message.
		return meldung.substring(meldung.indexOf('\n') + 1);
	}

	static void waehle(String eintrag) throws Exception {
		// The combo box is found by containing the entry, so this works in whichever dialog is
		// open.
		JComboBox<?> box = Gui.finde(JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++) if (eintrag.equals(c.getItemAt(i))) return true;
			return false;
		});
		Gui.edt(() -> {
			box.setSelectedItem(eintrag);
			return null;
		});
	}

	static void liste(String titel) throws Exception {
		knopf(b -> "Listen".equals(b.getToolTipText()));
		// The list window's tab pane is identified by its Etiketten tab.
		reiter(Gui.finde(JTabbedPane.class, t -> t.indexOfTab("Etiketten") >= 0), titel);
	}

	static String text(String pfad) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(new File(pfad))) {
			// try-with-resources closes the loaded PDF after text extraction.
			return new PDFTextStripper().getText(pdf);
		}
	}

	static int seiten(String pfad) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(new File(pfad))) {
			// Page count of the file at that path, with the document closed again after reading.
			return pdf.getNumberOfPages();
		}
	}
}
