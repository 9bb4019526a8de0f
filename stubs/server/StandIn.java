// Stands in, on 127.0.0.1 of this machine, for the servers MV5p talks to:
//   portal.example    /api5/<name>.php        the MV5 API (accounts, OGs, members, appointments, uploads, admin)
//                     /app/<file>             program files for the update (served from stubs/app/)
//   verband.example   /api5/hilfe/p/<id>.html help pages (served from stubs/hilfe/)
//   gateway.sms77.io  /api/balance, /api/sms  SMS gateway (credit per SMS account, accepted SMS are recorded)
// JDK only (com.sun.net.httpserver.HttpsServer), TLS from a PKCS12 keystore; requests are dispatched on the path.
// Run: java stubs/server/StandIn.java [port=443] [keystore=stubs/run/standin.p12] [password=changeit] [dir=stubs]
//      [seed=<dir>/server/seed.txt] [data=<dir>/run/store.txt] [host=127.0.0.1] [mailapi=http://<host>:8025] [mailport=3465]
//      (each also as system property standin.<name>; mailapi: GreenMail's REST API, where a new OG's SMTP user is made;
//      mailport: GreenMail's SMTPS port on 127.0.0.1, for the mails the server sends: new passwords, change reports)
// The store is read from the data file if it exists, else from the seed, and written back to the data file after
// every change. Its format is described at the top of seed.txt.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers HTTPS requests from an in-memory store of typed rows (members, OGs, accounts,
 * appointments and more). The store is loaded once at startup and written back to the data file
 * after changes. handle dispatches on the path to static files, the api5 calls or the SMS calls.
 * Except for the password change, an api5 call first finds the account by bn and pw. It then
 * checks the caller's OG and the right index that noetigesRecht gives for the call name. Most
 * replies start with OK. Member uploads of an OG run as a start, batches and end chain kept in
 * uploads until the end call commits them.
 */
public class StandIn {

    // member record (EintragItem field order)
    static final int PC = 0, LAPTOP = 1, MOBILE = 2, TABLET = 3, RECHTE = 4, ID = 5, OG = 7, EINTRITT = 8, FAMRS = 9,
            INOG = 10, AKTIV = 11, NAME = 12, VORNAME = 13, STRASSE = 14, LKZ = 15, PLZ = 16, ORT = 17, GEBURT = 18,
            TELEFON = 20, HANDY = 21, EMAIL = 22, STATUS = 23, AMT = 24, VERTEILER = 25, BEMERKUNG = 26, BERUF = 27, DIENSTORT = 28,
            FIRMA = 29, BETRIEB = 30, WAHLBETRIEB = 31, FACH = 32, BEITRAG_SEIT = 34, BEZAHLT = 36, PROBLEME = 37,
            FEHLER_EMAIL = 38, FIELDS = 39;
    // OG record
    static final int O_NR = 0, O_NAME = 1, O_ORT = 2, O_URL = 3, O_BEZIRK = 4, O_SMSBN = 5, O_SMSPW = 6, O_KENNUNG = 7,
            O_VERTEILER = 8, O_GMAIL = 9, O_JMAIL = 10, O_AMAIL = 11, O_AKTIV = 12, O_OGV = 13, O_SPENDE = 14,
            O_SMTP_HOST = 15, O_SMTP_PORT = 16, O_SMTP_BN = 17, O_SMTP_PW = 18, O_UPDATE = 19, O_FIELDS = 20;
    static final String KEINE_RECHTE = "0".repeat(63);
    static final String[] LISTEN = {"Firma", "Betrieb", "Beruf", "Dienstort", "Wahlbetrieb"};
    static final int[] LISTEN_FELD = {FIRMA, BETRIEB, BERUF, DIENSTORT, WAHLBETRIEB};
    static final Set<String> GEHEIM = Set.of("pw", "p", "npw", "smspw");

    static final Map<String, List<String[]>> db = new LinkedHashMap<>();
    static final Map<String, Upload> uploads = new HashMap<>();   // upload chains in progress, by OG
    static Path dir, data;
    static String mailApi, host;
    static int mailPort;
    static SSLContext ssl;

