/*
 * Collects, as String.format templates, the address patterns the client uses to reach its own
 * server and an external SMS gateway. Each server script pattern begins with a %s for the base, so
 * the same script name works with SERVER or another base. The remaining %s slots are filled in the
 * exact order they appear, so callers must pass their arguments in that order. Many patterns that
 * change data end with letzter=%s.
 */
package gk.gk.mv5p.konstanten;

public class Urls {
	/**
	 * Carries only the host name, without the scheme or path that SERVER and SERVER_JAR include.
	 */
	public static final String SERVER_CHECK             = "app-server.example";
	/**
	 * Base for the script patterns. It ends in a slash, so formatting ACCOUNT_CHECK with it puts
	 * account_check.php directly after the api5/ segment.
	 */
	public static final String SERVER                   = "https://app-server.example/api5/";
	/**
	 * Takes two slots, first a base ending in a slash and then a page name, which gets .html
	 * appended; the page name listen ends the result in hilfe/p/listen.html.
	 */
	public static final String SERVER_HILFE             = "%shilfe/p/%s.html";
	public static final String SERVER_JAR               = "https://app-server.example/app/";
	// Rumpf (POST) jeder Anfrage an SERVER, nie in der Adresse; account_passwort_speichern hängt &id=%s&nbn=%s&npw=%s an, einstellungen_speichern &smspw=%s
	public static final String AUTHENTIFIZIERUNG        = "bn=%s&pw=%s&sid=%s&og=%s&type=p";
	
	public static final String ACCOUNT_CHECK            = "%saccount_check.php";
	public static final String ACCOUNT_PASSWORT_SPEICHERN = "%saccount_passwort_speichern.php";
	
	public static final String ADMIN_OG_LISTE_LADEN     = "%sadmin_og_liste_laden.php";
	/**
	 * The first slot is the base, followed by ognummer and letzter; ADMIN_OG_RECHTE_LOESCHEN takes
	 * the same three arguments in the same order.
	 */
	public static final String ADMIN_OG_LOESCHEN        = "%sadmin_og_loeschen.php?ognummer=%s&letzter=%s";
	public static final String ADMIN_OG_RECHTE_LOESCHEN = "%sadmin_og_rechte_loeschen.php?ognummer=%s&letzter=%s";
	public static final String ADMIN_MITGLIED_SUCHEN    = "%sadmin_mitglied_suchen.php?bezirk=%s&ogs=%s&was=%s&suche=%s";
	public static final String ADMIN_MELDEADRESSEN_LADEN = "%sadmin_meldeadressen_laden.php";
	public static final String ADMIN_USER_LADEN         = "%sadmin_user_laden.php?bezirk=%s&ogs=%s&rechte=%s";
	public static final String ADMIN_MELDEADRESSEN_SPEICHERN = "%sadmin_meldeadressen_speichern.php?letzter=%s";
	
	public static final String MAIN_NEUE_OG_SPEICHERN   = "%smain_neue_og_speichern.php?letzter=%s";
	public static final String MAIN_OG_LADEN            = "%smain_og_laden.php";
	public static final String MAIN_OG_TERMINE_LADEN    = "%smain_og_termine_laden.php";
	/**
	 * The start, update, insert and abgaenge save scripts carry no query values of their own; of
	 * this family only ENDE adds monat, jahr, anzahl and letzter.
	 */
	public static final String MAIN_OG_SPEICHERN_START  = "%smain_og_speichern_start.php";
	public static final String MAIN_OG_SPEICHERN_UPDATE = "%smain_og_speichern_update.php";
	public static final String MAIN_OG_SPEICHERN_INSERT = "%smain_og_speichern_insert.php";
	public static final String MAIN_OG_SPEICHERN_ABGAENGE = "%smain_og_speichern_abgaenge.php";
	public static final String MAIN_OG_SPEICHERN_ENDE   = "%smain_og_speichern_ende.php?monat=%s&jahr=%s&anzahl=%s&letzter=%s";
	public static final String MAIN_OG_ABGAENGE_LADEN   = "%smain_og_abgaenge_laden.php";
	
