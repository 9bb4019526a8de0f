/*
 * Checks the QR screen end to end: after logging in, combo boxes choose each tab's source and
 * look, Save writes a PNG into the QR folder, and ZXing decodes it as a phone would. The first
 * test covers the four tabs: contact (vCard), link, appointment (the same text as its ICS file)
 * and free text. The second maps each entry of the contact source box to the eight text fields.
 * The third calls LadenSpeichern.qrSpeichern directly in a temporary home and checks image size
 * and pixel colours for the six colour schemes. lies is also used by Job17TermineTest.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J26 QR codes (QrFenster): contact, link, appointment and free text as PNG, read back as a phone does. */
class Job26QrTest {

	/**
	 * Set as user.home only in the colour test, so getQrDir points into it.
	 */
	@TempDir
	Path home;

	@Test
	void qrCodesFuerKontaktLinkTerminUndFreitext() throws Exception {
		Gui.anmelden("admin", "admin123");
		Gui.klick("QR Code");
		JTabbedPane reiter = Gui.finde(JTabbedPane.class, t -> true);

		// Second combo box, entry 1: the full contact of the OGV, as the source test shows.
		waehle(1, 1);
		Gui.klickIcon(MV5p.K.ICON_SAVE);
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		// The PNG name ends in _firstname_surname_vCard.png.
		String vcard = lies(datei("_" + ogv.vorname + "_" + ogv.name + "_vCard.png"));
		assertTrue(vcard.startsWith("BEGIN:VCARD\nVERSION:3.0\nN:" + ogv.name + ";" + ogv.vorname + ";;;\n") && vcard.contains("\nEMAIL;TYPE=PREF,INTERNET:" + ogv.email + "\n"), vcard);
		waehle(1, 2);   // without the address, and the name field emptied: the fields stay in their places
		Gui.tippe(JSelectTextField.class, 0, "");
		Gui.klickIcon(MV5p.K.ICON_SAVE);
		// The emptied surname leaves an empty slot between the two underscores.
		vcard = lies(datei("_" + ogv.vorname + "__vCard.png"));
		// N keeps its five fields with an empty surname, FN is the first name alone, and ADR has
		// all seven parts empty.
		assertTrue(vcard.contains("\nN:;" + ogv.vorname + ";;;\nFN:" + ogv.vorname + "\n") && vcard.contains("\nADR;TYPE=HOME:;;;;;;\n"), vcard);

		zeige(reiter, 1);
		Gui.tippe(JSelectTextField.class, 0, "www.example.org/termine");
		// First combo box, entry 4: the look of the code.
		waehle(0, 4);
		Gui.klickIcon(MV5p.K.ICON_SAVE);
		assertEquals("https://www.example.org/termine", lies(datei("_Link.png")));
		Gui.klick("Link zur Homepage der OG");
		// The button fills the first text field with the OG's URL.
		Gui.warte(() -> MV5p.getOgUrl().equals(Gui.alle(JSelectTextField.class, f -> true).get(0).getText()));

		zeige(reiter, 2);
		// Entry 0 of the second box is the first appointment in LISTE_TERMINE, which the checks
		// below read.
		waehle(1, 0);
		waehle(0, 3);   // the preview follows the look before saving
		Gui.klickIcon(MV5p.K.ICON_SAVE);
		TerminItem termin = MV5p.LISTE_TERMINE.get(0);
		// The stored remark keeps line breaks as "|n"; the preview shows them as real newlines.
		assertEquals(termin.bemerkung.replace("|n", "\n"), Gui.alle(JTextArea.class, a -> true).get(0).getText());
		// Built from the appointment's start parts, for example 2030-01-09_19-30; the ICS name
		// adds -00 for the seconds.
		String datum = termin.vonJahr + "-" + termin.vonMonat + "-" + termin.vonTag + "_" + termin.vonStunde + "-" + termin.vonMinute;
		String ics = lies(datei(datum + "_" + termin.titel + "_ics.png"));
		assertEquals(Files.readString(Path.of(MV5p.getICSDir() + datum + "-00_" + termin.titel + ".ICS")), ics);
		assertTrue(ics.contains("\nSUMMARY:" + termin.titel + "\n"), ics);

		zeige(reiter, 3);
		Gui.tippe(JTextArea.class, 0, "Treffpunkt Tor 3\nab 5 Uhr, Kaffee für alle");
		waehle(0, 2);
		Gui.klickIcon(MV5p.K.ICON_SAVE);
		assertEquals("Treffpunkt Tor 3\nab 5 Uhr, Kaffee für alle", lies(datei("_frei.png")));
	}

	@Test
	void kontaktQuellenFuellenDieFelder() throws Exception {
		Gui.anmelden("admin", "admin123");
		Gui.klick("QR Code");
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID()), selbst = Abfrage.getMitgliederID(MV5p.getSelfID());
		// The last member with a street; reduce keeps the later element each time.
		EintragItem ausgewaehlt = MV5p.LISTE_DATEN.stream().filter(e -> !e.strasse.isEmpty()).reduce((a, b) -> b).get();

