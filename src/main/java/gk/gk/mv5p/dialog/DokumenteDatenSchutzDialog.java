/*
 * Builds a modal, borderless dialog that shows a member the text of three agreements before they
 * are printed as PDFs: a security agreement, a data secrecy obligation and a confidentiality
 * agreement. The constructor looks up a second member record through Abfrage using MV5p.getOGVID()
 * and uses it for the countersignature lines, while the passed EintragItem fills the member's own
 * lines. Titles and pronouns switch on whether geschlecht equals "m". The only input read later is
 * the Funktion/Amt field. The print button passes it to PDFTools, generates four documents one
 * after another and then closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DokumenteDatenSchutzDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public  interface setSelect {
		void setSelect(String id);
	}

	/**
	 * Expects eintragItem and the looked-up record to be non-null, with geschlecht, vorname and
	 * name set; equals is called directly on geschlecht, so a null there throws a
	 * NullPointerException while the dialog is being built.
	 */
	public DokumenteDatenSchutzDialog(EintragItem eintragItem) {
		super(MV5p.parent, "AUSWAHL", true);
		// The record looked up here is the second signatory; its geschlecht, vorname and name
		// appear only in the two countersignature lines further down.
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		String oFrau = "Vorsitzende";
		// Any geschlecht other than "m" keeps the feminine title; the same rule decides the
		// member's salutation and pronouns below.
		if (ogv.geschlecht.equals("m"))
			oFrau = "Vorsitzender";
		String frau = "Frau";
		String sie = "Sie";
		String ihr = "ihrer";
		// For "m" the salutation, subject pronoun and possessive switch to masculine forms, which
		// the String.format calls for the sentence lines reuse.
		if (eintragItem.geschlecht.equals("m")) {
			frau = "Herr";
			sie = "Er";
			ihr = "seiner";
		}
		// With a null layout, every child is placed by explicit setBounds, so adding or moving a
		// line means shifting the y values of everything below it by hand.
		setLayout(null);
		setUndecorated(true);
		// 911 x 611 is the 905 x 605 inner panel plus 3 pixels on each side; that gap lets the
		// content pane background show as a coloured frame around the undecorated dialog.
		setPreferredSize(new Dimension(911, 611));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 905, 605);
		JPanel jPanelScroll = new JPanel();
		jPanelScroll.setLayout(null);
		// The content is taller than the 600-pixel viewport, so a vertical scroll bar appears;
		// with null layout this preferred height sets the scroll extent and must stay at least the
		// bottom of the buttons (1330 + 32 = 1362), or they are cut off.
		jPanelScroll.setPreferredSize(new Dimension(875, 1367));
		JLabel jLabel = new JLabel("Sicherheitsvereinbarung");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		// Section headings use the paragraph font on an opaque title background; setOpaque is
		// needed because a JLabel paints no background by default.
		jLabel.setBounds(0, 0, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(String.format("%s %s enthält zur Erfüllung %s Funktion als", frau,
				eintragItem.vorname + " " + eintragItem.name, ihr));
		jLabel.setBounds(0, 30, 870, 20);
		jPanelScroll.add(jLabel);
		// This is the only editable field. Its text is read when the print button is pressed, not
		// now, and only the security agreement PDF receives it.
		JHintTextField jHintTextFieldAmt = new JHintTextField("Funktion/Amt");
		jHintTextFieldAmt.setBounds(0, 60, 870, 30);
		jPanelScroll.add(jHintTextFieldAmt);
		jLabel = new JLabel("die Möglichkeit, sich am der MV* anzumelden.");
		jLabel.setBounds(0, 100, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(
				"Die Pflicht zur absoluten Vertraulichkeit dauert auch nach Beendigung der Zusammenarbeit an. Auf Verlangen sind");
		jLabel.setBounds(0, 130, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(
				"ausgehändigte Unterlagen einschließlich aller davon angefertigten Kopien sowie Arbeitsunterlagen und -materialien zurück");
		jLabel.setBounds(0, 150, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("zugeben.");
		jLabel.setBounds(0, 170, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("selbständige Prüfung des Computer auf Schadprogramme");
		jLabel.setBounds(0, 200, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Verwendung von sicheren Paßwörtern (Mindestlänge von 8 Stellen und alphanumerisch),");
		jLabel.setBounds(0, 230, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("sofortige Meldung von Programmfehlern und erkannten Sicherheitslücken an die Administatoren der MV*,");
		jLabel.setBounds(0, 260, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("admin@verwaltung.example");
		jLabel.setBounds(0, 280, 870, 20);
		jPanelScroll.add(jLabel);
		// Signature line for the member; each later section repeats it, and the other two sections
		// also carry a countersignature line for the looked-up record.
		jLabel = new JLabel(String.format("Ort, Datum, Unterschrift    %s", eintragItem.vorname + " " + eintragItem.name));
		jLabel.setBounds(0, 320, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Verpflichtung auf das Datengeheimnis gemäß § 5 BDSG (Datengeheimnis)");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(0, 370, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(frau + " " + eintragItem.vorname + " " + eintragItem.name);
		jLabel.setBounds(0, 400, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(
				"wurde darüber belehrt, dass es den bei der Datenverarbeitung berechtigten Personen untersagt ist, personenbezogene");
		jLabel.setBounds(0, 430, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Daten unbefugt zu erheben, zu verarbeiten oder zu nutzen (Datengeheimnis).");
		jLabel.setBounds(0, 450, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(String.format("%s wurde auf die Wahrung dieses Datengeheimnisses verpflichtet. Diese Verpflichtung besteht auch nach Beendigung", sie));
		jLabel.setBounds(0, 480, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("der Tätigkeit fort.");
		jLabel.setBounds(0, 500, 870, 20);
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Verstöße gegen das Datengeheimnis können nach §§ 43 BDSG mit Bußgeld und nach § 44 BDSG mit Geld- oder");
		jLabel.setBounds(0, 530, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Freiheitsstrafe geahndet werden. Eine Verletzung des Datengeheimnisses kann zugleich eine Verletzung von");
		jLabel.setBounds(0, 550, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("vertraglichen Pflichten oder spezieller Geheimhaltungspflichten darstellen.");
		jLabel.setBounds(0, 570, 870, 20);
		jPanelScroll.add(jLabel);
		// Countersignature line made of the looked-up record's title, first name and surname.
		jLabel = new JLabel(String.format("Ort, Datum, Unterschrift    %s", oFrau + " " + ogv.vorname + " " + ogv.name));
		jLabel.setBounds(0, 610, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Ich bestätige diese Verpflichtung. Ein Exemplar der Verpflichtung sowie ein Merkblatt mit Erläuterungen und dem Text der");
		jLabel.setBounds(0, 640, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("§§ 5 43 und 44 BDSG habe ich erhalten.");
		jLabel.setBounds(0, 660, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(String.format("Ort, Datum, Unterschrift    %s", eintragItem.vorname + " " + eintragItem.name));
		jLabel.setBounds(0, 700, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Vertraulichkeitsvereinbarung");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(0, 750, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Vertrauliche Information im Sinne dieser Vereinbarung sind:");
		jLabel.setBounds(0, 780, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Alle mündlichen oder schriftlichen Informationen und Materialien, die die MV* berechtigte Person direkt oder indirekt");
		jLabel.setBounds(0, 810, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("zur Abwicklung seiner Funktion erhält und als vertraulich gekennzeichnet sind oder deren Vertraulichkeit sich aus ihrem");
		jLabel.setBounds(0, 830, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Gegenstand oder sonstigen Umständen ergibt.");
		jLabel.setBounds(0, 850, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(frau + " " + eintragItem.vorname + " " + eintragItem.name);
		jLabel.setBounds(0, 880, 870, 20);
		jPanelScroll.add(jLabel);
		// The dative pronoun is chosen inline with the same "m" test, because the earlier
		// variables hold only the subject and possessive forms.
		jLabel = new JLabel(String.format("hat alle %s direkt oder indirekt zur Kenntnis gekommenen vertraulichen Informationen strikt vertraulich", eintragItem.geschlecht.equals("m") ? "ihm" : "ihr"));
		jLabel.setBounds(0, 900, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("zu behandeln und nicht ohne Vorstandsbeschluss an Dritte weiterzugeben, zu verwerten oder zu verwenden.");
		jLabel.setBounds(0, 920, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Der Vorstand wird alle geeigneten Vorkehrungen treffen, um die Vertraulichkeit sicherzustellen. Vertrauliche");
		jLabel.setBounds(0, 950, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Informationen werden nur an die Vorstandsmitglieder oder sonstige Dritte weitergegeben, die sie Aufgrund ihrer Tätigkeit");
		jLabel.setBounds(0, 970, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("erhalten müssen. Der Vorstand stellt sicher, dass die zum Einsatz kommenden Personen ebenfalls die vorliegende");
		jLabel.setBounds(0, 990, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Vertraulichkeitsvereinbarung unterzeichnen.");
		jLabel.setBounds(0, 1010, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Die Pflicht zur absoluten Vertraulichkeit dauert auch nach Beendigung der Zusammenarbeit an. Auf Verlangen sind");
		jLabel.setBounds(0, 1040, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("ausgehändigte Unterlagen einschließlich aller davon angefertigten Kopien sowie Arbeitsunterlagen und -materialien zurück");
		jLabel.setBounds(0, 1060, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("zugeben.");
		jLabel.setBounds(0, 1080, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(frau + " " + eintragItem.vorname + " " + eintragItem.name);
		jLabel.setBounds(0, 1110, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("haftet für alle Schäden in vollem Umfang, die durch Verletzung dieser vertraglichen Pflichten entstehen.");
		jLabel.setBounds(0, 1130, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Die Vertraulichkeitsverpflichtung gilt auch für die Rechtsnachfolger der Parteien. Änderungen und Ergänzungen dieser");
		jLabel.setBounds(0, 1160, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Vereinbarung bedürfen der Schriftform.");
		jLabel.setBounds(0, 1180, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel("Diese Vereinbarung unterliegt dem Deutschen Recht.");
		jLabel.setBounds(0, 1210, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(String.format("Ort, Datum, Unterschrift    %s", oFrau + " " + ogv.vorname + " " + ogv.name));
		jLabel.setBounds(0, 1250, 870, 20);
		jPanelScroll.add(jLabel);
		jLabel = new JLabel(String.format("Ort, Datum, Unterschrift    %s", eintragItem.vorname + " " + eintragItem.name));
		jLabel.setBounds(0, 1290, 870, 20);
		jPanelScroll.add(jLabel);
		// Each PDFTools call runs before its message box, and showMessageDialog blocks, so the
		// next document is produced only after the user dismisses the previous message; each
		// call's return value is appended to the message text.
		JButton jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		jButton.setBounds(0, 1330, 430, 32);
		jButton.addActionListener((e) -> {
			// Read at click time so the latest typed text is used; the other three documents are
			// generated from eintragItem alone or, for the leaflet, with no argument.
			String amt= jHintTextFieldAmt.getText();
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeSicherheitsvereinbarung(eintragItem, amt));
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeVertraulichkeitsvereinbarung(eintragItem));
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeVerpfichtungDatengeheimis(eintragItem));
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeMerkBlattDatengeheimis());
			// The dialog is hidden and disposed only after all four messages have been dismissed.
			setVisible(false);
			dispose();
		});

		jPanelScroll.add(jButton);
		// Back closes without generating anything, and the typed Funktion/Amt text is discarded.
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(440, 1330, 430, 32);
		jButton.addActionListener((e) -> {
			setVisible(false);
			dispose();
		});
		jPanelScroll.add(jButton);
		JScrollPane jScrollPane = new JScrollPane(jPanelScroll);
		// The scroll pane sits inside the inner panel with a 5-pixel inset; the unit increment of
		// 25 makes one arrow-button step scroll 25 pixels.
		jScrollPane.setBounds(5, 5, 895, 600);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);
		add(jPanel);
	}
}
