/*
 * Builds printable PDF documents from member records and writes each one to the working directory
 * given by MV5p.getMv5Dir. The outputs are forms filled over full-page images, birthday letters
 * with a proof list, participant and member tables, address labels, and fixed-text declarations.
 * Every public method follows the same path. It creates an anonymous FPDF subclass whose Header
 * and Footer hooks draw per-page decoration, sets document metadata, and adds pages. It then
 * places text at absolute page coordinates or in flowing cells, calls output, and returns the file
 * path. Member data arrive as EintragItem objects, either passed in or fetched through Abfrage,
 * and settings such as directories and group names come from static MV5p getters.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.fpdf.Alignment;
import gk.gk.mv5p.fpdf.Borders;
import gk.gk.mv5p.fpdf.Coordinate;
import gk.gk.mv5p.fpdf.DrawMode;
import gk.gk.mv5p.fpdf.FPDF;
import gk.gk.mv5p.fpdf.FontStyle;
import gk.gk.mv5p.fpdf.ImageType;
import gk.gk.mv5p.fpdf.Position;
import gk.gk.mv5p.item.EintragItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only static members and no mutable state, so calls do not influence each other. Each
 * generator catches IOException itself and then returns a fallback instead of a path: an empty
 * string in most methods and null in one. Callers must therefore test the result before opening
 * the file. Exceptions other than IOException are not caught here and reach the caller.
 */
public class PDFTools {

	/*
	 * ###############################################################
	 * In dieser Klasse befinden sich main Funktionen für PDF
	 * ###############################################################
	 */

	// Arial, Courier, Times, Symbol, Zapfdingbats
	private static final Set<FontStyle> textStyleBold = new HashSet<>(Arrays.asList(FontStyle.BOLD));

	/**
	 * These sets are passed as the style argument of setFont, and the code passes null wherever it
	 * wants the regular face. They are built once and shared by all methods and by the anonymous
	 * Header and Footer overrides. Changing one of them would change every document that uses it.
	 */
	private static final Set<FontStyle> textStyleItalic = new HashSet<>(Arrays.asList(FontStyle.ITALIC));

	private static final Set<FontStyle> textStyleBoldItalic = new HashSet<>(Arrays.asList(FontStyle.BOLD, FontStyle.ITALIC));

