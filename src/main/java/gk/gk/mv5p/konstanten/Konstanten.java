/*
 * Supplies the UI's shared look: static colors parsed from hex strings, static fonts, and
 * per-instance image icons read from classpath resources. Colors exist from class load, but the
 * fonts stay null until the first Konstanten is constructed. Each construction rebuilds all fonts
 * and reloads every icon. The constructor also gathers the six two-color icons into a list in a
 * fixed order.
 */
package gk.gk.mv5p.konstanten;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class Konstanten {

	/**
	 * Each color parses a six-digit hex string as RGB with full opacity; "ffd428" gives 0xFFD428 =
	 * 16765992, which is red 255, green 212, blue 40, and "000000" parses to 0, which is black.
	 */
	public static Color FARBE_SCHWARZ = new Color(Integer.parseInt("000000", 16));
	public static Color FARBE_WEISS = new Color(Integer.parseInt("FFFFFF", 16));

	/**
	 * PRIMAER and GRAU share d0d0d0 but each holds its own Color; because the fields are public
	 * and non-final, reassigning one leaves its twin unchanged, although equals still reports the
	 * same RGB as equal.
	 */
	public static Color FARBE_PRIMAER = new Color(Integer.parseInt("d0d0d0", 16));
	/**
	 * UEBERSCHRIFT and STATISTIK_MARKIERT share ffd428, and TITEL and STATISTIK share bbe33d, so
	 * change both of a pair to keep them matching.
	 */
	public static Color FARBE_UEBERSCHRIFT = new Color(Integer.parseInt("ffd428", 16));
	public static Color FARBE_STATISTIK_MARKIERT = new Color(Integer.parseInt("ffd428", 16));
	public static Color FARBE_TITEL = new Color(Integer.parseInt("bbe33d", 16));
	public static Color FARBE_STATISTIK = new Color(Integer.parseInt("bbe33d", 16));

	/**
	 * Frame colors; like every color here they are mutable statics shared by all users of the
	 * class.
	 */
	public static Color FARBE_RAHMEN_GRUEN = new Color(Integer.parseInt("5eb91e", 16));
	public static Color FARBE_RAHMEN_ROT   = new Color(Integer.parseInt("f10d0c", 16));
	public static Color FARBE_RAHMEN_BLAU = new Color(Integer.parseInt("3465a4", 16));

	public static Color FARBE_ROT = new Color(Integer.parseInt("ff0000", 16));

	public static Color FARBE_GRAU = new Color(Integer.parseInt("d0d0d0", 16));
	public static Color FARBE_ORANGE = new Color(Integer.parseInt("ff8000", 16));
	public static Color FARBE_GELB = new Color(Integer.parseInt("ffff80", 16));

	public static Color FARBE_HINWEIS = new Color(Integer.parseInt("c0c0c0", 16));

	public static Color FARBE_GRUEN = new Color(Integer.parseInt("468a1a", 16));
	/**
	 * Same value as FARBE_ORANGE, held as a separate object.
	 */
	public static Color FARBE_MARKIERT = new Color(Integer.parseInt("ff8000", 16));

	/**
	 * Fonts are static but not initialised here: they stay null until a Konstanten is constructed,
	 * and every later construction replaces them with new, equal Font objects.
	 */
	public static Font FONT_NORMAL;

	public static Font FONT_ABSATZ;

	public static Font FONT_TITEL;

	public static Font FONT_MARKIERT;

	/**
	 * Icons are final instance fields, so each one needs exactly one assignment in the
	 * constructor; a new field without one fails to compile.
	 */
	public final ImageIcon ICON_ACCOUNT;
	public final ImageIcon ICON_ADMIN;
	public final ImageIcon ICON_AKTUALISIEREN;
	public final ImageIcon ICON_AKTIVE;
	public final ImageIcon ICON_ALLE;
	public final ImageIcon ICON_BEITRAG;
	public final ImageIcon ICON_BILD;
	public final ImageIcon ICON_BLOCKIEREN;
	public final ImageIcon ICON_BRIEF;

	public final ImageIcon ICON_CENTER;
	public final ImageIcon ICON_CHECK;
	public final ImageIcon ICON_CHECK_AUSWAHL;
	public final ImageIcon ICON_CHECK_AUSWAHL_OFF;
	public final ImageIcon ICON_CHECK_JA;
	public final ImageIcon ICON_CHECK_NEIN;
	public final ImageIcon ICON_CHECKED;
	public final ImageIcon ICON_CHECKED_AUSWAHL;
	public final ImageIcon ICON_CLEAR;
	public final ImageIcon ICON_COPY;
	public final ImageIcon ICON_DATEI;
	public final ImageIcon ICON_DELETE;
	public final ImageIcon ICON_DELETE_DISABLE;
	public final ImageIcon ICON_DOKUMENTE;
	public final ImageIcon ICON_DRUCKEN;
	public final ImageIcon ICON_DRUCKEN_DISABLE;

	public final ImageIcon ICON_ETIKETTEN;
	public final ImageIcon ICON_FONT_BOLD;
	public final ImageIcon ICON_FONT_ITALIC;
	public final ImageIcon ICON_FONT_UNDERLINED;
	public final ImageIcon ICON_FREIGEBEN;
	public final ImageIcon ICON_GEBURSTAG;
	public final ImageIcon ICON_HILFE;
	public final ImageIcon ICON_LINKS;
	public final ImageIcon ICON_LISTE_CHECK;
	public final ImageIcon ICON_LISTE_CHECK_EINTRAG;
	public final ImageIcon ICON_NUMMER_LISTE;
	public final ImageIcon ICON_NUMMER_LISTE_EINTRAG;
	public final ImageIcon ICON_PUNKTE_LISTE;
	public final ImageIcon ICON_PUNKTE_LISTE_EINTRAG;
	public final ImageIcon ICON_LISTEN;
	public final ImageIcon ICON_EMAIL;
	public final ImageIcon ICON_EMAIL_DISABLE;
	public final ImageIcon ICON_MARKIERUNG_FARBE;
	public final ImageIcon ICON_MITGLIEDER;
	public final ImageIcon ICON_NEU;
	public final ImageIcon ICON_OK;
	public final ImageIcon ICON_PERSON;
	public final ImageIcon ICON_PFADZURUECK;
	public final ImageIcon ICON_PLUS;
	public final ImageIcon ICON_POWER;
	public final ImageIcon ICON_INFO;
	public final ImageIcon ICON_QR_OFF;
	public final ImageIcon ICON_QR_ON;
	public final ImageIcon ICON_RECHTE;
	public final ImageIcon ICON_RECHTS;
	public final ImageIcon ICON_RESET;
	public final ImageIcon ICON_RUNTER;
	public final ImageIcon ICON_SAVE;
	public final ImageIcon ICON_SAVE_DISABLE;
	public final ImageIcon ICON_SUCHEN;
	public final ImageIcon ICON_SUCHEN2;
	public final ImageIcon ICON_SENDEN;
	public final ImageIcon ICON_SENDEN_DISABLE;
	public final ImageIcon ICON_SETTING;
	public final ImageIcon ICON_SICHERHEIT;
	public final ImageIcon ICON_SMS;
	public final ImageIcon ICON_SMS_DISABLE;
	public final ImageIcon ICON_START;
	public final ImageIcon ICON_STATISTIK;
	public final ImageIcon ICON_TERMINE;
	public final ImageIcon ICON_TEXT_FARBE;
	public final ImageIcon ICON_UPLOAD;
	public final ImageIcon ICON_VARIABLE;
	public final ImageIcon ICON_VORSCHAU;
	public final ImageIcon ICON_VORSCHAU_DISABLE;
	public final ImageIcon ICON_ZURUECK;
	public final ImageIcon ICON_MV;
	public final ImageIcon ICON_WARTEN;
	public final ImageIcon ICON_KEIN_QR;

	public final ImageIcon ICON_WEISS_SCHWARZ;
	public final ImageIcon ICON_WEISS_GRUEN;
	public final ImageIcon ICON_WEISS_GELB;
	public final ImageIcon ICON_WEISS_ROT;
	public final ImageIcon ICON_GRUEN_WEISS;
	public final ImageIcon ICON_GRUEN_SCHWARZ;

	public final ImageIcon ICON_BACKGROUND;
	public final ImageIcon ICON_PIN;

	/**
	 * The six two-color icons in constructor order, from index 0 WEISS_SCHWARZ up to 5
	 * GRUEN_SCHWARZ.
	 */
	public final List<ImageIcon> icons;

	/**
	 * Loads a classpath resource as a BufferedImage; a leading "/" resolves from the classpath
	 * root rather than from this class's package.
	 */
	public BufferedImage readImage(String name) {


		try {
			// A resource that getResource cannot find gives a null URL, which ImageIO.read rejects
			// with IllegalArgumentException, and that exception is not caught here; only an
			// IOException during decoding leads to the null return.
			return ImageIO.read(this.getClass().getResource(name));
		} catch (IOException e) {
			// unreadable image: fall through to null
		}

		return null;
	}


	/**
	 * Sets the four static fonts first and then reads every icon; each instance repeats all file
	 * reads, so constructing it more than once costs a full reload.
	 */
	public Konstanten() {

		// Arial 16 pt plain; FONT_ABSATZ is identical, MARKIERT is the same size in bold, and
		// TITEL is bold at 20.
		FONT_NORMAL = new Font("Arial", Font.PLAIN, 16);

		FONT_ABSATZ = new Font("Arial", Font.PLAIN, 16);

		FONT_TITEL = new Font("Arial", Font.BOLD, 20);

		FONT_MARKIERT = new Font("Arial", Font.BOLD, 16);

		// The icon loads do not depend on one another; only the icons list at the end needs its
		// six entries assigned first.
		ICON_MV = new ImageIcon(readImage("/icons/mv.png"));
		ICON_PIN = new ImageIcon(readImage("/icons/pin.png"));
		ICON_ACCOUNT = new ImageIcon(readImage("/icons/account.png"));
		ICON_ADMIN = new ImageIcon(readImage("/icons/admin.png"));
		ICON_AKTUALISIEREN = new ImageIcon(readImage("/icons/aktualisieren.png"));
		ICON_AKTIVE = new ImageIcon(readImage("/icons/aktive.png"));
		ICON_ALLE = new ImageIcon(readImage("/icons/alle.png"));
		ICON_BEITRAG = new ImageIcon(readImage("/icons/beitrag.png"));
		ICON_BILD = new ImageIcon(readImage("/icons/bild.png"));
		ICON_BLOCKIEREN = new ImageIcon(readImage("/icons/blockieren.png"));
		ICON_BRIEF = new ImageIcon(readImage("/icons/brief.png"));

		ICON_CENTER = new ImageIcon(readImage("/icons/center.png"));
		ICON_CHECK = new ImageIcon(readImage("/icons/check.png"));
		ICON_CHECK_AUSWAHL = new ImageIcon(readImage("/icons/check_auswahl.png"));
		ICON_CHECK_AUSWAHL_OFF = new ImageIcon(readImage("/icons/check_auswahl_off.png"));
		// CHECK_JA and CHECK_NEIN read hacken.png and close.png, so file and field names differ
		// here.
		ICON_CHECK_JA = new ImageIcon(readImage("/icons/hacken.png"));
		ICON_CHECK_NEIN = new ImageIcon(readImage("/icons/close.png"));
		ICON_CHECKED = new ImageIcon(readImage("/icons/checked.png"));
		ICON_CHECKED_AUSWAHL = new ImageIcon(readImage("/icons/checked_auswahl.png"));
		ICON_CLEAR = new ImageIcon(readImage("/icons/clear.png"));
		ICON_COPY = new ImageIcon(readImage("/icons/copy.png"));
		ICON_DATEI = new ImageIcon(readImage("/icons/datei.png"));
		ICON_DELETE = new ImageIcon(readImage("/icons/delete.png"));
		ICON_DELETE_DISABLE = new ImageIcon(readImage("/icons/delete_disable.png"));
		ICON_DOKUMENTE = new ImageIcon(readImage("/icons/dokumente.png"));
		ICON_DRUCKEN = new ImageIcon(readImage("/icons/drucken.png"));
		ICON_DRUCKEN_DISABLE = new ImageIcon(readImage("/icons/drucken_disable.png"));

		ICON_ETIKETTEN = new ImageIcon(readImage("/icons/etiketten.png"));
		ICON_FONT_BOLD = new ImageIcon(readImage("/icons/font_bold.png"));
		ICON_FONT_ITALIC = new ImageIcon(readImage("/icons/font_italic.png"));
		// The resource name is spelled font_unterlined.png, and a file named font_underlined.png
		// would not be found.
		ICON_FONT_UNDERLINED = new ImageIcon(readImage("/icons/font_unterlined.png"));
		ICON_FREIGEBEN = new ImageIcon(readImage("/icons/freigeben.png"));
		// The field GEBURSTAG reads geburtstag.png; only the field name lacks the t.
		ICON_GEBURSTAG = new ImageIcon(readImage("/icons/geburtstag.png"));
		ICON_HILFE = new ImageIcon(readImage("/icons/hilfe.png"));
		// LINKS reads links1.png, and RECHTS further down reads rechts1.png.
		ICON_LINKS = new ImageIcon(readImage("/icons/links1.png"));
		ICON_INFO = new ImageIcon(readImage("/icons/info.png"));
		ICON_LISTE_CHECK = new ImageIcon(readImage("/icons/liste_check.png"));
		ICON_LISTE_CHECK_EINTRAG = new ImageIcon(readImage("/icons/liste_check_eintrag.png"));
		ICON_NUMMER_LISTE = new ImageIcon(readImage("/icons/liste_nummer.png"));
		ICON_NUMMER_LISTE_EINTRAG = new ImageIcon(readImage("/icons/liste_nummer_eintrag.png"));
		ICON_PUNKTE_LISTE = new ImageIcon(readImage("/icons/liste_punkte.png"));
		ICON_PUNKTE_LISTE_EINTRAG = new ImageIcon(readImage("/icons/liste_punkte_eintrag.png"));
		ICON_LISTEN = new ImageIcon(readImage("/icons/listen.png"));
		// EMAIL and EMAIL_DISABLE read mail.png and mail_disable.png.
		ICON_EMAIL = new ImageIcon(readImage("/icons/mail.png"));
		ICON_EMAIL_DISABLE = new ImageIcon(readImage("/icons/mail_disable.png"));
		ICON_MARKIERUNG_FARBE = new ImageIcon(readImage("/icons/markieren.png"));
		ICON_MITGLIEDER = new ImageIcon(readImage("/icons/mitglieder.png"));
		ICON_NEU = new ImageIcon(readImage("/icons/neu.png"));
		ICON_OK = new ImageIcon(readImage("/icons/ok.png"));
		// PERSON reads personen.png.
		ICON_PERSON = new ImageIcon(readImage("/icons/personen.png"));
		ICON_PFADZURUECK = new ImageIcon(readImage("/icons/pfadzurueck.png"));
		ICON_PLUS = new ImageIcon(readImage("/icons/plus.png"));
		ICON_POWER = new ImageIcon(readImage("/icons/power.png"));
		ICON_QR_OFF = new ImageIcon(readImage("/icons/qr_off.png"));
		ICON_QR_ON = new ImageIcon(readImage("/icons/qr_on.png"));
		ICON_RECHTE = new ImageIcon(readImage("/icons/rechte.png"));
		ICON_RECHTS = new ImageIcon(readImage("/icons/rechts1.png"));
		ICON_RESET = new ImageIcon(readImage("/icons/reset.png"));
		ICON_RUNTER = new ImageIcon(readImage("/icons/runter.png"));
		ICON_SAVE = new ImageIcon(readImage("/icons/save.png"));
		ICON_SAVE_DISABLE = new ImageIcon(readImage("/icons/save_disable.png"));
		// SUCHEN and SUCHEN2 read search.png and search2.png.
		ICON_SUCHEN = new ImageIcon(readImage("/icons/search.png"));
		ICON_SUCHEN2 = new ImageIcon(readImage("/icons/search2.png"));
		ICON_SENDEN = new ImageIcon(readImage("/icons/senden.png"));
		ICON_SENDEN_DISABLE = new ImageIcon(readImage("/icons/senden_disable.png"));
		ICON_SETTING = new ImageIcon(readImage("/icons/setting.png"));
		ICON_SICHERHEIT = new ImageIcon(readImage("/icons/sicherheit.png"));
		ICON_SMS = new ImageIcon(readImage("/icons/sms.png"));
		ICON_SMS_DISABLE = new ImageIcon(readImage("/icons/sms_disable.png"));
		ICON_START = new ImageIcon(readImage("/icons/start.png"));
		ICON_STATISTIK= new ImageIcon(readImage("/icons/statistik.png"));
		ICON_TERMINE= new ImageIcon(readImage("/icons/termine.png"));
		ICON_TEXT_FARBE= new ImageIcon(readImage("/icons/text_farbe.png"));
		ICON_UPLOAD= new ImageIcon(readImage("/icons/upload.png"));
		ICON_VARIABLE= new ImageIcon(readImage("/icons/variable.png"));
		ICON_VORSCHAU = new ImageIcon(readImage("/icons/vorschau.png"));
		ICON_VORSCHAU_DISABLE = new ImageIcon(readImage("/icons/vorschau_disable.png"));
		ICON_ZURUECK = new ImageIcon(readImage("/icons/zurueck.png"));
		// Loaded straight from the resource URL instead of through readImage: ImageIO.read would
		// give a single still BufferedImage, while this path keeps the frames of the GIF.
		ICON_WARTEN = new ImageIcon(getClass().getResource("/icons/warten.gif"));
		ICON_KEIN_QR = new ImageIcon(readImage("/icons/kein_qr.png"));

		// The six two-color icons that the list below collects.
		ICON_WEISS_SCHWARZ = new ImageIcon(readImage("/icons/weiss_schwarz.png"));
		ICON_WEISS_GRUEN = new ImageIcon(readImage("/icons/weiss_gruen.png"));
		ICON_WEISS_GELB = new ImageIcon(readImage("/icons/weiss_gelb.png"));
		ICON_WEISS_ROT = new ImageIcon(readImage("/icons/weiss_rot.png"));
		ICON_GRUEN_WEISS = new ImageIcon(readImage("/icons/gruen_weiss.png"));
		ICON_GRUEN_SCHWARZ = new ImageIcon(readImage("/icons/gruen_schwarz.png"));

		// The background reads vorstellung.png.
		ICON_BACKGROUND = new ImageIcon(readImage("/icons/vorstellung.png"));

		// Built last because Java rejects reading a blank final field by name before the
		// constructor assigns it; the add order fixes each icon's index.
		icons = new ArrayList<ImageIcon>();
		icons.add(ICON_WEISS_SCHWARZ);
		icons.add(ICON_WEISS_GRUEN);
		icons.add(ICON_WEISS_GELB);
		icons.add(ICON_WEISS_ROT);
		icons.add(ICON_GRUEN_WEISS);
		icons.add(ICON_GRUEN_SCHWARZ);

	}


}