		waehle(1, 1);
		assertEquals(lang(ogv), felder());
		waehle(1, 2);
		assertEquals(kurz(ogv), felder());
		waehle(1, 3);
		assertEquals(lang(selbst), felder());
		waehle(1, 4);
		assertEquals(kurz(selbst), felder());
		waehle(1, 5);
		assertEquals(kurz(selbst), felder(), "no member selected: the fields stay");
		try {
			// Marks one member as selected so that entries 5 and 6 have someone to take; finally
			// clears the mark again.
			ausgewaehlt.auswahl = true;
			waehle(1, 5);
			assertEquals(lang(ausgewaehlt), felder());
			waehle(1, 6);
			assertEquals(kurz(ausgewaehlt), felder());
		} finally {
			ausgewaehlt.auswahl = false;
		}
		waehle(1, 0);
		// Eight empty fields joined by | give seven bars.
		assertEquals("|||||||", felder());
	}

	@Test
	void farbschemenRahmenTitelUndInfo() throws Exception {
		System.setProperty("user.home", home.toString());
		// The QR folder is created first, because qrSpeichern is called here without the program
		// having started.
		new File(MV5p.getQrDir()).mkdirs();
		// Per scheme: element 0 is the expected pixel at (5, 45), element 1 the corner pixel at
		// (0, 0); scheme 1 gives a black corner and white at (5, 45).
		String[][] farben = {{"ffffff", "000000"}, {"ffffff", "81d41a"}, {"ffffff", "ffd428"}, {"ffffff", "ff0000"}, {"81d41a", "ffffff"}, {"81d41a", "000000"}};
		for (int farbe = 1; farbe <= 6; farbe++) {
			// Text, colour scheme, title, info, a true flag and the file name; with the flag set,
			// the expected image is 410x495.
			LadenSpeichern.qrSpeichern("Farbe " + farbe, farbe, "Titel", "INFO", true, farbe + ".png");
			File png = new File(MV5p.getQrDir() + farbe + ".png");
			BufferedImage bild = ImageIO.read(png);
			String ergebnis = bild.getWidth() + "x" + bild.getHeight() + " " + rgb(bild, 0, 0) + " " + rgb(bild, 5, 45) + " " + lies(png);
			assertEquals("410x495 " + farben[farbe - 1][1] + " " + farben[farbe - 1][0] + " Farbe " + farbe, ergebnis);
		}
		// With the flag false and an empty title and info, the image is 400x400 with a white
		// corner.
		LadenSpeichern.qrSpeichern("ohne", 1, "", "", false, "ohne.png");
		BufferedImage bild = ImageIO.read(new File(MV5p.getQrDir() + "ohne.png"));
		assertEquals("400x400 ffffff", bild.getWidth() + "x" + bild.getHeight() + " " + rgb(bild, 0, 0));
	}

	/** Reads a QR code PNG back the way a phone's decoder does (either polarity). */
	static String lies(File png) throws Exception {
		BufferedImage bild = ImageIO.read(png);
		int b = bild.getWidth(), h = bild.getHeight();
		// All pixels of the image are copied into one int array, row by row, as the luminance
		// source for ZXing.
		RGBLuminanceSource quelle = new RGBLuminanceSource(b, h, bild.getRGB(0, 0, b, h, null, 0, b));
		// TRY_HARDER and QR_CODE as the only format narrow and deepen the search; decode throws if
		// no code is found.
		return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(quelle)), Map.of(DecodeHintType.TRY_HARDER, true,
				DecodeHintType.ALSO_INVERTED, true, DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.QR_CODE))).getText();
	}

	/** The QR file written just now whose name ends so. */
	static File datei(String ende) throws Exception {
		// Waits until a matching file exists, then lets the event thread finish; with several
		// matches, listFiles gives no fixed order.
		Gui.warte(() -> new File(MV5p.getQrDir()).list((d, n) -> n.endsWith(ende)).length > 0);
		Gui.edt(() -> null);
		return new File(MV5p.getQrDir()).listFiles((d, n) -> n.endsWith(ende))[0];
	}

	/** Selects a tab; returns when only its components show. */
	static void zeige(JTabbedPane reiter, int tab) throws Exception {
		Gui.edt(() -> { reiter.setSelectedIndex(tab); return null; });
		// Waits until no combo box outside the chosen tab still shows, so the indexes used by
		// waehle refer to this tab alone.
		Gui.warte(() -> reiter.getComponentAt(tab).isShowing() && Gui.alle(JComboBox.class, c -> !SwingUtilities.isDescendingFrom(c, reiter.getComponentAt(tab))).isEmpty());
	}

	/** Picks an entry of the n-th showing combo box as a user does. */
	static void waehle(int box, int eintrag) throws Exception {
		Gui.edt(() -> {
			// The index counts all showing combo boxes in component order.
			Gui.alle(JComboBox.class, c -> true).get(box).setSelectedIndex(eintrag);
			return null;
		});
	}

	static String felder() {
		return Gui.alle(JSelectTextField.class, f -> true).stream().map(JSelectTextField::getText).collect(Collectors.joining("|"));
	}

	static String lang(EintragItem e) {
		// Eight values in the order of the text fields.
		return String.join("|", e.name, e.vorname, e.amt, e.strasse, e.plz, e.ort, e.handy, e.email);
	}

	static String kurz(EintragItem e) {
		// The short form leaves the office and the address empty.
		return String.join("|", e.name, e.vorname, "", "", "", "", e.handy, e.email);
	}

	static String rgb(BufferedImage bild, int x, int y) {
		// Drops the alpha byte and gives six lower-case hex digits.
		return String.format("%06x", bild.getRGB(x, y) & 0xffffff);
	}
}
