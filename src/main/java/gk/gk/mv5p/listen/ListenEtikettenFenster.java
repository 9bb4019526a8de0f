/*
 * Builds a Swing panel where the user sets label size, margins, page offsets, font size, a line
 * count and up to ten text lines, then writes a label PDF through PDFTools. Edits to width,
 * height, top margin and font size, and choices in the template box, recompute derived values
 * through the three private berechne methods. These methods write their results back into text
 * fields and into the column and row labels. The print button reads all of these back, parses
 * them, joins the first zeilen text lines and passes everything to PDFTools.makeEtikettenAnzahl or
 * PDFTools.makeEtikettenListe, then shows the returned text. Data is shared only through the Swing
 * components themselves, so the texts of jLabelSpalten and jLabelZeilen also serve as stored
 * values.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel with absolute positioning; every widget and listener is created in the constructor, and
 * the panel keeps no data beyond its components.
 */
public class ListenEtikettenFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Label width; typing here while it has focus recalculates the column count and the left
	 * offset.
	 */
	private final JSelectTextField jTextFieldBreite;

	/**
	 * Label height; typing here while it has focus recalculates the row count and the top offset,
	 * and it is also read when the line count is derived.
	 */
	private final JSelectTextField jTextFieldHoehe;

	/**
	 * Font size, used both for printing and as the divisor in the line-count estimate.
	 */
	private final JSelectTextField jTextFieldFont;

	/**
	 * Left margin inside a label; it is read only when printing and triggers no recalculation.
	 */
	private final JSelectTextField jTextFieldAbstandLinks;

	/**
	 * Top margin inside a label; berechneZeilen subtracts it twice from the height.
	 */
	private final JSelectTextField jTextFieldAbstandOben;

	/**
	 * Left page offset; berechneVonLinks overwrites it, but the user can still edit it before
	 * printing.
	 */
	private final JSelectTextField jTextFieldVonLinks;

	private final JSelectTextField jTextFieldVonOben;

	/**
	 * Start row and start column are passed to PDFTools exactly as typed and are never derived.
	 */
	private final JSelectTextField jTextFieldStartZeile;

	private final JSelectTextField jTextFieldStartSpalte;

	/**
	 * Number of text lines to print; when computed it is capped at 10, and the print action uses
	 * it to decide how many line fields are joined.
	 */
	private final JSelectTextField jTextFieldZeilen;

	/**
	 * Shows the computed column count; printing parses its text back as an int, so it must stay a
	 * plain integer.
	 */
	private final JLabel jLabelSpalten;

	/**
	 * Shows the computed row count; like jLabelSpalten, printing parses it back as an int.
	 */
	private final JLabel jLabelZeilen;


	public ListenEtikettenFenster () {

		// With a null layout every component is placed with setBounds; a component added without
		// bounds keeps zero size and does not show.
		setLayout(null);

		// Label Vorlagen
		JLabel jLabel = new JLabel("Vorlagen");
		// setOpaque is needed because a JLabel otherwise does not paint its FARBE_TITEL
		// background.
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 338, 20);
		add(jLabel);

		// Label Etiketten
		jLabel = new JLabel("Etiketten");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 70, 338, 20);
		add(jLabel);

		// Label Seite
		jLabel = new JLabel("Seite");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 255, 338, 20);
		add(jLabel);

		// Label Auswahl
		jLabel = new JLabel("Auswahl");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 395, 338, 20);
		add(jLabel);

		// Label Inhalt
		jLabel = new JLabel("Inhalt");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(353, 5, 438, 20);
		add(jLabel);

		// Label Breite
		jLabel = new JLabel("Breite:");
		jLabel.setBounds(5, 100, 80, 30);
		add(jLabel);

		// Label Abstand Links
		jLabel = new JLabel("Abstand Links:");
		jLabel.setBounds(165, 100, 108, 30);
		add(jLabel);

		// Label Höhe
		jLabel = new JLabel("Höhe:");
		jLabel.setBounds(5, 140, 80, 30);
		add(jLabel);

		// Label Abstand Oben
		jLabel = new JLabel("Abstand Oben:");
		jLabel.setBounds(165, 140, 108, 30);
		add(jLabel);

		// Label Fontgrösse
		jLabel = new JLabel("Fontgröße:");
		jLabel.setBounds(5, 180, 80, 30);
		add(jLabel);

		// Label Zeilen
		jLabel = new JLabel("Zeilen:");
		jLabel.setBounds(165, 180, 108, 30);
		add(jLabel);

		// Label Masse in Milimeter
		jLabel = new JLabel("Maße in Milimeter");
		jLabel.setForeground(Konstanten.FARBE_ROT);
		jLabel.setBounds(165, 220, 149, 25);
		add(jLabel);

		// Label von Links
		jLabel = new JLabel("von Links:");
		jLabel.setBounds(5, 285, 80, 30);
		add(jLabel);

		// Label Startzeile
		jLabel = new JLabel("Startzeile:");
		jLabel.setBounds(165, 285, 108, 30);
		add(jLabel);

		// Label von Oben
		jLabel = new JLabel("von Oben:");
		jLabel.setBounds(5, 325, 80, 30);
		add(jLabel);

		// Label Startspalte
		jLabel = new JLabel("Startspalte:");
		jLabel.setBounds(165, 325, 108, 30);
		add(jLabel);

		// Label Spalten
		jLabel = new JLabel("Spalten:");
		jLabel.setBounds(5, 365, 80, 20);
		add(jLabel);

		// Label Zeilen
		jLabel = new JLabel("Zeilen:");
		jLabel.setBounds(165, 365, 108, 20);
		add(jLabel);

		// Label Zeile 1
		jLabel = new JLabel("Zeile 1:");
		jLabel.setBounds(355, 70, 65, 32);
		add(jLabel);

		// Label Zeile 2
		jLabel = new JLabel("Zeile 2:");
		jLabel.setBounds(355, 112, 65, 32);
		add(jLabel);

		// Label Zeile 3
		jLabel = new JLabel("Zeile 3:");
		jLabel.setBounds(355, 155, 65, 32);
		add(jLabel);

		// Label Zeile 4
		jLabel = new JLabel("Zeile 4:");
		jLabel.setBounds(355, 197, 65, 32);
		add(jLabel);

		// Label Zeile 5
		jLabel = new JLabel("Zeile 5:");
		jLabel.setBounds(355, 239, 65, 32);
		add(jLabel);

		// Label Zeile 6
		jLabel = new JLabel("Zeile 6:");
		jLabel.setBounds(355, 281, 65, 32);
		add(jLabel);

		// Label Zeile 7
		jLabel = new JLabel("Zeile 7:");
		jLabel.setBounds(355, 323, 65, 32);
		add(jLabel);

		// Label Zeile 8
		jLabel = new JLabel("Zeile 8:");
		jLabel.setBounds(355, 365, 65, 32);
		add(jLabel);

		// Label Zeile 9
		jLabel = new JLabel("Zeile 9:");
		jLabel.setBounds(355, 407, 65, 32);
		add(jLabel);

		// Label Zeile 10
		jLabel = new JLabel("Zeile 10:");
		jLabel.setBounds(355, 454, 65, 32);
		add(jLabel);

		// Label Spalten
		jLabelSpalten = new JLabel("3");
		jLabelSpalten.setBounds(95, 365, 50, 20);
		add(jLabelSpalten);

		// Label Zeilen
		jLabelZeilen = new JLabel("8");
		jLabelZeilen.setBounds(283, 365, 50, 20);
		add(jLabelZeilen);

		// CheckBox Rahmen
		JCheckBox jCheckBox = new JCheckBox("Rahmen");
		jCheckBox.setBounds(5, 220, 130, 25);
		add(jCheckBox);

		// Radio Button Auswahl
		JRadioButton jRadioButton1 = new JRadioButton("Auswahl");
		// Printing switches on these action commands 0 to 3; only 1 and 2 produce a filter text.
		jRadioButton1.setActionCommand("0");
		// Preselected so that buttonGroup.getSelection() returns a model when the print action
		// reads it.
		jRadioButton1.setSelected(true);
		jRadioButton1.setBounds(5, 425, 338, 20);
		add(jRadioButton1);

		// Radio Button Auswahl ohne Email Adressen
		JRadioButton jRadioButton2 = new JRadioButton("Auswahl ohne EmailAdressen");
		jRadioButton2.setActionCommand("1");
		jRadioButton2.setBounds(5, 460, 338, 20);
		add(jRadioButton2);

		// Radio Button Auswahl mit Email Adressen
		JRadioButton jRadioButton3 = new JRadioButton("Auswahl mit EmailAdressen");
		jRadioButton3.setActionCommand("2");
		jRadioButton3.setBounds(5, 495, 338, 20);
		add(jRadioButton3);

		// Radio Button Anzahl
		JRadioButton jRadioButton4 = new JRadioButton("Anzahl:");
		jRadioButton4.setActionCommand("3");
		jRadioButton4.setBounds(5, 530, 75, 30);
		add(jRadioButton4);

		// Radio Button Gruppe
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		buttonGroup.add(jRadioButton3);
		buttonGroup.add(jRadioButton4);

		// TextField Breite
		jTextFieldBreite = new JSelectTextField("63.5");
		jTextFieldBreite.setBounds(95, 100, 60, 30);
		// Reacts only while the field has focus, so setText calls made by the template box do not
		// trigger this listener; empty text is skipped before any parsing.
		jTextFieldBreite.addCaretListener(e->{
			if (jTextFieldBreite.hasFocus() == true) {
				if (jTextFieldBreite.getText().isEmpty() == false) {
					berechneVonLinks();
				}
			}
		});
		add(jTextFieldBreite);

		// TextField Höhe
		jTextFieldHoehe = new JSelectTextField("33.9");
		jTextFieldHoehe.setBounds(95, 140, 60, 30);
		// Only berechneVonOben runs here; the line count is refreshed from the height only through
		// the template box or through edits to the top margin or font size.
		jTextFieldHoehe.addCaretListener(e->{
			if (jTextFieldHoehe.hasFocus() == true) {
				if (jTextFieldHoehe.getText().isEmpty() == false) {
					berechneVonOben();
				}
			}
		});
		add(jTextFieldHoehe);

		// TextField Abstand Links
		jTextFieldAbstandLinks = new JSelectTextField("5");
		jTextFieldAbstandLinks.setBounds(283, 100, 60, 30);
		add(jTextFieldAbstandLinks);

		// TextField Abstand Oben
		jTextFieldAbstandOben = new JSelectTextField("5");
		jTextFieldAbstandOben.setBounds(283, 140, 60, 30);
		// The top-margin and font-size listeners both rerun berechneZeilen, because both values
		// feed the line-count estimate.
		jTextFieldAbstandOben.addCaretListener(e ->{
			if (jTextFieldAbstandOben.hasFocus() == true) {
				if (jTextFieldAbstandOben.getText().isEmpty() == false) {
					berechneZeilen();
				}
			}
		});
		add(jTextFieldAbstandOben);

		// TextField FontGrösse
		jTextFieldFont = new JSelectTextField("10");
		jTextFieldFont.setBounds(95, 180, 60, 30);
		jTextFieldFont.addCaretListener(e ->{
			if (jTextFieldFont.hasFocus() == true) {
				if (jTextFieldFont.getText().isEmpty() == false) {
					berechneZeilen();
				}
			}
		});
		add(jTextFieldFont);

		// TextField Zeilen
		jTextFieldZeilen = new JSelectTextField("4");
		jTextFieldZeilen.setBounds(283, 180, 60, 30);
		add(jTextFieldZeilen);

		// TextField von Links
		jTextFieldVonLinks = new JSelectTextField("9.75");
		jTextFieldVonLinks.setBounds(95, 285, 60, 30);
		add(jTextFieldVonLinks);

		// TextField von Oben
		jTextFieldVonOben = new JSelectTextField("12.9");
		jTextFieldVonOben.setBounds(95, 325, 60, 30);
		add(jTextFieldVonOben);

		// TextField Startzeile
		jTextFieldStartZeile = new JSelectTextField("1");
		jTextFieldStartZeile.setBounds(283, 285, 60, 30);
		add(jTextFieldStartZeile);

		// TextField Startspalte
		jTextFieldStartSpalte = new JSelectTextField("1");
		jTextFieldStartSpalte.setBounds(283, 325, 60, 30);
		add(jTextFieldStartSpalte);

		// TextField Anzahl
		JSelectTextField jTextFieldAnzahl = new JSelectTextField();
		jTextFieldAnzahl.setBounds(98, 530, 50, 30);
		add(jTextFieldAnzahl);

		// TextField Zeile 1
		JSelectTextField jTextField1 = new JSelectTextField();
		jTextField1.setBounds(430, 70, 319, 30);
		add(jTextField1);

		// TextField Zeile 2
		JSelectTextField jTextField2 = new JSelectTextField();
		jTextField2.setBounds(430, 112, 319, 30);
		add(jTextField2);

		// TextField Zeile 3
		JSelectTextField jTextField3 = new JSelectTextField();
		jTextField3.setBounds(430, 155, 319, 30);
		add(jTextField3);

		// TextField Zeile 4
		JSelectTextField jTextField4 = new JSelectTextField();
		jTextField4.setBounds(430, 197, 319, 30);
		add(jTextField4);

		// TextField Zeile 5
		JSelectTextField jTextField5 = new JSelectTextField();
		jTextField5.setBounds(430, 239, 319, 30);
		add(jTextField5);

		// TextField Zeile 6
		JSelectTextField jTextField6 = new JSelectTextField();
		jTextField6.setBounds(430, 281, 319, 30);
		add(jTextField6);

		// TextField Zeile 7
		JSelectTextField jTextField7 = new JSelectTextField();
		jTextField7.setBounds(430, 323, 319, 30);
		add(jTextField7);

		// TextField Zeile 8
		JSelectTextField jTextField8 = new JSelectTextField();
		jTextField8.setBounds(430, 365, 319, 30);
		add(jTextField8);

		// TextField Zeile 9
		JSelectTextField jTextField9 = new JSelectTextField();
		jTextField9.setBounds(430, 407, 319, 30);
		add(jTextField9);

		// TextField Zeile 10
		JSelectTextField jTextField10 = new JSelectTextField();
		jTextField10.setBounds(430, 454, 319, 30);
		add(jTextField10);

		// ComboBox Vorlagen
		JComboBox<String> jComboBoxVorlagen = new JComboBox<String>();
		jComboBoxVorlagen.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_ETIKETTEN_VORLAGEN));
		jComboBoxVorlagen.setBounds(5, 35, 338, 25);
		// Each template entry must be width x height followed by exactly three trailing
		// characters, which are cut off. Commas become dots before the split on x, so an entry
		// shaped like 63,5x33,9 plus three characters yields 63.5 and 33.9. The three berechne
		// calls are explicit because the caret listeners of width and height ignore changes while
		// the combo box has focus.
		jComboBoxVorlagen.addActionListener(e->{
			String text = (String)jComboBoxVorlagen.getSelectedItem();
			String [] masse = text.substring(0, text.length()-3).replaceAll(",", ".").split("x");
			jTextFieldBreite.setText(masse[0]);
			jTextFieldHoehe.setText(masse[1]);
			berechneVonLinks();
			berechneVonOben();
			berechneZeilen();
		});
		add(jComboBoxVorlagen);

		// ComboBox Inhalt
		JComboBox<String> jComboBoxInhalt = new JComboBox<String>();
		jComboBoxInhalt.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_ETIKETTEN_INHALT));
		jComboBoxInhalt.setBounds(353, 35, 438, 25);
		jComboBoxInhalt.addActionListener(e->{
			switch (jComboBoxInhalt.getSelectedIndex()) {
				case 0:
					jTextField1.setText("");
					jTextField2.setText("");
					jTextField3.setText("");
					jTextField4.setText("");
					jTextField5.setText("");
					jTextField6.setText("");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 1:
					jTextField1.setText("Absender:");
					jTextField2.setText("%O_VORNAME% %O_NAME%");
					jTextField3.setText("%O_STRASSE%");
					jTextField4.setText("%O_PLZ% %O_ORT%");
					jTextField5.setText("");
					jTextField6.setText("%O_LAND%");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 2:
					jTextField1.setText("Absender:");
					jTextField2.setText("%S_VORNAME% %S_NAME%");
					jTextField3.setText("%S_STRASSE%");
					jTextField4.setText("%S_PLZ% %S_ORT%");
					jTextField5.setText("");
					jTextField6.setText("%S_LAND%");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 3:
					jTextField1.setText("Absender:");
					jTextField2.setText("%VORNAME% %NAME%");
					jTextField3.setText("%STRASSE%");
					jTextField4.setText("%PLZ% %ORT%");
					jTextField5.setText("");
					jTextField6.setText("%LAND%");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 4:
					jTextField1.setText("%O_HERRN%");
					jTextField2.setText("%O_VORNAME% %O_NAME%");
					jTextField3.setText("%O_STRASSE%");
					jTextField4.setText("%O_PLZ% %O_ORT%");
					jTextField5.setText("%O_LAND%");
					jTextField6.setText("");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 5:
					jTextField1.setText("%S_HERRN%");
					jTextField2.setText("%S_VORNAME% %S_NAME%");
					jTextField3.setText("%S_STRASSE%");
					jTextField4.setText("%S_PLZ% %S_ORT%");
					jTextField5.setText("%S_LAND%");
					jTextField6.setText("");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
				case 6:
					jTextField1.setText("%HERRN%");
					jTextField2.setText("%VORNAME% %NAME%");
					jTextField3.setText("%STRASSE%");
					jTextField4.setText("%PLZ% %ORT%");
					jTextField5.setText("%LAND%");
					jTextField6.setText("");
					jTextField7.setText("");
					jTextField8.setText("");
					jTextField9.setText("");
					jTextField10.setText("");
					break;
			}
		});
		add(jComboBoxInhalt);

		// Button Variable 1
		JButton jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 69, 32, 32);
		// Each variable button opens a new VariablenDialog whose callback appends the chosen
		// variable to the end of its own line field without replacing existing text; the ten
		// buttons differ only in bounds and target field.
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField1.setText(jTextField1.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 2
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 111, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField2.setText(jTextField2.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 3
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 154, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField3.setText(jTextField3.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 4
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 196, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField4.setText(jTextField4.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 5
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 238, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField5.setText(jTextField5.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 6
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 280, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField6.setText(jTextField6.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 7
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 322, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField7.setText(jTextField7.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 8
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 364, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField8.setText(jTextField8.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 9
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 406, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField9.setText(jTextField9.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Variable 10
		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(759, 453, 32, 32);
		jButton.addActionListener(e->{
			VariablenDialog variablenDialog = new VariablenDialog(variable -> jTextField10.setText(jTextField10.getText() + variable));
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		add(jButton);

		// Button Drucken
		jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		jButton.setBounds(5, 580, 786, 32);
		jButton.addActionListener(e->{
			try {
				// A comma is accepted as the decimal separator by turning it into a dot before
				// parsing. Any unparsable value in this block, including the count, lands in the
				// NumberFormatException handler, and then nothing is printed.
				float breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
				float hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
				float links = Float.parseFloat(jTextFieldAbstandLinks.getText().replace(",", "."));
				float oben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
				float vonLinks = Float.parseFloat(jTextFieldVonLinks.getText().replace(",", "."));
				float vonOben = Float.parseFloat(jTextFieldVonOben.getText().replace(",", "."));
				float fontSize = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
				// Columns and rows come from the labels written by berechneVonLinks and
				// berechneVonOben, not directly from user input.
				int seitenSpalten = Integer.parseInt(jLabelSpalten.getText());
				int seitenZeilen = Integer.parseInt(jLabelZeilen.getText());
				int startZeile = Integer.parseInt(jTextFieldStartZeile.getText().replace(",", "."));
				int startSpalte = Integer.parseInt(jTextFieldStartSpalte.getText().replace(",", "."));
				int zeilen = Integer.parseInt(jTextFieldZeilen.getText().replace(",", "."));
				String text = "";
				if (zeilen > 0) {
					text += jTextField1.getText() + "\n";
				}
				if (zeilen > 1) {
					text += jTextField2.getText() + "\n";
				}
				if (zeilen > 2) {
					text += jTextField3.getText() + "\n";
				}
				if (zeilen > 3) {
					text += jTextField4.getText() + "\n";
				}
				if (zeilen > 4) {
					text += jTextField5.getText() + "\n";
				}
				if (zeilen > 5) {
					text += jTextField6.getText() + "\n";
				}
				if (zeilen > 6) {
					text += jTextField7.getText() + "\n";
				}
				if (zeilen > 7) {
					text += jTextField8.getText() + "\n";
				}
				if (zeilen > 8) {
					text += jTextField9.getText() + "\n";
				}
				if (zeilen > 9) {
					text += jTextField10.getText() + "\n";
				}
				String auswahl = "";
				int i = -1;
				// Commands map to a filter text in two steps: 1 gives i = 0 and keine Email
				// Adresse, 2 gives i = 1 and mit Email Adresse, while 0 and 3 keep i at -1 and
				// leave auswahl empty.
				switch (buttonGroup.getSelection().getActionCommand()) {
					case "1":
						i = 0;
						break;
					case "2":
						i = 1;
						break;
				}
				switch (i) {
					case 0:
						auswahl = "keine Email Adresse";
						break;
					case 1:
						auswahl = "mit Email Adresse";
						break;
				}
				// The count path runs only when Anzahl is selected and its field is not empty;
				// with an empty count the list path runs instead, with an empty auswahl.
				if (jRadioButton4.isSelected() == true && jTextFieldAnzahl.getText().isEmpty() == false) {
					int anzahl = Integer.parseInt(jTextFieldAnzahl.getText());
					// The string returned by PDFTools is appended to the success message.
					JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeEtikettenAnzahl(anzahl, text, breite, hoehe, links, oben, vonLinks, vonOben, fontSize, seitenZeilen, seitenSpalten, startZeile, startSpalte, jCheckBox.isSelected()));
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeEtikettenListe(auswahl, text, breite, hoehe, links, oben, vonLinks, vonOben, fontSize, seitenZeilen, seitenSpalten, startZeile, startSpalte, jCheckBox.isSelected()));
				}
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Zahl!");
			}
		});
		add(jButton);
	}


	// Private Methoden

	private void berechneVonLinks () {
		// Fits as many whole label columns as possible into a width of 210 and centres them. For
		// breite 63.5, 210 / 63.5 = 3.31 floors to 3 columns, and (210 - 190.5) / 2 gives 9.75,
		// formatted with two decimals and a dot because of Locale.ENGLISH. A zero or negative
		// width changes nothing, and a width above 210 gives 0 columns with an offset of 105.
		try {
			float breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
			if (breite > 0) {
				int spalten = (int)Math.floor(210/breite);
				jLabelSpalten.setText(String.valueOf(spalten));
				jTextFieldVonLinks.setText(String.format(Locale.ENGLISH, "%.2f", (210-spalten*breite)/2));
			}
		} catch (NumberFormatException ex) {
			// unvollständige Eingabe: noch nichts berechnen
		}
	}

	/**
	 * Uses the same scheme vertically with 297: height 33.9 gives floor(8.76) = 8 rows and (297 -
	 * 271.2) / 2 = 12.90 as the top offset, written back as text.
	 */
	private void berechneVonOben () {
		try {
			float hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			if (hoehe > 0) {
				int zeilen = (int)Math.floor(297/hoehe);
				jLabelZeilen.setText(String.valueOf(zeilen));
				jTextFieldVonOben.setText(String.format(Locale.ENGLISH, "%.2f", (297-zeilen*hoehe)/2));
			}
		} catch (NumberFormatException ex) {
			// unvollständige Eingabe: noch nichts berechnen
		}
	}

	/**
	 * Estimates how many text lines fit: the top margin is subtracted twice from the height, and
	 * the remainder divided by the font size is doubled. For 33.9, 5 and 10 this is (23.9 / 10) *
	 * 2 = 4.78, which floors to 4. All three inputs must be positive; a negative remainder is
	 * clamped to 0 lines, and the result never exceeds 10, the number of line fields.
	 */
	private void berechneZeilen () {
		try {
			float hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			float abstandOben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
			float fontSize = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
			if (hoehe > 0 && fontSize > 0 && abstandOben > 0) {
				float h1 = hoehe-abstandOben-abstandOben;
				float z = (h1/fontSize)*2;
				if (z < 0) z = 0.0f;
				int zeilen = (int)Math.floor(z);
				if (zeilen > 10) zeilen = 10;
				jTextFieldZeilen.setText(String.format(Locale.ENGLISH, "%d", zeilen));
			}
		} catch (NumberFormatException ex) {
			// unvollständige Eingabe: noch nichts berechnen
		}
	}

}