	/**
	 * Thirteen slots in total: the base plus twelve values from ogname to letzter, filled strictly
	 * in this order.
	 */
	public static final String EINSTELLUNGEN_SPEICHERN  = "%seinstellungen_speichern.php?ogname=%s&ogort=%s&ogurl=%s&bezirk=%s&smsbn=%s&smskennung=%s&verteiler=%s&amail=%s&jmail=%s&gmail=%s&aktiv=%s&letzter=%s";
	public static final String EINSTELLUNGEN_PERSON_LOESCHEN = "%seinstellungen_person_loeschen.php?id=%s&letzter=%s";
	public static final String EINSTELLUNGEN_PERSON_SPEICHERN = "%seinstellungen_person_speichern.php?name=%s&vorname=%s&email=%s&handy=%s&bemerkung=%s&wahlbetrieb=%s&verteiler=%s&rechte=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&id=%s&letzter=%s";
	
	public static final String MITGLIED_RECHTE_SPEICHERN = "%smitglied_rechte_speichern.php?id=%s&rechte=%s&verteiler=%s&amt=%s&email=%s&ogv=%s&neu=%s&letzter=%s";
	public static final String MITGLIED_NEUES_PASSWORT  = "%smitglied_neues_passwort.php?id=%s";
	public static final String MITGLIED_SICHERHEIT_SPEICHERN = "%smitglied_sicherheit_speichern.php?id=%s&pc=%s&laptop=%s&handy=%s&tablet=%s&letzter=%s";
	/**
	 * Twenty-one slots: the base, then twenty values from id to letzter. A missing or extra
	 * argument shifts every later value into the wrong key.
	 */
	public static final String MITGLIED_SPEICHERN       = "%smitglied_speichern.php?id=%s&strasse=%s&lkz=%s&plz=%s&ort=%s&telefon=%s&handy=%s&email=%s&firma=%s&betrieb=%s&dienstort=%s&beruf=%s&fach=%s&bemerkung=%s&wahlBetrieb=%s&bezahlt=%s&probleme=%s&fehlerEmail=%s&vergleich=%s&letzter=%s";
	
	public static final String MITGLIEDER_ANZAHL_LADEN  = "%smitglieder_anzahl_laden.php";
	
	public static final String TERMIN_LOESCHEN          = "%stermin_loeschen.php?id=%s&letzter=%s";
	/**
	 * The remark key is spelled in uppercase as BEMERKUNG while the other keys are lowercase.
	 * Query keys are case-sensitive, so this spelling must stay as it is.
	 */
	public static final String TERMIN_SPEICHERN         = "%stermin_speichern.php?id=%s&tij=%s&von=%s&bis=%s&titel=%s&BEMERKUNG=%s&ort=%s&letzter=%s";
		
	/**
	 * The local parts that follow are joined in front of this suffix to form the mailing
	 * addresses.
	 */
	public static final String EMAIL_DOMAIN             = "@app-server";
	public static final String EMAIL_VORSTAND           = "vorstand";
	public static final String EMAIL_BETRIEBSRAT        = "betriebsrat";
	public static final String EMAIL_STREIK             = "streik";
	public static final String EMAIL_ADMIN              = "admin";
	
	/**
	 * The SMS gateway patterns are complete addresses with no base slot; their first two slots
	 * take the gateway user and password.
	 */
	public static final String URL_SMS_CHECK_GUTHABEN   = "https://gateway.sms77.io/api/balance?u=%s&p=%s";
	public static final String URL_SMS_SENDEN           = "https://gateway.sms77.io/api/sms?u=%s&p=%s&from=%s&to=%s&text=%s&type=1&flash=0";
	/**
	 * Matches URL_SMS_SENDEN except for one extra slot, delay, between text and the fixed type and
	 * flash parameters, so a caller switching to this variant must pass the delay as the sixth
	 * argument.
	 */
	public static final String URL_SMS_SENDEN_DELAY     = "https://gateway.sms77.io/api/sms?u=%s&p=%s&from=%s&to=%s&text=%s&delay=%s&type=1&flash=0";
}