	/**
	 * Draws the letterhead for one letter page. It places the logo strip at the top, the ogv
	 * record's name and address in a right-hand column, a contact block below that, a one-line
	 * sender line above the recipient area, and grey marks on the left edge. It leaves the FPDF
	 * with left margin 20, grey draw colour and Arial 7, so callers must set their own font and
	 * margins afterwards. An IOException from the image or a font skips the rest of the drawing
	 * silently.
	 */
	private static void headerOgv(FPDF fpdf, EintragItem ogv) {

		try {
			// The path is joined without File.separator, so this relies on getDatenDir returning a
			// string that already ends with a separator.
			fpdf.Image(MV5p.getDatenDir() + "logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);

			// Anschrift OV
			fpdf.setLeftMargin(135f);
			// The left margin set just above matters because write() breaks lines back to the left
			// margin. With it, the newline-separated lines of this block return to x 135 and do
			// not jump to the page edge.
			fpdf.setXY(135f, 55f);
			fpdf.setFont("Arial", null, 9);
			// Name, role line and street are written with line height 4. The postcode line follows
			// with height 5, so its newline advances 5 units.
			fpdf.write(4, ogv.vorname + " " + ogv.name + "\n" + "Vorsitzender der OG " + MV5p.getOgOrt() + "\n" + ogv.strasse, 0);
			fpdf.write(5, "\n" + ogv.plz + " " + ogv.ort, 0);

			// Kontakt OV
			fpdf.setXY(135f, 75f);
			fpdf.setFont("Arial", textStyleBold, 9);
			// The label here and the value further down use the same isEmpty test, which keeps the
			// label column and the value column on matching rows. With no landline, both columns
			// start with the mobile line.
			if (!ogv.telefon.isEmpty()) {
				fpdf.write(4, "Telfon:\n", 0);
			}
			fpdf.write(4, "Handy:", 0);
			fpdf.write(4, "\nEmail:", 0);

			// Value column: margin and x are both 148, 13 units right of the labels at 135, so
			// every line of the values restarts under the first.
			fpdf.setLeftMargin(148f);
			fpdf.setXY(148f, 75f);
			fpdf.setFont("Arial", null, 9);
			if (!ogv.telefon.isEmpty()) {
				fpdf.write(4, TextTools.makeTelefonNummer(ogv.telefon) + "\n", 0);
			}
			fpdf.write(4, TextTools.makeTelefonNummer(ogv.handy), 0);
			fpdf.write(4, "\n" + ogv.email, 0);

			// Feld für Retoure Adresse
			fpdf.setLeftMargin(20f);

			// The margin was moved to 20 just above, so this small sender line and any wrap of it
			// start at x 20 above the address area.
			fpdf.setXY(20f, 47f);
			fpdf.setFont("Arial", null, 7);
			fpdf.write(4, ogv.vorname + " " + ogv.name + " * " + ogv.strasse + " * " + ogv.plz + " " + ogv.ort, 0);

			// Abrissmarken
			fpdf.setDrawColor(192, 192, 192);
			// Grey lines: a rule under the sender line from x 20 to 110, then three ticks 4 units
			// long (x 4.5 to 8.5) at three heights on the left edge.
			fpdf.Line(new Coordinate(20f, 51f), new Coordinate(110f, 51f));
			fpdf.Line(new Coordinate(4.5, 100.0), new Coordinate(8.5, 100.0));
			fpdf.Line(new Coordinate(4.5, 148.5), new Coordinate(8.5, 148.5));
			fpdf.Line(new Coordinate(4.5, 200.0), new Coordinate(8.5, 200.0));
		} catch (IOException ignored) {
		}

	}

	/**
	 * Fills a two-page application form for one member. Both pages are background images drawn
	 * over the full 210 by 297 page, and the member data are placed on page one with Text calls at
	 * fixed positions. Returns the saved path, or an empty string if an image, font or output step
	 * throws IOException.
	 */
	public static String makeDEVKRechtsschutzAntrag(EintragItem eintragItem) {

		// Today's date in dd.MM.yyyy for the place-and-date line. The same variables are reused
		// further down for the file-name timestamp.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String datum = dateFormat.format(new Date());

		// The empty hooks mean the pages carry nothing beyond the background image and the placed
		// text.
		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
			}

			@Override
			public void Header() {
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("DEVK-Rechtsschutz");
			fpdf.setSubject("DEVK-Rechtsschutz");
			fpdf.setCompression(true);
			fpdf.addPage();

			// Drawn first at the origin with full page size, so the Text calls after it land on
			// top of the form image. Drawing order decides what is visible, and text drawn before
			// this would be hidden.
			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-devk-1.png", 0, 0, 210, 297, ImageType.PNG, 0);

			fpdf.setFont("Arial", null, 10);

			// Text places a string at an absolute position with no wrapping and no width limit, so
			// each value is drawn at its full length from its field start. The rows used are y
			// 52.5, 59.5, 79.5 and 95.
			fpdf.Text(16, 52.5F, eintragItem.name + " " + eintragItem.vorname);
			fpdf.Text(103, 52.5F, eintragItem.beruf);
			fpdf.Text(140, 52.5F, eintragItem.gdl_id);

			fpdf.Text(16, 59.5F, eintragItem.strasse);
			fpdf.Text(103, 59.5F, eintragItem.plz + " " + eintragItem.ort);
			// Prefers the mobile number and falls back to the landline only when the mobile field
			// is empty, so exactly one number fills the single phone field.
			if (!eintragItem.handy.isEmpty()) {
				fpdf.Text(169, 59.5F, TextTools.makeTelefonNummer(eintragItem.handy));
			} else {
				fpdf.Text(169, 59.5F, TextTools.makeTelefonNummer(eintragItem.telefon));
			}
			fpdf.Text(103, 79.5F, eintragItem.eintrittsdatum);

			fpdf.Text(33, 95F, MV5p.getOgOrt() + ", " + datum);

			// The second page carries only its static image; no member data are placed on it.
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-devk-2.png", 0, 0, 210, 297, ImageType.PNG, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************

			dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			// The yyyy-MM-dd_HH-mm-ss pattern is fixed-width and ordered from year down to second,
			// so saved files sort by name in creation order.
			datum = dateFormat.format(new Date());

			// Every ", " in the name becomes "_", so a value like "A, B" yields "A_B" in the file
			// name. No separator is added after getMv5Dir, so that directory string must end with
			// one.
			String saveDir = MV5p.getMv5Dir() + datum + "_DEVK_" + eintragItem.name.replace(", ", "_") + ".pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		// Reached only after an IOException, so callers receive an empty string instead of a path.
		return "";
	}

	/**
	 * Fills a five-page form. Page one gets the member data over a background image, and pages two
	 * to five are images only. On IOException it returns null rather than the empty string the
	 * other generators use, so callers need a null check for this one.
	 */
	public static String makeArbeitsRechtschutzAntrag(EintragItem eintragItem) {

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
			}

			@Override
			public void Header() {
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Arbeitsrechtsschutz");
			fpdf.setSubject("Arbeitsrechtsschutz");
			fpdf.setCompression(true);
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-GDL-2021-1.png", 0, 0, 210, 297, ImageType.PNG, 0);

			fpdf.setFont("Arial", null, 10);

			// Surname and first name go into separate fields on this form.
			fpdf.Text(37f, 69f, eintragItem.name);
			fpdf.Text(122f, 69f, eintragItem.vorname);

			// Hausnummer (ggf. mit Zusatz) von der Strasse trennen
			String[] teile = eintragItem.strasse.split(" ");
			// Moves a trailing house number out of the street. The street is split on single
			// spaces. If the last token starts with digits (an optional leading minus allowed), it
			// is taken whole: "Hauptstr. 12a" gives "12a". Otherwise, if the token before it is
			// digits only, both are taken together: "Am Weg 12 b" gives "12 b". With no number, or
			// a one-token street, nothing moves and the whole text stays in the street field.
			if (teile[teile.length - 1].matches("-?\\d+.*")) {
				fpdf.Text(162f, 85f, teile[teile.length - 1]);
				teile[teile.length - 1] = "";
			} else if (teile.length > 1 && teile[teile.length - 2].matches("-?\\d+")) {
				fpdf.Text(162f, 85f, teile[teile.length - 2] + " " + teile[teile.length - 1]);
				teile[teile.length - 1] = "";
				teile[teile.length - 2] = "";
			}
			// The moved tokens were blanked, not removed, so join keeps them as empty strings.
			// "Hauptstr. 12a" prints here as "Hauptstr. " with a trailing space.
			fpdf.Text(38, 85F, String.join(" ", teile));
			fpdf.Text(34, 93F, eintragItem.plz);
			fpdf.Text(72, 93F, eintragItem.ort);

			// Both numbers pass through makeTelefonNummer and are always printed, whatever that
			// helper returns for an empty value. Email sits on the row above, at y 101.
			fpdf.Text(39, 109F, TextTools.makeTelefonNummer(eintragItem.telefon));
			fpdf.Text(116, 109F, TextTools.makeTelefonNummer(eintragItem.handy));
			fpdf.Text(48, 101F, eintragItem.email);

			fpdf.Text(41, 157F, eintragItem.beruf);
			fpdf.Text(155, 157F, eintragItem.beitragsGruppe_kurz);

			fpdf.Text(48, 77F, eintragItem.geburtsdatum);

			// dg selects one checkbox by range: below 11, 21 to 199, 200 to 299, or 300 to 399.
			// With the value fixed at 12, none of the four conditions holds and no X is drawn.
			// Values 11 to 20 also match none of them.
			int dg = 12; // notfalls per Hand angeben
			if (dg < 11) {
				fpdf.Text(73, 181.5F, "X");
			}
			if (dg > 20 && dg < 200) {
				fpdf.Text(38, 181.5F, "X");
			}
			if (dg > 199 && dg < 300) {
				fpdf.Text(43, 173.5F, "X");
			}
			if (dg > 299 && dg < 400) {
				fpdf.Text(70, 173.5F, "X");
			}

			// Group name and district text come from MV5p settings, not from the member record.
			fpdf.Text(44, 117F, MV5p.getOgName());
			fpdf.Text(118, 117F, MV5p.getBezirkText());
			fpdf.Text(53, 125F, eintragItem.eintrittsdatum);
			// Each addPage is followed at once by its full-page image, giving five pages in total.
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-GDL-2021-2.png", 0, 0, 210, 297, ImageType.PNG, 0);
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-GDL-2021-3.png", 0, 0, 210, 297, ImageType.PNG, 0);
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-GDL-2021-4.png", 0, 0, 210, 297, ImageType.PNG, 0);
			fpdf.addPage();

			fpdf.Image(MV5p.getDatenDir() + File.separator + "rs-GDL-2021-5.png", 0, 0, 210, 297, ImageType.PNG, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			String datum = dateFormat.format(new Date());

			// The file name is the timestamp, a fixed marker and the surname with ", " replaced,
			// so repeated runs for one member produce separate files.
			String saveDir = MV5p.getMv5Dir() + datum + "_GDL_" + eintragItem.name.replace(", ", "_") + ".pdf";

			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return null;
	}

	/**
	 * Produces only the proof list for month monat, which is printed as given in "monat-year".
	 * Each page has a title block, a creation line, a page counter and the column headings,
	 * followed by up to 36 rows. Rows appear in list order, so the caller must already have
	 * filtered and sorted the list. Ages that pass the milestone test in the loop get a yellow age
	 * cell.
	 */
	public static String makeGeburtstagsListe(int monat, List<EintragItem> liste) {

		// The year comes from the system clock unchanged and is used only in the title.
		Calendar calendar = Calendar.getInstance();
		int aktuellesJahr = calendar.get(Calendar.YEAR);

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {

			}

			@Override
			public void Header() {

			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Geburtstagsbrief");
			fpdf.setSubject("Geburtstagsbrief");
			fpdf.setCompression(true);

			// Paging state: OK keeps the do-while running, index is the total row count, index2
			// counts rows not yet printed and drops by 36 per page, and seite is the 1-based page
			// number.
			boolean OK = true;
			int index = liste.size();
			int index2 = index;
			int seite = 1;
			// nur 36 Eintrag pro Seite
			int maxSeiten = (int) Math.ceil(liste.size() / 36f);
			// maxSeiten above uses float division so the ceiling works. For example, 80 rows give
			// 80/36f = 2.22, which rounds up to 3 pages; integer division would give 2.
			fpdf.setLeftMargin(20);
			fpdf.setRightMargin(20);

			// Datum
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			String datum = dateFormat.format(new Date());

			// A do-while draws at least one page, so an empty list still yields a page with title
			// and headings but no rows.
			do {
				fpdf.addPage();
				fpdf.setFont("Arial", null, 14);
				// The title starts at y 20 and the headings at y 50 on every page, so rows always
				// begin at the same height.
				fpdf.setY(20);
				fpdf.write(8, "Nachweis Beburtstagsbriefe für " + monat + "-" + aktuellesJahr + "\n", 0);

				fpdf.setFont("Arial", null, 10);
				fpdf.write(8, "Erstellt am: " + datum + "\n" + "Seite: " + seite + " von " + maxSeiten, 0);
				//*******************************************************************
				// Zeile 1: Header
				//*******************************************************************
				fpdf.setY(50);
				fpdf.setFont("Arial", textStyleBold, 10);
				// The six header widths are 8, 37, 48, 54, 17 and 8, which sum to 172. The data
				// rows use the same widths so the columns line up.
				fpdf.Cell(8f, 6f, "Nr.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(37f, 6f, "Name", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(48f, 6f, "Strasse", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(54f, 6f, "ort", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(17f, 6f, "G-Datum", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(8f, 6f, "Al.", new Borders(false, false, false, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Ln();

				//*******************************************************************
				// Daten
				//*******************************************************************
				fpdf.setFont("Arial", null, 10);
				int ende;
				// einfache Lösung bei weniger als 37 Eintrag
				ende = seite * 36;
				// Page range: start is (seite-1)*36 and ende is seite*36, unless fewer than 37
				// rows remain; then ende is the list size and this is the last page. Example with
				// 80 rows: page 1 covers 0 to 35 (index2 80), page 2 covers 36 to 71 (index2 44),
				// and page 3 covers 72 to 79 (index2 8, loop ends). With exactly 36 rows, one page
				// suffices; with 37, page 2 holds the single last row.
				if (index2 < 37) {
					ende = index;
					OK = false;
				}

				// Replaces the regular 10 font set before the range check, so data rows are
				// printed in bold 8.
				fpdf.setFont("Arial", textStyleBold, 8);
				int start = (seite - 1) * 36;

				for (int i = start; i < ende; i++) {
					// calcJahreAlter returns the age as a string. Integer.parseInt below throws
					// NumberFormatException if that string is not numeric, and since that is not
					// an IOException it escapes this method.
					String alter = TextTools.calcJahreAlter(liste.get(i).geburtsdatum);
					// Milestone test: the age must be over 49 and either contain a 0 or have its
					// last "5" at index 1. 50, 60, 70 and 100 pass through the 0; 55, 65 and 75
					// pass through the 5; 51 fails because its only 5 is at index 0; 49 fails the
					// first test. The fill colour is set on every row because FPDF keeps it from
					// one cell to the next.
					if ((Integer.parseInt(alter) > 49) && (alter.contains("0") || (alter.lastIndexOf("5") == 1))) {
						fpdf.setFillColor(255, 255, 0);
					} else {
						fpdf.setFillColor(255, 255, 255);
					}

					// The number shown is i + 1 with i as the global index, so numbering continues
					// across pages and page 2 starts at 37.
					fpdf.Cell(8f, 6f, String.valueOf(i + 1), new Borders(false, false, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
					fpdf.Cell(37f, 6f, liste.get(i).vorname + " " + liste.get(i).name, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(48f, 6f, liste.get(i).strasse, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(54f, 6f, liste.get(i).plz + " " + liste.get(i).ort, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(17f, 6f, liste.get(i).geburtsdatum, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					// Only the age cell is drawn with fill set to true, so the highlight colour
					// shows in that cell alone; every other cell passes false.
					fpdf.Cell(8f, 6f, alter, new Borders(true, true, false, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
					fpdf.Ln();
				}

				// index2 can go negative after the last page. Only the < 37 test reads it, and OK
				// is already false by then.
				index2 = index2 - 36;
				seite++;
			} while (OK);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + datum + "_Geburtstagsliste.pdf";
			// The file name reuses the timestamp printed as the creation line on each page, so the
			// document and its file name carry the same stamp.
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Writes one letter page per list entry, then a proof list of the same entries, all into one
	 * PDF. Each letter combines the letterhead from headerOgv, a picture, the recipient address, a
	 * date line on the birthday in the target year, the greeting text and a signature block. The
	 * ogv record is fetched once and shared by every page. Returns the path, or an empty string on
	 * IOException.
	 */
	public static String makeGeburtstagsBriefe(int monat, List<EintragItem> liste) {

		// A single lookup of the ogv record through getOGVID. It feeds the letterhead, the place
		// in the date line and the signature on every letter.
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based (DECEMBER is 11), while monat is compared with 1 below, so
		// monat is treated as 1-based.
		int aktuellerMonat = calendar.get(Calendar.MONTH);
		int aktuellesJahr = calendar.get(Calendar.YEAR);

		// Problem mit Jahreswechsel
		if (aktuellerMonat == Calendar.DECEMBER && monat == 1) {
			// When letters are made in December for month 1, the date line and the list title use
			// next year; in every other combination the current year stays.
			aktuellesJahr++;
		}

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
			}

			@Override
			public void Header() {
			}
		};
		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Geburtstagsbrief");
			fpdf.setSubject("Geburtstagsbrief");
			fpdf.setCompression(true);

			// Page i holds letter i. addPage comes first so the picture and the letterhead go onto
			// a fresh page.
			for (int i = 0; i < liste.size(); i++) {
				fpdf.addPage();
				// Drawn before the letterhead and texts, so everything after it lies on top. Like
				// the logo in headerOgv, the path has no separator between directory and file
				// name.
				fpdf.Image(MV5p.getDatenDir() + "geburtstag-bild-2024.png", 10f, 86f, 105f, 190f, ImageType.PNG, 0);

				// Header
				headerOgv(fpdf, ogv);

				// **********************************************************************
				// Empfänger Feld
				// **********************************************************************
				EintragItem mitglied = liste.get(i);
				String adresse;
				String liebe;
				// Only exactly "m" selects the male forms. Empty or other values get the female
				// ones, and a null geschlecht makes equals throw NullPointerException.
				if(mitglied.geschlecht.equals("m")){
					adresse = "Herrn\n";
					liebe = "Lieber ";
				}else{
					adresse = "Frau\n";
					liebe = "Liebe ";
				}
				// write() turns each "\n" into a line break at height 5. The double newline leaves
				// an empty line between the street and the postcode line.
				adresse = adresse + mitglied.vorname + " " + mitglied.name + "\n" + mitglied.strasse + "\n\n" + mitglied.plz + " " + mitglied.ort;
				fpdf.setFont("Arial", null, 13);
				fpdf.setXY(20, 55);
				// This margin is set after setXY but before write, so all wrapped and broken
				// address lines start at x 20.
				fpdf.setLeftMargin(20);
				fpdf.write(5, adresse, 0);

				// **********************************************************************
				// Inhalt
				// **********************************************************************

				fpdf.setFont("times", null, 12);
				fpdf.setLeftMargin(18);
				fpdf.setRightMargin(18);

				// Datum
				fpdf.setXY(18, 110f);
				// Takes the first six characters of the birth date, which for a dd.MM.yyyy value
				// is "dd.MM.", and appends the year computed above, so each letter is dated on the
				// birthday itself. A value shorter than six characters throws
				// StringIndexOutOfBoundsException, which is not caught here.
				String datum = mitglied.geburtsdatum.substring(0, 6);
				// MultiCell with width 0 reaches to the right margin (18), and RIGHT alignment
				// pushes the date against that edge.
				fpdf.MultiCell(0, 8f, ogv.ort + ", den " + datum + aktuellesJahr, null, Alignment.RIGHT, false);

				// Glückwunschtext
				fpdf.setFont("times", textStyleItalic, 16);
				fpdf.setXY(18, 130f);
				// The greeting uses liebe, chosen together with the address form above, and the
				// first name only. CENTER alignment spreads every line across the full width
				// between the 18 margins.
				fpdf.MultiCell(0, 8f, liebe + mitglied.vorname + ",\n\nzu Deinem Geburtstag gratulieren wir Dir ganz herzlich!\nWir wünschen Dir den Mut, neue Dinge anzupacken, Glück und\ngutes Gelingen für all Deine Vorhaben.\n" + "Für das neue Lebensjahr alles Gute, Gesundheit und viel Freude.\n\nGanz herzliche Grüße von Deiner\nGDL Ortsgruppe " + MV5p.getOgName() , null, Alignment.CENTER, false);

				// Unterschrift OV
				fpdf.setFont("times", textStyleItalic, 14);
				fpdf.setXY(18, 210f);
				fpdf.MultiCell(0, 8f, ogv.vorname + " " + ogv.name + "\nOrtsgruppen-Vorsitzender ", null, Alignment.CENTER, false);

				// URL farbig
				fpdf.setXY(18, 225f);
				// Text colour stays on the FPDF object across pages, so it is reset to black right
				// after the URL cell. Without the reset, the next letter's address and text would
				// print in this colour.
				fpdf.setTextColor(237, 125, 49);
				fpdf.setFont("Arial", textStyleBoldItalic, 14);
				// This Cell overload takes width, height, text and alignment; the 170 width
				// centres the URL within the 18 margins.
				fpdf.Cell(170f, 7f, MV5p.getOgUrl(), Alignment.CENTER);

				// Schriftfarbe zurücksetzen
				fpdf.setTextColor(0, 0, 0);

			}

			// **************************************************
			// Nachweisliste

			boolean ok = true;
			// Same paging as makeGeburtstagsListe: 36 rows per page, index2 counting down, and ok
			// ending the loop on the page where fewer than 37 rows remain. The letter pages
			// already drawn stay in front, and the "Seite x von y" counter counts only the list
			// pages.
			int index = liste.size();
			int index2 = index;
			int seite = 1;
			// nur 36 Eintrag pro Seite
			int max_seiten = (int) Math.ceil(liste.size() / 36f);
			// Resets the 18 margins used on the letter pages to 20 for the table.
			fpdf.setLeftMargin(20);
			fpdf.setRightMargin(20);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			// Taken after all letters are drawn. It is used both for the printed creation line and
			// for the file name.
			String datum = dateFormat.format(new Date());

			do {
				fpdf.addPage();
				fpdf.setFont("Arial", null, 14);
				fpdf.setY(20);
				// The title uses aktuellesJahr, which may have been raised by one above, so a list
				// for month 1 made in December shows next year.
				fpdf.write(8, "Nachweis Geburtstagsbriefe für " + monat + "-" + aktuellesJahr + "\n", 0);

				fpdf.setFont("Arial", null, 10);
				fpdf.write(8, "Erstellt am: " + datum + "\n" + "Seite: " + seite + " von " + max_seiten, 0);

				//*******************************************************************
				// Zeile 1: Header
				//*******************************************************************
				fpdf.setY(50);
				fpdf.setFont("Arial", textStyleBold, 10);
				fpdf.Cell(8f, 6f, "Nr.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(37f, 6f, "Name", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(48f, 6f, "Strasse", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(54f, 6f, "ort", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(17f, 6f, "G-Datum", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(8f, 6f, "Al.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Ln();

				//*******************************************************************
				// Daten
				//*******************************************************************
				fpdf.setFont("Arial", null, 10);
				int ende;
				// einfache Lösung bei weniger als 37 Eintrag
				ende = seite * 36;
				// With an empty list no letter pages exist, and this loop still adds one list page
				// with headings only.
				if (index2 < 37) {
					ende = index;
					ok = false;
				}

				fpdf.setFont("Arial", textStyleBold, 8);
				int start = (seite - 1) * 36;
				String alter;
				for (int i = start; i < ende; i++) {
					alter = TextTools.calcJahreAlter(liste.get(i).geburtsdatum);
					// Same milestone test as the standalone list: for example, 50, 55, 60 and 100
					// are highlighted, while 49 and 51 are not.
					if ((Integer.parseInt(alter) > 49) && (alter.contains("0") || (alter.lastIndexOf("5") == 1))) {
						fpdf.setFillColor(255, 255, 0);
					} else {
						fpdf.setFillColor(255, 255, 255);
					}

					fpdf.Cell(8f, 6f, String.valueOf(i + 1), new Borders(false, false, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
					fpdf.Cell(37f, 6f, liste.get(i).vorname + " " + liste.get(i).name, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(48f, 6f, liste.get(i).strasse, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(54f, 6f, liste.get(i).plz + " " + liste.get(i).ort, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(17f, 6f, liste.get(i).geburtsdatum, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					// The age cell is the only one drawn with fill, so the yellow or white colour
					// chosen above shows only there.
					fpdf.Cell(8f, 6f, alter, new Borders(true, true, false, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
					fpdf.Ln();
				}

				// Moves the remaining-row counter and the page number on together; only their
				// values on the next pass decide whether it is the last page.
				index2 = index2 - 36;
				seite++;
			} while (ok);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + datum + "_Geburtstagsbriefe.pdf";
			// The timestamp plus a fixed suffix; it differs from the list-only suffix, so both
			// kinds of file can sit side by side.
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Builds a participant sheet with a title from was and datum and a header row. It adds one row
	 * per member returned for the distribution key verteiler, then blank numbered rows up to
	 * number 20. The fourth column's heading shows the fee when sitzungsgeld is non-empty and
	 * stays blank otherwise. The parameter datum is only printed and is later overwritten with the
	 * save timestamp.
	 */
	public static String makeVorstandsListenListe(String datum, String was, String sitzungsgeld, String verteiler) {

		FPDF fpdf = new FPDF() {

			// Draws "Seite: n" in bold red 12, 15 units above the bottom edge, on each page this
			// FPDF closes. A negative setY counts from the bottom, as in FPDF.
			@Override
			public void Footer() {
				setLeftMargin(20f);
				setY(-15f);
				setDrawColor(192, 192, 192);
				setTextColor(255, 0, 0);
				try {
					setFont("Arial", textStyleBold, 12);
					// An IOException from setFont or Cell is swallowed here, and that page then
					// has no number.
					Cell(0f, 10f, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {

			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Teilnehmerliste");
			fpdf.setSubject("Teilnehmerliste");
			fpdf.setCompression(true);

			fpdf.addPage();
			// ********************************************************
			// Kopf
			// ********************************************************

			fpdf.Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);

			// The logo strip was drawn just above at the same size and place as in the letterhead;
			// the title starts at y 50 below it.
			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.setXY(20f, 50f);
			fpdf.setLeftMargin(20f);
			fpdf.write(8, "Teilnehmerliste für die " + was + " am " + datum, 0);

			fpdf.setFont("Arial", null, 10);

			// ********************************************************
			// Teilnehmer
			// ********************************************************
			fpdf.setXY(20f, 65f);
			fpdf.Cell(10f, 6f, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			fpdf.Cell(40f, 6f, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			fpdf.Cell(60f, 6f, "Amt", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);

			if (sitzungsgeld.isEmpty()) {
				fpdf.Cell(65f, 6f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			} else {
				// The fee is inserted as given, followed by a space and a fixed character
				// constant, and centred in the 65-wide cell.
				fpdf.Cell(65f, 6f, "Sitzungsgeld von " + sitzungsgeld + " " + '\u0080' + " erhalten", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			}
			fpdf.Ln();

			int index = 1;
			// Members are fetched from Abfrage by the verteiler key and printed in the order
			// returned.
			List<EintragItem> liste = Abfrage.getMitgliederVerteiler(verteiler);
			for (int i = 0; i < liste.size(); i++) {
				// The fill colour follows bezahlt: 0 white, 1 light yellow, 2 orange, any other
				// value light red. Only the name cell is drawn with fill, so the colour shows
				// there alone.
				switch (liste.get(i).bezahlt) {
					case 0: // Grün
						fpdf.setFillColor(255, 255, 255);
						break;
					case 1: // Gelb
						fpdf.setFillColor(255, 255, 128);
						break;
					case 2: // Rot
						fpdf.setFillColor(255, 128, 0);
						break;
					default: // Fladder
						fpdf.setFillColor(255, 102, 102);
						break;
				}
				// Row numbers come from index, which starts at 1 and keeps counting into the blank
				// rows below.
				fpdf.Cell(10f, 10f, String.valueOf(index), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.Cell(40f, 10f, liste.get(i).name + " " + liste.get(i).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
				fpdf.Cell(60f, 10f, liste.get(i).amt, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(65f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.Ln();
				index++;
			}

			// Pads the sheet with empty numbered rows up to 20. With 7 members, rows 8 to 20 are
			// blank; with 20 or more members no padding is added.
			while (index < 21) {
				fpdf.Cell(10f, 10f, String.valueOf(index), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.Cell(40f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(60f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				fpdf.Cell(65f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.Ln();
				index++;
			}

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			// datum now holds the save timestamp; the date passed in has already been printed in
			// the title.
			datum = dateFormat.format(new Date());

			// was goes into the file name unchanged, after the timestamp and an underscore.
			String saveDir = MV5p.getMv5Dir() + datum + "_" + was + ".pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Builds a participant sheet with a first page of 20 rows and follow-up pages of 23 rows each,
	 * numbered continuously. When auswahl is true, names from the current member selection fill
	 * the rows in order; otherwise every row stays blank. gast splits the last column into 15 and
	 * 65 instead of one 85-wide column. seiten arrives as the page count plus one and is raised
	 * when the selection needs more pages.
	 */
	public static String makeTeilnehmerListen(String datum, String was, String zehrgeld, boolean gast, boolean auswahl, int seiten) {
		// ACHTUNG: seiten = Seiten +1

		int max_eintraege = 20;
		// Row capacity: 20 on the first page below the logo and title, 23 on each follow-up page,
		// whose title and headings start higher.
		int max_eintraege_folgeseiten = 23;
		// index serves both as the running row number across all pages and as the position in
		// liste.
		int index = 0;

		// Same red page-number footer as the other participant sheet, 15 units above the bottom of
		// every page.
		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				setLeftMargin(20f);
				setY(-15f);
				setDrawColor(192, 192, 192);
				setTextColor(255, 0, 0);
				try {
					setFont("Arial", textStyleBold, 12);
					Cell(0f, 10f, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
			}
		};

		// Empty by default, so when auswahl is false every index < liste.size() test fails and
		// only blank rows are drawn.
		List<EintragItem> liste = new ArrayList<>();
		int auswahl_seiten = -1;
		if (auswahl) {
			liste = Abfrage.getListeMitgliederAuswahl("");
			// gust bei den seiten nicht berücksichtigt
			if (liste.size() > max_eintraege) {
				// Pages needed for the selection: one first page plus enough 23-row pages for the
				// rest. With 50 names, (50-20-1)/23 = 1, plus 2 gives 3 pages with room for
				// 20+23+23 = 66 rows. With 43 names the result is 0 + 2 = 2 pages holding exactly
				// 43, and 44 names tip it to 3. At 20 names or fewer it stays -1 and the caller's
				// seiten decides.
				auswahl_seiten = (liste.size() - max_eintraege - 1) / max_eintraege_folgeseiten;
				auswahl_seiten += 2;
			}
		}

		// Maximule Seitenzahl definieren
		if (auswahl_seiten > seiten) {
			// Keeps the larger of the requested count and the count the selection needs.
			seiten = auswahl_seiten;
		}
		// After the decrement, seiten is the number of follow-up pages the while loop draws. For
		// example, 3 becomes 2 follow-up pages, 3 pages in total, which covers a 50-name
		// selection.
		seiten--;

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Teilnehmerliste");
			fpdf.setSubject("Teilnehmerliste");
			fpdf.setCompression(true);

			fpdf.addPage();
			// ********************************************************
			// Kopf
			// ********************************************************

			fpdf.Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.setXY(20f, 50f);
			fpdf.setLeftMargin(20f);
			fpdf.write(8, "Teilnehmerliste für " + was + " am " + datum, 0);

			fpdf.setFont("Arial", null, 10);

			// ********************************************************
			// Teilnehmer
			// ********************************************************
			fpdf.setXY(20f, 65f);
			fpdf.Cell(10f, 6f, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			fpdf.Cell(80f, 6f, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);

			if (gast) {
				fpdf.Cell(15f, 6f, "Gäste", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				// zehrgeld becomes the heading text of the last column; its rows below are left
				// empty for writing in.
				fpdf.Cell(65f, 6f, zehrgeld, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			} else {
				fpdf.Cell(85f, 6f, zehrgeld, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
			}
			fpdf.Ln();

			// ****************************************
			// erste Seite
			// ****************************************
			for (int i = 0; i < max_eintraege; i++) {
				// A fill colour is picked only for rows that hold a member. The name cell is
				// filled only on those rows, so blank rows stay unfilled even though the last
				// colour remains set.
				if (index < liste.size()) {
					switch (liste.get(index).bezahlt) {
						case 0: // Grün
							fpdf.setFillColor(255, 255, 255);
							break;
						case 1: // Gelb
							fpdf.setFillColor(255, 255, 128);
							break;
						case 2: // Rot
							fpdf.setFillColor(255, 128, 0);
							break;
						default: // Fladder
							fpdf.setFillColor(255, 102, 102);
							break;
					}
				}
				// Prints index+1, so numbering runs from 1 to 20 on page one and from 21 to 43 on
				// the first follow-up page.
				fpdf.Cell(10f, 10f, String.valueOf(index + 1), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				if (auswahl && index < liste.size()) {
					fpdf.Cell(80f, 10f, liste.get(index).name + " " + liste.get(index).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
				} else {
					fpdf.Cell(80f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
				}
				if (gast) {
					fpdf.Cell(15f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					fpdf.Cell(65f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				} else {
					fpdf.Cell(85f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				}
				fpdf.Ln();
				index++;
			}

			// ****************************************
			// Folgeseiten
			// ****************************************
			while (seiten > 0) {
				// Each follow-up page repeats the title at y 20 and the headings at y 35, then
				// draws 23 rows with the same colour and name rules as page one.
				fpdf.addPage();
				fpdf.setFont("Arial", textStyleBold, 14);
				fpdf.setXY(20f, 20f);
				fpdf.setLeftMargin(20f);
				fpdf.write(8, "Teilnehmerliste für " + was + " am " + datum, 0);

				fpdf.setFont("Arial", null, 10);
				fpdf.setXY(20f, 35f);
				fpdf.Cell(10f, 6f, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.Cell(80f, 6f, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				if (gast) {
					fpdf.Cell(15f, 6f, "Gäste", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
					fpdf.Cell(65f, 6f, zehrgeld, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				} else {
					fpdf.Cell(85f, 6f, zehrgeld, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				}
				fpdf.Ln();

				for (int i = 0; i < max_eintraege_folgeseiten; i++) {
					if (index < liste.size()) {
						switch (liste.get(index).bezahlt) {
							case 0: // Grün
								fpdf.setFillColor(255, 255, 255);
								break;
							case 1: // Gelb
								fpdf.setFillColor(255, 255, 128);
								break;
							case 2: // Rot
								fpdf.setFillColor(255, 128, 0);
								break;
							default: // Fladder
								fpdf.setFillColor(255, 102, 102);
								break;
						}
					}
					fpdf.Cell(10f, 10f, String.valueOf(index + 1), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);

					if (auswahl && index < liste.size()) {
						fpdf.Cell(80f, 10f, liste.get(index).name + " " + liste.get(index).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
					} else {
						fpdf.Cell(80f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
					}

					if (gast) {
						fpdf.Cell(15f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(65f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
					} else {
						fpdf.Cell(85f, 10f, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
					}
					fpdf.Ln();
					index++;
				}
				// Counting seiten down ends the loop; when seiten is 0 only the first page exists.
				seiten--;
			}

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			// From here datum holds the save timestamp used for the file name.
			datum = dateFormat.format(new Date());

			String saveDir = MV5p.getMv5Dir() + datum + "_Teilnehmerliste.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Prints one label per member of the selection auswahl onto a grid of seitenZeilen rows by
	 * seitenSpalten columns per page. Each label's text is the template text with placeholders
	 * filled by varibaleToText from the member, the self record, the ogv record and group
	 * settings. breite and hoehe give the label size, vonLinks and vonOben the grid origin, and
	 * links and oben the inner padding. startZeile and startSpalte are 1-based and let printing
	 * begin part-way into a sheet.
	 */
	public static String makeEtikettenListe(String auswahl, String text, float breite, float hoehe, float links, float oben, float vonLinks, float vonOben, float font, int seitenZeilen, int seitenSpalten, int startZeile, int startSpalte, boolean rahmen) {
		// Empfängertabelle erstellen
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem selbst = Abfrage.getMitgliederID(MV5p.getSelfID());
		List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl(auswahl);
		// Line height is half the font size; font 10 gives 5 between wrapped lines in MultiCell.
		float ln = font / 2.0f;

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				// keine Footer
			}

			@Override
			public void Header() {
				//keine Header
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("ETIKETTEN");
			fpdf.setSubject("ETIKETTEN");

			// Automatic page breaks are off, so MultiCell never starts a page on its own; only the
			// grid logic below adds pages.
			fpdf.setAutoPageBreak(false);
			fpdf.setCompression(true);
			fpdf.addPage();

			// Converts the 1-based start position to 0-based grid indices; startZeile 2 and
			// startSpalte 3 begin at zeile 1, spalte 2.
			int zeile = startZeile - 1;
			int spalte = startSpalte - 1;

			// Schrift einstellen
			fpdf.setFont("Arial", null, font);
			for (int i = 0; i < (liste.size()); i++) {

				if (rahmen) {
					// Optional outline of the whole label cell at its grid origin, drawn before
					// the text, without the padding.
					fpdf.Rect(new Coordinate(vonLinks + (breite * spalte), vonOben + (hoehe * zeile)), breite, hoehe, DrawMode.SHAPE);
				}

				// Rebuilt for every label because the result depends on liste.get(i).
				String tmp = TextTools.varibaleToText(text, selbst, ogv, liste.get(i), MV5p.getOgName(), MV5p.getOgUrl());

				// Text einsetzen
				fpdf.setXY(vonLinks + (breite * spalte) + links, vonOben + (hoehe * zeile) + oben);

				// The position set just above is x = vonLinks + breite*spalte + links and y =
				// vonOben + hoehe*zeile + oben. With vonLinks 0, breite 70, links 5 and spalte 2,
				// the text starts at x 145. The width breite - 2*links (60 here) leaves equal
				// padding on both sides; the cell's height is not limited to hoehe.
				fpdf.MultiCell(breite - (links * 2), ln, tmp);
				spalte++;

				// The grid advances column first and wraps to the next row after the last column.
				// When the row counter reaches seitenZeilen, a new page starts at row 0, column 0,
				// because the column was already reset. With 3 columns and 8 rows, a page holds 24
				// labels when started at the top left.
				if (spalte == seitenSpalten) {
					spalte = 0;
					zeile++;
				}
				if (zeile == seitenZeilen) {
					zeile = 0;
					fpdf.addPage();
				}
			}
			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			String datum = dateFormat.format(new Date());

			String saveDir = MV5p.getMv5Dir() + datum + "_Etiketten.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Uses the same grid as makeEtikettenListe but prints anzahl copies of one label. Its
	 * placeholders are filled once, with null passed in place of a member record.
	 */
	public static String makeEtikettenAnzahl(int anzahl, String text, float breite, float hoehe, float links, float oben, float vonLinks, float vonOben, float font, int seitenZeilen, int seitenSpalten, int startZeile, int startSpalte, boolean rahmen) {
		// Etiketten mit nur einer Anschrift
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem selbst = Abfrage.getMitgliederID(MV5p.getSelfID());

		float ln = font / 2.0f;

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				// keine Footer
			}

			@Override
			public void Header() {
				//keine Header
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("ETIKETTEN");
			fpdf.setSubject("ETIKETTEN");

			fpdf.setAutoPageBreak(false);
			fpdf.setCompression(true);
			fpdf.addPage();

			int zeile = startZeile - 1;
			int spalte = startSpalte - 1;

			// Schrift einstellen
			fpdf.setFont("Arial", null, font);

			// Resolved once before the loop since every label is identical; the text parameter is
			// overwritten with the result.
			text = TextTools.varibaleToText(text, selbst, ogv, null, MV5p.getOgName(), MV5p.getOgUrl());

			// With anzahl 0 or less the loop never runs, and the document holds the single empty
			// page added above.
			for (int i = 0; i < (anzahl); i++) {

				if (rahmen) {
					fpdf.Rect(new Coordinate(vonLinks + (breite * spalte), vonOben + (hoehe * zeile)), breite, hoehe, DrawMode.SHAPE);
				}
				// Text einsetzen
				fpdf.setXY(vonLinks + (breite * spalte) + links, vonOben + (hoehe * zeile) + oben);

				fpdf.MultiCell(breite - (links * 2), ln, text);
				spalte++;

				// Same column-then-row advance and page break as the member labels: the column
				// resets at seitenSpalten, and reaching seitenZeilen rows starts a new page.
				if (spalte == seitenSpalten) {
					spalte = 0;
					zeile++;
				}
				if (zeile == seitenZeilen) {
					zeile = 0;
					fpdf.addPage();
				}
			}
			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			String datum = dateFormat.format(new Date());

			String saveDir = MV5p.getMv5Dir() + datum + "_Etiketten.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Prints the whole current selection as a table whose columns depend on type. "0" shows name
	 * and remark, "1" adds status, "2" adds status and duty place, and "3" shows remark, firm,
	 * status and duty place. The Header hook repeats the optional title and the headings on every
	 * page, so the table continues under the right headings after each automatic page break.
	 */
	public static String makeMitgliederListe(String type, String titel) {
		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				// Page number in bold 10, 12 units above the bottom edge, centred across the page.
				setLeftMargin(10f);
				setY(-12f);
				try {
					setFont("Arial", textStyleBold, 10);
					Cell(0f, 10f, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
				//Überschrift
				setLeftMargin(10f);
				try {
					// The title line is skipped when titel is empty, but the column headings
					// always print. titel is read from the method parameter by the anonymous
					// class, which Java allows only for effectively final values.
					if (!titel.isEmpty()) {
						setFont("Arial", textStyleBold, 16);
						Cell(190f, 9f, titel, Position.NEXTLINE, Alignment.CENTER);
					}

					setFont("Arial", textStyleBold, 12);
					Cell(55f, 7f, "Name, Vorname", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);

					// Widths per type always add up to 190 with the 55-wide name column: 55+135,
					// 55+115+20, 55+75+20+40, and 55+40+50+20+25. An unrecognised type prints only
					// the name column, here and in the rows.
					switch (type) {
						case "0":
							Cell(135f, 7f, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							break;
						case "1":
							Cell(115f, 7f, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(20f, 7f, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							break;
						case "2":
							Cell(75f, 7f, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(20f, 7f, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(40f, 7f, "Dienstort", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							break;
						case "3":
							Cell(40f, 7f, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(50f, 7f, "Firma", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(20f, 7f, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							Cell(25f, 7f, "Dienstort", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
							break;
					}
					Ln();
				} catch (IOException ignored) {

				}
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Mitgliederliste");
			fpdf.setSubject("Mitgliederliste");
			fpdf.setCompression(true);
			// Breaks happen automatically 10 units above the bottom. Each break closes the page
			// through Footer and opens the next through Header, which repeats the headings.
			fpdf.setAutoPageBreak(true, 10);
			fpdf.addPage();

			List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl("");
			// Tabelle
			for (int i = 0; i < liste.size(); i++) {
				//********************************
				//Bezahlt einbauen
				//********************************
				switch (liste.get(i).bezahlt) {
					case 0: // Grün
						fpdf.setFillColor(255, 255, 255);
						break;
					case 1: // Gelb
						fpdf.setFillColor(255, 255, 128);
						break;
					case 2: // Rot
						fpdf.setFillColor(255, 128, 0);
						break;
					default: // Fladder
						fpdf.setFillColor(255, 102, 102);
						break;
				}

				// Set on every row because the Header hook switches to bold 12 on each new page;
				// without it, rows after a break would print in the heading font.
				fpdf.setFont("Arial", null, 10);
				// Only the name cell is drawn with fill, so the bezahlt colour chosen above shows
				// there and nowhere else in the row.
				fpdf.Cell(55f, 6f, liste.get(i).name + " " + liste.get(i).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);

				// This switch must stay in step with the one in Header so that each row's cells
				// sit under their headings with the same widths.
				switch (type) {
					case "0":
						fpdf.Cell(135f, 6f, liste.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						break;
					case "1":
						fpdf.Cell(115f, 6f, liste.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(20f, 6f, liste.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						break;
					case "2":
						fpdf.Cell(75f, 6f, liste.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(20f, 6f, liste.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(40f, 6f, liste.get(i).dienstort, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						break;
					case "3":
						fpdf.Cell(40f, 6f, liste.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(50f, 6f, liste.get(i).firma, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(20f, 6f, liste.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						fpdf.Cell(25f, 6f, liste.get(i).dienstort, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
						break;
				}
				fpdf.Ln();
			}

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			String datum = dateFormat.format(new Date());

			String saveDir = MV5p.getMv5Dir() + datum + "_Mitgliederliste.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}

		return "";
	}

	/**
	 * Writes a one-page consent declaration: the member's name, the function funktion, the group
	 * text og, and a signature cell. The file name is built from surname and first name with no
	 * timestamp, so every run for the same person uses the same path.
	 */
	public static String makeErklaerungGemWahlordnung(EintragItem eintragItem, String funktion, String og) {

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				// Writes a fixed line of red text 20 units above the bottom of every page.
				setLeftMargin(20f);
				setY(-20f);
				setDrawColor(192, 192, 192);
				setTextColor(255, 0, 0);
				try {
					write(5, "Mitgliederverwaltung der GDL Ortsgruppe Nürnberg", 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
				try {
					// Draws a logo strip at the top of every page; an IOException leaves the page
					// without it.
					Image(MV5p.getDatenDir() + File.separator + "GDL-logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);
				} catch (IOException ignored) {
				}
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Erklärung gem. Wahlordnung für die GDL");
			fpdf.setSubject("Erklärung gem. Wahlordnung für die GDL");
			fpdf.setCompression(true);
			fpdf.addPage();

			// *******************************************
			// Überschrift
			// *******************************************

			fpdf.setFont("Arial", textStyleBold, 16);
			// setMargins takes left, top and right: 15, 10 and 15. That makes the 180-wide cells
			// exactly fill the space between the margins of a 210-wide page.
			fpdf.setMargins(15.0f, 10.0f, 15.0f);

			// Content starts at y 45, below the header logo, which ends at 15 + 24.8 = 39.8.
			fpdf.setY(45f);
			fpdf.Cell(180f, 12f, "Erklärung gem. Wahlordnung für die GDL", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.LEFT, false, 0);
			fpdf.Ln(8f);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.write(5, eintragItem.vorname + " " + eintragItem.name, 0);
			fpdf.setFont("Arial", null, 12);
			fpdf.Ln(8f);

			fpdf.write(5, "Hiermit erkläre ich meine Zustimmung zur Wahl als", 0);
			fpdf.Ln(8f);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.write(5, funktion, 0);
			fpdf.setFont("Arial", null, 12);

			fpdf.Ln(8f);
			fpdf.write(5, og + " " + " und versichere, dass ich im Fall der Wahl die Wahl annehmen werde.", 0);
			// Ln(30) leaves a tall gap for handwriting above the signature cell that follows.
			fpdf.Ln(30f);
			// The caption and the member's name share one cell that has one border side enabled
			// and moves to the next line afterwards.
			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + eintragItem.vorname + " " + eintragItem.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + eintragItem.name + "_" + eintragItem.vorname + "_Erklaerung_gem_Wahlordnung.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Writes a one-page agreement for a member. It contains an opening sentence with
	 * gender-dependent forms, a fixed paragraph, three numbered obligations with hanging indents
	 * and a signature cell. The page setup and the fixed file-name scheme match the declaration
	 * above.
	 */
	public static String makeSicherheitsvereinbarung(EintragItem eintragItem, String funktion) {

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				setLeftMargin(20f);
				setY(-20f);
				setDrawColor(192, 192, 192);
				setTextColor(255, 0, 0);
				try {
					write(5, "Mitgliederverwaltung der GDL Ortsgruppe Nürnberg", 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
				try {
					Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);
				} catch (IOException ignored) {
				}
			}
		};

		try {
			// The female forms are the defaults; only geschlecht exactly "m" switches to the male
			// ones.
			String frau = "Frau";
			String ihrer = "ihrer";
			if(eintragItem.geschlecht.equals("m")){
				frau = "Herr";
				ihrer = "seiner";
			}

			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Sicherheitsvereinbarung");
			fpdf.setSubject("Sicherheitsvereinbarung");
			fpdf.setCompression(true);

			fpdf.addPage();

			// *******************************************
			// Überschrift
			// *******************************************

			fpdf.setFont("Arial", textStyleBold, 16);
			fpdf.setMargins(15.0f, 10.0f, 15.0f);

			fpdf.setY(45f);
			fpdf.Cell(180f, 12f, "Sicherheitsvereinbarung", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Ln(8f);

			fpdf.setFont("Arial", null, 12);
			// String.format fills its four %s slots in order: salutation, full name, possessive
			// pronoun and function.
			fpdf.write(5, String.format("%s %s enthält zur Erfüllung %s Funktion als %s die Möglichkeit, sich an der MV* anzumelden.", frau, eintragItem.vorname + " " + eintragItem.name, ihrer, funktion), 0);
			fpdf.Ln(8f);
			fpdf.write(5, "Die Pflicht zur absoluten Vertraulichkeit dauert auch nach Beendigung der Zusammenarbeit an. Auf Verlangen sind ausgehändigte Unterlagen einschließlich aller davon angefertigten Kopien sowie Arbeitsunterlagen und -materialien zurück zugeben.", 0);
			fpdf.Ln(8f);

			// Hanging indent: the marker is written at margin 20 and the current y is read back.
			// Margin and x then move to 27 on that same line, so the item text starts beside the
			// marker and its wrapped lines also align at 27.
			fpdf.setLeftMargin(20f);
			fpdf.write(5, "1.", 0);
			// write leaves y on the line it ended on, so this is the marker's line, and setXY
			// keeps the item text on it.
			float y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "selbständige Prüfung des Computer auf Schadprogramme", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(8f);
			fpdf.write(5, "2.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "Verwendung von sicheren Paßwörtern (Mindestlänge von 8 Stellen und alphanumerisch),", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(8f);
			fpdf.write(5, "3.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "sofortige Meldung von Programmfehlern und erkannten Sicherheitslücken an die Administatoren der MV*, admin@verwaltung.example", 0);

			// Returns to the page margin 15 so the signature cell starts at the same left edge as
			// the heading.
			fpdf.setLeftMargin(15f);
			fpdf.Ln(30f);
			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + eintragItem.vorname + " " + eintragItem.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + eintragItem.name + "_" + eintragItem.vorname + "_Sicherheitsvereinbarung.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Writes a two-party confidentiality agreement: two bullet items with hanging indents, several
	 * fixed paragraphs, then signature cells for the ogv record and for the member. Gender forms
	 * are chosen separately for the two people. Uses the same fixed-path naming as the other
	 * declarations.
	 */
	public static String makeVertraulichkeitsvereinbarung(EintragItem eintragItem) {

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				setLeftMargin(20f);
				setY(-20f);
				setDrawColor(192, 192, 192);
				setTextColor(255, 0, 0);
				try {
					write(5, "Mitgliederverwaltung der GDL Ortsgruppe Nürnberg", 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
				try {
					Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);
				} catch (IOException ignored) {
				}
			}
		};

		try {
			// The ogv record supplies the first signature cell and, through its geschlecht, the
			// title printed in front of it.
			EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
			String oFrau = "Vorsitzende";
			if(ogv.geschlecht.equals("m")){
				oFrau = "Vorsitzender";
			}

			String frau = "Frau";
			String ihrer = "ihrer";
			if(eintragItem.geschlecht.equals("m")){
				frau = "Herr";
				ihrer = "seiner";
			}

			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Vertraulichkeitsvereinbarung");
			fpdf.setSubject("Vertraulichkeitsvereinbarung");
			fpdf.setCompression(true);
			fpdf.addPage();

			// *******************************************
			// Überschrift
			// *******************************************
			fpdf.setFont("Arial", textStyleBold, 16);
			fpdf.setMargins(15.0f, 10.0f, 15.0f);

			fpdf.setY(45f);
			fpdf.Cell(180f, 12f, "Vertraulichkeitsvereinbarung", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Ln(8f);

			fpdf.setFont("Arial", null, 12);
			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.write(5, "Vertrauliche Information im Sinne dieser Vereinbarung sind:", 0);
			fpdf.setFont("Arial", null, 12);
			fpdf.Ln(8f);

			//******************************
			// Punkt 1
			//******************************
			fpdf.setLeftMargin(20f);
			fpdf.write(5, "*", 0);
			float y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);

			fpdf.write(5, "Alle mündlichen oder schriftlichen Informationen und Materialien, die die MV* berechtigte Person direkt oder indirekt zur Abwicklung seiner Funktion erhält und als vertraulich gekennzeichnet sind oder deren Vertraulichkeit sich aus ihrem Gegenstand oder sonstigen Umständen ergibt.", 0);

			//******************************
			// Punkt 2
			//******************************
			fpdf.setLeftMargin(20f);
			fpdf.Ln(8f);
			fpdf.write(5, "*", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);

			fpdf.write(5, String.format("%s %s hat alle %s direkt oder indirekt zur Kenntnis gekommenen vertraulichen Informationen strikt vertraulich zu behandeln und nicht ohne Vorstandsbeschluss an Dritte weiterzugeben, zu verwerten oder zu verwenden.",frau, eintragItem.vorname + " " + eintragItem.name, ihrer),0);

			// The bullets end here with the margin back at 15, so the plain paragraphs below span
			// the full text width.
			fpdf.setLeftMargin(15f);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.Ln(8f);
			// Two Ln(8) calls in a row leave a wider gap before the first plain paragraph.
			fpdf.Ln(8f);
			fpdf.write(5, "Der Vorstand wird alle geeigneten Vorkehrungen treffen, um die Vertraulichkeit sicherzustellen. Vertrauliche Informationen werden nur an die Vorstandsmitglieder oder sonstige Dritte weitergegeben, die sie Aufgrund ihrer Tätigkeit erhalten müssen. Der Vorstand stellt sicher, dass die zum Einsatz kommenden Personen ebenfalls die vorliegende Vertraulichkeitsvereinbarung unterzeichnen.", 0);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.Ln(8f);
			fpdf.write(5, "Die Pflicht zur absoluten Vertraulichkeit dauert auch nach Beendigung der Zusammenarbeit an. Auf Verlangen sind ausgehändigte Unterlagen einschließlich aller davon angefertigten Kopien sowie Arbeitsunterlagen und -materialien zurück zugeben.", 0);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.Ln(8f);
			fpdf.write(5, frau + " " + eintragItem.vorname + " " + eintragItem.name + " haftet für alle Schäden in vollem Umfang, die durch Verletzung dieser vertraglichen Pflichten entstehen.", 0);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.Ln(8f);
			fpdf.write(5, "Die Vertraulichkeitsverpflichtung gilt auch für die Rechtsnachfolger der Parteien. Änderungen und Ergänzungen dieser Vereinbarung bedürfen der Schriftform.", 0);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.Ln(8f);
			fpdf.write(5, "Diese Vereinbarung unterliegt dem Deutschen Recht.", 0);

			//******************************
			// Unterschriften
			//******************************
			fpdf.Ln(30f);
			// The first signature cell carries the ogv title and name; the member's cell follows
			// after a 20-unit gap.
			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + oFrau + " " + ogv.vorname + " " + ogv.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);
			fpdf.Ln(20f);
			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + eintragItem.vorname + " " + eintragItem.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + eintragItem.name + "_" + eintragItem.vorname + "_Vertraulichkeitsvereinbarung.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Writes a one-page pledge. It has a two-line centred heading, the member's salutation and
	 * name, fixed explanatory paragraphs, the ogv signature cell, a confirmation sentence, and the
	 * member's signature cell. sie supplies the capitalised pronoun that opens the second
	 * paragraph.
	 */
	public static String makeVerpfichtungDatengeheimis(EintragItem eintragItem) {
		// Verplichtung zum Datengeheimis

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
			}

			@Override
			public void Header() {
				try {
					Image(MV5p.getDatenDir() + File.separator + "GDL-logo_brief.png", 15.8f, 15f, 184.2f, 24.8f, ImageType.PNG, 0);
				} catch (IOException ignored) {
				}
			}
		};

		try {
			EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
			String oFrau = "Vorsitzende";
			if(ogv.geschlecht.equals("m")){
				oFrau = "Vorsitzender";
			}

			String frau = "Frau";
			String sie = "Sie";
			if(eintragItem.geschlecht.equals("m")){
				frau = "Herr";
				sie = "Er";
			}

			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Verpflichtung auf das Datengeheimnis");
			fpdf.setSubject("Verpflichtung auf das Datengeheimnis");
			fpdf.setCompression(true);
			fpdf.addPage();

			// *******************************************
			// Überschrift
			// *******************************************
			fpdf.setFont("Arial", textStyleBold, 16);

			fpdf.setMargins(15.0f, 20.0f, 15.0f);

			fpdf.setY(45f);
			// The first heading cell passes null for borders and the second a border pattern; both
			// use NEXTLINE, so the second sits directly under the first.
			fpdf.Cell(180f, 8f, "Verpflichtung auf das Datengeheimnis", null, Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Cell(180f, 8f, "gemäß § 5 BDSG (Datengeheimnis)", new Borders(false, false, true, true), Position.NEXTLINE, Alignment.CENTER, false, 0);

			fpdf.Ln(8f);

			fpdf.setFont("Arial", null, 12);

			fpdf.write(5, frau, 0);
			fpdf.Ln(8f);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.write(5, eintragItem.vorname + " " + eintragItem.name, 0);
			fpdf.setFont("Arial", null, 12);
			fpdf.Ln(8f);

			fpdf.write(5, "wurde darüber belehrt, dass es den bei der Datenverarbeitung berechtigten Personen untersagt ist, personenbezogene Daten unbefugt zu erheben, zu verarbeiten oder zu nutzen (Datengeheimnis).", 0);
			fpdf.Ln(8f);
			// "Sie" or "Er" opens the sentence, so both choices are capitalised.
			fpdf.write(5, sie + " " + "wurde auf die Wahrung dieses Datengeheimnisses verpflichtet. Diese Verpflichtung besteht auch nach Beendigung der Tätigkeit fort.", 0);
			fpdf.Ln(8f);
			fpdf.write(5, "Verstöße gegen das Datengeheimnis können nach §§ 43 BDSG mit Bußgeld und nach § 44 BDSG mit Geld- oder Freiheitsstrafe geahndet werden. Eine Verletzung des Datengeheimnisses kann zugleich eine Verletzung von vertraglichen Pflichten oder spezieller Geheimhaltungspflichten darstellen.", 0);
			fpdf.Ln(30f);
			// Signed first by the ogv record, with its title chosen from its own geschlecht; the
			// member confirms and signs below.
			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + oFrau + " " + ogv.vorname + " " + ogv.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);
			fpdf.Ln(20f);

			fpdf.write(5, "Ich bestätige diese Verpflichtung. Ein Exemplar der Verpflichtung sowie ein Merkblatt mit Erläuterungen und dem Text der §§ 5 43 und 44 BDSG habe ich erhalten.", 0);
			fpdf.Ln(20f);

			fpdf.Cell(180f, 8f, "Ort, Datum, Unterschrift    " + eintragItem.vorname + " " + eintragItem.name, new Borders(false, true, false, false), Position.NEXTLINE, Alignment.LEFT, false, 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + eintragItem.name + "_" + eintragItem.vorname + "_Verplichtung_Datengeheimis.pdf";
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

	/**
	 * Takes no member data. It writes a fixed two-page information sheet: definitions in bullet,
	 * numbered and lettered lists on page one, then further sectioned text ending on page two. The
	 * footer adds a centred page number, and there is no header. The file name is fixed, so every
	 * run writes the same path.
	 */
	public static String makeMerkBlattDatengeheimis() {
		// MErkblatt zur Verpflichtung auf das Datengeheimis

		FPDF fpdf = new FPDF() {

			@Override
			public void Footer() {
				// Page number in a 190-wide centred cell 20 units above the bottom edge, with one
				// border side enabled.
				setLeftMargin(15f);
				setY(-20f);
				setDrawColor(192, 192, 192);
				try {
					setFont("Arial", null, 12);
					Cell(190f, 10f, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.NEXTLINE, Alignment.CENTER, false, 0);
				} catch (IOException ignored) {

				}
			}

			@Override
			public void Header() {
			}
		};

		try {
			fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
			fpdf.setAuthor("© %d by Max Mustermann");
			fpdf.setTitle("Vertraulichkeitsvereinbarung");
			fpdf.setSubject("Vertraulichkeitsvereinbarung");
			fpdf.setCompression(true);
			fpdf.addPage();

			// *******************************************
			// Überschrift
			// *******************************************

			fpdf.setFont("Arial", textStyleBold, 16);
			fpdf.setMargins(15.0f, 20.0f, 15.0f);

			fpdf.Cell(180f, 8f, "Vertraulichkeitsvereinbarung", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);

			fpdf.Ln(8f);

			fpdf.setFont("Arial", null, 12);
			fpdf.write(5, "Vertrauliche Information im Sinne dieser Vereinbarung sind:", 0);
			fpdf.Ln(8f);

			//******************************
			// Punkt 1
			//******************************
			fpdf.write(5, "Alle mündlichen oder schriftlichen Informationen und Materialien, die die MV* berechtigte Person direkt oder indirekt zur Abwicklung seiner Funktion erhält und als vertraulich gekennzeichnet sind oder deren Vertraulichkeit sich aus ihrem Gegenstand oder sonstigen Umständen ergibt.", 0);
			fpdf.Ln(8f);

			//******************************
			// Punkt 2
			//******************************
			fpdf.setLeftMargin(25f);
			// An indented italic paragraph: margin 25 governs all its wrapped lines, and the
			// margin goes back to 15 right after it.
			fpdf.setFont("Arial", textStyleItalic, 12);
			fpdf.write(5, "Die MV* berechtigte Person hat alle ihr direkt oder indirekt zur Kenntnis gekommenen vertraulichen Informationen strikt vertraulich zu behandeln und nicht ohne Vorstandsbeschluss an Dritte weiterzugeben, zu verwerten oder zu verwenden.", 0);
			fpdf.setLeftMargin(15f);
			fpdf.Ln(8f);

			//******************************
			// Absatz (ohne Punkt)
			//******************************
			fpdf.setFont("Arial", null, 12);
			fpdf.write(5, "Der Vorstand wird alle geeigneten Vorkehrungen treffen, um die Vertraulichkeit sicherzustellen. Vertrauliche Informationen werden nur an die Vorstandsmitglieder oder sonstige Dritte weitergegeben, die sie Aufgrund ihrer Tätigkeit erhalten müssen. Der Vorstand stellt sicher, dass die zum Einsatz kommenden Personen ebenfalls die vorliegende Vertraulichkeitsvereinbarung unterzeichnen.", 0);

			//******************************
			// Punkt 3
			//******************************
			fpdf.Ln(5f);

			// Bullets put the marker at 20 and the text at 25. The numbered sub-items further down
			// use 28 and 34, and the lettered ones use 34 and 40, one indent level each.
			fpdf.setLeftMargin(20f);
			fpdf.write(5, "*", 0);
			float y = fpdf.getY();
			fpdf.setLeftMargin(25f);
			fpdf.setXY(25f, y);
			fpdf.write(5, "Die Pflicht zur absoluten Vertraulichkeit dauert auch nach Beendigung der Zusammenarbeit an. Auf Verlangen sind ausgehändigte Unterlagen einschließlich aller davon angefertigten Kopien sowie Arbeitsunterlagen und -materialien zurück zugeben.", 0);
			fpdf.setLeftMargin(20f);

			fpdf.Ln(5f);

			fpdf.write(5, "*", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(25f);
			fpdf.setXY(25f, y);
			fpdf.write(5, "Erheben ist das Beschaffen von Daten über den Betroffenen.", 0);
			fpdf.setLeftMargin(20f);

			fpdf.Ln(5f);

			fpdf.write(5, "*", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(25f);
			fpdf.setXY(25f, y);
			fpdf.write(5, "Verarbeiten ist das speichern, Verändern, Übermitteln, sperren und Löschen personenbezogener Daten.", 0);
			fpdf.setLeftMargin(20f);

			fpdf.Ln(5f);

			fpdf.write(5, "*", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(25f);
			fpdf.setXY(25f, y);
			fpdf.write(5, "Im einzelnen ist, ungeachtet der dabei angewendeten Verfahren:", 0);
			// After the introductory bullet the margin moves to 28, so the numbered sub-items
			// below start one level deeper than the bullets.
			fpdf.setLeftMargin(28f);
			fpdf.Ln(5f);

			fpdf.write(5, "1.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(34f);
			fpdf.setXY(34f, y);
			fpdf.write(5, "speichern das Erfassen. Aufnehmen oder Aufbewahren personenbezogener Daten auf einem Datenträger zum Zwecke ihrer weiteren Verarbeitung oder Nutzung,", 0);

			fpdf.setLeftMargin(28f);
			fpdf.Ln(5f);
			fpdf.write(5, "2.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(34f);
			fpdf.setXY(34f, y);
			fpdf.write(5, "Verändern das inhaltliche Umgestalten gespeicherter personenbezogener Daten,", 0);

			fpdf.setLeftMargin(28f);
			fpdf.Ln(5f);
			fpdf.write(5, "3.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(34f);
			fpdf.setXY(34f, y);
			fpdf.write(5, "Übermitteln das Bekannt geben gespeicherter oder durch Datenverarbeitung gewonnener personenbezogener Daten an einen Dritten in der Weise, dass", 0);

			fpdf.setLeftMargin(34f);
			fpdf.Ln(5f);
			fpdf.write(5, "a)", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(40f);
			fpdf.setXY(40f, y);
			fpdf.write(5, "die Daten an den Dritten weitergegeben werden oder,", 0);

			fpdf.setLeftMargin(34f);
			fpdf.Ln(5f);
			fpdf.write(5, "b)", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(40f);
			fpdf.setXY(40f, y);
			fpdf.write(5, "der Dritte zur Einsicht oder zum Abruf bereitgehaltene Daten einsieht oder abruft,", 0);

			fpdf.setLeftMargin(28f);
			fpdf.Ln(5f);
			fpdf.write(5, "4.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(34f);
			fpdf.setXY(34f, y);
			fpdf.write(5, "Sperren das Kennzeichnen gespeicherter personenbezogener Daten, um ihre weitere Verarbeitung oder Nutzung einzuschränken,", 0);

			fpdf.setLeftMargin(28f);
			fpdf.Ln(5f);
			fpdf.write(5, "5.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(34f);
			fpdf.setXY(34f, y);
			fpdf.write(5, "Löschen das Unkenntlich machen gespeicherter personenbezogener Daten.", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "*", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(25f);
			fpdf.setXY(25f, y);
			fpdf.write(5, "Nutzen ist jede Verwendung personenbezogener Daten, soweit es sich nicht um Verarbeitung handelt, vom bloßen Einsichtnehmen durch Bedienstete der verantwortlichen Stelle bis zum Gebrauch der Daten.", 0);
			fpdf.setLeftMargin(15f);

			//******************************
			// Text BDSG
			//******************************
			fpdf.Ln(16f);

			fpdf.setFont("Arial", textStyleBold, 16);
			fpdf.Cell(180f, 8f, "Text der §§ 5 43 und 44 BDSG", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);

			fpdf.Ln(8f);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.Cell(180f, 8f, "§ 5 - Datengeheimnis", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Ln(5f);

			fpdf.setFont("Arial", null, 12);
			fpdf.write(5, "Den bei der Datenverarbeitung beschäftigten Personen ist untersagt, personenbezogene Daten unbefugt zu erheben, zu verarbeiten oder zu nutzen (Datengeheimnis). Diese Personen sind, soweit sie bei nicht öffentlichen Stellen beschäftigt werden, bei der Aufnahme ihrer Tätigkeit auf das Datengeheimnis zu verpflichten. Das Datengeheimnis besteht auch nach Beendigung ihrer Tätigkeit fort.", 0);

			// Margins are restored before the explicit addPage, so page two starts with the same
			// left and right edges as page one.
			fpdf.setMargins(15.0f, 20.0f, 15.0f);

			//******************************
			// Seite 2
			//******************************
			fpdf.addPage();

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.Cell(180f, 8f, "§ 43 - Bußgeldvorschriften", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Ln(5f);

			fpdf.setFont("Arial", null, 12);

			fpdf.write(5, "(1) Ordnungswidrig handelt, wer vorsätzlich oder fahrlässig", 0);
			fpdf.Ln(5f);

			// Each numbered item on this page uses the hanging-indent pattern: marker at 20, text
			// at 27, and the margin back to 20 before the next Ln.
			fpdf.setLeftMargin(20f);
			fpdf.write(5, "1.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 4d Abs. 1 auch in Verbindung mit § 4 e Satz 2 eine Meldung nicht, nicht richtig, nicht vollständig oder nicht rechtzeitig macht,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "2.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 4f Abs. 1 Satz 1 oder 2 jeweils auch in Verbindung mit Satz 3 und 6 einen Beauftragten für den Datenschutz nicht, nicht in der vorgeschriebenen Weise oder nicht rechtzeitig bestellt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "3.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 28 Abs. 4 Satz 2 den Betroffenen nicht, nicht richtig oder nicht rechtzeitig unterrichtet oder nicht sicherstellt, dass der Betroffene Kenntnis erhalten kann,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "4.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 28 Abs. 5 Satz 2 personenbezogene Daten übermittelt oder nutzt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "5.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 29 Abs. 2 Satz 3 oder 4 die dort bezeichneten Gründe oder die Art und Weise ihrer glaubhaften Darlegung nicht aufzeichnet,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "6.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 29 Abs. 3 Satz 1 personenbezogene Daten in elektronische oder gedruckte Adress-, Rufnummern, Branchen- oder vergleichbare Verzeichnisse aufnimmt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "7.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 29 Abs. 3 Satz 2 die Übernahme von Kennzeichnungen nicht sicherstellt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "8.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 35 Abs. 1 den Betroffenen nicht, nicht richtig oder nicht vollständig benachrichtigt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "9.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 35 Abs. 6 Satz 3 Daten ohne Gegendarstellung übermittelt,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "10.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 38 Abs. 3 Satz 1 oder Abs. 4 Satz 1 eine Auskunft nicht, nicht richtig, nicht vollständig oder nicht rechtzeitig erteilt oder eine Maßnahme nicht duldet oder", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "11.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "einer vollziehbaren Anordnung nach § 38 Abs. 5 Satz 1 zuwiderhandelt.", 0);

			fpdf.setLeftMargin(15f);
			fpdf.Ln(5f);
			fpdf.write(5, "(2) Ordnungswidrig handelt, wer vorsätzlich oder fahrlässig", 0);
			fpdf.Ln(5f);

			fpdf.setLeftMargin(20f);
			fpdf.write(5, "1.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "unbefugt personenbezogene Daten, die nicht ALLGEMEIN zugänglich sind, erhebt oder verarbeitet,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "2.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "unbefugt personenbezogene Daten, die nicht ALLGEMEIN zugänglich sind, zum Abruf mittels automatisierten Verfahrens bereithält,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "3.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "unbefugt personenbezogene Daten, die nicht ALLGEMEIN zugänglich sind, abruft oder sich oder einem anderen aus automatisierten Verarbeitungen oder nicht automatisierten Dateien verschafft,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "4.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "die Übermittlung von personenbezogenen Daten, die nicht ALLGEMEIN zugänglich sind, durch unrichtige Angaben erschleicht,", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "5.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 16 Abs. 4 Satz 1 § 28 Abs. 5 Satz 1 auch in Verbindung mit § 29 Abs. 4 § 39 Abs. 1 Satz 1 oder § 40 Abs. 1 die übermittelten Daten für andere Zwecke nutzt, indem er sie an Dritte weitergibt, oder", 0);

			fpdf.setLeftMargin(20f);
			fpdf.Ln(5f);
			fpdf.write(5, "6.", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(27f);
			fpdf.setXY(27f, y);
			fpdf.write(5, "entgegen § 30 Abs. 1 Satz 2 die in § 30 Abs. 1 Satz 1 bezeichneten Merkmale oder entgegen § 40 Abs. 2 Satz 3 die in § 40 Abs. 2 Satz 2 bezeichneten Merkmale mit den Einzelangaben zusammenführt.", 0);

			// The margin is still 27 here, so this paragraph's wrapped lines use that indent; it
			// returns to 15 only afterwards.
			fpdf.write(5, "(3) Die Ordnungswidrigkeit kann im Falle des Absatzes 1 mit einer Geldbuße bis zu 27000 Euro, in den Fällen des Absatzes 2 mit einer Geldbuße bis zu 270000 Euro geahndet werden.", 0);
			fpdf.setLeftMargin(15f);

			fpdf.Ln(8f);

			fpdf.setFont("Arial", textStyleBold, 14);
			fpdf.Cell(180f, 8f, "§ 44 - Strafvorschriften", new Borders(false, false, false, true), Position.NEXTLINE, Alignment.CENTER, false, 0);
			fpdf.Ln(5f);

			fpdf.setFont("Arial", null, 12);

			// The markers "(1)" and "(2)" sit at margin 15, and their text hangs at 22 using the
			// same read-y-then-setXY pattern.
			fpdf.write(5, "(1)", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(22f);
			fpdf.setXY(22f, y);

			fpdf.write(5, "Wer eine in § 43 Abs. 2 bezeichnete vorsätzliche Handlung gegen Entgelt oder in der Absicht, sich oder einen anderen zu bereichern oder einen anderen zu schädigen, begeht, wird mit Freiheitsstrafe bis zu zwei Jahren oder mit Geldstrafe bestraft.", 0);

			fpdf.setLeftMargin(15f);
			fpdf.Ln(5f);
			fpdf.write(5, "(2)", 0);
			y = fpdf.getY();
			fpdf.setLeftMargin(22f);
			fpdf.setXY(22f, y);

			fpdf.write(5, "Die Tat wird nur auf Antrag verfolgt. Antragsberechtigt sind der Betroffene, die verantwortliche stelle, der Bundesbeauftragte für den Datenschutz und die Aufsichtsbehörde.", 0);

			// ********************************************************
			// PDF abspeichern
			// ********************************************************
			String saveDir = MV5p.getMv5Dir() + "Merkblatt_zur_Verpflichtung_auf_das_Datengeheimnis.pdf";
			// A fixed file name under getMv5Dir, with no timestamp or member name, so every run
			// writes the same path.
			File newFile = new File(saveDir);
			fpdf.output(newFile);
			return saveDir;
		} catch (IOException ignored) {
		}
		return "";
	}

}
