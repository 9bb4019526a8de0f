/*
 * Starts the desktop program and owns its main window, which has a toolbar, a selection pane, a
 * swappable central view and a status bar. main creates the folders under the user's home and any
 * missing image files, then builds the window on the Swing event thread. When the setup check
 * passes, main asks for a pin; a matching pin loads the setup and the data through LadenSpeichern,
 * and fertigLadenOG then refreshes rights, group name and counts. Settings sit by position in the
 * static LISTE_SETUP and are read and written through the getter and setter pairs. Closing the
 * window runs beenden, which saves with the current pin and exits.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.main.MainStatusBar;
import gk.gk.mv5p.main.MainToolBar;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Mitgliederverwaltung 5 PC: Hauptfenster mit Toolbar, Auswahl, aktuellem Fenster und Statusleiste.
 * Alle Einstellungen stehen in LISTE_SETUP, die LadenSpeichern mit der Pin verschlüsselt speichert.
 */
public class MV5p extends JFrame {
	private static final long serialVersionUID = 1L;

	public static final String APPVERSION = "5.0";

	/**
	 * Set by the constructor to the newest window; static dialogs such as the help dialog position
	 * themselves relative to it, and while it is still null Swing centers them on the screen.
	 */
	public static MV5p parent;
	/**
	 * Created as the first step of main, before any folder, window or view exists.
	 */
	public static Konstanten K;

	/**
	 * These lists are final only as references; other classes fill, clear and read their contents.
	 */
	public static final List<EintragItem> LISTE_DATEN = new ArrayList<>();
	public static final List<EintragItem> LISTE_ABGAENGE = new ArrayList<>();
	public static final List<TerminItem> LISTE_TERMINE = new ArrayList<>();
	/**
	 * Exactly 34 slots preset with empty strings, so set() works on any index from 0 to 33 before
	 * anything is loaded, and each getter returns an empty string until then.
	 */
	public static final ArrayList<String> LISTE_SETUP = new ArrayList<>(Collections.nCopies(34, ""));
	public static final ArrayList<String> LISTE_FIRMA = new ArrayList<>();
	public static final ArrayList<String> LISTE_BETRIEB = new ArrayList<>();
	public static final ArrayList<String> LISTE_BERUF = new ArrayList<>();
	public static final ArrayList<String> LISTE_DIENSTORT = new ArrayList<>();
	public static final ArrayList<String> LISTE_WAHLBETRIEB = new ArrayList<>();
	/**
	 * Arrays.asList gives a fixed-size view over Texte.ARRAY_STATUS, so add or remove on this list
	 * throws.
	 */
	public static final List<String> LISTE_STATUS = Arrays.asList(Texte.ARRAY_STATUS);

	// Stellen in LISTE_SETUP; 4..24 und 33 kommen aus der Einstellungszeile von main_og_laden (Netzwerk.setEinstellungen)
	private static final int PIN = 0, BENUTZERNAME = 1, PASSWORT = 2, LETZTER_CHECK = 3;
	private static final int RECHTE = 4, OG_NUMMER = 5, SELF_ID = 6, LETZTES_UPDATE = 7, OG_NAME = 8, OG_ORT = 9, OG_URL = 10;
	private static final int BEZIRK = 11, SMS_BN = 12, SMS_PW = 13, SMS_KENNUNG = 14, VERTEILER = 15, GEBURTSTAG_OG = 16;
	private static final int SMTP_HOST = 17, SMTP_PORT = 18, SMTP_BN = 19, JUBILARE_OG = 20, AENDERUNGEN_OG = 21;
	private static final int AENDERUNGEN_AKTIV_EXTERN = 22, OGV_ID = 23, OG_SPENDE = 24, SMTP_PW = 33;

	/**
	 * main makes sure each of these files exists in the data folder, writing a missing one as a
	 * 1×1 transparent PNG.
	 */
	private static final String[] BILDER = {"logo_brief.png", "GDL-logo_brief.png", "telefon.png", "mail.png", "punkt.png",
			"check.png", "rs-devk-1.png", "rs-devk-2.png", "rs-GDL-2021-1.png", "rs-GDL-2021-2.png", "rs-GDL-2021-3.png",
			"rs-GDL-2021-4.png", "rs-GDL-2021-5.png", "geburtstag-bild-2024.png"};

	/**
	 * Help id that showHilfe() without an argument opens; setHilfe replaces it.
	 */
	private static String hilfe = "0000";

	private final MainToolBar mainToolBar;
	private final MainAuswahl mainAuswahl;
	private final MainStatusBar mainStatusBar;
	/**
	 * View currently in the CENTER area; null until the first view is shown.
	 */
	private JPanel mainFenster;

