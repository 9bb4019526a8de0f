/*
 * Wraps every network call of the program: requests to a PHP web API, an SMS gateway, an SMTP
 * server, and a file download. Most API methods build a URL-encoded credential string from the
 * session values held in MV5p and post it through oeffnen. Any extra parameters go in the query
 * string. They read the first reply line and return it, or an empty string on failure. Bulk
 * uploads use OkHttp forms started by anmeldung. URL_OG_Laden parses a multi-part reply into the
 * shared static lists of MV5p and reports progress to a dialog through SwingUtilities.invokeLater.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.EmailSendenDialog;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Rechte;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.activation.FileDataSource;
import jakarta.mail.Authenticator;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Only static methods and no state of its own; every request sends whatever user name, password,
 * security number and group number MV5p holds at the moment of the call, so those values must be
 * set before any method other than URL_AccountCheck is used.
 */
public class Netzwerk {

    public static boolean isValidEmailAddress(String email) {

        if (email.isEmpty()) {
            return true;
        }

        // Local part of letters, digits and the listed symbols, then '@', then either four
        // dot-separated groups of one to three digits inside square brackets, or one or more
        // labels each ending in a dot followed by a top-level part of at least two letters.
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        // The pattern is compiled anew on each call; nothing is cached between calls.
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Only resolves a host name through DNS and opens no connection, so it reports success
     * whenever the name resolves, even if the server itself cannot be reached; on failure it shows
     * a modal message on MV5p.parent and returns false.
     */
    public static boolean checkInternet() {
        try {
            InetAddress.getByName("portal.example");
        } catch (UnknownHostException ex) {
            JOptionPane.showMessageDialog(MV5p.parent, "Keine Verbindung zum Internet!");
            return false;
        }

        return true;
    }

    // die Anmeldedaten gehen im Rumpf (POST) und nicht in der Adresse, so stehen sie in keinem Protokoll
    private static HttpsURLConnection oeffnen(URL url, String authentifizierung) throws IOException {
        // The cast means only https addresses work here; any other scheme fails with
        // ClassCastException before a request is made.
        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
        // Enabling output turns the request into a POST that carries the credential string as its
        // body; the caller's later getInputStream sends it and reads the reply.
        httpsUrlConnection.setDoOutput(true);
        // The string is written as is, so callers must pass it already URL-encoded in the form
        // "key=value&key=value"; values added to the query string of the URL are separate from
        // this body.
        httpsUrlConnection.getOutputStream().write(authentifizierung.getBytes("UTF-8"));
        return httpsUrlConnection;
    }

    // die Anmeldedaten für die Formulare (POST) der Datenübertragungen
    private static FormBody.Builder anmeldung() {
        // Returns a new builder on each call so callers can add their own fields before build();
        // OkHttp form-encodes the values, so unlike the hand-built strings elsewhere they are
        // passed raw, and the group number is taken from MV5p at call time.
        return new FormBody.Builder()
                .add("bn", MV5p.getBenutzername())
                .add("pw", MV5p.getPasswort())
                .add("sid", MV5p.getSicherheitsNummer())
                .add("og", MV5p.getOgNummer())
                .add("type", "p");
    }

    /**
     * Logs in with the given name and password; on success the reply line is split on "~" and
     * needs at least six fields: rights, group number, own id, last update, and two values
     * returned in a new list. Example: "R~12~34~U~a~b" stores rights R, group 12, own id 34,
     * update U, and returns [a, b]. Only then are pin, name and password stored in MV5p. An empty
     * reply or an IOException sets the rights to RECHTE_KEINE and returns null, so callers must
     * check for null.
     */
    public static ArrayList<String> URL_AccountCheck(String pin, String benutzername, String passwort) {
        try {
            // The group parameter is encoded from an empty string here, while all later requests
            // send MV5p.getOgNummer(), which this call itself sets from the reply.
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(benutzername, "UTF-8"), URLEncoder.encode(passwort, "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode("", "UTF-8"));
            String path = String.format("%saccount_check.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result != null) {
                // split drops trailing empty fields, so a reply whose last fields are empty yields
                // a shorter array than the six indexes read below.
                String[] tmp = result.split("~");
                MV5p.setPin(pin);
                MV5p.setRechte(tmp[0]);
                MV5p.setOgNummer(tmp[1]);
                MV5p.setSelfID(tmp[2]);
                MV5p.setLetztesUpdate(tmp[3]);
                MV5p.setLetzterCheck();
                MV5p.setBenutzername(benutzername);
                MV5p.setPasswort(passwort);
                // The list returned to the caller holds only the fifth and sixth reply fields, in
                // that order.
                ArrayList<String> datei = new ArrayList<>();
                datei.add(tmp[4]);
                datei.add(tmp[5]);
                return datei;
            } else {
                MV5p.setRechte(Rechte.RECHTE_KEINE);
            }
        } catch (IOException e) {
            //do nothing
        }

        // Reached after an empty reply or a swallowed IOException; either way the caller sees null
        // and the session keeps no rights.
        MV5p.setRechte(Rechte.RECHTE_KEINE);
        return null;
    }

    /**
     * Saves new login data for the member with id ID; the given name and password fill both the
     * authentication fields (bn, pw) and the new values (nbn, npw). Any reply other than "0"
     * counts as success: pin, name and password are stored in MV5p and the setup and data are
     * written locally. Returns the server line on success and "0" otherwise, also after an
     * IOException.
     */
    public static String URL_AccountSpeichern(String ID, String pin, String benutzername, String passwort) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(benutzername, "UTF-8"), URLEncoder.encode(passwort, "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode("", "UTF-8"));
            String path = String.format("%saccount_passwort_speichern.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            // The id and the new credentials are appended to the POST body, not to the address, so
            // they follow the same path as the login data.
            HttpsURLConnection httpsUrlConnection = oeffnen(url, String.format("%s&id=%s&nbn=%s&npw=%s", authentifizierung, URLEncoder.encode(ID, "UTF-8"), URLEncoder.encode(benutzername, "UTF-8"), URLEncoder.encode(passwort, "UTF-8")));

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            // Treating a missing line as "0" lets the single comparison below cover both an empty
            // reply and an explicit failure.
            if (result == null) {
                result = "0";
            }

            if (!result.equals("0")) {
                MV5p.setPin(pin);
                MV5p.setBenutzername(benutzername);
                MV5p.setPasswort(passwort);
                // MV5p.getPin() was set to pin two lines above, so both local save calls use the
                // same pin.
                LadenSpeichern.setupSpeichern(MV5p.getPin());
                LadenSpeichern.datenSpeichern(pin);
                return result;
            } else {
                MV5p.setRechte(Rechte.RECHTE_KEINE);
            }
        } catch (IOException e) {
            //do nothing
        }

        MV5p.setRechte(Rechte.RECHTE_KEINE);
        return "0";
    }

    /**
     * Loads all data of the current group with three POST requests in a row: main data,
     * appointments, departures. Each reply must start with the line "OK" before its section is
     * parsed. The first reply is read strictly line by line: settings, district messages, HV
     * messages, Firma, Betrieb, Beruf, Dienstort, Wahlbetrieb, then one member per line until the
     * stream ends. Reordering any readLine shifts every later list. Returns "OK" after saving
     * locally, or "keine" after a logged IOException, in which case nothing is saved.
     */
    public static String URL_OG_Laden(MitgliederLadenDialog parent) {
        try {
            // Built once and reused as the POST body for all three requests below.
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smain_og_laden.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            String result = bufferedReader.readLine();

            // Mapping a missing line to "" lets the equals check fail without a
            // NullPointerException.
            if (result == null) {
                result = "";
            }

            // Only this first line decides whether the section is parsed; without "OK" the shared
            // lists keep their previous content, and the method still goes on to the next request.
            if (result.equals("OK")) {
                // Dialog updates are posted with invokeLater so they run on the Swing event
                // thread; each lambda only captures constants or effectively final values.
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(1);
                    parent.setWas("Einstellungen");
                });
                //Einstellungen
                setEinstellungen(bufferedReader.readLine(), MV5p.getRechte());
                //Bezirksmeldungen
                setBezirkMeldungen(bufferedReader.readLine());
                //HVmeldungen
                setHVMeldungen(bufferedReader.readLine());

                //Firmen
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(2);
                    parent.setWas("Firma");
                });
                // Every '#' in the line becomes '&' before the list is split, so stored Firma
                // names show '&' wherever the reply had '#'; the Betrieb line below gets the same
                // treatment, the other lists do not.
                setListeFirma(bufferedReader.readLine().replace("#", "&"));

                //Betriebe
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(2);
                    parent.setWas("Betrieb");
                });
                setListeBetrieb(bufferedReader.readLine().replace("#", "&"));

                //Berufe
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(3);
                    parent.setWas("Beruf");
                });
                // Beruf, Dienstort and Wahlbetrieb lines are passed on unchanged and split by the
                // same "~" rule as Firma.
                setListeBeruf(bufferedReader.readLine());

                //Dienstorte
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(4);
                    parent.setWas("Dienstort");
                });
                setListeDienstort(bufferedReader.readLine());

                //Wahlbetriebe
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(5);
                    parent.setWas("Wahlbetrieb");
                });
                setListeWahlbetrieb(bufferedReader.readLine());

                //Mitglieder
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(6);
                });
                // The member list is emptied only here, after all header lines were read, so an
                // exception during the header lines leaves the old members in place.
                MV5p.LISTE_DATEN.clear();

                // Reads until end of stream; blank lines are skipped, every other line is parsed
                // into one EintragItem.
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        EintragItem eintragItem = new EintragItem(wert);
                        MV5p.LISTE_DATEN.add(eintragItem);
                        // eintragItem is a fresh local per iteration, so each posted lambda shows
                        // the name of its own member even if it runs after later lines were read.
                        SwingUtilities.invokeLater(() -> {
                            parent.setProgress(6);
                            parent.setWer(eintragItem.vorname + " " + eintragItem.name);
                        });
                    }
                }
            }
            bufferedReader.close();

            // The second request reuses the same credential body and variables; its reply again
            // needs "OK" on the first line.
            path = String.format("%smain_og_termine_laden.php", "https://portal.example/api5/");

            url = URI.create(path).toURL();
            httpsUrlConnection = oeffnen(url, authentifizierung);

            bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            if (result.equals("OK")) {
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(7);
                    parent.setWas("Termine");
                });
                // Cleared only when the reply starts with "OK"; each non-empty following line
                // becomes one TerminItem.
                MV5p.LISTE_TERMINE.clear();
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        MV5p.LISTE_TERMINE.add(new TerminItem(wert));
                    }
                }
            }
            bufferedReader.close();

            // The third request fetches departures in the same reply format.
            path = String.format("%smain_og_abgaenge_laden.php", "https://portal.example/api5/");

            url = URI.create(path).toURL();
            httpsUrlConnection = oeffnen(url, authentifizierung);

            bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

            result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            if (result.equals("OK")) {
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(8);
                    parent.setWas("Abgänge");
                });
                // Cleared only after an "OK" reply; each non-empty line is added through the
                // two-argument EintragItem constructor.
                MV5p.LISTE_ABGAENGE.clear();
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        MV5p.LISTE_ABGAENGE.add(new EintragItem(wert, false));
                    }
                }
            }
            bufferedReader.close();

            // Reached only when none of the three requests threw, so the local copy is written
            // after all shared lists were refreshed, using the current pin.
            LadenSpeichern.setupSpeichern(MV5p.getPin());
            LadenSpeichern.datenSpeichern(MV5p.getPin());

            return "OK";
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Failure marker returned after any caught exception.
        return "keine";
    }

    /**
     * Saves one appointment: credentials go in the POST body, the item fields in the query string.
     * The parameter letzter carries System.currentTimeMillis(), so two calls never share the same
     * address. Returns the first reply line, or "" for an empty reply or an IOException, so
     * callers cannot tell those two apart.
     */
    public static String URL_TerminSpeichern(TerminItem terminItem) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            // tij is converted with String.valueOf before encoding; every other item field is
            // encoded directly, so none of them may be null or URLEncoder.encode throws
            // NullPointerException, which is not caught.
            String path = String.format("%stermin_speichern.php?id=%s&tij=%s&von=%s&bis=%s&titel=%s&BEMERKUNG=%s&ort=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(terminItem.id, "UTF-8"), URLEncoder.encode(String.valueOf(terminItem.tij), "UTF-8"), URLEncoder.encode(terminItem.von, "UTF-8"), URLEncoder.encode(terminItem.bis, "UTF-8"), URLEncoder.encode(terminItem.titel, "UTF-8"), URLEncoder.encode(terminItem.bemerkung, "UTF-8"), URLEncoder.encode(terminItem.ort, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Deletes the appointment with the item's id; only id and the timestamp are sent besides the
     * credentials, and the reply rule matches URL_TerminSpeichern.
     */
    public static String URL_TerminLoeschen(TerminItem terminItem) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%stermin_loeschen.php?id=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(terminItem.id, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Saves one member's contact and work fields, keyed by gdl_id. bezahlt, probleme, fehlerEmail
     * and vergleich are turned into text with String.valueOf, so an int vergleich of 3 is sent as
     * "3". Every String field of the item must be non-null, because URLEncoder.encode throws
     * NullPointerException, which escapes the IOException handler. Returns the first line or "".
     */
    public static String URL_MitgliedSpeichern(EintragItem eintragItem, int vergleich) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smitglied_speichern.php?id=%s&strasse=%s&lkz=%s&plz=%s&ort=%s&telefon=%s&handy=%s&email=%s&firma=%s&betrieb=%s&dienstort=%s&beruf=%s&fach=%s&bemerkung=%s&wahlBetrieb=%s&bezahlt=%s&probleme=%s&fehlerEmail=%s&vergleich=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(eintragItem.gdl_id, "UTF-8"), URLEncoder.encode(eintragItem.strasse, "UTF-8"), URLEncoder.encode(eintragItem.lkz, "UTF-8"), URLEncoder.encode(eintragItem.plz, "UTF-8"), URLEncoder.encode(eintragItem.ort, "UTF-8"), URLEncoder.encode(eintragItem.telefon, "UTF-8"), URLEncoder.encode(eintragItem.handy, "UTF-8"), URLEncoder.encode(eintragItem.email, "UTF-8"), URLEncoder.encode(eintragItem.firma, "UTF-8"), URLEncoder.encode(eintragItem.betrieb, "UTF-8"), URLEncoder.encode(eintragItem.dienstort, "UTF-8"), URLEncoder.encode(eintragItem.beruf, "UTF-8"), URLEncoder.encode(eintragItem.fach, "UTF-8"), URLEncoder.encode(eintragItem.bemerkung, "UTF-8"), URLEncoder.encode(eintragItem.wahlbetrieb, "UTF-8"), URLEncoder.encode(String.valueOf(eintragItem.bezahlt), "UTF-8"), URLEncoder.encode(String.valueOf(eintragItem.probleme), "UTF-8"), URLEncoder.encode(String.valueOf(eintragItem.fehlerEmail), "UTF-8"), URLEncoder.encode(String.valueOf(vergleich), "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends the four device values for the member's gdl_id; note that the mobile argument travels
     * as the query parameter handy. Returns the first reply line or "".
     */
    public static String URL_SicherheitSpeichern(EintragItem eintragItem, String pc, String laptop, String mobile, String tablet) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smitglied_sicherheit_speichern.php?id=%s&pc=%s&laptop=%s&handy=%s&tablet=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(eintragItem.gdl_id, "UTF-8"), URLEncoder.encode(pc, "UTF-8"), URLEncoder.encode(laptop, "UTF-8"), URLEncoder.encode(mobile, "UTF-8"), URLEncoder.encode(tablet, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Requests a new password for the member id; unlike the other write calls it sends no letzter
     * timestamp. Returns the first reply line or "".
     */
    public static String URL_MitgliedNeuesPasswort(String id) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smitglied_neues_passwort.php?id=%s", "https://portal.example/api5/", URLEncoder.encode(id, "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Saves rights, distribution list, office, ogv and neu for the member; the email parameter is
     * taken from eintragItem, not passed separately. The reply line is also printed to standard
     * output before being returned.
     */
    public static String URL_MitgliedRechteSpeichern(EintragItem eintragItem, String recht, String verteiler, String amt, String ogv, String neu) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smitglied_rechte_speichern.php?id=%s&rechte=%s&verteiler=%s&amt=%s&email=%s&ogv=%s&neu=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(eintragItem.gdl_id, "UTF-8"), URLEncoder.encode(recht, "UTF-8"), URLEncoder.encode(verteiler, "UTF-8"), URLEncoder.encode(amt, "UTF-8"), URLEncoder.encode(eintragItem.email, "UTF-8"), URLEncoder.encode(ogv, "UTF-8"), URLEncoder.encode(neu, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            System.out.println(result);

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Uploads a whole new group with all members in one OkHttp POST. Each item's toString is
     * appended with no separator added here, so the item's text must carry its own delimiter.
     * Progress is set to i + 1 per member: the third member gives progress 3 and the text "3
     * Vorname Name". Returns the trimmed response body, or "" on IOException.
     */
    public static String URL_Neue_OG_Speichern(MitgliederSpeichernDialog parent, String ogNummer, String ogName, String ogBezirk, String ogSpende, ArrayList<EintragItem> liste, String anzahl, String jahr, String monat, String neu) {
        try {
            String path = String.format("%smain_neue_og_speichern.php?letzter=%s", "https://portal.example/api5/", URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Erstelle Liste");
            });

            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < liste.size(); i++) {
                csv.append(liste.get(i).toString());
                final int ii = i;
                // The lambda reads liste.get(ii) later on the event thread, so the list must not
                // be changed while these updates are pending.
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(ii + 1);
                    parent.setWer((ii + 1) + " " + liste.get(ii).vorname + " " + liste.get(ii).name);
                });
            }

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Sende Liste an Server");
            });

            // A new client is created for every call; no settings are shared between uploads.
            OkHttpClient httpClient = new OkHttpClient();

            RequestBody formBody = anmeldung()
                    .add("ognummer", ogNummer)
                    .add("ogname", ogName)
                    .add("ogbezirk", ogBezirk)
                    .add("ogspende", ogSpende)
                    .add("mitglieder", csv.toString())
                    .add("neu", neu)
                    .add("anzahl", anzahl)
                    .add("jahr", jahr)
                    .add("monat", monat)
                    .build();

            Request request = new Request.Builder()
                    .url(path)
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            // The HTTP status is not checked; whatever body arrives is returned with surrounding
            // whitespace and the trailing line break removed.
            return response.body().string().trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Posts only the credentials to the start endpoint; the dialog is used for a status text and
     * the trimmed first reply line, or "", is returned.
     */
    public static String URL_OG_Speichern_Start(MitgliederSpeichernDialog parent) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smain_og_speichern_start.php", "https://portal.example/api5/");

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Starte das Speichern der Mitgliederdaten");
            });

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends the given members as one concatenated text field in an OkHttp form, with a custom
     * user-agent header; no per-member progress is shown. Returns the trimmed body or "" on
     * IOException.
     */
    public static String URL_OG_Speichern_Update(MitgliederSpeichernDialog parent, List<EintragItem> liste) {
        try {
            String path = String.format("%smain_og_speichern_update.php", "https://portal.example/api5/");

            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < liste.size(); i++) {
                csv.append(liste.get(i).toString());
            }

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Aktualisiere Mitglieder");
            });

            OkHttpClient httpClient = new OkHttpClient();

            RequestBody formBody = anmeldung()
                    .add("mitglieder", csv.toString())
                    .build();

            Request request = new Request.Builder()
                    .url(path)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            return response.body().string().trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Same request shape as URL_OG_Speichern_Update but posts to the insert endpoint with its own
     * status text.
     */
    public static String URL_OG_Speichern_Insert(MitgliederSpeichernDialog parent, List<EintragItem> liste) {
        try {
            String path = String.format("%smain_og_speichern_insert.php", "https://portal.example/api5/");

            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < liste.size(); i++) {
                csv.append(liste.get(i).toString());
            }

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Speichere neue Mitglieder");
            });

            OkHttpClient httpClient = new OkHttpClient();

            RequestBody formBody = anmeldung()
                    .add("mitglieder", csv.toString())
                    .build();

            Request request = new Request.Builder()
                    .url(path)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            return response.body().string().trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends the UploadItem list, concatenated through toString, together with the month in an
     * OkHttp form; returns the trimmed body or "".
     */
    public static String URL_OG_Speichern_Abgaenge(MitgliederSpeichernDialog parent, List<UploadItem> liste, String monat) {
        try {
            String path = String.format("%smain_og_speichern_abgaenge.php", "https://portal.example/api5/");

            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < liste.size(); i++) {
                csv.append(liste.get(i).toString());
            }

            SwingUtilities.invokeLater(() -> {
                parent.setWas("Speichere Abgänge");
            });

            OkHttpClient httpClient = new OkHttpClient();

            RequestBody formBody = anmeldung()
                    .add("mitglieder", csv.toString())
                    .add("monat", monat)
                    .build();

            Request request = new Request.Builder()
                    .url(path)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            return response.body().string().trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends month, year and count in the query string with a fresh timestamp; the first reply line
     * is returned trimmed, or "" on an empty reply or IOException.
     */
    public static String URL_OG_Speichern_Ende(String monat, String jahr, String anzahl) {

        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smain_og_speichern_ende.php?monat=%s&jahr=%s&anzahl=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(monat, "UTF-8"), URLEncoder.encode(jahr, "UTF-8"), URLEncoder.encode(anzahl, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Network errors are declared and propagate to the caller, since only
     * UnsupportedEncodingException is caught. Returns null unless the reply starts with "OK"; then
     * the next line builds the StatistikItem and every later non-empty line is added to it.
     */
    public static StatistikItem URL_MitgliederAnzahlLaden() throws MalformedURLException, IOException {
        StatistikItem statistikItem = null;
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%smitglieder_anzahl_laden.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            String result = bufferedReader.readLine();
            if (result.equals("OK")) {
                statistikItem = new StatistikItem(bufferedReader.readLine());
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        statistikItem.add(wert);
                    }
                }
            }
            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        return statistikItem;
    }

    /**
     * Returns a list that is never null: empty unless the reply starts with "OK", then one entry
     * per non-empty following line; IOExceptions other than encoding errors propagate.
     */
    public static ArrayList<String> URL_AdminOGListeLaden() throws MalformedURLException, IOException {
        ArrayList<String> listeOrtsgruppen = new ArrayList<>();
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_og_liste_laden.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            String result = bufferedReader.readLine();
            if (result.equals("OK")) {
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        listeOrtsgruppen.add(wert);
                    }
                }
            }
            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        return listeOrtsgruppen;
    }

    /**
     * Returns the first reply line as read, which is null for an empty reply; the initial "" is
     * only returned after an encoding error. Other IOExceptions propagate to the caller.
     */
    public static String URL_AdminOGRechteLoeschen(String og) throws MalformedURLException, IOException {
        String result = "";
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_og_rechte_loeschen.php?ognummer=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(og, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            result = bufferedReader.readLine();

            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Same reply handling as URL_AdminOGRechteLoeschen: the first line as read, null for an empty
     * reply, "" after an encoding error.
     */
    public static String URL_AdminOGLoeschen(String og) throws MalformedURLException, IOException {
        String result = "";
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_og_loeschen.php?ognummer=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(og, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            result = bufferedReader.readLine();

            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Needs meldeListe to hold at least eight entries, sent as b1 to b8 from indexes 0 to 7.
     * Despite the throws clause, IOException is caught inside and turned into "".
     */
    public static String URL_AdminMeldeadressenSpeichern(MeldeadressenItem meldeadressenItem) throws MalformedURLException, IOException {
        try {
            String path = String.format("%sadmin_meldeadressen_speichern.php?letzter=%s", "https://portal.example/api5/", URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            OkHttpClient httpClient = new OkHttpClient();

            RequestBody formBody = anmeldung()
                    .add("b1", meldeadressenItem.meldeListe[0])
                    .add("b2", meldeadressenItem.meldeListe[1])
                    .add("b3", meldeadressenItem.meldeListe[2])
                    .add("b4", meldeadressenItem.meldeListe[3])
                    .add("b5", meldeadressenItem.meldeListe[4])
                    .add("b6", meldeadressenItem.meldeListe[5])
                    .add("b7", meldeadressenItem.meldeListe[6])
                    .add("b8", meldeadressenItem.meldeListe[7])
                    .build();

            Request request = new Request.Builder()
                    .url(path)
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            return response.body().string().trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Always returns a new MeldeadressenItem; it stays without entries unless the reply starts
     * with "OK", then each non-empty following line is passed to add.
     */
    public static MeldeadressenItem URL_AdminMeldeadressenLaden() throws MalformedURLException, IOException {
        MeldeadressenItem meldeadressenItem = new MeldeadressenItem();
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_meldeadressen_laden.php", "https://portal.example/api5/");

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            String result = bufferedReader.readLine();
            if (result.equals("OK")) {
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (!wert.isEmpty()) {
                        meldeadressenItem.add(wert);
                    }
                }
            }
            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        return meldeadressenItem;
    }

    /**
     * Reads key-value lines after an "OK" reply: "Name ^x" gives key "Name" (trimmed) and value
     * "x". Lines without '^' are ignored. The split pattern escapes '^' because it is an anchor in
     * regular expressions.
     */
    public static UserObject URL_AdminUserLaden(String bezirk, String ogs, String rechte) throws MalformedURLException, IOException {
        UserObject userObject = new UserObject();
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_user_laden.php?bezirk=%s&ogs=%s&rechte=%s", "https://portal.example/api5/", URLEncoder.encode(bezirk, "UTF-8"), URLEncoder.encode(ogs, "UTF-8"), URLEncoder.encode(rechte, "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            //Daten einlesen
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            String result = bufferedReader.readLine();
            if (result.equals("OK")) {
                for (String wert = bufferedReader.readLine(); wert != null; wert = bufferedReader.readLine()) {
                    if (wert.contains("^")) {
                        String[] tmp = wert.split("\\^");
                        userObject.add(tmp[0].trim(), tmp[1]);
                    }
                }
            }
            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        return userObject;
    }

    /**
     * After "OK", a second "OK" means no hits and yields the single entry ("Leer", "LEER").
     * Otherwise that second line and every following one, empty lines included, are added under
     * the key "Suchergebnis" after trimming.
     */
    public static UserObject URL_AdminMitgliedSuchen(String bezirk, String ogs, String was, String suche) throws MalformedURLException, IOException {
        UserObject userObject = new UserObject();
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%sadmin_mitglied_suchen.php?bezirk=%s&ogs=%s&was=%s&suche=%s", "https://portal.example/api5/", URLEncoder.encode(bezirk, "UTF-8"), URLEncoder.encode(ogs, "UTF-8"), URLEncoder.encode(was, "UTF-8"), URLEncoder.encode(suche, "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            //Daten einlesen
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));
            String result = bufferedReader.readLine();
            if (result.equals("OK")) {
                String wert = bufferedReader.readLine();
                if (wert.equals("OK")) {
                    userObject.add("Leer", "LEER");
                } else {
                    for (; wert != null; wert = bufferedReader.readLine()) {
                        userObject.add("Suchergebnis", wert.trim());
                    }
                }
            }
            bufferedReader.close();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        return userObject;
    }

    /**
     * Queries the SMS gateway directly with a plain GET; the gateway credentials from MV5p travel
     * in the query string since oeffnen is not used. Returns the first line trimmed, or "" on
     * IOException.
     */
    public static String URL_SMSGuthaben() {
        try {
            String path = String.format("https://gateway.sms77.io/api/balance?u=%s&p=%s", URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"), URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            String result = bufferedReader.readLine();

            return result.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends one SMS through the gateway with fixed type and flash parameters; returns the first
     * reply line, which is null for an empty reply, or "" on IOException.
     */
    public static String URL_SMSSenden(String absender, String empfaenger, String nachricht) {
        try {
            String path = String.format("https://gateway.sms77.io/api/sms?u=%s&p=%s&from=%s&to=%s&text=%s&type=1&flash=0", URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"), URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"), URLEncoder.encode(absender, "UTF-8"), URLEncoder.encode(empfaenger, "UTF-8"), URLEncoder.encode(nachricht, "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream(), "UTF-8"));

            //Daten einlesen
            return bufferedReader.readLine();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Same as URL_SMSSenden plus the delay parameter; the format of datum is left to the caller
     * and only URL-encoded here.
     */
    public static String URL_SMSSendenDelay(String absender, String empfaenger, String nachricht, String datum) {
        try {
            String path = String.format("https://gateway.sms77.io/api/sms?u=%s&p=%s&from=%s&to=%s&text=%s&delay=%s&type=1&flash=0", URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"), URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"), URLEncoder.encode(absender, "UTF-8"), URLEncoder.encode(empfaenger, "UTF-8"), URLEncoder.encode(nachricht, "UTF-8"), URLEncoder.encode(datum, "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

            //Daten einlesen
            return bufferedReader.readLine();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends one separate message per recipient, so each recipient sees only their own address. The
     * HTML and plain forms are built once; per recipient, TextTools.varibaleToText fills in
     * sender, ogv, recipient and group data. A recipient whose message fails is logged, and their
     * name is appended after a line break. The result is "" when all were sent; two failures give
     * "\nA B\nC D".
     */
    public static String EmailSenden(EmailSendenDialog parent, String absender, String betreff, String nachricht, List<EintragItem> listeEmpfaenger, List<AnhaengeItem> liseAnhaenge) {
        EintragItem eintragItemSelf = Abfrage.getMitgliederID(MV5p.getSelfID());
        EintragItem eintragItemOgv = Abfrage.getMitgliederID(MV5p.getOGVID());

        // Requires the own member to be found; a null from Abfrage.getMitgliederID throws
        // NullPointerException here before any mail is sent.
        String absenderName = eintragItemSelf.vorname + " " + eintragItemSelf.name;
        int zaehler = 0;

        SwingUtilities.invokeLater(() -> {
            parent.setMaximum(listeEmpfaenger.size());
        });

        //Html Nachricht erstellen
        final String nachrichtHtml = TextTools.makeHTML(nachricht);
        //Plain Nachricht erstellen
        final String nachrichtPlain = TextTools.makePlain(nachricht, false);

        // SSL is enabled through the socket factory class on the configured port, and
        // mail.smtp.auth makes the session ask the Authenticator below for credentials.
        Properties props = new Properties();

        props.put("mail.smtp.host", MV5p.getSMTPHost());
        props.put("mail.smtp.socketFactory.port", MV5p.getSMTPPort());
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", MV5p.getSMTPPort());

        // The credentials are read from MV5p at authentication time, not when the Authenticator is
        // created.
        Authenticator auth = new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(MV5p.getSMTPBn(), MV5p.getSMTPPw());
            }
        };

        // getInstance builds a new session with these properties rather than reusing the shared
        // default session.
        Session session = Session.getInstance(props, auth);
        StringBuilder fehler = new StringBuilder();

        for (; zaehler < listeEmpfaenger.size(); zaehler++) {
            final String wer = listeEmpfaenger.get(zaehler).vorname + " " + listeEmpfaenger.get(zaehler).name;
            final int index = zaehler + 1;

            try {
                // The index is one-based, so the last recipient sets the progress to
                // listeEmpfaenger.size(), the maximum set above.
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(index);
                    parent.setWer(wer);
                });

                MimeMessage msg = new MimeMessage(session);
                //set message headers
                msg.addHeader("Content-type", "text/html; charset=UTF-8");
                msg.addHeader("format", "flowed");
                msg.addHeader("Content-Transfer-Encoding", "8bit");

                msg.setFrom(new InternetAddress(absender, absenderName));
                // Replies go to the own member's stored address; parse with strict false accepts a
                // loosely formatted address.
                msg.setReplyTo(InternetAddress.parse(eintragItemSelf.email, false));

                msg.setSubject(betreff, "UTF-8");
                msg.setSentDate(new Date());
                // Create the message body part
                BodyPart messageBodyPart = new MimeBodyPart();
                // Fill the message
                messageBodyPart.setText(TextTools.varibaleToText(nachrichtPlain, eintragItemSelf, eintragItemOgv, listeEmpfaenger.get(zaehler), MV5p.getOgName(), MV5p.getOgUrl()));
                messageBodyPart.setContent(TextTools.contertSonderzeichen(TextTools.varibaleToText(nachrichtHtml, eintragItemSelf, eintragItemOgv, listeEmpfaenger.get(zaehler), MV5p.getOgName(), MV5p.getOgUrl())), "text/html");

                // Create a multipar message
                Multipart multipart = new MimeMultipart();
                // Set text message part
                multipart.addBodyPart(messageBodyPart);

                // The attachment parts are rebuilt for every recipient from the stored path, with
                // the stored file name shown to the recipient.
                for (int x = 0; x < liseAnhaenge.size(); x++) {
                    // Attachments
                    messageBodyPart = new MimeBodyPart();
                    DataSource source = new FileDataSource(liseAnhaenge.get(x).path);
                    messageBodyPart.setDataHandler(new DataHandler(source));
                    messageBodyPart.setFileName(liseAnhaenge.get(x).dateiname);
                    multipart.addBodyPart(messageBodyPart);
                }

                // Set the complete message parts
                msg.setContent(multipart);

                // The non-strict constructor skips syntax checking; an address that still fails
                // raises an AddressException, a MessagingException, caught below so the loop
                // continues with the next recipient.
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(listeEmpfaenger.get(zaehler).email, false));
                Transport.send(msg);

            } catch (MessagingException | UnsupportedEncodingException ex) {
                // Only these two exception types are caught; any runtime exception ends the loop
                // and the method.
                Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
                fehler.append("\n").append(wer);
            }
        }

        return fehler.toString();
    }

    /**
     * Saves the group settings: all fields go into the query string except the SMS password, which
     * is appended to the POST body with the credentials. Returns the first reply line, null for an
     * empty reply, or "" on IOException.
     */
    public static String URL_EinstellungenSpeichern(SetupItem setupItem) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%seinstellungen_speichern.php?ogname=%s&ogort=%s&ogurl=%s&bezirk=%s&smsbn=%s&smskennung=%s&verteiler=%s&amail=%s&jmail=%s&gmail=%s&aktiv=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(setupItem.ogName, "UTF-8"), URLEncoder.encode(setupItem.ogOrt, "UTF-8"), URLEncoder.encode(setupItem.ogUrl, "UTF-8"), URLEncoder.encode(setupItem.bezirk, "UTF-8"), URLEncoder.encode(setupItem.smsBn, "UTF-8"), URLEncoder.encode(setupItem.smsKennung, "UTF-8"), URLEncoder.encode(setupItem.listeVerteiler, "UTF-8"), URLEncoder.encode(setupItem.aenderungen, "UTF-8"), URLEncoder.encode(setupItem.jubilare, "UTF-8"), URLEncoder.encode(setupItem.geburtstag, "UTF-8"), URLEncoder.encode(setupItem.aktiv, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung + "&smspw=" + URLEncoder.encode(setupItem.smsPw, "UTF-8"));

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

            //Daten einlesen
            return bufferedReader.readLine();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Saves a person's settings; an empty id marks a new entry. In that case the first reply line
     * is skipped and the second returned instead, which is null if the reply has only one line. An
     * empty reply gives "", an IOException gives "".
     */
    public static String URL_EinstellungenPersonSpeichern(String name, String vorname, String email, String handy, String bemerkung, String wahlbetrieb, String verteiler, String rechte, String pc, String laptop, String mobile, String tablet, String id) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%seinstellungen_person_speichern.php?name=%s&vorname=%s&email=%s&handy=%s&bemerkung=%s&wahlbetrieb=%s&verteiler=%s&rechte=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&id=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(vorname, "UTF-8"), URLEncoder.encode(email, "UTF-8"), URLEncoder.encode(handy, "UTF-8"), URLEncoder.encode(bemerkung, "UTF-8"), URLEncoder.encode(wahlbetrieb, "UTF-8"), URLEncoder.encode(verteiler, "UTF-8"), URLEncoder.encode(rechte, "UTF-8"), URLEncoder.encode(pc, "UTF-8"), URLEncoder.encode(laptop, "UTF-8"), URLEncoder.encode(mobile, "UTF-8"), URLEncoder.encode(tablet, "UTF-8"), URLEncoder.encode(id, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            } else if (id.isEmpty()) {
                result = bufferedReader.readLine();
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Deletes the person with the given id; returns the first reply line, or "" for an empty reply
     * or an IOException.
     */
    public static String URL_EinstellungenPersonLoeschen(String id) {
        try {
            String authentifizierung = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"), URLEncoder.encode(MV5p.getPasswort(), "UTF-8"), URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"), URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String path = String.format("%seinstellungen_person_loeschen.php?id=%s&letzter=%s", "https://portal.example/api5/", URLEncoder.encode(id, "UTF-8"), URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

            URL url = URI.create(path).toURL();
            HttpsURLConnection httpsUrlConnection = oeffnen(url, authentifizierung);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

            //Daten einlesen
            String result = bufferedReader.readLine();

            if (result == null) {
                result = "";
            }

            return result;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Downloads the named file into memory and writes it to pfad plus the file name, replacing any
     * file of that name. The buffer is sized from the Content-Length header. Returns "OK" after
     * writing, or "" after logging an IOException.
     */
    public static String URL_JAR_Update(UpdateJarDialog parent, String pfad, String dateiname, String dateigroesse) {
        try {
            URL u = URI.create("https://portal.example/app/" + dateiname).toURL();
            URLConnection uc = u.openConnection();
            final int contentLength = uc.getContentLength();
            InputStream raw = uc.getInputStream();
            InputStream in = new BufferedInputStream(raw);
            byte[] data = new byte[contentLength];
            int bytesRead;
            int offset = 0;
            int x = 0;
            while (offset < contentLength) {
                // Each read asks only for the space still free in the buffer, so it can never
                // write past the end of data.
                bytesRead = in.read(data, offset, data.length - offset);
                if (bytesRead == -1) {
                    break;
                }
                offset += bytesRead;
                // x counts read calls, not bytes: a download arriving in three reads sets the
                // progress to 1, 2 and 3.
                x += 1;
                final int xx = x;
                SwingUtilities.invokeLater(() -> {
                    parent.setProgress(xx);
                });
            }
            in.close();
            final String filename = pfad + File.separator + dateiname;
            // The try-with-resources block closes the output stream even if write fails.
            try (FileOutputStream out = new FileOutputStream(filename)) {
                out.write(data);
                out.flush();
            }
            return "OK";
        } catch (IOException ex) {
            Logger.getLogger(UpdateJarDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        return "";
    }

    /**
     * Splits the settings line on "~" and writes fields into fixed slots of LISTE_SETUP. The line
     * needs at least 22 fields, and the list must already hold at least 34 entries because set
     * never grows it. The order is not linear: fields 0–12 go to slots 4–16, 18–20 to 17–19, 13–17
     * to 20–24, and field 21 to slot 33. split drops trailing empty fields, so empty final fields
     * shorten the array.
     */
    private static void setEinstellungen(String wert, String rechte) {
        String[] tmp = wert.split("~");
        //Einstellungen
        ArrayList<String> liste = MV5p.LISTE_SETUP;
        liste.set(4, tmp[0].trim());
        liste.set(5, tmp[1].trim());
        liste.set(6, tmp[2].trim());
        liste.set(7, tmp[3].trim());
        liste.set(8, tmp[4].trim());
        liste.set(9, tmp[5].trim());
        liste.set(10, tmp[6].trim());
        liste.set(11, tmp[7].trim());
        liste.set(12, tmp[8].trim());
        liste.set(13, tmp[9].trim());
        liste.set(14, tmp[10].trim());
        liste.set(15, tmp[11].trim());
        liste.set(16, tmp[12].trim());
        // Here the order jumps: field 18 lands in slot 17 and fields 19 and 20 follow into slots
        // 18 and 19.
        liste.set(17, tmp[18].trim());
        liste.set(18, tmp[19].trim());
        liste.set(19, tmp[20].trim());
        // Fields 13 to 17 fill slots 20 to 24, after the slots filled by fields 18 to 20 above.
        liste.set(20, tmp[13].trim());
        liste.set(21, tmp[14].trim());
        liste.set(22, tmp[15].trim());
        liste.set(23, tmp[16].trim());
        liste.set(24, tmp[17].trim());
        liste.set(33, tmp[21].trim());

        // Slot 4 now holds field 0 of the new line, which is compared with the rights passed in
        // from MV5p.getRechte() before this update; a difference only shows a notice to the user.
        if (!liste.get(4).equals(rechte)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Deine Berechtigungen in der MV5 haben sich geändert!");
        }
    }

    private static void setBezirkMeldungen(String wert) {
        // Stores the trimmed line in slot 25 of LISTE_SETUP; the slot must exist because set does
        // not grow the list.
        MV5p.LISTE_SETUP.set(25, wert.trim());
    }

    private static void setHVMeldungen(String wert) {
        // Stores the trimmed line in slot 27 of LISTE_SETUP, under the same size requirement.
        MV5p.LISTE_SETUP.set(27, wert.trim());
    }

    /**
     * Replaces the content of the shared list: an empty line leaves it empty, a line without "~"
     * becomes one entry, otherwise each "~"-separated part becomes one. Example: "a~~b" gives [a,
     * "", b], while "a~b~" gives [a, b] because split drops trailing empty parts. Entries are not
     * trimmed.
     */
    private static void setListeFirma(String wert) {
        ArrayList<String> liste = MV5p.LISTE_FIRMA;
        liste.clear();
        if (!wert.isEmpty()) {
            if (wert.contains("~")) {
                String[] tmp = wert.split("~");
                liste.addAll(Arrays.asList(tmp));
            } else {
                liste.add(wert);
            }
        }
    }

    /**
     * Same rules as setListeFirma, applied to LISTE_BETRIEB; the caller has already turned '#'
     * into '&'.
     */
    private static void setListeBetrieb(String wert) {
        ArrayList<String> liste = MV5p.LISTE_BETRIEB;
        liste.clear();
        if (!wert.isEmpty()) {
            if (wert.contains("~")) {
                String[] tmp = wert.split("~");
                liste.addAll(Arrays.asList(tmp));
            } else {
                liste.add(wert);
            }
        }
    }

    /**
     * Same rules as setListeFirma, applied to LISTE_BERUF with the line as received.
     */
    private static void setListeBeruf(String wert) {
        ArrayList<String> liste = MV5p.LISTE_BERUF;
        liste.clear();
        if (!wert.isEmpty()) {
            if (wert.contains("~")) {
                String[] tmp = wert.split("~");
                liste.addAll(Arrays.asList(tmp));
            } else {
                liste.add(wert);
            }
        }
    }

    /**
     * Same rules as setListeFirma, applied to LISTE_DIENSTORT with the line as received.
     */
    private static void setListeDienstort(String wert) {
        ArrayList<String> liste = MV5p.LISTE_DIENSTORT;
        liste.clear();
        if (!wert.isEmpty()) {
            if (wert.contains("~")) {
                String[] tmp = wert.split("~");
                liste.addAll(Arrays.asList(tmp));
            } else {
                liste.add(wert);
            }
        }
    }

    /**
     * Same rules as setListeFirma, applied to LISTE_WAHLBETRIEB with the line as received.
     */
    private static void setListeWahlbetrieb(String wert) {
        ArrayList<String> liste = MV5p.LISTE_WAHLBETRIEB;
        liste.clear();
        if (!wert.isEmpty()) {
            if (wert.contains("~")) {
                String[] tmp = wert.split("~");
                liste.addAll(Arrays.asList(tmp));
            } else {
                liste.add(wert);
            }
        }
    }
}
