/*
 * Builds a Swing panel that shows one member record from an EintragItem, lets the user edit
 * contact and work fields, and writes the changes back. The constructor places every widget at
 * fixed coordinates inside a scrolling panel. Read-only labels show identity, age and membership
 * data, while text fields, chooser dialogs and toggle buttons hold the editable values. The unpaid
 * count and the email error code live in static fields that the button listeners change, and some
 * sections and side buttons appear only when the matching character of MV5p.getRechte() is '1'.
 * Save collects the widgets into a fresh EintragItem, checks the email and sends it via Netzwerk
 * when eintrag.vergleich reports changes; on an "OK" reply it copies the values into the original
 * entry and stores the local data.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.dialog.AuswahlEmailFehlerDialog;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Has no instance fields. The widgets' state is kept by the listener lambdas that the constructor
 * creates, so each lambda captures the widget it reads or changes.
 */
public class MitgliedFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * These are working copies of the unpaid counter and the email error code, changed by the
	 * buttons and read by save. They are static, so all instances share them: building a second
	 * panel overwrites the values that the listeners of the first panel read and change.
	 */
	private static int bezahlt, fehlerEmail;

	public MitgliedFenster(EintragItem eintrag) {
		// Registers this panel's help topic with MV5p each time a panel is built.
		MV5p.setHilfe("1050");
		// With a null layout every child is placed only by setBounds, so moving or enlarging a
		// widget means changing its coordinates, and perhaps the preferred sizes as well.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		JLabel label;

		// The working counters start from the entry. The entry itself changes only after a
		// successful save, so edits that are never saved leave eintrag as it was.
		bezahlt = eintrag.bezahlt;
		fehlerEmail = eintrag.fehlerEmail;

		JPanel panelMitglieder = new JPanel();
		panelMitglieder.setLayout(null);
		// A height of 1008 covers the lowest block, which starts at y 934 and is 67 high, so it
		// ends at 1001. The 700-high scroll pane below scrolls to reach the rest.
		panelMitglieder.setPreferredSize(new Dimension(650, 1008));
		// Header Daten
		label = new JLabel("GDL-ID");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 0, 80, 20);
		panelMitglieder.add(label);

		label = new JLabel("Ortsgruppe");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(95, 0, 250, 20);
		panelMitglieder.add(label);

		label = new JLabel("Bezirk");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(355, 0, 290, 20);
		panelMitglieder.add(label);

		label = new JLabel(eintrag.gdl_id);
		label.setBounds(5, 30, 80, 20);
		panelMitglieder.add(label);

		label = new JLabel(MV5p.getOgName());
		label.setBounds(95, 30, 250, 20);
		panelMitglieder.add(label);

		label = new JLabel(MV5p.getBezirkText());
		label.setBounds(355, 30, 290, 20);
		panelMitglieder.add(label);
		// Header persönliche Daten
		label = new JLabel("Name");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 60, 215, 20);
		panelMitglieder.add(label);

		label = new JLabel("Vorname");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(235, 60, 210, 20);
		panelMitglieder.add(label);

		label = new JLabel("Geburtstag");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(455, 60, 80, 20);
		panelMitglieder.add(label);

		label = new JLabel("Alter");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(545, 60, 35, 20);
		panelMitglieder.add(label);

		label = new JLabel("Jugend");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(590, 60, 55, 20);
		panelMitglieder.add(label);

		// Chooses the highlight for name and forename from the unpaid count. 0 leaves them plain
		// and transparent, 1 gives yellow, 2 gives orange, and any other value, for example 3 or a
		// negative number, gives red, each with the marked font.
		boolean markieren = false;
		Color farbe = Konstanten.FARBE_GELB;
		Font font = Konstanten.FONT_NORMAL;
		switch (eintrag.bezahlt) {
		case 0:
			break;
		case 1:
			markieren = true;
			farbe = Konstanten.FARBE_GELB;
			font = Konstanten.FONT_MARKIERT;
			break;
		case 2:
			markieren = true;
			farbe = Konstanten.FARBE_ORANGE;
			font = Konstanten.FONT_MARKIERT;
			break;
		default:
			markieren = true;
			farbe = Konstanten.FARBE_ROT;
			font = Konstanten.FONT_MARKIERT;
			break;
		}

		label = new JLabel(eintrag.name);
		label.setBounds(5, 90, 215, 20);
		label.setFont(font);
		label.setBackground(farbe);
		// The label is opaque only when marked. With 0 unpaid the default yellow background is
		// still set but never painted.
		label.setOpaque(markieren);
		panelMitglieder.add(label);

		label = new JLabel(eintrag.vorname);
		label.setBounds(235, 90, 210, 20);
		label.setFont(font);
		label.setBackground(farbe);
		label.setOpaque(markieren);
		panelMitglieder.add(label);

		label = new JLabel(eintrag.geburtsdatum);
		label.setBounds(455, 90, 80, 20);
		panelMitglieder.add(label);

		// The age in whole years comes from TextTools.calcJahre on the birth date string. The same
		// value also decides the youth column below.
		int alter = TextTools.calcJahre(eintrag.geburtsdatum);

		label = new JLabel(String.valueOf(alter));
		label.setBounds(545, 90, 35, 20);
		panelMitglieder.add(label);

		label = new JLabel();
		label.setBounds(590, 90, 55, 20);
		panelMitglieder.add(label);
		// An age strictly below Texte.JUGEND_ALTER shows "J". Reaching that age or more shows "N".
		if (alter < Texte.JUGEND_ALTER) {
			label.setText("J");
		} else {
			label.setText("N");
		}

		label = new JLabel("Strasse, Hausnummer");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 120, 598, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldStrasse = new JSelectTextField(eintrag.strasse);
		textFieldStrasse.setBounds(5, 150, 598, 30);
		panelMitglieder.add(textFieldStrasse);

		label = new JLabel("LKZ");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 190, 100, 20);
		panelMitglieder.add(label);

		label = new JLabel("PLZ");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(115, 190, 80, 20);
		panelMitglieder.add(label);

		label = new JLabel("Wohnort");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(205, 190, 398, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldLKZ = new JSelectTextField(eintrag.lkz);
		textFieldLKZ.setBounds(5, 220, 100, 30);
		panelMitglieder.add(textFieldLKZ);

		JSelectTextField textFieldPLZ = new JSelectTextField(eintrag.plz);
		textFieldPLZ.setBounds(115, 220, 80, 30);
		panelMitglieder.add(textFieldPLZ);

		JSelectTextField textFieldOrt = new JSelectTextField(eintrag.ort);
		textFieldOrt.setBounds(205, 220, 398, 30);
		panelMitglieder.add(textFieldOrt);

		// Selected means the address is flagged as a problem. The listener swaps the icon by hand,
		// NEIN when selected and JA when not, so any code that calls setSelected must also set the
		// icon, as the blocks below do.
		final JToggleButton toggleButtonAdresse = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		toggleButtonAdresse.setBounds(613, 120, 32, 130);
		toggleButtonAdresse.addActionListener((ActionEvent e) -> {
			boolean selected = ((JToggleButton) e.getSource()).isSelected();
			if (selected) {
				toggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				toggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		// The flag starts selected only when the stored probleme equals PROBLEM_ADRESSE or
		// PROBLEM_ALLE.
		if (eintrag.probleme == Texte.PROBLEM_ADRESSE || eintrag.probleme == Texte.PROBLEM_ALLE) {
			toggleButtonAdresse.setSelected(true);
			toggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		panelMitglieder.add(toggleButtonAdresse);

		label = new JLabel("Telefon");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 260, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel("Handy");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 260, 315, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldTelefon = new JSelectTextField(eintrag.telefon);
		textFieldTelefon.setBounds(5, 290, 315, 30);
		panelMitglieder.add(textFieldTelefon);

		JSelectTextField textFieldHandy = new JSelectTextField(eintrag.handy);
		textFieldHandy.setBounds(330, 290, 315, 30);
		panelMitglieder.add(textFieldHandy);

		label = new JLabel("Email");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 330, 645, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldEmail = new JSelectTextField(eintrag.email);
		textFieldEmail.setBounds(5, 360, 556, 30);
		panelMitglieder.add(textFieldEmail);

		final JToggleButton toggleButtonEmail = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		toggleButtonEmail.setBounds(570, 359, 32, 32);
		toggleButtonEmail.addActionListener((ActionEvent e) -> {
			boolean selected = ((JToggleButton) e.getSource()).isSelected();
			if (selected) {
				toggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				toggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		// The email flag starts selected for any probleme value above 1. This check compares a
		// number directly rather than the named constants used for the address.
		if (eintrag.probleme > 1) {
			toggleButtonEmail.setSelected(true);
			toggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		panelMitglieder.add(toggleButtonEmail);

		JButton buttonEmail = new JButton(MV5p.K.ICON_INFO);
		buttonEmail.setBounds(613, 360, 32, 32);
		buttonEmail.addActionListener((ActionEvent e) -> {
			// The dialog receives the current static error code and returns the chosen one through
			// the callback. A result of 0 clears the email flag and any other value sets it,
			// overriding whatever the user toggled before.
			AuswahlEmailFehlerDialog dialog = new AuswahlEmailFehlerDialog(fehlerEmail, auswahl -> {
				fehlerEmail = auswahl;
				if (fehlerEmail == 0) {
					toggleButtonEmail.setSelected(false);
					toggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_JA);
				} else {
					toggleButtonEmail.setSelected(true);
					toggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
				}
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonEmail);

		label = new JLabel("Firma");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 400, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel("Betrieb");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 400, 315, 20);
		panelMitglieder.add(label);

		final JLabel labelFirma = new JLabel(eintrag.firma);
		labelFirma.setBounds(5, 430, 273, 32);
		panelMitglieder.add(labelFirma);

		JButton buttonFirma = new JButton(MV5p.K.ICON_SUCHEN);
		buttonFirma.setBounds(288, 430, 32, 32);
		buttonFirma.addActionListener((ActionEvent e) -> {
			// The chooser opens with the label's current text, and the callback puts the chosen
			// entry into the label. Save reads the label text, not the entry, so the label is the
			// only place the choice is kept until then.
			AuswahlDialog dialog = new AuswahlDialog(labelFirma.getText(), "Firma", true, (String auswahl) -> {
				labelFirma.setText(auswahl);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonFirma);

		final JLabel labelBetrieb = new JLabel(eintrag.betrieb);
		labelBetrieb.setBounds(330, 430, 273, 32);
		panelMitglieder.add(labelBetrieb);

		// The variable is reused for the Betrieb chooser. The first button was already added to
		// the panel, so only the local reference changes.
		buttonFirma = new JButton(MV5p.K.ICON_SUCHEN);
		buttonFirma.setBounds(613, 430, 32, 32);
		buttonFirma.addActionListener((ActionEvent e) -> {
			AuswahlDialog dialog = new AuswahlDialog(labelBetrieb.getText(), "Betrieb", true, (String auswahl) -> {
				labelBetrieb.setText(auswahl);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonFirma);

		label = new JLabel("Beruf");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 472, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel("Dienstort");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 472, 315, 20);
		panelMitglieder.add(label);

		final JLabel labelBeruf = new JLabel(eintrag.beruf);
		labelBeruf.setBounds(5, 502, 273, 32);
		panelMitglieder.add(labelBeruf);

		JButton buttonBeruf = new JButton(MV5p.K.ICON_SUCHEN);
		buttonBeruf.setBounds(288, 502, 32, 32);
		buttonBeruf.addActionListener((ActionEvent e) -> {
			AuswahlDialog dialog = new AuswahlDialog(labelBeruf.getText(), "Beruf", true, (String auswahl) -> {
				labelBeruf.setText(auswahl);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonBeruf);

		final JLabel labelDienstort = new JLabel(eintrag.dienstort);
		labelDienstort.setBounds(330, 502, 273, 32);
		panelMitglieder.add(labelDienstort);

		// Reused again, this time for the Dienstort chooser. The Beruf button above was already
		// added to the panel.
		buttonBeruf = new JButton(MV5p.K.ICON_SUCHEN);
		buttonBeruf.setBounds(613, 502, 32, 32);
		buttonBeruf.addActionListener((ActionEvent e) -> {
			AuswahlDialog dialog = new AuswahlDialog(labelDienstort.getText(), "Dienstort", true, (String auswahl) -> {
				labelDienstort.setText(auswahl);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonBeruf);

		label = new JLabel("Wahlbetrieb");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 544, 640, 20);
		panelMitglieder.add(label);

		final JLabel labelWahlbetrieb = new JLabel(eintrag.wahlbetrieb);
		labelWahlbetrieb.setBounds(5, 575, 598, 32);
		panelMitglieder.add(labelWahlbetrieb);

		JButton buttonWahlbetrieb = new JButton(MV5p.K.ICON_SUCHEN);
		buttonWahlbetrieb.setBounds(613, 574, 32, 32);
		buttonWahlbetrieb.addActionListener((ActionEvent e) -> {
			AuswahlDialog dialog = new AuswahlDialog(labelWahlbetrieb.getText(), "Wahlbetrieb", true, (String auswahl) -> {
				labelWahlbetrieb.setText(auswahl);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		panelMitglieder.add(buttonWahlbetrieb);

		label = new JLabel("Status");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 615, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel("GDL-App");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 615, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel(eintrag.status);
		label.setBounds(5, 644, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel(eintrag.app_id);
		label.setBounds(330, 644, 315, 20);
		panelMitglieder.add(label);

		label = new JLabel("Fach");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 674, 640, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldFach = new JSelectTextField(eintrag.fach);
		textFieldFach.setBounds(5, 704, 640, 30);
		panelMitglieder.add(textFieldFach);

		label = new JLabel("Bemerkung");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, 744, 640, 20);
		panelMitglieder.add(label);

		JSelectTextField textFieldBemerkung = new JSelectTextField(eintrag.bemerkung);
		textFieldBemerkung.setBounds(5, 774, 640, 30);
		panelMitglieder.add(textFieldBemerkung);

		JPanel panelErweitert = new JPanel();
		panelErweitert.setLayout(null);
		panelErweitert.setBounds(5, 814, 640, 110);
		// The section is visible only when the rights string has '1' at Rechte.ERWEITERTE_DATEN.
		// The rights string must be longer than every Rechte index used here, or charAt throws. A
		// hidden panel keeps its fixed bounds, so its space stays blank.
		if (MV5p.getRechte().charAt(Rechte.ERWEITERTE_DATEN) == '1') {
			panelErweitert.setVisible(true);
		} else {
			panelErweitert.setVisible(false);
		}

		label = new JLabel("Eintritt");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 0, 80, 20);
		panelErweitert.add(label);

		label = new JLabel("Jahre");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(90, 0, 45, 20);
		panelErweitert.add(label);

		label = new JLabel("in OG seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(145, 0, 80, 20);
		panelErweitert.add(label);

		label = new JLabel("Beitrag seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(235, 0, 85, 20);
		panelErweitert.add(label);

		label = new JLabel("MTE seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 0, 80, 20);
		panelErweitert.add(label);

		// The membership years come from TextTools.calcJahre on the entry date string, the same
		// way the age is worked out.
		int jahre = TextTools.calcJahre(eintrag.eintrittsdatum);

		label = new JLabel(String.valueOf(jahre));
		label.setBounds(90, 30, 45, 20);
		panelErweitert.add(label);

		label = new JLabel(eintrag.inOG);
		label.setBounds(145, 30, 80, 20);
		panelErweitert.add(label);

		label = new JLabel(eintrag.beitrag_seit);
		label.setBounds(235, 30, 85, 20);
		panelErweitert.add(label);

		label = new JLabel(eintrag.mte_seit);
		label.setBounds(330, 30, 80, 20);
		panelErweitert.add(label);

		label = new JLabel("Beitragsgruppe");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 60, 640, 20);
		panelErweitert.add(label);

		// The entry date sits at x 0 in the value row, under the "Eintritt" header and left of the
		// years column.
		label = new JLabel(eintrag.eintrittsdatum);
		label.setBounds(0, 30, 80, 20);
		panelErweitert.add(label);

		label = new JLabel(eintrag.beitragsGruppe_kurz);
		label.setBounds(0, 90, 510, 20);
		panelErweitert.add(label);

		panelMitglieder.add(panelErweitert);

		// The variable now holds a second panel for payment data. The first panel was already
		// added just before, so it stays in place.
		panelErweitert = new JPanel();
		panelErweitert.setLayout(null);
		panelErweitert.setBounds(5, 934, 640, 67);
		// Visible only with '1' at Rechte.BEZAHLT. When it is hidden, the unpaid counter can still
		// have been changed by nothing else, so save sends the value loaded from the entry.
		if (MV5p.getRechte().charAt(Rechte.BEZAHLT) == '1') {
			panelErweitert.setVisible(true);
		} else {
			panelErweitert.setVisible(false);
		}

		label = new JLabel("Zahlungsmoral");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 0, 640, 20);
		panelErweitert.add(label);

		label = new JLabel("Anzahl nicht bezahlter Beitr\u00e4ge:");
		label.setBounds(0, 30, 220, 32);
		panelErweitert.add(label);

		// Shows the static counter, which was set from eintrag.bezahlt at the start of the
		// constructor.
		final JLabel labelNicht_Bezahlt = new JLabel(String.valueOf(bezahlt));
		labelNicht_Bezahlt.setBounds(225, 30, 50, 32);
		panelErweitert.add(labelNicht_Bezahlt);

		JButton buttonNeg = new JButton(MV5p.K.ICON_BLOCKIEREN);
		buttonNeg.setBounds(280, 30, 32, 32);
		buttonNeg.addActionListener((ActionEvent e) -> {
			// The decrement is clamped at 0: from 1 it becomes 0, and from 0 it stays 0.
			bezahlt--;
			if (bezahlt < 0) {
				bezahlt = 0;
			}
			labelNicht_Bezahlt.setText(String.valueOf(bezahlt));
			// Whenever the count is 0 after a click, the address flag is reset to what the stored
			// probleme says. It is cleared unless the entry already had an address problem, which
			// drops any manual toggle. This happens again on every click while the count stays at
			// 0.
			if (bezahlt == 0) {
				if (eintrag.probleme == Texte.PROBLEM_ADRESSE || eintrag.probleme == Texte.PROBLEM_ALLE) {
					// Adressenfehler kann nicht zurück genommen werden
					toggleButtonAdresse.setSelected(true);
					toggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
				} else {
					toggleButtonAdresse.setSelected(false);
					toggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_JA);
				}
			}
		});
		panelErweitert.add(buttonNeg);

		JButton buttonPos = new JButton(MV5p.K.ICON_PLUS);
		buttonPos.setBounds(330, 30, 32, 32);
		buttonPos.addActionListener((ActionEvent e) -> {
			// There is no upper limit. Each click adds one, and save sends the new total.
			bezahlt++;
			labelNicht_Bezahlt.setText(String.valueOf(bezahlt));
		});
		panelErweitert.add(buttonPos);

		panelMitglieder.add(panelErweitert);

		// The scroll pane is 670 wide and 700 high; one scroll unit moves 25 pixels. The side
		// buttons start at x 685, to the right of it.
		JScrollPane scrollPaneMitglieder = new JScrollPane(panelMitglieder);
		scrollPaneMitglieder.getVerticalScrollBar().setUnitIncrement(25);
		scrollPaneMitglieder.setBounds(0, 0, 670, 700);
		add(scrollPaneMitglieder);

		// Each side button appears only when its rights character is '1' and eintrag.aktiv is
		// nonzero. Each dialog is given the original entry object.
		if (MV5p.getRechte().charAt(Rechte.DOKUMENTE) == '1' && eintrag.aktiv != 0) {
			JButton buttonDokumente = new JButton(MV5p.K.ICON_DOKUMENTE);
			buttonDokumente.setBounds(685, 0, 100, 32);
			buttonDokumente.addActionListener((ActionEvent e) -> {
				DokumenteDialog dialog = new DokumenteDialog(eintrag);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			add(buttonDokumente);
		}
		if (MV5p.getRechte().charAt(Rechte.RECHTE) == '1' && eintrag.aktiv != 0) {
			JButton buttonRechte = new JButton(MV5p.K.ICON_RECHTE);
			buttonRechte.setBounds(685, 42, 100, 32);
			buttonRechte.addActionListener((ActionEvent e) -> {
				RechteDialog dialog = new RechteDialog(eintrag);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			add(buttonRechte);
		}
		if (MV5p.getRechte().charAt(Rechte.SICHERHEIT) == '1' && eintrag.aktiv != 0) {
			JButton buttonSicherheit = new JButton(MV5p.K.ICON_SICHERHEIT);
			buttonSicherheit.setBounds(685, 84, 100, 32);
			buttonSicherheit.addActionListener((ActionEvent e) -> {
				SicherheitDialog dialog = new SicherheitDialog(eintrag);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			add(buttonSicherheit);
		}
		// The save button is always shown, whatever the rights string holds.
		JButton buttonSpeichern = new JButton(MV5p.K.ICON_SAVE);
		buttonSpeichern.setBounds(685, 146, 100, 32);
		buttonSpeichern.addActionListener((ActionEvent e) -> {

			// Only gdl_id and the editable fields are filled, and the other fields keep the
			// EintragItem defaults. eintrag.vergleich then decides from these fields what has
			// changed.
			EintragItem eintragItemNeu = new EintragItem();
			eintragItemNeu.gdl_id = eintrag.gdl_id;
			eintragItemNeu.strasse = textFieldStrasse.getText();
			eintragItemNeu.lkz = textFieldLKZ.getText();
			eintragItemNeu.plz = textFieldPLZ.getText();
			eintragItemNeu.ort = textFieldOrt.getText();
			eintragItemNeu.telefon = textFieldTelefon.getText();
			eintragItemNeu.handy = textFieldHandy.getText();
			eintragItemNeu.email = textFieldEmail.getText();
			// In firma, betrieb and wahlbetrieb, '&' is replaced by '#' before sending, so the
			// values sent contain no '&'. The reverse replace when copying back restores '&'. A
			// '#' typed by the user therefore also comes back as '&'.
			eintragItemNeu.firma = labelFirma.getText().replace("&", "#");
			eintragItemNeu.betrieb = labelBetrieb.getText().replace("&", "#");
			eintragItemNeu.dienstort = labelDienstort.getText();
			eintragItemNeu.beruf = labelBeruf.getText();
			eintragItemNeu.fach = textFieldFach.getText();
			eintragItemNeu.bemerkung = textFieldBemerkung.getText();
			eintragItemNeu.wahlbetrieb = labelWahlbetrieb.getText().replace("&", "#");
			// The counters come from the static working fields, not from the widgets.
			eintragItemNeu.bezahlt = bezahlt;
			eintragItemNeu.fehlerEmail = fehlerEmail;
			// Adresse und/oder Email beim Mitglied
			eintragItemNeu.probleme = Texte.PROBLEM_KEINE;
			// The value starts at PROBLEM_KEINE. The address flag replaces it with
			// PROBLEM_ADRESSE, and the email flag then adds PROBLEM_EMAIL. With both set the
			// result is PROBLEM_ADRESSE plus PROBLEM_EMAIL; with only email it is PROBLEM_KEINE
			// plus PROBLEM_EMAIL.
			if (toggleButtonAdresse.isSelected()) {
				eintragItemNeu.probleme = Texte.PROBLEM_ADRESSE;
			}
			if (toggleButtonEmail.isSelected()) {
				eintragItemNeu.probleme += Texte.PROBLEM_EMAIL;
			}
			// An empty email skips the check. A non-empty one that fails
			// Netzwerk.isValidEmailAddress shows a message and returns before any comparison or
			// network call, and the panel keeps the edits.
			if (!eintragItemNeu.email.isEmpty()) {
				if (!Netzwerk.isValidEmailAddress(eintragItemNeu.email)) {
					JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
					return;
				}
			}
			// A positive result means there are differences, and that value is passed unchanged to
			// URL_MitgliedSpeichern. Zero or less ends the click with nothing sent.
			int vergleich = eintrag.vergleich(eintragItemNeu);
			if (vergleich > 0) {
				// Without a connection the click ends here. No message is shown and the widgets
				// keep their edits.
				if (Netzwerk.checkInternet()) {
					String result = Netzwerk.URL_MitgliedSpeichern(eintragItemNeu, vergleich);
					// Any reply other than exactly "OK" counts as a failure and leaves eintrag
					// unchanged.
					if (!result.equals("OK")) {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
						return;
					} else {
						// The original entry is updated only after the server accepted the data,
						// so the in-memory state follows what was stored remotely.
						eintrag.strasse = eintragItemNeu.strasse;
						eintrag.lkz = eintragItemNeu.lkz;
						eintrag.plz = eintragItemNeu.plz;
						eintrag.ort = eintragItemNeu.ort;

						eintrag.telefon = eintragItemNeu.telefon;
						eintrag.handy = eintragItemNeu.handy;
						eintrag.email = eintragItemNeu.email;

						eintrag.firma = eintragItemNeu.firma.replace("#", "&");
						eintrag.betrieb = eintragItemNeu.betrieb.replace("#", "&");
						eintrag.dienstort = eintragItemNeu.dienstort;
						eintrag.beruf = eintragItemNeu.beruf;
						eintrag.fach = eintragItemNeu.fach;
						eintrag.bemerkung = eintragItemNeu.bemerkung;
						eintrag.wahlbetrieb = eintragItemNeu.wahlbetrieb.replace("#", "&");

						// Here the static working values become the entry's stored values. A later
						// panel for this entry starts from them, and the local save that follows
						// writes them together with the edited fields.
						eintrag.probleme = eintragItemNeu.probleme;
						eintrag.bezahlt = eintragItemNeu.bezahlt;
						eintrag.fehlerEmail = eintragItemNeu.fehlerEmail;

						// gespeicherte Daten ergänzen
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					}
				}
			}
		});
		add(buttonSpeichern);

		JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
		buttonHilfe.setBounds(685, 208, 100, 32);
		buttonHilfe.addActionListener((ActionEvent e) -> {
		});
		add(buttonHilfe);
	}
}