	public MV5p() {
		super("Mitgliederverwaltung 5 PC");
		parent = this;
		setLayout(new BorderLayout());
		mainToolBar = new MainToolBar();
		mainAuswahl = new MainAuswahl();
		mainStatusBar = new MainStatusBar();
		add(mainToolBar, BorderLayout.NORTH);
		add(mainAuswahl, BorderLayout.WEST);
		add(mainStatusBar, BorderLayout.SOUTH);
		// The frame never closes on its own; the listener below sends every close request to
		// beenden, so the data is saved before the process ends.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				beenden();
			}
		});
	}

	public static void main(String[] args) {
		K = new Konstanten();
		// mkdirs also creates missing parent folders, and it only returns false, without throwing,
		// when a folder already exists.
		for (String dir : new String[]{getDatenDir(), getMv5Dir(), getQrDir(), getICSDir(), getVorlagenDir(), getVorschauDir()}) {
			new File(dir).mkdirs();
		}
		for (String bild : BILDER) {
			File f = new File(getDatenDir() + bild);
			try {
				if (!f.exists()) ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", f);
			} catch (IOException e) {
				// A failed write aborts the start with an unchecked exception.
				throw new RuntimeException(e);
			}
		}
		// Swing components are built on the event thread, so window creation is queued there.
		SwingUtilities.invokeLater(() -> {
			MV5p mv5p = new MV5p();
			// The account view is shown first, before any pin has been entered.
			mv5p.setMainFenster(Texte.ACTION_ACCOUNT);
			mv5p.pack();
			mv5p.setLocationRelativeTo(null);
			mv5p.setVisible(true);
			// The login dialog appears only when checkSetup returns true; otherwise the window
			// stays on the account view without loading data.
			if (LadenSpeichern.checkSetup()) {
				// A lambda can't refer to a local variable before it is assigned, so a one-element
				// array holds the dialog and the callback can dispose it later.
				LoginDialog[] loginDialog = new LoginDialog[1];
				loginDialog[0] = new LoginDialog(pin -> {
					LadenSpeichern.setupLaden(pin);
					// setupLaden runs with the typed pin first, and the pin is accepted only if
					// the setup it loaded stores that same pin at index PIN; an empty pin is
					// rejected in every case.
					if (!pin.isEmpty() && pin.equals(getPin())) {
						// After the pin matches, the data is loaded, the dialog closes, and
						// fertigLadenOG(true) refreshes the window and switches to the start view.
						LadenSpeichern.datenLaden(pin);
						loginDialog[0].dispose();
						mv5p.fertigLadenOG(true);
					} else {
						// This branch does not dispose the dialog.
						JOptionPane.showMessageDialog(mv5p, "Falsche Pin!");
					}
				});
				loginDialog[0].pack();
				loginDialog[0].setLocationRelativeTo(mv5p);
				loginDialog[0].setVisible(true);
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	public void setMainFenster(int fenster) {
		// A code without a case yields null, and the current view is left unchanged.
		JPanel neu = switch (fenster) {
			case Texte.ACTION_START -> new StartFenster();
			case Texte.ACTION_ACCOUNT -> new AccountFenster();
			case Texte.ACTION_GEBURTSTAG -> new GeburtstagsbriefFenster();
			case Texte.ACTION_LISTEN -> new ListenFenster();
			case Texte.ACTION_SERIENBRIEF -> new BriefFenster();
			case Texte.ACTION_STATISTIK -> new StatistikFenster();
			case Texte.ACTION_UPLOAD -> new UploadFenster();
			case Texte.ACTION_EINSTELLUNGEN -> new EinstellungenFenster();
			case Texte.ACTION_ADMIN -> new AdminFenster();
			case Texte.ACTION_QR -> new QrFenster();
			default -> null;
		};
		if (neu != null) zeigeFenster(neu);
	}

	public void showMitglied(EintragItem eintragItem) {
		if (eintragItem.gdl_id.isEmpty()) return;   // Abgang: Kurzsatz ohne Mitgliedsdaten
		zeigeFenster(new MitgliedFenster(eintragItem));
	}

	private void zeigeFenster(JPanel neu) {
		// Only one view may sit in CENTER, so the previous one is removed before the new one is
		// added.
		if (mainFenster != null) remove(mainFenster);
		mainFenster = neu;
		add(mainFenster, BorderLayout.CENTER);
		// The component tree changed after the window was shown, so layout and painting must be
		// redone or the old view stays visible.
		revalidate();
		repaint();
	}

	public void updateAnzahlAuswahl() {
		// Each count comes from the size of an Abfrage selection list named by its text.
		int mitEmail = Abfrage.getListeMitgliederAuswahl("mit Email Adresse").size();
		int mitHandy = Abfrage.getListeMitgliederAuswahl("mit Handy").size();
		mainStatusBar.updateAnzahlAuswahl(Abfrage.countMitglieder(), Abfrage.countMitgliederAuswahlAuswahl(), mitEmail,
				Abfrage.getListeMitgliederAuswahl("keine Email Adresse").size(), mitHandy,
				Abfrage.getListeMitgliederAuswahl("kein Handy").size());
		// The email and mobile counts computed above feed both the status bar and the selection
		// pane.
		mainAuswahl.updateAnzahlAuswahl(mitEmail, mitHandy, getRechte());
	}

	// nach dem Laden der OG: Rechte, OG und Fenster auf den neuen Stand bringen
	public void fertigLadenOG(boolean start) {
		// Queued on the event thread so this can be called from any thread, including a loading
		// callback.
		SwingUtilities.invokeLater(() -> {
			mainToolBar.setRechte(getRechte());
			mainAuswahl.setRechte(getRechte());
			mainStatusBar.setAktuelleOg(getOgName(), getBezirkText());
			updateAnzahlAuswahl();
			// Only the call after login passes true; with false the current view is kept.
			if (start) setMainFenster(Texte.ACTION_START);
		});
	}

	public void setOGVID(String id) {
		LISTE_SETUP.set(OGV_ID, id);
	}

	/**
	 * Instance access to the static md5 for code that holds the window.
	 */
	public String makeMD5(String text) {
		return md5(text);
	}

	/**
	 * Returns the digest of the UTF-8 bytes as lowercase hex, two digits per byte, giving 16 bytes
	 * → 32 characters, so md5("") always yields the same fixed 32-character string.
	 */
	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Saving happens only when a pin is set; without a pin the program exits without writing setup
	 * or data.
	 */
	public void beenden() {
		if (!getPin().isEmpty()) {
			LadenSpeichern.setupSpeichern(getPin());
			LadenSpeichern.datenSpeichern(getPin());
		}
		System.exit(0);
	}

	// ---------------------------------------------------------------------------------------------
	public static void setHilfe(String id) {
		hilfe = id;
	}

	public static void showHilfe() {
		showHilfe(hilfe);
	}

	/**
	 * If HilfeDialog can't read the help for this id, a message is shown instead of the dialog.
	 */
	public static void showHilfe(String id) {
		try {
			HilfeDialog hilfeDialog = new HilfeDialog(id);
			hilfeDialog.pack();
			hilfeDialog.setLocationRelativeTo(parent);
			hilfeDialog.setVisible(true);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(parent, "Hilfe nicht gefunden");
		}
	}

	// ---------------------------------------------------------------------------------------------
	public static String getMv5Dir() {
		// Every folder getter ends with the file separator, so main and others can append a file
		// name directly, as in getDatenDir() + bild.
		return System.getProperty("user.home") + File.separator + "MV5" + File.separator;
	}

	public static String getDatenDir() {
		return getMv5Dir() + "Daten" + File.separator;
	}

	public static String getQrDir() {
		return getMv5Dir() + "QR" + File.separator;
	}

	public static String getICSDir() {
		return getMv5Dir() + "ICS" + File.separator;
	}

	public static String getVorlagenDir() {
		return getMv5Dir() + "Vorlagen" + File.separator;
	}

	public static String getVorschauDir() {
		return getMv5Dir() + "Vorschau" + File.separator;
	}

	/**
	 * Builds an MD5 hex string from host name, user name and OS name, so the value stays the same
	 * for one user on one machine.
	 */
	public static String getSicherheitsNummer() {
		String rechner;
		try {
			rechner = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			// If the host name lookup fails, only the user name and OS name go into the hash.
			rechner = "";
		}
		return md5(rechner + System.getProperty("user.name") + System.getProperty("os.name"));
	}

	// ---------------------------------------------------------------------------------------------
	public static String getPin() { return LISTE_SETUP.get(PIN); }
	public static void setPin(String wert) { LISTE_SETUP.set(PIN, wert); }
	public static String getBenutzername() { return LISTE_SETUP.get(BENUTZERNAME); }
	public static void setBenutzername(String wert) { LISTE_SETUP.set(BENUTZERNAME, wert); }
	public static String getPasswort() { return LISTE_SETUP.get(PASSWORT); }
	public static void setPasswort(String wert) { LISTE_SETUP.set(PASSWORT, wert); }
	/**
	 * Stores the current time in epoch milliseconds as text.
	 */
	public static void setLetzterCheck() { LISTE_SETUP.set(LETZTER_CHECK, String.valueOf(System.currentTimeMillis())); }
	public static String getRechte() { return LISTE_SETUP.get(RECHTE); }
	public static void setRechte(String wert) { LISTE_SETUP.set(RECHTE, wert); }
	public static String getOgNummer() { return LISTE_SETUP.get(OG_NUMMER); }
	public static void setOgNummer(String wert) { LISTE_SETUP.set(OG_NUMMER, wert); }
	public static String getSelfID() { return LISTE_SETUP.get(SELF_ID); }
	public static void setSelfID(String wert) { LISTE_SETUP.set(SELF_ID, wert); }
	public static void setLetztesUpdate(String wert) { LISTE_SETUP.set(LETZTES_UPDATE, wert); }
	public static String getLetztesUpdateText() { return LISTE_SETUP.get(LETZTES_UPDATE); }
	public static String getOgName() { return LISTE_SETUP.get(OG_NAME); }
	public static void setOgName(String wert) { LISTE_SETUP.set(OG_NAME, wert); }
	public static String getOgOrt() { return LISTE_SETUP.get(OG_ORT); }
	public static void setOgOrt(String wert) { LISTE_SETUP.set(OG_ORT, wert); }
	public static String getOgUrl() { return LISTE_SETUP.get(OG_URL); }
	public static void setOgUrl(String wert) { LISTE_SETUP.set(OG_URL, wert); }
	public static String getBezirk() { return LISTE_SETUP.get(BEZIRK); }
	public static void setBezirk(String wert) { LISTE_SETUP.set(BEZIRK, wert); }

	// Bezirk 1..7 = Texte.ARRAY_BEZIRKE[0..6], 0 = Hauptverwaltung
	public static String getBezirkText() {
		try {
			int bezirk = Integer.parseInt(getBezirk());
			// Example: "3" gives ARRAY_BEZIRKE[2] and "0" gives index 7; a non-numeric value or an
			// index outside the array throws, and the catch turns that into an empty string.
			return Texte.ARRAY_BEZIRKE[bezirk == 0 ? 7 : bezirk - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getOgSpende() { return LISTE_SETUP.get(OG_SPENDE); }
	public static String getSMSBn() { return LISTE_SETUP.get(SMS_BN); }
	public static void setSMSBn(String wert) { LISTE_SETUP.set(SMS_BN, wert); }
	public static String getSMSPw() { return LISTE_SETUP.get(SMS_PW); }
	public static void setSMSPw(String wert) { LISTE_SETUP.set(SMS_PW, wert); }
	public static String getSMSKennung() { return LISTE_SETUP.get(SMS_KENNUNG); }
	public static void setSMSKennung(String wert) { LISTE_SETUP.set(SMS_KENNUNG, wert); }
	public static String getSMTPHost() { return LISTE_SETUP.get(SMTP_HOST); }
	public static String getSMTPPort() { return LISTE_SETUP.get(SMTP_PORT); }
	public static String getSMTPBn() { return LISTE_SETUP.get(SMTP_BN); }
	public static String getSMTPPw() { return LISTE_SETUP.get(SMTP_PW); }
	public static String getOGVID() { return LISTE_SETUP.get(OGV_ID); }

	/**
	 * Verteiler entries are separated by "°", while the OG lists below use ";".
	 */
	public static List<String> getListeVerteiler(boolean alle) {
		return liste(getListeVerteilerText(), "°");
	}

	public static String getListeVerteilerText() { return LISTE_SETUP.get(VERTEILER); }
	public static void setListeVerteiler(String wert) { LISTE_SETUP.set(VERTEILER, wert); }
	public static List<String> getGeburtstagOg() { return liste(getGeburtstagOgText(), ";"); }
	public static String getGeburtstagOgText() { return LISTE_SETUP.get(GEBURTSTAG_OG); }
	public static void setGeburtstagOg(String wert) { LISTE_SETUP.set(GEBURTSTAG_OG, wert); }
	public static List<String> getJubilareOg() { return liste(getJubilareOgText(), ";"); }
	public static String getJubilareOgText() { return LISTE_SETUP.get(JUBILARE_OG); }
	public static void setJubilareOg(String wert) { LISTE_SETUP.set(JUBILARE_OG, wert); }
	public static List<String> getAenderungenOg() { return liste(getAenderungenOgText(), ";"); }
	public static String getAenderungenOgText() { return LISTE_SETUP.get(AENDERUNGEN_OG); }
	public static void setAenderungenOg(String wert) { LISTE_SETUP.set(AENDERUNGEN_OG, wert); }
	public static String getAenderungenAktivExtern() { return LISTE_SETUP.get(AENDERUNGEN_AKTIV_EXTERN); }
	public static void setAenderungenAktivExtern(String wert) { LISTE_SETUP.set(AENDERUNGEN_AKTIV_EXTERN, wert); }

	/**
	 * split takes a regular expression, which is harmless for "°" and ";"; blank pieces are
	 * dropped and the rest trimmed, so "a; ;b " gives [a, b] and an empty text gives an empty
	 * list.
	 */
	private static List<String> liste(String text, String trenner) {
		List<String> liste = new ArrayList<>();
		for (String s : text.split(trenner)) {
			if (!s.trim().isEmpty()) liste.add(s.trim());
		}
		return liste;
	}
}
