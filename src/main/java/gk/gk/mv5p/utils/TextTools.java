/*
 * Static helpers that turn stored member and appointment data into display text. Date helpers
 * split a "day.month.year" string and compare it with the current calendar date, and the period
 * tests check a month from 1 to 12 against a zero-based quarter or half year. Markup helpers
 * either render the bracket markers ([b ... b], [p ... pP ... p] and so on) as HTML or strip them
 * to plain text. varibaleToText fills %…% placeholders from up to three EintragItem records, and
 * makeICS renders a TerminItem as an iCalendar event. No state is kept between calls.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TextTools {

    /**
     * Returns the completed years between a "d.m.yyyy" date and today: the plain year difference,
     * minus one while this year's day and month are still ahead. Example: with birth day 15 of
     * month 8, today being day 10 of month 8 gives the year difference minus one, while day 15
     * gives it unreduced. Fewer than three dot-separated parts throw
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static int calcJahre(String datum) {

        Calendar calendar = Calendar.getInstance();

        int jahr = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to compare it with the month as written
        // in the date string.
        int monat = calendar.get(Calendar.MONTH) + 1;
        int tag = calendar.get(Calendar.DATE);

        String[] tmp = datum.split("\\.");

        int t = Integer.parseInt(tmp[0]);
        int m = Integer.parseInt(tmp[1]);
        int j = Integer.parseInt(tmp[2]);

        int jahre = jahr - j;

        if (monat < m) {
            // Geburtstag in diesem Jahr noch nicht erreicht
            jahre--;
        } else if (monat == m) {
            if (tag < t) {
                // Geburtstag in diesem Monat noch nicht erreicht
                jahre--;
            }
        }
        return jahre;
    }

    /**
     * Unlike calcJahre, only the years are subtracted, so the result is the age reached in the
     * current calendar year whether or not the day has passed yet.
     */
    public static String calcJahreAlter(String datum) {

        Calendar calendar = Calendar.getInstance();

        int jahr = calendar.get(Calendar.YEAR);

        String[] tmp = datum.split("\\.");

        int j = Integer.parseInt(tmp[2]);

        return String.valueOf((jahr - j));
    }

    /**
     * Groups the characters into blocks of four separated by a space, e.g. "01234567" becomes
     * "0123 4567 ", with a trailing space whenever the length is a multiple of four.
     */
    public static String makeTelefonNummer(String nummer) {
        if (nummer.length() < 4) {
            return nummer;
        }

        int start = 0;
        StringBuilder neu = new StringBuilder();
        for (int i = 0; i < nummer.length(); i++) {
            neu.append(nummer.charAt(i));
            start++;
            if (start == 4) {
                neu.append(" ");
                start = 0;
            }
        }
        return neu.toString();

    }

    public static boolean isInMonat(int gmonat, int amonat) {
        return (gmonat == amonat);
    }

    /**
     * Treats aquartal as zero-based: 1 selects months 4–6, 2 months 7–9, 3 months 10–12, and 0 or
     * any other value keeps the initial bounds for months 1–3. Both bounds are exclusive, e.g.
     * gmonat 6 with aquartal 1 is tested as 6 > 3 and 6 < 7, giving true.
     */
    public static boolean isInQuartal(int gmonat, int aquartal) {
        int start = 0;
        int ende = 4;
        switch (aquartal) {
            case 1:
                start = 3;
                ende = 7;
                break;
            case 2:
                start = 6;
                ende = 10;
                break;
            case 3:
                start = 9;
                ende = 13;
                break;
        }
        return (gmonat > start && gmonat < ende);
    }

    /**
     * Any halbJahre above zero selects months 7–12; zero or a negative value selects months 1–6.
     */
    public static boolean isInHalbJahr(int gmonat, int halbJahre) {
        int start = 0;
        int ende = 7;
        if (halbJahre > 0) {
            start = 6;
            ende = 13;
        }
        return (gmonat > start && gmonat < ende);
    }

    /**
     * Converts German umlauts and ß to HTML entities, and the character '\200' to &euro;; that is
     * the same character varibaleToText puts in place of €.
     */
    public static String contertSonderzeichen(String text) {
        text = text.replace("Ä", "&Auml;");
        text = text.replace("Ö", "&Ouml;");
        text = text.replace("Ü", "&Uuml;");
        text = text.replace("ä", "&auml;");
        text = text.replace("ö", "&ouml;");
        text = text.replace("ü", "&uuml;");
        text = text.replace("ß", "&szlig;");
        text = text.replace(String.valueOf('\200'), "&euro;");
        return text;
    }


    /**
     * Strips the markers instead of rendering them: the list opening [p and items pP become "* ",
     * the numbered opening [z becomes "** " and zZ becomes "**", and every other marker
     * disappears. Closings are removed as any matching letter followed by ']' anywhere in the
     * text. With mitBR, line breaks become <BR>.
     */
    public static String makePlain(String text, boolean mitBR) {


        text = text.replaceAll("\\[b","");
        text = text.replaceAll("b]","");

        text = text.replaceAll("\\[u","");
        text = text.replaceAll("u]","");

        text = text.replaceAll("\\[i","");
        text = text.replaceAll("i]","");

        text = text.replaceAll("\\[f","");
        text = text.replaceAll("f]","");

        text = text.replaceAll("\\[m","");
        text = text.replaceAll("m]","");

        text = text.replaceAll("\\[c","");
        text = text.replaceAll("c]","");

        text = text.replaceAll("\\[p","* ");
        text = text.replaceAll("p]","");
        text = text.replaceAll("pP","* ");

        text = text.replaceAll("\\[z", "** ");
        text = text.replaceAll("z]", "");
        text = text.replaceAll("zZ", "**");

        if (mitBR)
            text = text.replaceAll("\n", "<BR>");

        return text;
    }

    /**
     * Inline pairs become tags or styled spans. Each list marker consumes the rest of its line
     * including the newline, so "[pEins\npPZwei\np]\n" becomes
     * "<ul><li>Eins</li><li>Zwei</li></ul>" with no <BR> inside the list. A closing p] or z] only
     * becomes </ul> or </ol> when a newline follows it. Newlines become <BR> last, after the list
     * patterns have taken theirs.
     */
    public static String makeHTML(String text) {

        text = text.replaceAll("\\[b", "<b>");
        text = text.replaceAll("b]", "</b>");
        text = text.replaceAll("\\[u", "<u>");
        text = text.replaceAll("u]", "</u>");
        text = text.replaceAll("\\[i", "<i>");
        text = text.replaceAll("i]", "</i>");

        text = text.replaceAll("\\[f", "<span style=\"color: red\">");
        text = text.replaceAll("f]", "</span>");

        text = text.replaceAll("\\[m", "<span style=\"background-color:#ffcc00\">");

        text = text.replaceAll("m]", "</span>");

        text = text.replaceAll("\\[c", "<span style=\"text-align: center\">");
        text = text.replaceAll("c]", "</span>");

        // The lazy (.*?) ends at the first newline, because . does not match line terminators by
        // default.
        text = text.replaceAll("\\[p(.*?)\n", "<ul><li>$1</li>");

        text = text.replaceAll("p]\n", "</ul>");
        text = text.replaceAll("pP(.*?)\n", "<li>$1</li>");

        text = text.replaceAll("\\[z(.*?)\n", "<ol><li>$1</li>");
        text = text.replaceAll("z]\n", "</ol>");
        text = text.replaceAll("zZ(.*?)\\n", "<li>$1</li>");

        text = text.replaceAll("\n", "<BR>");
        return text;
    }


    /**
     * Only the code "GR" yields a name; every other code gives an empty string, which then fills
     * the matching %…LAND% placeholder.
     */
    public static String getLand(String lkz) {
        if(lkz.equals("GR"))
            return "GREECE";
        else
            return "";
    }


    /**
     * Placeholders come in three groups: %S_…% are filled from selbst, %O_…% from ogv, and
     * unprefixed ones such as %NAME% from mitglied. mitglied may be null, which leaves its
     * placeholders in the text, but selbst and ogv are dereferenced unconditionally. replaceAll
     * reads each value as a regex replacement, so a $ or a backslash in a value is interpreted as
     * a group reference or an escape.
     */
    public static String varibaleToText(String text, EintragItem selbst, EintragItem ogv, EintragItem mitglied,String ogName,String ogUrl) {

        text = text.replaceAll("%OG_NAME%",ogName);
        text = text.replaceAll("%OG_URL%",ogUrl);
        text = text.replaceAll("%OG_ORT%",MV5p.getOgOrt());

        // The euro sign is swapped for the character '\200', which contertSonderzeichen converts
        // to &euro;.
        text = text.replaceAll("€", String.valueOf('\200'));

        String land;
        String anrede_herr;
        String anrede_herrn;
        String liebe_gross;
        String liebe_klein;

        land = getLand(selbst.lkz);

        // Any geschlecht other than "m" gets the female forms; the same choice is repeated below
        // for ogv and mitglied.
        if (selbst.geschlecht.equals("m")) {
            anrede_herr = "Herr";
            anrede_herrn = "Herrn";
            liebe_gross = "Lieber";
            liebe_klein = "lieber";
        } else {
            anrede_herr = "FRAU";
            anrede_herrn = "FRAU";
            liebe_gross = "Liebe";
            liebe_klein = "liebe";
        }

        // %S_lIEBER%, with a lowercase l, takes the lowercase greeting, and %S_LIEBER% takes the
        // capitalised one, so templates must match that spelling exactly.
        text = text.replaceAll("%S_lIEBER%", liebe_klein);
        text = text.replaceAll("%S_LIEBER%", liebe_gross);
        text = text.replaceAll("%S_HERR%", anrede_herr);
        text = text.replaceAll("%S_HERRN%", anrede_herrn);

        text = text.replaceAll("%S_NAME%", selbst.name);
        text = text.replaceAll("%S_VORNAME%", selbst.vorname);
        text = text.replaceAll("%S_STRASSE%", selbst.strasse);
        text = text.replaceAll("%S_LAND%", land);
        text = text.replaceAll("%S_PLZ%", selbst.plz);
        text = text.replaceAll("%S_ORT%", selbst.ort);

        text = text.replaceAll("%S_TELEFON%", selbst.telefon);
        text = text.replaceAll("%S_HANDY%", selbst.handy);
        text = text.replaceAll("%S_EMAIL%", selbst.email);

        text = text.replaceAll("%S_AMT%", selbst.amt);


        land = getLand(ogv.lkz);

        if (ogv.geschlecht.equals("m")) {
            anrede_herr = "Herr";
            anrede_herrn = "Herrn";
            liebe_gross = "Lieber";
            liebe_klein = "lieber";
        } else {
            anrede_herr = "FRAU";
            anrede_herrn = "FRAU";
            liebe_gross = "Liebe";
            liebe_klein = "liebe";
        }

        text = text.replaceAll("%O_lIEBER%", liebe_klein);
        text = text.replaceAll("%O_LIEBER%", liebe_gross);
        text = text.replaceAll("%O_HERR%", anrede_herr);
        text = text.replaceAll("%O_HERRN%", anrede_herrn);

        text = text.replaceAll("%O_NAME%", ogv.name);
        text = text.replaceAll("%O_VORNAME%", ogv.vorname);
        text = text.replaceAll("%O_STRASSE%", ogv.strasse);
        text = text.replaceAll("%O_LAND%", land);
        text = text.replaceAll("%O_PLZ%", ogv.plz);
        text = text.replaceAll("%O_ORT%", ogv.ort);

        text = text.replaceAll("%O_TELEFON%", ogv.telefon);
        text = text.replaceAll("%O_HANDY%", ogv.handy);
        text = text.replaceAll("%O_EMAIL%", ogv.email);

        text = text.replaceAll("%O_AMT%", ogv.amt);


        if (mitglied != null) {

            land = getLand(mitglied.lkz);

            if (mitglied.geschlecht.equals("m")) {
                anrede_herr = "Herr";
                anrede_herrn = "Herrn";
                liebe_gross = "Lieber";
                liebe_klein = "lieber";
            } else {
                anrede_herr = "FRAU";
                anrede_herrn = "FRAU";
                liebe_gross = "Liebe";
                liebe_klein = "liebe";
            }

            text = text.replaceAll("%lIEBER%", liebe_klein);
            text = text.replaceAll("%LIEBER%", liebe_gross);
            text = text.replaceAll("%HERR%", anrede_herr);
            text = text.replaceAll("%HERRN%", anrede_herrn);

            text = text.replaceAll("%NAME%", mitglied.name);
            text = text.replaceAll("%VORNAME%", mitglied.vorname);
            text = text.replaceAll("%STRASSE%", mitglied.strasse);
            text = text.replaceAll("%LAND%", land);
            text = text.replaceAll("%PLZ%", mitglied.plz);
            text = text.replaceAll("%ORT%", mitglied.ort);

            text = text.replaceAll("%TELEFON%", mitglied.telefon);
            text = text.replaceAll("%HANDY%", mitglied.handy);
            text = text.replaceAll("%EMAIL%", mitglied.email);
            text = text.replaceAll("%FIRMA%", mitglied.firma);
            text = text.replaceAll("%DIENSTORT%", mitglied.dienstort);
        }


        System.out.println(text);
        return text;
    }


    // Erzeugt einen iCalendar-Eintrag (VCALENDAR/VEVENT) für den Termin
    public static String makeICS(TerminItem terminItem) {

        // DTSTAMP is taken from the current time in UTC, which matches the Z suffix in its format;
        // seconds are always written as 00.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int jahr = calendar.get(Calendar.YEAR);
        int monat = calendar.get(Calendar.MONTH) + 1;
        int tag = calendar.get(Calendar.DATE);

        int stunde = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String dtstamp = String.format(Locale.getDefault(), "%04d%02d%02dT%02d%02d00Z",jahr,monat,tag,stunde,minute);
        // Start and end are inserted with %s, so the TerminItem fields must already be zero-padded
        // (e.g. "05" for the month) to form yyyyMMddTHHmmss. No Z is appended, so these times
        // carry no UTC marker.
        String vonDatum = String.format(Locale.getDefault(), "%s%s%sT%s%s00",
                terminItem.vonJahr, terminItem.vonMonat, terminItem.vonTag,
                terminItem.vonStunde, terminItem.vonMinute);
        String bisDatum = String.format(Locale.getDefault(), "%s%s%sT%s%s00",
                terminItem.bisJahr, terminItem.bisMonat, terminItem.bisTag,
                terminItem.bisStunde, terminItem.bisMinute);


        String ics = "BEGIN:VCALENDAR\n";
        ics = ics + "METHOD:PUBLISH\n";
        ics = ics + "PRODID:MV5t\n";
        ics = ics + "VERSION:2.0\n";
        ics = ics + "BEGIN:VEVENT\n";
        ics = ics + "CATEGORIES:TERMIN\n";
        // Each stored "|n" becomes backslash followed by n, the escaped line break that iCalendar
        // text values use.
        ics = ics + "DESCRIPTION:"+ terminItem.bemerkung.replace("|n","\\n") +"\n";
        ics = ics + "DTEND:"+ bisDatum +"\n";
        ics = ics + "DTSTAMP:"+ dtstamp +"\n";
        ics = ics + "DTstart:"+ vonDatum +"\n";
        ics = ics + "LOCATION:"+ terminItem.ort +"\n";
        ics = ics + "PRIORITY:3\n";
        ics = ics + "SEQUENCE:0\n";
        ics = ics + "SUMMARY:"+ terminItem.titel +"\n";
        // The UID is whatever MV5p.parent.makeMD5 returns for terminItem.von, followed by a fixed
        // domain part.
        ics = ics + "UID:"+ MV5p.parent.makeMD5(terminItem.von) + "@termine.example\n";
        ics = ics + "END:VEVENT\n";
        ics = ics + "END:VCALENDAR\n";

        return ics;

    }
}
