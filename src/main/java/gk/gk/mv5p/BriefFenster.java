/*
 * Builds a letter-writing panel with two tabs: one to choose sender, recipient, footer and print
 * options, and one to edit letter text with bracket markup. The inner panels store their controls
 * in the outer class's public fields, so the text tab's handlers can read the settings chosen on
 * the first tab when they run. Toolbar buttons insert markup tags into the text, and pictures are
 * kept in listeBilder and referenced from the text by list index. Templates are read and written
 * as SpeichernItem through LadenSpeichern. Print and preview tokenize the text, resolve member
 * lists through Abfrage and pass everything to ParserDialog.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.BildDialog;
import gk.gk.mv5p.dialog.ParserDialog;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.ColorScheme;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Tokizierer;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

public class BriefFenster extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Sender buttons carry action commands "0" to "4" in the order OGV, Selbst, Auswahl, Auswahl
     * ohne, Auswahl mit. These integers are what templates store and what parse switches on.
     */
    public JRadioButton jRadioButtonAbsenderOGV, jRadioButtonAbsenderSelbst, jRadioButtonAbsenderAuswahl;
    public JRadioButton jRadioButtonAbsenderAuswahlOhne, jRadioButtonAbsenderAuswahlMit;
    /**
     * Recipient buttons use a different order: "0" Auswahl, "1" ohne, "2" mit, "3" OGV, "4"
     * Selbst. laden and parse rely on this mapping, so the two groups must not be handled with the
     * same switch.
     */
    public JRadioButton jRadioButtonempfaengerAuswahl, jRadioButtonempfaengerAuswahlOhne;
    public JRadioButton jRadioButtonempfaengerAuswahlMit, jRadioButtonempfaengerOGV, jRadioButtonempfaengerSelbst;

    /**
     * Print options that are saved in templates and passed to ParserDialog. All of them start
     * selected except duplex.
     */
    public JCheckBox jCheckBoxLogo, jCheckBoxBriefkopf, jCheckBoxUeberempfaenger, jCheckBoxOrtDatum,
            jCheckBoxFaltmarkierung, jCheckBoxDuplex;

    /**
     * Only the selected index of this footer choice is saved and passed on, so the meaning of a
     * stored template depends on the order of Texte.ARRAY_FUSSZEILE.
     */
    public JComboBox<String> jComboBox;
    public JSelectTextField jTextFieldFusszeilentext;

    /**
     * Letter text with inline markup such as "[b...b]". It is created by TextFenster, not by the
     * outer constructor.
     */
    public JTextArea jTextArea;

    /**
     * Pictures referenced from the text as "[B<n>B]", where n is the index in this list. Removing
     * or reordering entries would make existing markers point at other pictures. laden may replace
     * the whole list with a template's list.
     */
    public ArrayList<BildItem> listeBilder;

    /**
     * speichern and parse call getSelection().getActionCommand() on these groups. The default
     * selections made in AbsenderFenster keep getSelection from returning null.
     */
    public ButtonGroup buttonGroupAbsender, buttonGroupempfaenger;

    public int anzahlAbsender = 0, anzahlempfaenger = 0;

    /**
     * Sets the help context for the first tab, creates an empty picture list and builds both tabs
     * inside an absolutely positioned tab pane that fills the 800x700 panel.
     */
    public BriefFenster() {

        MV5p.setHilfe("4010");
        listeBilder = new ArrayList<>();
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        // Tab order matters here: the change listener treats index 0 as the sender tab, and any
        // other index gets the text tab's help id.
        final JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);
        jTabbedPane.add("Absender", new AbsenderFenster());
        jTabbedPane.add("Text", new TextFenster());

        jTabbedPane.addChangeListener(e -> {
            if (jTabbedPane.getSelectedIndex() == 0) {
                MV5p.setHilfe("4010");
            } else {
                MV5p.setHilfe("4020");
            }
        });
        add(jTabbedPane);

    }

    /**
     * Lays out four titled sections with absolute bounds. Sender and footer sit in the left column
     * at x=60, and recipient and further settings sit in the right column at x=480. Rows are
     * spaced 35 pixels apart.
     */
    private class AbsenderFenster extends JPanel {
        private static final long serialVersionUID = 1L;

        public AbsenderFenster() {
            setLayout(null);

            JLabel jLabel = new JLabel("Absender");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(60, 5, 400, 20);
            add(jLabel);

            jLabel = new JLabel("Fußzeile");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(60, 210, 400, 20);
            add(jLabel);

            jLabel = new JLabel("Empfänger");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(480, 5, 250, 20);
            add(jLabel);

            jLabel = new JLabel("weitere Einstellungen");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(480, 210, 250, 20);
            add(jLabel);

            jRadioButtonAbsenderOGV = new JRadioButton("OGV");
            jRadioButtonAbsenderOGV.setActionCommand("0");
            jRadioButtonAbsenderOGV.setBounds(60, 35, 400, 25);
            add(jRadioButtonAbsenderOGV);

            // Selbst is preselected so the sender group never starts without a selection.
            jRadioButtonAbsenderSelbst = new JRadioButton("Selbst");
            jRadioButtonAbsenderSelbst.setActionCommand("1");
            jRadioButtonAbsenderSelbst.setSelected(true);
            jRadioButtonAbsenderSelbst.setBounds(60, 70, 400, 25);
            add(jRadioButtonAbsenderSelbst);

            jRadioButtonAbsenderAuswahl = new JRadioButton("Auswahl");
            jRadioButtonAbsenderAuswahl.setActionCommand("2");
            jRadioButtonAbsenderAuswahl.setBounds(60, 105, 400, 25);
            add(jRadioButtonAbsenderAuswahl);

            jRadioButtonAbsenderAuswahlOhne = new JRadioButton("Auswahl ohne EmailAdressen");
            jRadioButtonAbsenderAuswahlOhne.setActionCommand("3");
            jRadioButtonAbsenderAuswahlOhne.setBounds(60, 140, 400, 25);
            add(jRadioButtonAbsenderAuswahlOhne);

            jRadioButtonAbsenderAuswahlMit = new JRadioButton("Auswahl mit EmailAdressen");
            jRadioButtonAbsenderAuswahlMit.setActionCommand("4");
            jRadioButtonAbsenderAuswahlMit.setBounds(60, 175, 400, 25);
            add(jRadioButtonAbsenderAuswahlMit);

            buttonGroupAbsender = new ButtonGroup();
            buttonGroupAbsender.add(jRadioButtonAbsenderOGV);
            buttonGroupAbsender.add(jRadioButtonAbsenderSelbst);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahl);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahlOhne);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahlMit);

            // Auswahl is the preselected recipient, for the same reason as Selbst in the sender
            // group.
            jRadioButtonempfaengerAuswahl = new JRadioButton("Auswahl");
            jRadioButtonempfaengerAuswahl.setActionCommand("0");
            jRadioButtonempfaengerAuswahl.setSelected(true);
            jRadioButtonempfaengerAuswahl.setBounds(480, 35, 250, 25);
            add(jRadioButtonAbsenderAuswahl);
            add(jRadioButtonempfaengerAuswahl);

            jRadioButtonempfaengerAuswahlOhne = new JRadioButton("Auswahl ohne EmailAdressen");
            jRadioButtonempfaengerAuswahlOhne.setActionCommand("1");
            jRadioButtonempfaengerAuswahlOhne.setBounds(480, 70, 250, 25);
            add(jRadioButtonempfaengerAuswahlOhne);

            jRadioButtonempfaengerAuswahlMit = new JRadioButton("Auswahl mit EmailAdressen");
            jRadioButtonempfaengerAuswahlMit.setActionCommand("2");
            jRadioButtonempfaengerAuswahlMit.setBounds(480, 105, 250, 25);
            add(jRadioButtonempfaengerAuswahlMit);

            jRadioButtonempfaengerOGV = new JRadioButton("OGV");
            jRadioButtonempfaengerOGV.setActionCommand("3");
            jRadioButtonempfaengerOGV.setBounds(480, 140, 250, 25);
            add(jRadioButtonempfaengerOGV);

            jRadioButtonempfaengerSelbst = new JRadioButton("Selbst");
            jRadioButtonempfaengerSelbst.setActionCommand("4");
            jRadioButtonempfaengerSelbst.setBounds(480, 175, 250, 25);
            add(jRadioButtonempfaengerSelbst);

            buttonGroupempfaenger = new ButtonGroup();
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahl);
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahlOhne);
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahlMit);
            buttonGroupempfaenger.add(jRadioButtonempfaengerOGV);
            buttonGroupempfaenger.add(jRadioButtonempfaengerSelbst);

            jCheckBoxLogo = new JCheckBox("Logo");
            jCheckBoxLogo.setSelected(true);
            jCheckBoxLogo.setBounds(480, 240, 250, 25);
            add(jCheckBoxLogo);

            jCheckBoxBriefkopf = new JCheckBox("Briefkopf");
            jCheckBoxBriefkopf.setSelected(true);
            jCheckBoxBriefkopf.setBounds(480, 275, 250, 25);
            add(jCheckBoxBriefkopf);

            jCheckBoxUeberempfaenger = new JCheckBox("Adresse über Empfängerfeld");
            jCheckBoxUeberempfaenger.setSelected(true);
            jCheckBoxUeberempfaenger.setBounds(480, 310, 250, 25);
            add(jCheckBoxUeberempfaenger);

            jCheckBoxOrtDatum = new JCheckBox("Ort, Datum");
            jCheckBoxOrtDatum.setSelected(true);
            jCheckBoxOrtDatum.setBounds(480, 345, 250, 25);
            add(jCheckBoxOrtDatum);

            jCheckBoxFaltmarkierung = new JCheckBox("Faltmarkierungen");
            jCheckBoxFaltmarkierung.setSelected(true);
            jCheckBoxFaltmarkierung.setBounds(480, 380, 250, 25);
            add(jCheckBoxFaltmarkierung);

            jCheckBoxDuplex = new JCheckBox("Duplex Druck");
            jCheckBoxDuplex.setBounds(480, 415, 250, 25);
            add(jCheckBoxDuplex);

            // The model is filled from the array, so the first footer entry is selected by default
            // when the array is not empty.
            jComboBox = new JComboBox<>();
            jComboBox.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_FUSSZEILE));
            jComboBox.setBounds(60, 240, 400, 25);
            add(jComboBox);

            // Free footer text. parse reads it at the moment of printing, and speichern stores it
            // in templates.
            jTextFieldFusszeilentext = new JSelectTextField();
            jTextFieldFusszeilentext.setBounds(60, 275, 400, 30);
            add(jTextFieldFusszeilentext);
        }
    }

    /**
     * Holds the text editor and a row of markup buttons at y=5. File, print and preview buttons
     * run along the bottom at y=630. Its handlers read and write the outer fields, including the
     * sender and recipient controls.
     */
    private class TextFenster extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Print and preview are enabled only while the text area is not empty.
         */
        private JButton jButtonDrucken, jButtonVorschau;

        public TextFenster() {

            setLayout(null);

            jTextArea = new JTextArea();

            // This listener reads jButtonDrucken and jButtonVorschau, which are assigned further
            // down in this constructor. It fires only on caret changes, and none happen before
            // those fields are set.
            jTextArea.addCaretListener(e -> {
                // A new ColorScheme is built from the area and the current selection bounds on
                // every caret move.
                new ColorScheme(jTextArea, jTextArea.getSelectionStart(), jTextArea.getSelectionEnd());

                // Re-evaluated on each caret event: an empty text disables print and preview, and
                // any non-empty text enables them.
                if (jTextArea.getText().length() > 0) {
                    jButtonDrucken.setEnabled(true);
                    jButtonVorschau.setEnabled(true);
                } else {
                    jButtonDrucken.setEnabled(false);
                    jButtonVorschau.setEnabled(false);
                }
            });

            JScrollPane jScrollPane = new JScrollPane(jTextArea);
            jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
            jScrollPane.setBounds(5, 47, 786, 567);
            add(jScrollPane);

            // Each markup button follows one pattern. With no selection it inserts an empty tag
            // pair; with a selection it wraps the selected text in an opening "[x" and a closing
            // "x]" with the button's letter.
            JButton jButton = new JButton(MV5p.K.ICON_FONT_BOLD);
            jButton.setBounds(5, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    // Example: with the caret at 10, "[bb]" fills positions 10 to 14.
                    // replaceSelection leaves no selection, so getSelectionStart equals the caret
                    // and the caret stays at 14.
                    jTextArea.replaceSelection("[bb]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    // Example: selecting "Hallo" turns it into "[bHallob]".
                    jTextArea.replaceSelection("[b" + jTextArea.getSelectedText() + "b]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_FONT_UNDERLINED);
            jButton.setBounds(56, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[uu]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[u" + jTextArea.getSelectedText() + "u]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_FONT_ITALIC);
            jButton.setBounds(107, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[ii]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[i" + jTextArea.getSelectedText() + "i]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_TEXT_FARBE);
            jButton.setBounds(168, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[ff]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[f" + jTextArea.getSelectedText() + "f]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_MARKIERUNG_FARBE);
            jButton.setBounds(219, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[mm]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[m" + jTextArea.getSelectedText() + "m]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_CENTER);
            jButton.setBounds(280, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[cc]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[c" + jTextArea.getSelectedText() + "c]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_PUNKTE_LISTE);
            jButton.setBounds(341, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[pp]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[p" + jTextArea.getSelectedText() + "p]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_PUNKTE_LISTE_EINTRAG);
            jButton.setBounds(392, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    // List-entry buttons only prefix a marker ("pP", "zZ" or "aA") and do not
                    // close it. A selection keeps its text after the prefix, for example
                    // "pPPunkt".
                    jTextArea.replaceSelection("pP");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("pP" + jTextArea.getSelectedText());
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_NUMMER_LISTE);
            jButton.setBounds(453, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[zz]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[z" + jTextArea.getSelectedText() + "z]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_NUMMER_LISTE_EINTRAG);
            jButton.setBounds(504, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("zZ");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("zZ" + jTextArea.getSelectedText());
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_LISTE_CHECK);
            jButton.setBounds(575, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("[aa]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("[a" + jTextArea.getSelectedText() + "a]");
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_LISTE_CHECK_EINTRAG);
            jButton.setBounds(626, 5, 41, 32);
            jButton.addActionListener(e -> {
                if (jTextArea.getSelectedText() == null) {
                    jTextArea.replaceSelection("aA");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                } else {
                    jTextArea.replaceSelection("aA" + jTextArea.getSelectedText());
                }
            });
            add(jButton);

            // Opens BildDialog either for an existing picture, when the selection is a picture
            // marker, or for a new one.
            jButton = new JButton(MV5p.K.ICON_BILD);
            jButton.setBounds(687, 5, 41, 32);
            jButton.addActionListener(e -> {
                // With no selection, tmp is null, so parseInt below throws NumberFormatException
                // and the index falls back to -1.
                String tmp = jTextArea.getSelectedText();
                int index;
                BildItem bildItem;
                boolean neu = false;
                if (jTextArea.getSelectedText() == null) {
                    index = -1;
                } else {
                    // Strips the marker brackets. For example, a selected "[B2B]" becomes "2" and
                    // selects entry 2.
                    tmp = tmp.replace("[B", "").replace("B]", "");
                }
                try {
                    index = Integer.parseInt(tmp);
                } catch (NumberFormatException ex) {
                    index = -1;
                }

                // An index outside the list, or text that is not a number, starts a new picture
                // instead of editing an existing one.
                if (index >= 0 && index < listeBilder.size()) {
                    bildItem = listeBilder.get(index);
                } else {
                    bildItem = new BildItem();
                    neu = true;
                }

                // The callback receives the picture and whether it is new. For an existing picture
                // it changes neither the list nor the text.
                BildDialog bildDialog = new BildDialog(bildItem, neu, (neuBildItem, neu1) -> {
                    if (neu1) {
                        listeBilder.add(neuBildItem);
                        // A new picture is appended, and its marker replaces the current
                        // selection. For example, with three pictures already present the new one
                        // gets "[B3B]".
                        jTextArea.replaceSelection("[B" + (listeBilder.size() - 1) + "B]");
                    }

                });
                bildDialog.pack();
                bildDialog.setLocationRelativeTo(MV5p.parent);
                bildDialog.setVisible(true);

            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_VARIABLE);
            jButton.setBounds(749, 5, 42, 32);

            jButton.addActionListener(e -> {
                // The chosen variable replaces any selection, or is inserted at the caret if there
                // is none.
                VariablenDialog variablenDialog = new VariablenDialog(variable -> {
                    if (jTextArea.getSelectedText() == null) {
                        jTextArea.replaceSelection(variable);
                        jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                    } else {
                        jTextArea.replaceSelection(variable);
                    }
                });
                variablenDialog.pack();
                variablenDialog.setLocationRelativeTo(MV5p.parent);
                variablenDialog.setVisible(true);

            });
            add(jButton);

            // Loads a template chosen from the template directory and applies it through laden.
            jButton = new JButton(MV5p.K.ICON_DATEI);
            jButton.setBounds(5, 630, 189, 32);
            jButton.addActionListener(e -> {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));
                // Only this filter is offered, and FileNameExtensionFilter compares extensions
                // without regard to case.
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("MV5 VORLAGEN", "MV5", "MV5"));
                fileChooser.setAcceptAllFileFilterUsed(false);
                int result = fileChooser.showOpenDialog(this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    laden(LadenSpeichern.vorlageLaden(fileChooser.getSelectedFile()));
                }
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_SAVE);
            jButton.setBounds(204, 630, 189, 32);
            jButton.addActionListener(e -> {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("MV5 VORLAGEN", "MV5", "MV5"));
                fileChooser.setAcceptAllFileFilterUsed(false);
                int result = fileChooser.showSaveDialog(this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // The chosen file is passed on exactly as selected. No extension is added
                    // here.
                    speichern(fileChooser.getSelectedFile());
                }
            });
            add(jButton);

            jButtonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
            jButtonDrucken.setDisabledIcon(MV5p.K.ICON_DRUCKEN_DISABLE);
            jButtonDrucken.setEnabled(false);
            jButtonDrucken.setBounds(402, 630, 189, 32);
            // Print and preview share parse and differ only by the drucken flag.
            jButtonDrucken.addActionListener(e -> parse(true));
            add(jButtonDrucken);

            jButtonVorschau = new JButton(MV5p.K.ICON_VORSCHAU);
            jButtonVorschau.setDisabledIcon(MV5p.K.ICON_VORSCHAU_DISABLE);
            jButtonVorschau.setEnabled(false);
            jButtonVorschau.setBounds(602, 630, 189, 32);
            jButtonVorschau.addActionListener(e -> parse(false));
            add(jButtonVorschau);

        }

        /**
         * Applies a loaded template to the controls of both tabs and then sets the text.
         */
        private void laden(SpeichernItem speichernItem) {
            // A missing text marks a result that is not a template, and then nothing is changed at
            // all.
            if (speichernItem.text == null) return;   // keine Vorlagendatei
            // Only templates flagged as letters restore sender, recipient, options, footer and
            // pictures. Otherwise only the text is replaced and listeBilder keeps its current
            // entries.
            if (speichernItem.brief) {
                // Values outside 0 to 4 match no case and leave the current sender selection
                // unchanged. The same holds for the recipient switch below.
                switch (speichernItem.absender) {
                case 0:
                    jRadioButtonAbsenderOGV.setSelected(true);
                    break;
                case 1:
                    jRadioButtonAbsenderSelbst.setSelected(true);
                    break;
                case 2:
                    jRadioButtonAbsenderAuswahl.setSelected(true);
                    break;
                case 3:
                    jRadioButtonAbsenderAuswahlOhne.setSelected(true);
                    break;
                case 4:
                    jRadioButtonAbsenderAuswahlMit.setSelected(true);
                    break;
                }

                switch (speichernItem.empfaenger) {
                case 0:
                    jRadioButtonempfaengerAuswahl.setSelected(true);
                    break;
                case 1:
                    jRadioButtonempfaengerAuswahlOhne.setSelected(true);
                    break;
                case 2:
                    jRadioButtonempfaengerAuswahlMit.setSelected(true);
                    break;
                case 3:
                    jRadioButtonempfaengerOGV.setSelected(true);
                    break;
                case 4:
                    jRadioButtonempfaengerSelbst.setSelected(true);
                    break;
                }

                jCheckBoxLogo.setSelected(speichernItem.checkBoxLogo);
                jCheckBoxBriefkopf.setSelected(speichernItem.checkBoxBriefkopf);
                jCheckBoxUeberempfaenger.setSelected(speichernItem.checkBoxAdresseUeberempfaenger);
                jCheckBoxOrtDatum.setSelected(speichernItem.checkBoxOrtDatum);
                jCheckBoxFaltmarkierung.setSelected(speichernItem.checkBoxFaltmarkierung);
                jCheckBoxDuplex.setSelected(speichernItem.checkBoxDuplex);
                // JComboBox throws IllegalArgumentException for an index below -1 or beyond the
                // model size, so the stored index must fit Texte.ARRAY_FUSSZEILE.
                jComboBox.setSelectedIndex(speichernItem.fusszeile);
                jTextFieldFusszeilentext.setText(speichernItem.fusszeilentext);
                // Takes over the template's list itself, so pictures added later go into that same
                // list. A template without pictures yields a fresh empty list.
                listeBilder = speichernItem.listeBilder;
                if (listeBilder == null) {
                    listeBilder = new ArrayList<>();
                }
            }
            // Runs after the settings, so the text's picture markers refer to the list that has
            // just been loaded.
            jTextArea.setText(speichernItem.text);
        }

        /**
         * Collects the current settings into a SpeichernItem and writes them to the given file.
         */
        private void speichern(File datei) {
            // Radio selections are stored as the integer action commands and the footer as a combo
            // index. The argument order puts Faltmarkierung before OrtDatum, and it must match
            // SpeichernItem's constructor.
            SpeichernItem speichernItem = new SpeichernItem(//
                    Integer.parseInt(buttonGroupAbsender.getSelection().getActionCommand()), //
                    Integer.parseInt(buttonGroupempfaenger.getSelection().getActionCommand()), //
                    jCheckBoxLogo.isSelected(), //
                    jCheckBoxBriefkopf.isSelected(), //
                    jCheckBoxUeberempfaenger.isSelected(), //
                    jCheckBoxFaltmarkierung.isSelected(), //
                    jCheckBoxOrtDatum.isSelected(), //
                    jCheckBoxDuplex.isSelected(), //
                    jComboBox.getSelectedIndex(), //
                    jTextFieldFusszeilentext.getText(), //
                    jTextArea.getText(), //
                    listeBilder);

            LadenSpeichern.vorlageSpeichern(datei, speichernItem);
        }

        /**
         * Tokenizes the letter text, resolves sender and recipient lists from the radio groups and
         * opens ParserDialog for printing (true) or preview (false).
         */
        private void parse(boolean drucken) {
            String fusszeilentext = jTextFieldFusszeilentext.getText();
            // Tokenization happens before the member queries, so the token list reflects the text
            // as it was when the button was pressed.
            Tokizierer tokizierer = new Tokizierer(jTextArea.getText());
            ArrayList<ParserItem> listeToken = tokizierer.getListe();

            List<EintragItem> listeAbsender = new ArrayList<>();
            // OGV and Selbst each yield a single member looked up by id. The three Auswahl
            // variants query a selection with a filter string. Any command other than 0 to 3 falls
            // to the default case.
            switch (Integer.parseInt(buttonGroupAbsender.getSelection().getActionCommand())) {
            case 0: // OGV
                listeAbsender.add(Abfrage.getMitgliederID(MV5p.getOGVID()));
                break;
            case 1: // Eigene Daten
                listeAbsender.add(Abfrage.getMitgliederID(MV5p.getSelfID()));
                break;
            case 2: // Auswahl
                // The empty filter string is passed for the unfiltered selection. Case 3 uses the
                // "keine Email Adresse" filter and the default case uses "mit Email Adresse".
                listeAbsender = Abfrage.getListeMitgliederAuswahl("");
                break;
            case 3: // Auswahl ohne
                listeAbsender = Abfrage.getListeMitgliederAuswahl("keine Email Adresse");
                break;
            default: // Auswahl mit
                listeAbsender = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
                break;
            }

            List<EintragItem> listeempfaenger = new ArrayList<>();
            // Same sources as for the sender, but mapped through the recipient group's own command
            // order.
            switch (Integer.parseInt(buttonGroupempfaenger.getSelection().getActionCommand())) {
            case 0: // Auswahl
                listeempfaenger = Abfrage.getListeMitgliederAuswahl("");
                break;
            case 1: // Auswahl ohne
                listeempfaenger = Abfrage.getListeMitgliederAuswahl("keine Email Adresse");
                break;
            case 2: // Auswahl mit
                listeempfaenger = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
                break;
            case 3: // OGV
                listeempfaenger.add(Abfrage.getMitgliederID(MV5p.getOGVID()));
                break;
            default: // Eigene Daten
                listeempfaenger.add(Abfrage.getMitgliederID(MV5p.getSelfID()));
                break;
            }

            // Both lists must contain at least one member. Otherwise only a message is shown and
            // no dialog opens.
            if (listeAbsender.isEmpty() == false && listeempfaenger.isEmpty() == false) {
                // The recipient kind is read again from the group and passed as its integer
                // command, so ParserDialog sees the same 0 to 4 mapping as the switch above.
                ParserDialog parserDialog = new ParserDialog(drucken, listeAbsender, //
                        // empfaengerArt
                        Integer.parseInt(buttonGroupempfaenger.getSelection().getActionCommand()), //
                        listeempfaenger, //
                        jCheckBoxLogo.isSelected(), //
                        jCheckBoxBriefkopf.isSelected(), //
                        jCheckBoxUeberempfaenger.isSelected(), //
                        jCheckBoxFaltmarkierung.isSelected(), //
                        jCheckBoxOrtDatum.isSelected(), //
                        jCheckBoxDuplex.isSelected(), //
                        jComboBox.getSelectedIndex(), //
                        fusszeilentext, //
                        listeToken, //
                        listeBilder);
                parserDialog.pack();
                parserDialog.setLocationRelativeTo(MV5p.parent);
                parserDialog.setVisible(true);

            } else {
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurden keine Mitglieder ausgewaehlt!");
            }
        }

    }

}
