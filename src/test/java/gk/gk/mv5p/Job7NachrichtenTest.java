/*
 * Drives the email and SMS dialogs against a login with a chosen member selection, then checks
 * what actually arrived outside the program. For email this means reading each recipient's mailbox
 * over IMAP; for SMS it means reading a pipe-separated log of the messages the gateway accepted.
 * The static helpers start, email, alle, feld and texte are shared with Job7VorlagenTest, and
 * every Swing access runs on the event thread through Gui.edt. Message checks record the size of
 * Gui.MELDUNGEN before a click and then read the message that follows it.
 */
package gk.gk.mv5p;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.EmailSendenDialog;
import gk.gk.mv5p.dialog.SMSDialog;
import gk.gk.mv5p.dialog.VorschauDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J14 e-mail and J15 SMS to the selection, from the program's start. */
class Job7NachrichtenTest {

	/**
	 * Member ids compared with EintragItem.gdl_id when start marks the selection; both are also
	 * used by Job7VorlagenTest.
	 */
	static final String WAGNER = "100107", RICHTER = "100112";

	@Test
	void emailMitVariablenFettUndAnhangKommtBeiJedemMitSeinemNamenAn() throws Exception {
		start(WAGNER, RICHTER);
		Gui.klick("Email senden");
		// The nanoTime suffix makes the subject unique, so post cannot match a mail left in the
		// same mailbox by an earlier run.
		String betreff = "Einladung " + System.nanoTime();
		email(betreff, "Hallo %VORNAME% %NAME%, 5 €\nDienstort: ");
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_VARIABLE);
		// The variable list is recognised by its first entry being the first member variable,
		// which separates it from other non-empty JLists such as the attachment list.
		JList<?> mitglied = Gui.finde(JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0).equals(Texte.ARRAY_MITGLIED[0]));
		Gui.edt(() -> {
			// The variable is chosen before the selection in the same EDT task, so the span
			// selected next runs to the end of the text and includes what the choice added; the
			// bold click then wraps that whole span.
			mitglied.setSelectedValue("%DIENSTORT%", false);
			JTextArea text = feld(JTextArea.class, EmailDialog.class);
			text.select(text.getText().indexOf("Dienstort"), text.getText().length());
			return null;
		});
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_FONT_BOLD);
		Path anhang = Files.writeString(Files.createTempDirectory("anhang").resolve("Tagesordnung.txt"), "1. Wahlen\n");
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_NEU);
		Gui.waehleDatei(anhang.toFile());

		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_VORSCHAU);
		JEditorPane vorschau = Gui.finde(JEditorPane.class, e -> e.getText().contains("Stefan"));
		// The HTML source must carry the bold tag around the label and the substituted value,
		// while the next line checks the rendered plain text, where the euro sign appears as the
		// character itself.
		assertTrue(vorschau.getText().contains("<b>Dienstort: Freising</b>"), vorschau.getText());
		assertTrue(vorschau.getDocument().getText(0, vorschau.getDocument().getLength()).contains("Stefan Wagner, 5 €"));
		Gui.klickIcon(VorschauDialog.class, MV5p.K.ICON_ZURUECK);
		int vorher = Gui.MELDUNGEN.size();
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_SENDEN);
		assertEquals("Die Email wurde versendet!", Gui.meldung(vorher));

		String mail = post("stefan.wagner@mail.example", betreff);
		assertTrue(mail.contains("From: Thomas Bauer <Vorstand@verband.example>"), mail);
		// In the sent mail the newline becomes <BR> and the euro sign becomes the &euro; entity,
		// and each recipient gets their own substituted name and place.
		assertTrue(mail.contains("Hallo Stefan Wagner, 5 &euro;<BR><b>Dienstort: Freising</b>"), mail);
		assertTrue(mail.contains("filename=Tagesordnung.txt") && mail.contains("1. Wahlen"), mail);
		assertTrue(post("anna.richter@mail.example", betreff).contains("Hallo Anna Richter, 5 &euro;<BR><b>Dienstort: Landshut</b>"));

		// the OG's SMTP port changes (no mail server there): the next send uses it and names the mails not sent
		MV5p.LISTE_SETUP.set(18, "1");
		vorher = Gui.MELDUNGEN.size();
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_SENDEN);
		assertEquals("Die Email wurde an folgende Empfänger nicht versendet:\nStefan Wagner\nAnna Richter", Gui.meldung(vorher));
		// Waits until every send-progress dialog has closed, and the empty EDT round after that
		// lets any events still queued run before the message count is checked.
		Gui.warte(() -> Gui.alle(EmailSendenDialog.class, x -> true).isEmpty());
		Gui.edt(() -> null);
		// Exactly one message after vorher means the failure report was not followed by a success
		// message.
		assertEquals(vorher + 1, Gui.MELDUNGEN.size(), Gui.MELDUNGEN.toString());   // no "versendet" after it
	}

	@Test
	void smsSofortUndVerzoegertMitGuthabenKostenUndAbsender() throws Exception {
		start(WAGNER, RICHTER);
		Gui.klick("SMS senden");
		List<String> labels = Gui.edt(() -> texte(JLabel.class, SMSDialog.class));
		double guthaben = Double.parseDouble(Netzwerk.URL_SMSGuthaben());
		// The balance label is rebuilt from the same Netzwerk value with three decimals in the
		// default locale. With two selected members and no text the dialog shows 2 messages
		// costing 0.150 €, which is 0.075 € per message.
		assertTrue(labels.containsAll(List.of(String.format("%.3f €", guthaben), "2", String.format("%.3f €", 0.15))), labels.toString());
		String sofort = "Versammlung heute " + System.nanoTime();
		Gui.klick("SMS Kennung");
		senden(sofort);
		// The log fields are user, sender, comma-joined recipient numbers, delay and text; an
		// empty delay means the SMS is sent at once, and the sender follows the SMS Kennung
		// choice.
		assertEquals(List.of("smsuser", "GDL OG", "015210000107,017310000112", "", sofort), gesendet(sofort));

		Gui.klick("SMS senden");
		String spaeter = "Streik morgen " + System.nanoTime();
		Gui.klick("OGV Handynummer");
		Gui.edt(() -> {
			// The first check box switches to delayed sending. Combo boxes 0, 3 and 4 set day,
			// hour and minute, which gives the expected delay of day 12 at 18:30; boxes 1 and 2
			// are left at the current month and year.
			alle(JCheckBox.class, SMSDialog.class).get(0).setSelected(true);
			List<JComboBox> datum = alle(JComboBox.class, SMSDialog.class);
			datum.get(0).setSelectedItem("12");
			datum.get(3).setSelectedItem("18");
			datum.get(4).setSelectedItem("30");
			return null;
		});
		senden(spaeter);
		Calendar jetzt = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so month index 11 becomes 12 in the expected delay
		// string.
		String delay = String.format("%d-%02d-12 18:30", jetzt.get(Calendar.YEAR), jetzt.get(Calendar.MONTH) + 1);
		assertEquals(List.of("smsuser", "0160 10000102", "015210000107,017310000112", delay, spaeter), gesendet(spaeter));
	}

	@Test
	void smsKostenJeAngefangene160ZeichenUndOhneGuthabenKeinVersand() throws Exception {
		start(WAGNER, RICHTER);
		Gui.klick("SMS senden");
		JTextArea text = Gui.finde(JTextArea.class, t -> SwingUtilities.getWindowAncestor(t) instanceof SMSDialog);
		Gui.edt(() -> {
			text.setText("x".repeat(161));
			return null;
		});
		List<String> labels = Gui.edt(() -> texte(JLabel.class, SMSDialog.class));
		// 161 characters need two 160-character parts, so two recipients give 4 messages costing 4
		// × 0.075 = 0.300 €, and the length label's limit becomes 2 × 160 = 320.
		assertTrue(labels.containsAll(List.of("4", String.format("%.3f €", 0.3), "Nachricht 161 von 320 Zeichen")), labels.toString());

		Gui.edt(() -> {
			text.setText("x".repeat(160 * 80));
			return null;
		});
		// 12800 characters make 80 parts, so two recipients cost 0.075 × 2 × 80 = 12.000 €; the
		// test expects that label in red and no enabled send button.
		JLabel kosten = Gui.finde(JLabel.class, l -> String.format("%.3f €", 0.075 * 2 * 80).equals(l.getText()));
		assertEquals(Konstanten.FARBE_ROT, kosten.getForeground());
		assertFalse(Gui.edt(() -> alle(JButton.class, SMSDialog.class).stream()
				.anyMatch(b -> b.getIcon() == MV5p.K.ICON_SENDEN && b.isEnabled())));
		Gui.klickIcon(SMSDialog.class, MV5p.K.ICON_ZURUECK);
	}

	@Test
	void jedeAngeboteneVariableWirdErsetzt() {
		EintragItem mitglied = new EintragItem(MV5pTest.MITGLIED);
		mitglied.amt = "Kassierer";
		MV5p.setOgOrt("München");
		List<String> variablen = new ArrayList<>();
		for (String[] liste : List.of(Texte.ARRAY_MITGLIED, Texte.ARRAY_SELBST, Texte.ARRAY_OGV, Texte.ARRAY_OG)) {
			variablen.addAll(Arrays.asList(liste));
		}
		// The same item is passed as member, self and OGV, so every variable list resolves against
		// one record. The amt and OG place set just above feed the official and OG variables, and
		// a leftover % would mean some offered variable was not replaced.
		String text = TextTools.varibaleToText(String.join(" ", variablen), mitglied, mitglied, mitglied, "OG München", "https://og.example");
		assertFalse(text.contains("%"), text);
		assertTrue(text.contains("München Hbf lieber") && text.contains("Kassierer OG München München https://og.example"), text);
	}

	/** A fresh start, admin's login and the given members as the selection. */
	static void start(String... ids) throws Exception {
		// The login runs before any selection change, so the selection is applied to the member
		// data loaded for this session.
		Gui.anmelden("admin", "admin123");
		Gui.edt(() -> {
			for (EintragItem e : MV5p.LISTE_DATEN) {
				// Every member is set explicitly, so members selected by an earlier test are
				// cleared. The count display is then refreshed with updateAnzahlAuswahl.
				e.auswahl = Arrays.asList(ids).contains(e.gdl_id);
			}
			MV5p.parent.updateAnzahlAuswahl();
			return null;
		});
	}

	/** Subject and text typed into the open EmailDialog. */
	static void email(String betreff, String text) throws Exception {
		Gui.edt(() -> {
			feld(JSelectTextField.class, EmailDialog.class).setText(betreff);
			feld(JTextArea.class, EmailDialog.class).setText(text);
			return null;
		});
	}

	/**
	 * Collects components of that type whose window ancestor is of the given window class, so
	 * fields of other open windows are skipped.
	 */
	static <T extends Component> List<T> alle(Class<T> typ, Class<? extends Window> fenster) {
		return Gui.alle(typ, c -> fenster.isInstance(SwingUtilities.getWindowAncestor(c)));
	}

	static <T extends Component> T feld(Class<T> typ, Class<? extends Window> fenster) {
		// Takes the first match; with no match get(0) throws IndexOutOfBoundsException.
		return alle(typ, fenster).get(0);
	}

	static List<String> texte(Class<? extends JLabel> typ, Class<? extends Window> fenster) {
		// Returns the texts of all matching labels in the order Gui.alle yields them.
		return alle(typ, fenster).stream().map(JLabel::getText).toList();
	}

	/**
	 * Types the text into the open SMS dialog, sends it and expects the gateway's acceptance
	 * message as the next message.
	 */
	static void senden(String nachricht) throws Exception {
		JTextArea text = Gui.finde(JTextArea.class, t -> SwingUtilities.getWindowAncestor(t) instanceof SMSDialog);
		Gui.edt(() -> {
			text.setText(nachricht);
			return null;
		});
		int vorher = Gui.MELDUNGEN.size();
		Gui.klickIcon(SMSDialog.class, MV5p.K.ICON_SENDEN);
		assertEquals("SMS wurde vom Gateway angenommen und wird versendet.", Gui.meldung(vorher));
	}

	/** The gateway stand-in's record of the SMS with this text: user, sender, recipients, delay, text. */
	static List<String> gesendet(String text) throws Exception {
		for (String zeile : Files.readAllLines(Path.of("stubs/run/sms.log"), UTF_8)) {
			// The -1 limit keeps trailing empty fields. A line with fewer than six fields would
			// throw at f[5], and the leading field f[0] is not returned.
			String[] f = zeile.split(" \\| ", -1);
			if (f[5].equals(text)) return List.of(f[1], f[2], f[3], f[4], f[5]);
		}
		// An empty list makes the caller's assertEquals fail with the expected record shown.
		return List.of();
	}

	/** The mail with this subject in the address's mailbox (IMAP of the mail stand-in), as sent. */
	static String post(String adresse, String betreff) throws Exception {
		// Logs in on port 3143 with the address as both user name and password.
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("mail.portal.example", 3143, adresse, adresse);
		try {
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			for (Message m : inbox.getMessages()) {
				// The first message whose subject matches wins, and it is returned in raw form
				// including headers and attachment parts.
				if (betreff.equals(m.getSubject())) {
					ByteArrayOutputStream roh = new ByteArrayOutputStream();
					m.writeTo(roh);
					return roh.toString(UTF_8);
				}
			}
			return "";
		} finally {
			// The store is closed in the finally block, so it is also closed when no message
			// matches or reading fails.
			store.close();
		}
	}
}
