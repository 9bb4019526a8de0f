/*
 * Holds the German tooltip texts for the program's buttons and actions as public static strings,
 * so every button reads its hint from one shared place.
 */
package gk.gk.mv5p.konstanten;

/**
 * Unlike the constants in Urls, these fields are not final, so an assignment anywhere changes the
 * text every later reader sees; the alignment whitespace inside the declarations only affects
 * layout.
 */
public class ToolTipText {
	public static String TOOLTIP_AKTUALISIEREN			 = "Aktualisieren";
	public static String TOOLTIP_STARTFENSTER            = "Startfenster"; 
	public static String TOOLTIP_GEBURTSTAG				 = "Geburtstagsbriefe"; 
	public static String TOOLTIP_BEITRAGBESCHEINIGUNG	 = "Beitragsbescheinigungen"; 
	public static String TOOLTIP_LISTEN					 = "Listen";
	public static String TOOLTIP_SERIENBRIEF			 = "Serienbrief"; 
	public static String TOOLTIP_QR_CODE			 	 = "QR Code";
	public static String TOOLTIP_STATISTIK				 = "Statistik";
	public static String TOOLTIP_UPLOAD					 = "Upload";
	public static String TOOLTIP_EINSTELLUNGEN           = "Einstellungen";
	public static String TOOLTIP_ACCOUNT				 = "Account";
	public static String TOOLTIP_ADMIN					 = "Admin";
	public static String TOOLTIP_BEENDEN				 = "Programm beenden";
	public static String TOOLTIP_HILFE					 = "Hilfe";
	public static String TOOLTIP_SMS_SENDEN				 = "SMS senden";
	public static String TOOLTIP_EMAIL_SENDEN			 = "Email senden";
	/**
	 * Judging by their texts, the last five entries describe selecting and searching members
	 * rather than program areas.
	 */
	public static String TOOLTIP_AUSWAHL_LOESCHEN        = "Auswahl löschen";
	public static String TOOLTIP_ALLE_MITGLIEDER         = "Alle Mitglieder auswählen";
	public static String TOOLTIP_AKTIVE_AUSWAEHLEN       = "Aktive auswählen";
	public static String TOOLTIP_ERWEITERTE_SUCHE        = "Erweiterte Suche";
	public static String TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN  = "Einfache Suche nach Namen";
}