    static class Upload {
        final List<String[]> mitglieder = new ArrayList<>(), abgaenge = new ArrayList<>();
        String monat = "0";
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) o.put(a.substring(0, i), a.substring(i + 1));
        }
        dir = Path.of(opt(o, "dir", "stubs"));
        data = Path.of(opt(o, "data", dir.resolve("run/store.txt").toString()));
        Path seed = Path.of(opt(o, "seed", dir.resolve("server/seed.txt").toString()));
        host = opt(o, "host", "127.0.0.1");
        mailApi = opt(o, "mailapi", "http://" + host + ":8025");
        mailPort = Integer.parseInt(opt(o, "mailport", "3465"));
        load(Files.exists(data) ? data : seed);
        save();

        char[] pw = opt(o, "password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(opt(o, "keystore", dir.resolve("run/standin.p12").toString())))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);   // trusts its own certificate: GreenMail uses the same keystore
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        int port = Integer.parseInt(opt(o, "port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandIn::handle);
        server.start();   // default executor: one request at a time, so the store needs no locking
        System.out.println("StandIn listening on https://" + host + ":" + port + ", store " + data);
    }

    static String opt(Map<String, String> o, String key, String def) {
        return o.getOrDefault(key, System.getProperty("standin." + key, def));
    }

    // ---------------------------------------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (ex.getRequestMethod().equals("POST")) p.putAll(params(body));
            log(ex, path, p);
            if (path.startsWith("/api5/hilfe/p/")) {
                file(ex, dir.resolve("hilfe"), path.substring(14), "text/html; charset=UTF-8");
            } else if (path.startsWith("/app/")) {
                file(ex, dir.resolve("app"), path.substring(5), "application/java-archive");
            } else if (path.startsWith("/api5/") && path.endsWith(".php")) {
                text(ex, api(path.substring(6, path.length() - 4), p));
            } else if (path.equals("/api/balance") || path.equals("/api/sms")) {
                text(ex, sms(path.substring(5), p));
            } else {
                text(ex, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> p = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }
        return p;
    }

    static void log(HttpExchange ex, String path, Map<String, String> p) {
        String q = p.entrySet().stream().map(e -> e.getKey() + "=" + (GEHEIM.contains(e.getKey()) ? "***"
                : e.getValue().length() > 60 ? e.getValue().substring(0, 60) + "...(" + e.getValue().length() + ")" : e.getValue()))
                .collect(Collectors.joining("&"));
        System.out.println(LocalDateTime.now().withNano(0) + " " + ex.getRequestMethod() + " https://"
                + ex.getRequestHeaders().getFirst("Host") + path + (q.isEmpty() ? "" : "?" + q));
    }

    static void text(HttpExchange ex, String answer) throws IOException {
        if (answer == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found\n".getBytes(UTF_8));
            return;
        }
        String first = answer.isEmpty() ? "(empty)" : answer.split("\n", 2)[0];
        System.out.println("  -> " + (first.length() > 100 ? first.substring(0, 100) + "..." : first));
        send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(UTF_8));
    }

    static void file(HttpExchange ex, Path folder, String name, String type) throws IOException {
        Path f = folder.resolve(name);
        if (!name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(f)) {
            text(ex, null);
        } else {
            send(ex, 200, type, Files.readAllBytes(f));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------- api5

    static String api(String name, Map<String, String> p) throws IOException {
        if (name.equals("account_passwort_speichern")) return passwortSpeichern(p);
        String[] acc = rows("ACCOUNT").stream()
                .filter(a -> a[0].equals(g(p, "bn")) && a[1].equals(g(p, "pw"))).findFirst().orElse(null);
        String[] self = acc == null ? null : mitglied(acc[2]);
        if (self == null || gesperrt(self[PC]) && gesperrt(self[LAPTOP])) return fehler(name);
        String rechte = self[RECHTE];
        if (name.equals("account_check")) return accountCheck(p, acc, self);

        boolean admin = recht(rechte, 61);
        String ogNr = g(p, "og").isEmpty() ? self[OG] : g(p, "og");
        String[] og = og(ogNr);
        int noetig = noetigesRecht(name);
        if (og == null || rechte.indexOf('1', 10) < 10 || (!ogNr.equals(self[OG]) && !admin)
                || (noetig >= 0 && !recht(rechte, noetig))) return fehler(name);

        String[] m = mitglied(g(p, "id"));   // the member an mitglied_* call is about
        boolean mitgliedOk = m != null && (m[OG].equals(ogNr) || admin);
        StringBuilder b = new StringBuilder("OK\n");
        switch (name) {
            case "main_og_laden": {
                String selfId = self[OG].equals(ogNr) ? self[ID] : mitglied(og[O_OGV]) != null ? og[O_OGV]
                        : mitglieder(ogNr).stream().map(x -> x[ID]).findFirst().orElse(self[ID]);
                b.append(String.join("~", rechte, og[O_NR], selfId, og[O_UPDATE], og[O_NAME], og[O_ORT], og[O_URL],
                        og[O_BEZIRK], og[O_SMSBN], og[O_SMSPW], og[O_KENNUNG], og[O_VERTEILER], og[O_GMAIL], og[O_JMAIL],
                        og[O_AMAIL], og[O_AKTIV], og[O_OGV], og[O_SPENDE], og[O_SMTP_HOST], og[O_SMTP_PORT], og[O_SMTP_BN],
                        og[O_SMTP_PW].isEmpty() ? "-" : og[O_SMTP_PW])).append('\n');
                b.append(melde(og[O_BEZIRK].equals("0") ? "8" : og[O_BEZIRK])).append('\n').append(melde("8")).append('\n');
                for (int i = 0; i < LISTEN.length; i++) {
                    String l = String.join("~", liste(ogNr, i));
                    b.append(i < 2 ? l.replace("&", "#") : l).append('\n');
                }
                for (String[] x : mitglieder(ogNr)) b.append(satz(x)).append('\n');
                return b.toString();
            }
            case "main_og_termine_laden":
                rows("TERMIN").stream().filter(t -> t[0].equals(ogNr)).sorted((x, y) -> x[3].compareTo(y[3]))
                        .forEach(t -> b.append(String.join("~ ", Arrays.copyOfRange(t, 1, 8))).append('\n'));
                return b.toString();
            case "main_og_abgaenge_laden": {
                YearMonth jetzt = YearMonth.now(), vorher = jetzt.minusMonths(1);
                for (String[] a : rows("ABGANG")) {
                    YearMonth ym = YearMonth.of(zahl(a[1]), Math.max(1, Math.min(12, zahl(a[2]))));
                    if (a[0].equals(ogNr) && (ym.equals(jetzt) || ym.equals(vorher)))
                        b.append(a[3]).append("~ ").append(a[4]).append("~ ").append(a[5]).append("~ ").append(zahl(a[2])).append('\n');
                }
                return b.toString();
            }
            case "termin_speichern": {
                String id = g(p, "id");
                String[] t = {ogNr, id, g(p, "tij"), g(p, "von"), g(p, "bis"), clean(g(p, "titel")),
                        clean(g(p, "BEMERKUNG").replace("\r", "").replace("\n", "|n")), clean(g(p, "ort"))};
                String datum = "\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}(:\\d{2})?";
                if (!t[3].matches(datum) || !t[4].matches(datum)) return "";
                if (!t[2].matches("\\d{1,3}")) t[2] = String.valueOf(LocalDate.parse(t[3].substring(0, 10)).getDayOfYear());
                if (id.isEmpty()) {
                    t[1] = String.valueOf(rows("TERMIN").stream().mapToInt(x -> zahl(x[1])).max().orElse(0) + 1);
                    rows("TERMIN").add(t);
                    save();
                    return t[1] + "\n";
                }
                for (int i = 0; i < rows("TERMIN").size(); i++) {
                    String[] x = rows("TERMIN").get(i);
                    if (x[0].equals(ogNr) && x[1].equals(id)) {
                        rows("TERMIN").set(i, t);
                        save();
                        return "OK\n";
                    }
                }
                return "";
            }
            case "termin_loeschen":
                if (!rows("TERMIN").removeIf(t -> t[0].equals(ogNr) && t[1].equals(g(p, "id")))) return "";
                save();
                return "OK\n";
            case "mitglied_speichern": {
                if (!mitgliedOk) return fehler(name);
                String[][] felder = {{"strasse", "" + STRASSE}, {"lkz", "" + LKZ}, {"plz", "" + PLZ}, {"ort", "" + ORT},
                        {"telefon", "" + TELEFON}, {"handy", "" + HANDY}, {"email", "" + EMAIL}, {"firma", "" + FIRMA},
                        {"betrieb", "" + BETRIEB}, {"dienstort", "" + DIENSTORT}, {"beruf", "" + BERUF}, {"fach", "" + FACH},
                        {"bemerkung", "" + BEMERKUNG}, {"wahlBetrieb", "" + WAHLBETRIEB}};
                for (String[] f : felder) m[Integer.parseInt(f[1])] = clean(g(p, f[0]).replace("#", "&"));   // '#' stands for '&'
                m[BEZAHLT] = String.valueOf(zahl(g(p, "bezahlt")));
                m[PROBLEME] = String.valueOf(zahl(g(p, "probleme")));
                m[FEHLER_EMAIL] = String.valueOf(zahl(g(p, "fehlerEmail")));
                if (g(p, "vergleich").equals("2")) {   // changed address or job data: report to the OG's (and Bezirk/HV) addresses
                    String[] mog = og(m[OG]);
                    mail(mog[O_AMAIL] + ";" + (mog[O_AKTIV].equals("J") ? melde(mog[O_BEZIRK].equals("0") ? "8" : mog[O_BEZIRK]) + melde("8") : ""),
                            "Änderung Mitglied " + m[ID] + " " + m[VORNAME] + " " + m[NAME] + " (OG " + m[OG] + ")",
                            String.join("\n", "GDL-ID: " + m[ID], "Name: " + m[VORNAME] + " " + m[NAME], "Adresse: " + m[STRASSE] + ", "
                                    + m[LKZ] + " " + m[PLZ] + " " + m[ORT], "Telefon: " + m[TELEFON], "Handy: " + m[HANDY], "Email: " + m[EMAIL],
                                    "Firma: " + m[FIRMA], "Betrieb: " + m[BETRIEB], "Dienstort: " + m[DIENSTORT], "Beruf: " + m[BERUF],
                                    "Wahlbetrieb: " + m[WAHLBETRIEB]));
                }
                save();
                return "OK\n";
            }
            case "mitglied_sicherheit_speichern":
                if (!mitgliedOk) return fehler(name);
                geraete(m, g(p, "pc"), g(p, "laptop"), g(p, "handy"), g(p, "tablet"));
                save();
                return "OK\n";
            case "mitglied_neues_passwort": {
                if (!mitgliedOk || !(recht(rechte, 25) || recht(rechte, 52))) return fehler(name);
                String[] a = rows("ACCOUNT").stream().filter(x -> x[2].equals(m[ID])).findFirst().orElse(null);
                if (a == null) {
                    boolean frei = !m[EMAIL].isEmpty() && rows("ACCOUNT").stream().noneMatch(x -> x[0].equals(m[EMAIL]));
                    a = new String[]{frei ? m[EMAIL] : m[ID], "", m[ID], ""};
                    rows("ACCOUNT").add(a);
                }
                SecureRandom r = new SecureRandom();
                a[1] = r.ints(8, 0, 36).mapToObj(i -> Character.toString("abcdefghijkmnpqrstuvwxyz0123456789".charAt(i % 34)))
                        .collect(Collectors.joining());
                System.out.println("  neues Passwort für " + m[VORNAME] + " " + m[NAME] + ": Benutzername " + a[0] + ", Passwort " + a[1]);
                mail(m[EMAIL], "Deine Zugangsdaten für die MV5", "Hallo " + m[VORNAME] + ",\n\ndeine Zugangsdaten für die MV5:\nBenutzername: "
                        + a[0] + "\nPasswort: " + a[1] + "\n");
                save();
                return "OK\n";
            }
            case "mitglied_rechte_speichern":
                if (!mitgliedOk) return fehler(name);
                m[RECHTE] = rechte(g(p, "rechte"));
                m[VERTEILER] = clean(g(p, "verteiler"));
                m[AMT] = clean(g(p, "amt"));
                if (!g(p, "email").isEmpty()) m[EMAIL] = clean(g(p, "email"));
                if (!g(p, "ogv").isEmpty()) og(m[OG])[O_OGV] = m[ID];
                save();
                return "OK\n";
            case "einstellungen_speichern": {
                String[][] felder = {{"ogname", "" + O_NAME}, {"ogort", "" + O_ORT}, {"ogurl", "" + O_URL},
                        {"smsbn", "" + O_SMSBN}, {"smspw", "" + O_SMSPW}, {"smskennung", "" + O_KENNUNG},
                        {"verteiler", "" + O_VERTEILER}, {"gmail", "" + O_GMAIL}, {"jmail", "" + O_JMAIL},
                        {"amail", "" + O_AMAIL}, {"aktiv", "" + O_AKTIV}};
                for (String[] f : felder) og[Integer.parseInt(f[1])] = clean(g(p, f[0]));
                og[O_NAME] = og[O_NAME].replace("^", "-");
                if (g(p, "bezirk").matches("[0-7]")) og[O_BEZIRK] = g(p, "bezirk");
                save();
                return "OK\n";
            }
            case "einstellungen_person_speichern": {
                String id = g(p, "id");
                String[] x;
                if (id.isEmpty()) {
                    x = new String[FIELDS];
                    Arrays.fill(x, "");
                    x[ID] = String.valueOf(rows("M").stream().mapToInt(y -> zahl(y[ID])).filter(i -> i > 900000).max().orElse(900000) + 1);
                    x[OG] = ogNr;
                    x[FAMRS] = "N";
                    x[INOG] = "2009-01-01";
                    rows("M").add(normMitglied(x));
                } else if (m != null && m[OG].equals(ogNr) && m[AKTIV].equals("0")) {
                    x = m;
                } else {
                    return fehler(name);
                }
                x[NAME] = clean(g(p, "name"));
                x[VORNAME] = clean(g(p, "vorname"));
                x[EMAIL] = clean(g(p, "email"));
                x[HANDY] = clean(g(p, "handy"));
                x[FACH] = clean(g(p, "bemerkung"));   // the client keeps a person's remark in "fach"
                x[WAHLBETRIEB] = clean(g(p, "wahlbetrieb"));
                x[VERTEILER] = clean(g(p, "verteiler"));
                x[RECHTE] = rechte(g(p, "rechte"));
                geraete(x, g(p, "pc"), g(p, "laptop"), g(p, "mobile"), g(p, "tablet"));
                save();
                return id.isEmpty() ? "OK\n" + x[ID] + "\n" : "OK\n";
            }
            case "einstellungen_person_loeschen":
                if (m == null || !m[OG].equals(ogNr) || !m[AKTIV].equals("0")) return fehler(name);
                rows("M").remove(m);
                rows("ACCOUNT").removeIf(a -> a[2].equals(m[ID]));
                save();
                return "OK\n";
            case "main_neue_og_speichern": {
                String nr = g(p, "ognummer");
                if (!nr.matches("[1-8]\\d\\d") || og(nr) != null) return fehler(name);
                String bezirk = g(p, "ogbezirk").equals("8") ? "0" : g(p, "ogbezirk");
                rows("OG").add(new String[]{nr, clean(g(p, "ogname")).replace("^", "-"), "", "", bezirk, "", "", "", "", "", "",
                        "", "J", "", g(p, "ogspende").isEmpty() ? "0" : clean(g(p, "ogspende")), "mail.portal.example", "3465",
                        "og" + nr + "@portal.example", "mailpass", jetzt()});
                for (String[] x : saetze(g(p, "mitglieder"))) {
                    x[OG] = nr;
                    rows("M").removeIf(y -> y[ID].equals(x[ID]));
                    rows("M").add(x);
                }
                anzahl(nr, g(p, "jahr"), g(p, "monat"), g(p, "anzahl"));
                save();
                mailKonto("og" + nr + "@portal.example", "mailpass");
                return "OK\n";
            }
            case "main_og_speichern_start":
                uploads.put(ogNr, new Upload());
                return "OK\n";
            case "main_og_speichern_update":
            case "main_og_speichern_insert": {
                Upload u = uploads.get(ogNr);
                if (u == null) return fehler(name);
                for (String[] x : saetze(g(p, "mitglieder"))) {
                    x[OG] = ogNr;
                    u.mitglieder.add(x);
                }
                return "OK\n";
            }
            case "main_og_speichern_abgaenge": {
                Upload u = uploads.get(ogNr);
                if (u == null) return fehler(name);
                for (String s : g(p, "mitglieder").replace("#", "&").split("~\\s*\\|")) {
                    String[] f = Arrays.copyOf(s.split("~", -1), 4);
                    for (int i = 0; i < 4; i++) f[i] = clean(f[i]);
                    if (!(f[0] + f[1]).isEmpty()) u.abgaenge.add(f);
                }
                u.monat = g(p, "monat");
                return "OK\n";
            }
            case "main_og_speichern_ende": {
                Upload u = uploads.remove(ogNr);
                if (u == null) return fehler(name);
                Set<String> ids = u.mitglieder.stream().map(x -> x[ID]).collect(Collectors.toSet());
                rows("M").removeIf(x -> x[OG].equals(ogNr) && !x[AKTIV].equals("0") || ids.contains(x[ID]));
                rows("M").addAll(u.mitglieder);
                String jahr = String.valueOf(zahl(g(p, "jahr")));
                for (String[] a : u.abgaenge)
                    rows("ABGANG").add(new String[]{ogNr, jahr, String.valueOf(zahl(u.monat) + 1), a[0], a[1], a[2], a[3]});
                anzahl(ogNr, jahr, g(p, "monat"), g(p, "anzahl"));
                og[O_UPDATE] = jetzt();
                save();
                return "OK\n";
            }
            case "mitglieder_anzahl_laden": {
                Map<Integer, String> jahre = rows("ANZAHL").stream().filter(a -> a[0].equals(ogNr))
                        .collect(Collectors.toMap(a -> zahl(a[1]), a -> a[2], (x, y) -> y));
                if (jahre.isEmpty()) return "KEINE\n";
                int min = jahre.keySet().stream().min(Integer::compare).get(), max = jahre.keySet().stream().max(Integer::compare).get();
                b.append(min).append('~').append(max).append('\n');
                for (int j = min; j <= max; j++) b.append(j).append('~').append(jahre.getOrDefault(j, "0#".repeat(11) + "0")).append('\n');
                return b.toString();
            }
            case "admin_og_liste_laden":
                rows("OG").stream().sorted((x, y) -> x[O_NR].compareTo(y[O_NR]))
                        .forEach(o -> b.append(o[O_NR]).append(" - ").append(o[O_NAME]).append('\n'));
                return b.toString();
            case "admin_og_rechte_loeschen":
                for (String[] x : mitglieder(g(p, "ognummer"))) {
                    if (x != self) x[RECHTE] = KEINE_RECHTE;   // the caller keeps his own rights
                }
                save();
                return "OK\n";
            case "admin_og_loeschen": {
                String nr = g(p, "ognummer");
                if (nr.equals(self[OG]) || og(nr) == null) return fehler(name);   // never the caller's own OG
                rows("OG").removeIf(o -> o[O_NR].equals(nr));
                rows("M").removeIf(x -> x[OG].equals(nr));
                for (String typ : List.of("TERMIN", "ABGANG", "ANZAHL", "LISTE")) rows(typ).removeIf(x -> x[0].equals(nr));
                rows("ACCOUNT").removeIf(a -> mitglied(a[2]) == null);
                save();
                return "OK\n";
            }
            case "admin_meldeadressen_laden":
                for (int i = 1; i <= 8; i++) b.append(i).append('~').append(melde("" + i)).append('\n');
                return b.toString();
            case "admin_meldeadressen_speichern":
                for (int i = 1; i <= 8; i++) {
                    String bez = "" + i;
                    rows("MELDE").removeIf(x -> x[0].equals(bez));
                    rows("MELDE").add(new String[]{bez, clean(g(p, "b" + i))});
                }
                save();
                return "OK\n";
            case "admin_user_laden": {
                // rechte 1 BR-Admin, 2 Streikleiter, 3 Streik-Admin, 4 MV (any right for the MV), 5 OGV
                int index = switch (g(p, "rechte")) { case "1" -> 4; case "2" -> 6; case "3" -> 7; case "5" -> 53; default -> -1; };
                String bezirk = String.valueOf(zahl(g(p, "bezirk")) + 1), ogs = g(p, "ogs");
                for (String[] o : ogs(bezirk, ogs)) {
                    String label = o[O_NR] + " - " + o[O_NAME];
                    List<String[]> treffer = mitglieder(o[O_NR]).stream()
                            .filter(x -> index >= 0 ? recht(x[RECHTE], index) : x[RECHTE].indexOf('1', 10) >= 10).toList();
                    if (treffer.isEmpty()) b.append(label).append("^LEER\n");
                    for (String[] x : treffer) b.append(label).append('^').append(satz(x)).append('\n');
                }
                return b.toString();
            }
            case "admin_mitglied_suchen": {
                String was = g(p, "was"), suche = g(p, "suche").toLowerCase(), ziffern = suche.replaceAll("\\D", "");
                int bezirk = zahl(g(p, "bezirk"));
                List<String> treffer = new ArrayList<>();
                for (String[] o : ogs(bezirk == 0 ? "" : "" + bezirk, g(p, "ogs"))) {
                    for (String[] x : mitglieder(o[O_NR])) {
                        boolean ja = switch (was) {
                            case "1" -> x[EMAIL].toLowerCase().contains(suche);
                            case "2" -> !ziffern.isEmpty() && x[HANDY].replaceAll("\\D", "").contains(ziffern);
                            default -> (x[NAME] + " " + x[VORNAME] + " " + x[NAME]).toLowerCase().contains(suche);
                        };
                        if (ja) treffer.add(satz(x));
                    }
                }
                b.append(treffer.isEmpty() ? "OK\n" : String.join("\n", treffer) + "\n");
                return b.toString();
            }
            default:
                return null;
        }
    }

    static String accountCheck(Map<String, String> p, String[] acc, String[] self) throws IOException {
        String sid = g(p, "sid");
        if (!sid.isEmpty() && !sid.equals(self[PC]) && !sid.equals(self[LAPTOP])) {   // bind the PC to a free slot
            if (self[PC].isEmpty()) self[PC] = sid;
            else if (self[LAPTOP].isEmpty()) self[LAPTOP] = sid;
        }
        acc[3] = sid;
        save();
        String datei = "MV5p.jar", groesse = "0";
        try (var files = Files.list(dir.resolve("app"))) {
            Path f = files.filter(x -> x.getFileName().toString().endsWith(".jar")).sorted().reduce((x, y) -> y).orElse(null);
            if (f != null) {
                datei = f.getFileName().toString();
                groesse = String.valueOf(Files.size(f));
            }
        } catch (IOException e) {
            // no app folder: offer nothing real
        }
        String update = og(self[OG])[O_UPDATE];
        return String.join("~", self[RECHTE], self[OG], self[ID], update.isEmpty() ? "-" : update, datei, groesse) + "\n";
    }

    // bn/pw are the new ones here; the account is the one of member "id", used last from the same device (sid)
    static String passwortSpeichern(Map<String, String> p) throws IOException {
        String[] acc = rows("ACCOUNT").stream().filter(a -> a[2].equals(g(p, "id"))).findFirst().orElse(null);
        String nbn = g(p, "nbn"), npw = g(p, "npw");
        if (acc == null || acc[3].isEmpty() || !acc[3].equals(g(p, "sid")) || nbn.isEmpty() || npw.isEmpty()
                || rows("ACCOUNT").stream().anyMatch(a -> a != acc && a[0].equals(nbn))) return "0\n";
        acc[0] = clean(nbn);
        acc[1] = clean(npw);
        save();
        return "OK\n";
    }

    // the SMTP account of a new OG must exist in GreenMail (stubs/start.sh makes those of the stored OGs at its start)
    static void mailKonto(String login, String pw) {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(mailApi + "/api/user").toURL().openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"email\":\"" + login + "\",\"login\":\"" + login + "\",\"password\":\"" + pw + "\"}").getBytes(UTF_8));
            System.out.println("  GreenMail user " + login + ": HTTP " + c.getResponseCode());
        } catch (IOException e) {
            System.out.println("  GreenMail user " + login + " not made: " + e);
        }
    }

    // sends a plain text mail over SMTPS to GreenMail (no AUTH needed there); ";"-separated recipients; failures are logged
    static void mail(String an, String betreff, String text) {
        List<String> empfaenger = Arrays.stream(an.split(";")).map(String::trim).filter(x -> x.contains("@")).distinct().toList();
        System.out.println("  Mail \"" + betreff + "\" an " + empfaenger);
        if (empfaenger.isEmpty()) return;
        List<String> befehle = new ArrayList<>(List.of("EHLO portal.example", "MAIL FROM:<mv5@portal.example>"));
        empfaenger.forEach(e -> befehle.add("RCPT TO:<" + e + ">"));
        befehle.add("DATA");
        befehle.add("From: MV5 <mv5@portal.example>\r\nTo: " + String.join(", ", empfaenger) + "\r\nSubject: =?UTF-8?B?"
                + Base64.getEncoder().encodeToString(betreff.getBytes(UTF_8)) + "?=\r\nContent-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n" + text.replace("\n", "\r\n").replace("\r\n.", "\r\n..") + "\r\n.");
        befehle.add("QUIT");
        try (Socket so = ssl.getSocketFactory().createSocket(host, mailPort)) {
            so.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(so.getInputStream(), UTF_8));
            OutputStream out = so.getOutputStream();
            String antwort = antwort(in);
            for (String befehl : befehle) {
                if (!antwort.matches("[23]\\d\\d.*")) throw new IOException(antwort);
                out.write((befehl + "\r\n").getBytes(UTF_8));
                out.flush();
                antwort = antwort(in);
            }
        } catch (IOException e) {
            System.out.println("  Mail not sent: " + e.getMessage());
        }
    }

    static String antwort(BufferedReader in) throws IOException {
        String zeile = in.readLine();
        while (zeile != null && zeile.length() > 3 && zeile.charAt(3) == '-') zeile = in.readLine();
        return zeile == null ? "" : zeile;
    }

    static String fehler(String name) {
        return switch (name) {
            case "account_check", "termin_speichern", "termin_loeschen" -> "";
            default -> "FEHLER\n";
        };
    }

    static int noetigesRecht(String name) {
        if (name.startsWith("admin_") || name.equals("main_neue_og_speichern")) return 61;
        if (name.startsWith("einstellungen_")) return 52;
        if (name.startsWith("termin_")) return 42;
        if (name.startsWith("main_og_speichern_")) return 51;
        return switch (name) {
            case "mitglieder_anzahl_laden" -> 50;
            case "mitglied_rechte_speichern" -> 25;
            case "mitglied_sicherheit_speichern" -> 33;
            default -> -1;
        };
    }

    // ---------------------------------------------------------------------------------------------- SMS gateway

    static String sms(String was, Map<String, String> p) throws IOException {
        String u = g(p, "u"), pw = g(p, "p");
        if (u.isEmpty() || rows("OG").stream().noneMatch(o -> o[O_SMSBN].equals(u) && o[O_SMSPW].equals(pw))) return "900\n";
        String[] konto = rows("SMSKONTO").stream().filter(k -> k[0].equals(u)).findFirst().orElse(null);
        if (konto == null) {   // an SMS account the gateway has not seen yet starts with 10 euros
            konto = new String[]{u, "10.00"};
            rows("SMSKONTO").add(konto);
        }
        BigDecimal guthaben = new BigDecimal(konto[1]);
        if (was.equals("balance")) return guthaben.doubleValue() + "\n";

        String text = g(p, "text");
        List<String> gut = new ArrayList<>(), schlecht = new ArrayList<>();
        for (String n : g(p, "to").split(",")) {
            String nummer = n.replaceAll("[\\s/()-]", "");
            if (nummer.matches("(\\+|00)?\\d{6,15}")) gut.add(nummer);
            else schlecht.add(n);
        }
        int teile = Math.max(1, (text.length() + 159) / 160);
        BigDecimal kosten = new BigDecimal("0.075").multiply(BigDecimal.valueOf((long) gut.size() * teile));
        if (kosten.compareTo(guthaben) > 0) return "500\n";
        if (gut.isEmpty()) return "101\n";
        konto[1] = guthaben.subtract(kosten).toPlainString();
        String[] sms = {jetzt(), u, clean(g(p, "from")), String.join(",", gut), clean(g(p, "delay")),
                clean(text.replace("\r", "").replace("\n", "|n"))};
        rows("SMS").add(sms);
        save();
        Files.createDirectories(dir.resolve("run"));
        Files.writeString(dir.resolve("run/sms.log"), String.join(" | ", sms) + " | " + kosten + " EUR\n", UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return (schlecht.isEmpty() ? "100" : "101") + "\n";
    }

    // ---------------------------------------------------------------------------------------------- store

    static List<String[]> rows(String typ) {
        return db.computeIfAbsent(typ, k -> new ArrayList<>());
    }

    static void load(Path f) throws IOException {
        for (String line : Files.readAllLines(f, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] t = line.split("~", -1);
            String[] r = Arrays.copyOfRange(t, 1, t.length);
            switch (t[0]) {
                case "M" -> r = normMitglied(Arrays.copyOf(r, FIELDS));
                case "OG" -> r = Arrays.copyOf(r, O_FIELDS);
                case "ACCOUNT" -> r = Arrays.copyOf(r, 4);
                default -> { }
            }
            for (int i = 0; i < r.length; i++) if (r[i] == null) r[i] = "";
            rows(t[0]).add(r);
        }
        System.out.println("StandIn loaded " + f);
    }

    static void save() throws IOException {
        Files.createDirectories(data.toAbsolutePath().getParent());
        StringBuilder b = new StringBuilder("# MV5p stand-in store (StandIn.java), written after every change; format as in stubs/server/seed.txt\n");
        db.forEach((typ, liste) -> liste.forEach(r -> b.append(typ).append('~').append(String.join("~", r)).append('\n')));
        Path tmp = data.resolveSibling(data.getFileName() + ".tmp");
        Files.writeString(tmp, b, UTF_8);
        Files.move(tmp, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static String[] og(String nr) {
        return rows("OG").stream().filter(o -> o[O_NR].equals(nr)).findFirst().orElse(null);
    }

    // OGs of a Bezirk digit ("" = all) or just OG "ogs" ("0" or "" = all of them)
    static List<String[]> ogs(String bezirk, String ogs) {
        return rows("OG").stream().filter(o -> o[O_NR].startsWith(bezirk) && (ogs.isEmpty() || ogs.equals("0") || o[O_NR].equals(ogs)))
                .sorted((x, y) -> x[O_NR].compareTo(y[O_NR])).toList();
    }

    static String[] mitglied(String id) {
        return id.isEmpty() ? null : rows("M").stream().filter(m -> m[ID].equals(id)).findFirst().orElse(null);
    }

    static List<String[]> mitglieder(String og) {
        return rows("M").stream().filter(m -> m[OG].equals(og)).toList();
    }

    static String melde(String bezirk) {
        return rows("MELDE").stream().filter(x -> x[0].equals(bezirk)).map(x -> x[1]).findFirst().orElse("");
    }

    // a list of main_og_laden: the stored values plus those the OG's members use
    static Set<String> liste(String og, int i) {
        Set<String> s = new TreeSet<>();
        rows("LISTE").stream().filter(x -> x[0].equals(og) && x[1].equals(LISTEN[i]))
                .forEach(x -> s.addAll(Arrays.asList(x).subList(2, x.length)));
        mitglieder(og).forEach(m -> s.add(m[LISTEN_FELD[i]]));
        s.remove("");
        return s;
    }

    static void anzahl(String og, String jahr, String monat, String anzahl) {
        int m = zahl(monat);
        if (m < 0 || m > 11 || zahl(jahr) < 1900) return;
        String[] r = rows("ANZAHL").stream().filter(x -> x[0].equals(og) && x[1].equals(jahr)).findFirst().orElse(null);
        if (r == null) {
            r = new String[]{og, jahr, "0#".repeat(11) + "0"};
            rows("ANZAHL").add(r);
        }
        String[] c = Arrays.copyOf(r[2].split("#"), 12);
        for (int i = 0; i < 12; i++) if (c[i] == null || c[i].isEmpty()) c[i] = "0";
        c[m] = String.valueOf(zahl(anzahl));
        r[2] = String.join("#", c);
    }

    // member records as the client sends them (EintragItem.toString, concatenated): " f0~ f1~ ... f38~ neu~ |"
    static List<String[]> saetze(String s) {
        List<String[]> out = new ArrayList<>();
        for (String satz : s.replace("#", "&").split("~\\s*\\|")) {
            String[] f = satz.split("~", -1);
            if (f.length >= FIELDS) out.add(normMitglied(Arrays.copyOf(f, FIELDS)));
        }
        return out;
    }

    static String satz(String[] m) {
        return String.join("~", m).replace("&", "#");
    }

    static String[] normMitglied(String[] m) {
        for (int i = 0; i < FIELDS; i++) m[i] = clean(m[i]);
        for (int i : new int[]{EINTRITT, INOG, GEBURT, BEITRAG_SEIT}) {
            String[] d = m[i].split("\\.");
            if (m[i].matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4}"))
                m[i] = String.format("%s-%02d-%02d", d[2], Integer.parseInt(d[1]), Integer.parseInt(d[0]));
        }
        for (int i : new int[]{AKTIV, BEZAHLT, PROBLEME, FEHLER_EMAIL}) m[i] = String.valueOf(Math.max(0, zahl(m[i])));
        if (m[AKTIV].equals("0")) {   // another person: the client skips status "Z" and still reads its dates
            m[STATUS] = "Z";
            for (int i : new int[]{EINTRITT, GEBURT}) if (m[i].isEmpty()) m[i] = "0000-00-00";
        }
        m[FAMRS] = m[FAMRS].equals("J") ? "J" : "N";
        m[RECHTE] = rechte(m[RECHTE]);
        return m;
    }

    static void geraete(String[] m, String... werte) {
        int[] slots = {PC, LAPTOP, MOBILE, TABLET};
        for (int i = 0; i < 4; i++) {
            String v = clean(werte[i]);   // the client may send a device id cut to 8 characters: keep the full one
            if (v.isEmpty() || gesperrt(v) || !m[slots[i]].startsWith(v)) m[slots[i]] = v;
        }
    }

    static String rechte(String r) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 63; i++) b.append(i < r.length() && r.charAt(i) == '1' ? '1' : '0');
        return b.toString();
    }

    static boolean recht(String rechte, int i) {
        return rechte.length() > i && rechte.charAt(i) == '1';
    }

    static boolean gesperrt(String geraet) {
        return geraet.equalsIgnoreCase("gesperrt");
    }

    static String clean(String s) {
        return s == null ? "" : s.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace('~', '-').trim();
    }

    static String g(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    static int zahl(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String jetzt() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
