/*
 * Builds a four-tab Swing panel that turns contact data, a web link, an appointment or free text
 * into a QR image and shows it as a preview. Each tab panel lays out its own input fields. Any
 * change to that tab's colour list or its Rahmen, Titel and Info boxes calls makeQRVorschau with
 * the tab's fixed type number 1 to 4 and the save flag false; the tab's save button makes the same
 * call with true. makeQRVorschau reads the shared input fields and builds the payload with
 * makeVCard, makeICS or the raw text. It then chooses the title, info text and file name, hands
 * them to LadenSpeichern.qrSpeichern and wraps the returned image for the preview label. Most
 * input fields are static and are assigned only while the tab panels are constructed, so they
 * always hold the controls of the most recently built QrFenster.
 */
package gk.gk.mv5p;

import com.google.zxing.WriterException;

import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;

/**
 * Outer panel holding the tabs; the tab panels are inner classes so that their listeners can call
 * makeQRVorschau, makeICS and makeVCard on this instance.
 */
public class QrFenster extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Contact fields written by KontaktFenster and read by makeVCard and the Kontakt branch of
     * makeQRVorschau; because they are static, building a second QrFenster reassigns them for
     * every instance.
     */
    private static JSelectTextField jTextFieldName;
    private static JSelectTextField jTextFieldVorname;
    private static JSelectTextField jTextFieldAmt;
    private static JSelectTextField jTextFieldStrasse;
    private static JSelectTextField jTextFieldPlz;
    private static JSelectTextField jTextFieldOrt;
    private static JSelectTextField jTextFieldTelefon;
    private static JSelectTextField jTextFieldEmail;
    /**
     * Link field created by LinkFenster and read only by the Link branch of makeQRVorschau.
     */
    private static JSelectTextField jTextFieldLink;
    //TERMIN
    private static JSelectTextField jTextFieldTitel;
    /**
     * Start date and time parts; a caret listener on each one copies its text into the matching
     * Bis field, so the end defaults to the start unless the Bis field is edited after the Von
     * field.
     */
    private static JSelectTextField jTextFieldVonTag;
    private static JSelectTextField jTextFieldVonMonat;
    private static JSelectTextField jTextFieldVonJahr;
    private static JSelectTextField jTextFieldVonStunde;
    private static JSelectTextField jTextFieldVonMinute;
    /**
     * End date and time parts, read only by makeICS; they are filled either by the Von caret
     * listeners, by the appointment list or by hand.
     */
    private static JSelectTextField jTextFieldBisTag;
    private static JSelectTextField jTextFieldBisMonat;
    private static JSelectTextField jTextFieldBisJahr;
    private static JSelectTextField jTextFieldBisStunde;
    private static JSelectTextField jTextFieldBisMinute;
    private static JSelectTextField jTextFieldTerminOrt;
    /**
     * Unlike the text fields this area is an instance field; its text is stored with line breaks
     * encoded as "|n" and decoded again when an appointment is shown.
     */
    public JTextArea jTextAreaBemerkung;
    //FREI
    public JTextArea jTextAreaFreiText;

    public QrFenster() {
        // Help code for the Kontakt tab, which is the tab selected first; the change listener
        // below switches the code whenever another tab is chosen.
        MV5p.setHilfe("5010");
        // With a null layout every child is placed by setBounds, so the 800 by 700 size here and
        // the bounds inside the tab panels must be changed together.
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        final JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);

        // The order of these calls fixes the indices 0 to 3 that the change listener maps to help
        // codes, and building the tabs here assigns all static fields before any listener can
        // fire.
        jTabbedPane.add("Kontakt", new KontaktFenster());
        jTabbedPane.add("Link", new LinkFenster());
        jTabbedPane.add("Termin", new TerminFenster());
        jTabbedPane.add("Frei", new FreiFenster());

        jTabbedPane.addChangeListener((ChangeEvent e) -> {
            // An index outside 0 to 3 matches no case and leaves the current help code in place.
            switch (jTabbedPane.getSelectedIndex()) {
                case 0 -> MV5p.setHilfe("5010");
                case 1 -> MV5p.setHilfe("5020");
                case 2 -> MV5p.setHilfe("5030");
                case 3 -> MV5p.setHilfe("5040");
            }
        });

        add(jTabbedPane);
    }

    /**
     * Kontakt tab: a source list fills eight contact fields, and the preview uses type 1, the
     * vCard branch.
     */
    private class KontaktFenster extends JPanel {

        private static final long serialVersionUID = 1L;

        public KontaktFenster() {
            // Type number captured by every listener of this panel; 1 selects the vCard branch in
            // makeQRVorschau.
            int was = 1;
            setLayout(null);
            //Überschriften
            JLabel jLabel = new JLabel("Darstellung");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 450, 380, 20);
            add(jLabel);
            //Vorschau
            final JLabel jLabelVorschau = new JLabel(MV5p.K.ICON_QR_OFF);
            jLabelVorschau.setBounds(405, 5, 386, 657);
            add(jLabelVorschau);

            // The checkboxes are declared before the colour list because its listener reads them,
            // and a lambda can only refer to local variables that are already declared.
            final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
            final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
            final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

            // The order of these entries defines the colour number passed on: selected index plus
            // one, so weiß-schwarz is 1 and grün-schwarz is 6.
            final JComboBox<String> jComboBoxFarbe = new JComboBox<>();
            jComboBoxFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
            jComboBoxFarbe.addItem("weiß-schwarz");
            jComboBoxFarbe.addItem("weiß-grün");
            jComboBoxFarbe.addItem("weiß-gelb");
            jComboBoxFarbe.addItem("weiß-rot");
            jComboBoxFarbe.addItem("grün-weiß");
            jComboBoxFarbe.addItem("grün-schwarz");
            jComboBoxFarbe.setBounds(5, 480, 380, 25);
            // Rebuilds the preview without saving each time the colour changes, using the current
            // state of all three checkboxes.
            jComboBoxFarbe.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jComboBoxFarbe);

            // All three options start switched on, so the first preview includes frame, title and
            // info unless the user turns them off.
            jCheckBoxRahmen.setSelected(true);
            jCheckBoxRahmen.setBounds(5, 515, 380, 25);
            jCheckBoxRahmen.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxRahmen);

            jCheckBoxTitel.setSelected(true);
            jCheckBoxTitel.setBounds(5, 550, 380, 25);
            jCheckBoxTitel.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxTitel);

            jCheckBoxInfo.setSelected(true);
            jCheckBoxInfo.setBounds(5, 585, 380, 25);
            jCheckBoxInfo.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxInfo);
            //Quelle
            jLabel = new JLabel("Auswahl");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 5, 380, 20);
            add(jLabel);

            jLabel = new JLabel("Name:");
            jLabel.setBounds(5, 70, 71, 30);
            add(jLabel);

            jLabel = new JLabel("Vorname:");
            jLabel.setBounds(5, 110, 71, 30);
            add(jLabel);

            jLabel = new JLabel("Amt:");
            jLabel.setBounds(5, 150, 71, 30);
            add(jLabel);

            jLabel = new JLabel("Straße:");
            jLabel.setBounds(5, 190, 71, 30);
            add(jLabel);

            jLabel = new JLabel("PLZ Ort:");
            jLabel.setBounds(5, 230, 71, 30);
            add(jLabel);

            jLabel = new JLabel("Telefon:");
            jLabel.setBounds(5, 270, 71, 30);
            add(jLabel);

            jLabel = new JLabel("Email:");
            jLabel.setBounds(5, 310, 71, 30);
            add(jLabel);

            jTextFieldName = new JSelectTextField();
            jTextFieldName.setBounds(86, 70, 299, 30);
            add(jTextFieldName);

            jTextFieldVorname = new JSelectTextField();
            jTextFieldVorname.setBounds(86, 110, 299, 30);
            add(jTextFieldVorname);

            jTextFieldAmt = new JSelectTextField();
            jTextFieldAmt.setBounds(86, 150, 299, 30);
            add(jTextFieldAmt);

            jTextFieldStrasse = new JSelectTextField();
            jTextFieldStrasse.setBounds(86, 190, 299, 30);
            add(jTextFieldStrasse);

            jTextFieldPlz = new JSelectTextField();
            jTextFieldPlz.setBounds(86, 230, 70, 30);
            add(jTextFieldPlz);

            jTextFieldOrt = new JSelectTextField();
            jTextFieldOrt.setBounds(166, 230, 219, 30);
            add(jTextFieldOrt);

            jTextFieldTelefon = new JSelectTextField();
            jTextFieldTelefon.setBounds(86, 270, 299, 30);
            add(jTextFieldTelefon);

            jTextFieldEmail = new JSelectTextField();
            jTextFieldEmail.setBounds(86, 310, 299, 30);
            add(jTextFieldEmail);

            // Entries come from Texte.ARRAY_QR, and the switch below relies on their order, so
            // indices 0 to 6 must stay aligned with that array.
            final JComboBox<String> jComboBox = new JComboBox<>();
            jComboBox.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_QR));
            jComboBox.setBounds(5, 35, 380, 25);
            jComboBox.addActionListener((ActionEvent e) -> {
                switch (jComboBox.getSelectedIndex()) {
                    // Index 0 clears every contact field.
                    case 0 -> {
                        jTextFieldName.setText("");
                        jTextFieldVorname.setText("");
                        jTextFieldAmt.setText("");
                        jTextFieldStrasse.setText("");
                        jTextFieldPlz.setText("");
                        jTextFieldOrt.setText("");
                        jTextFieldTelefon.setText("");
                        jTextFieldEmail.setText("");
                    }
                    // Index 1 loads the full record for the id from getOGVID; the Telefon field is
                    // filled from the handy value, not a landline field.
                    case 1 -> {
                        EintragItem eintragItem = Abfrage.getMitgliederID(MV5p.getOGVID());
                        jTextFieldName.setText(eintragItem.name);
                        jTextFieldVorname.setText(eintragItem.vorname);
                        jTextFieldAmt.setText(eintragItem.amt);
                        jTextFieldStrasse.setText(eintragItem.strasse);
                        jTextFieldPlz.setText(eintragItem.plz);
                        jTextFieldOrt.setText(eintragItem.ort);
                        jTextFieldTelefon.setText(eintragItem.handy);
                        jTextFieldEmail.setText(eintragItem.email);
                    }
                    // Index 2 loads the same record but keeps only name, first name, phone and
                    // email, and blanks office, street, postal code and place.
                    case 2 -> {
                        EintragItem eintragItem = Abfrage.getMitgliederID(MV5p.getOGVID());
                        jTextFieldName.setText(eintragItem.name);
                        jTextFieldVorname.setText(eintragItem.vorname);
                        jTextFieldTelefon.setText(eintragItem.handy);
                        jTextFieldEmail.setText(eintragItem.email);
                        jTextFieldAmt.setText("");
                        jTextFieldStrasse.setText("");
                        jTextFieldPlz.setText("");
                        jTextFieldOrt.setText("");
                    }
                    // Index 3 repeats index 1 with the record for the id from getSelfID.
                    case 3 -> {
                        EintragItem eintragItem = Abfrage.getMitgliederID(MV5p.getSelfID());
                        jTextFieldName.setText(eintragItem.name);
                        jTextFieldVorname.setText(eintragItem.vorname);
                        jTextFieldAmt.setText(eintragItem.amt);
                        jTextFieldStrasse.setText(eintragItem.strasse);
                        jTextFieldPlz.setText(eintragItem.plz);
                        jTextFieldOrt.setText(eintragItem.ort);
                        jTextFieldTelefon.setText(eintragItem.handy);
                        jTextFieldEmail.setText(eintragItem.email);
                    }
                    // Index 4 is the reduced variant of index 3, keeping only name, first name,
                    // phone and email.
                    case 4 -> {
                        EintragItem eintragItem = Abfrage.getMitgliederID(MV5p.getSelfID());
                        jTextFieldName.setText(eintragItem.name);
                        jTextFieldVorname.setText(eintragItem.vorname);
                        jTextFieldTelefon.setText(eintragItem.handy);
                        jTextFieldEmail.setText(eintragItem.email);
                        jTextFieldAmt.setText("");
                        jTextFieldStrasse.setText("");
                        jTextFieldPlz.setText("");
                        jTextFieldOrt.setText("");
                    }
                    // Index 5 takes the first entry of getListeMitgliederAuswahl called with an
                    // empty filter; when that list is empty every field keeps its previous text.
                    case 5 -> {
                        List<EintragItem> eintragItemListe = Abfrage.getListeMitgliederAuswahl("");
                        if(!eintragItemListe.isEmpty()) {
                            jTextFieldName.setText(eintragItemListe.get(0).name);
                            jTextFieldVorname.setText(eintragItemListe.get(0).vorname);
                            jTextFieldAmt.setText(eintragItemListe.get(0).amt);
                            jTextFieldStrasse.setText(eintragItemListe.get(0).strasse);
                            jTextFieldPlz.setText(eintragItemListe.get(0).plz);
                            jTextFieldOrt.setText(eintragItemListe.get(0).ort);
                            jTextFieldTelefon.setText(eintragItemListe.get(0).handy);
                            jTextFieldEmail.setText(eintragItemListe.get(0).email);
                        }
                    }
                    // Index 6 is the reduced variant of index 5 and, like it, changes nothing when
                    // the list is empty.
                    case 6 -> {
                        List<EintragItem> eintragItemListe = Abfrage.getListeMitgliederAuswahl("");
                        if(!eintragItemListe.isEmpty()) {
                            jTextFieldName.setText(eintragItemListe.get(0).name);
                            jTextFieldVorname.setText(eintragItemListe.get(0).vorname);
                            jTextFieldTelefon.setText(eintragItemListe.get(0).handy);
                            jTextFieldEmail.setText(eintragItemListe.get(0).email);
                            jTextFieldAmt.setText("");
                            jTextFieldStrasse.setText("");
                            jTextFieldPlz.setText("");
                            jTextFieldOrt.setText("");
                        }
                    }
                }
            });
            add(jComboBox);

            JButton jButton = new JButton(MV5p.K.ICON_SAVE);
            jButton.setBounds(5, 630, 380, 32);
            // The save button differs from the other listeners only by passing true, which makes
            // makeQRVorschau keep a file name for the image.
            jButton.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), true));
            });
            add(jButton);
        }
    }

    /**
     * Link tab: a single URL field with a shortcut button, preview type 2.
     */
    private class LinkFenster extends JPanel {

        private static final long serialVersionUID = 1L;

        public LinkFenster() {
            // Type 2 selects the Link branch, which never sets a title, so the Titel box has no
            // effect on this tab's image.
            int was = 2;
            setLayout(null);
            //Überschriften
            JLabel jLabel = new JLabel("Darstellung");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 450, 380, 20);
            add(jLabel);
            //Vorschau
            final JLabel jLabelVorschau = new JLabel(MV5p.K.ICON_QR_OFF);
            jLabelVorschau.setBounds(405, 5, 386, 657);
            add(jLabelVorschau);

            final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
            final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
            final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

            final JComboBox<String> jComboBoxFarbe = new JComboBox<>();
            jComboBoxFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
            jComboBoxFarbe.addItem("weiß-schwarz");
            jComboBoxFarbe.addItem("weiß-grün");
            jComboBoxFarbe.addItem("weiß-gelb");
            jComboBoxFarbe.addItem("weiß-rot");
            jComboBoxFarbe.addItem("grün-weiß");
            jComboBoxFarbe.addItem("grün-schwarz");
            jComboBoxFarbe.setBounds(5, 480, 380, 25);
            jComboBoxFarbe.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jComboBoxFarbe);

            jCheckBoxRahmen.setSelected(true);
            jCheckBoxRahmen.setBounds(5, 515, 380, 25);
            jCheckBoxRahmen.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxRahmen);

            jCheckBoxTitel.setSelected(true);
            jCheckBoxTitel.setBounds(5, 550, 380, 25);
            jCheckBoxTitel.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxTitel);

            jCheckBoxInfo.setSelected(true);
            jCheckBoxInfo.setBounds(5, 585, 380, 25);
            jCheckBoxInfo.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxInfo);
            //Quelle
            jLabel = new JLabel("Auswahl");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 5, 380, 20);
            add(jLabel);

            // The text is used as entered; makeQRVorschau trims it and adds the https scheme only
            // when it does not contain http.
            jTextFieldLink = new JSelectTextField();
            jTextFieldLink.setBounds(5, 35, 380, 30);
            add(jTextFieldLink);

            JButton jButton = new JButton("Link zur Homepage der OG");
            jButton.setBounds(5, 75, 380, 32);
            jButton.addActionListener((ActionEvent e) -> {
                // Replaces whatever was typed with the URL returned by MV5p.getOgUrl.
                jTextFieldLink.setText(MV5p.getOgUrl());
            });
            add(jButton);

            jButton = new JButton(MV5p.K.ICON_SAVE);
            jButton.setBounds(5, 630, 380, 32);
            jButton.addActionListener((ActionEvent e) -> {
                // Saves the current link image; the file name ends in Link.png and carries no part
                // of the URL.
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), true));
            });
            add(jButton);
        }
    }

    /**
     * Termin tab: start and end parts, title, place and remark, filled by hand or from the stored
     * appointment list, preview type 3.
     */
    private class TerminFenster extends JPanel {

        private static final long serialVersionUID = 1L;

        public TerminFenster() {
            // Type 3 makes makeQRVorschau build an ICS text through makeICS and derive the file
            // name from the start fields.
            int was = 3;
            setLayout(null);
            //Überschriften
            JLabel jLabel = new JLabel("Darstellung");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 450, 380, 20);
            add(jLabel);
            //Vorschau
            final JLabel jLabelVorschau = new JLabel(MV5p.K.ICON_QR_OFF);
            jLabelVorschau.setBounds(405, 5, 386, 657);
            add(jLabelVorschau);

            final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
            final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
            final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

            final JComboBox<String> jComboBoxFarbe = new JComboBox<>();
            jComboBoxFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
            jComboBoxFarbe.addItem("weiß-schwarz");
            jComboBoxFarbe.addItem("weiß-grün");
            jComboBoxFarbe.addItem("weiß-gelb");
            jComboBoxFarbe.addItem("weiß-rot");
            jComboBoxFarbe.addItem("grün-weiß");
            jComboBoxFarbe.addItem("grün-schwarz");
            jComboBoxFarbe.setBounds(5, 480, 380, 25);
            jComboBoxFarbe.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jComboBoxFarbe);

            jCheckBoxRahmen.setSelected(true);
            jCheckBoxRahmen.setBounds(5, 515, 380, 25);
            jCheckBoxRahmen.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxRahmen);

            jCheckBoxTitel.setSelected(true);
            jCheckBoxTitel.setBounds(5, 550, 380, 25);
            jCheckBoxTitel.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxTitel);

            jCheckBoxInfo.setSelected(true);
            jCheckBoxInfo.setBounds(5, 585, 380, 25);
            jCheckBoxInfo.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxInfo);
            //Termin von
            jLabel = new JLabel("Termin von");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 40, 380, 20);
            add(jLabel);
            //Termin bis
            jLabel = new JLabel("Termin bis");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 110, 380, 20);
            add(jLabel);
            //Titel
            jLabel = new JLabel("Titel");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 180, 380, 20);
            add(jLabel);
            //Ort
            jLabel = new JLabel("Ort");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 250, 380, 20);
            add(jLabel);
            //Bemerkung
            jLabel = new JLabel("Bemerkung");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 320, 380, 20);
            add(jLabel);
            // Trennzeichen zwischen den Datums- und Zeitfeldern
            jLabel = new JLabel(".");
            jLabel.setBounds(48, 70, 4, 30);
            add(jLabel);

            jLabel = new JLabel(".");
            jLabel.setBounds(98, 70, 4, 30);
            add(jLabel);

            jLabel = new JLabel(":");
            jLabel.setBounds(218, 70, 4, 30);
            add(jLabel);

            jLabel = new JLabel(".");
            jLabel.setBounds(48, 140, 4, 30);
            add(jLabel);

            jLabel = new JLabel(".");
            jLabel.setBounds(98, 140, 4, 30);
            add(jLabel);

            jLabel = new JLabel(":");
            jLabel.setBounds(218, 140, 4, 30);
            add(jLabel);
            //Von
            jTextFieldVonTag = new JSelectTextField(2);
            jTextFieldVonTag.setBounds(5, 70, 40, 30);
            // Every caret event, including those caused by typing or by setText, copies the Von
            // day into the Bis day; the lambda reads the static Bis field when it runs, so the
            // assignment made further down is already in place.
            jTextFieldVonTag.addCaretListener((CaretEvent e) -> {
                jTextFieldBisTag.setText(jTextFieldVonTag.getText());
            });
            add(jTextFieldVonTag);

            jTextFieldVonMonat = new JSelectTextField(2);
            jTextFieldVonMonat.setBounds(55, 70, 40, 30);
            // Same copy rule for the month; the Bis month only differs from the Von month when it
            // is changed after the last edit of the Von month.
            jTextFieldVonMonat.addCaretListener((CaretEvent e) -> {
                jTextFieldBisMonat.setText(jTextFieldVonMonat.getText());
            });
            add(jTextFieldVonMonat);

            jTextFieldVonJahr = new JSelectTextField(4);
            jTextFieldVonJahr.setBounds(105, 70, 50, 30);
            jTextFieldVonJahr.addCaretListener((CaretEvent e) -> {
                jTextFieldBisJahr.setText(jTextFieldVonJahr.getText());
            });
            add(jTextFieldVonJahr);

            jTextFieldVonStunde = new JSelectTextField(2);
            jTextFieldVonStunde.setBounds(175, 70, 40, 30);
            jTextFieldVonStunde.addCaretListener((CaretEvent e) -> {
                jTextFieldBisStunde.setText(jTextFieldVonStunde.getText());
            });
            add(jTextFieldVonStunde);

            jTextFieldVonMinute = new JSelectTextField(2);
            jTextFieldVonMinute.setBounds(225, 70, 50, 30);
            jTextFieldVonMinute.addCaretListener((CaretEvent e) -> {
                jTextFieldBisMinute.setText(jTextFieldVonMinute.getText());
            });
            add(jTextFieldVonMinute);
            //Bis
            jTextFieldBisTag = new JSelectTextField(2);
            jTextFieldBisTag.setBounds(5, 140, 40, 30);
            add(jTextFieldBisTag);

            jTextFieldBisMonat = new JSelectTextField(2);
            jTextFieldBisMonat.setBounds(55, 140, 40, 30);
            add(jTextFieldBisMonat);

            jTextFieldBisJahr = new JSelectTextField(4);
            jTextFieldBisJahr.setBounds(105, 140, 50, 30);
            add(jTextFieldBisJahr);

            jTextFieldBisStunde = new JSelectTextField(2);
            jTextFieldBisStunde.setBounds(175, 140, 40, 30);
            add(jTextFieldBisStunde);

            jTextFieldBisMinute = new JSelectTextField(2);
            jTextFieldBisMinute.setBounds(225, 140, 50, 30);
            add(jTextFieldBisMinute);
            //Titel
            jTextFieldTitel = new JSelectTextField();
            jTextFieldTitel.setBounds(5, 210, 380, 30);
            add(jTextFieldTitel);
            //Ort
            jTextFieldTerminOrt = new JSelectTextField();
            jTextFieldTerminOrt.setBounds(5, 280, 380, 30);
            add(jTextFieldTerminOrt);
            //Bemerkung
            jTextAreaBemerkung = new JTextArea();
            JScrollPane jScrollPane = new JScrollPane(jTextAreaBemerkung);
            jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
            jScrollPane.setBounds(5, 350, 380, 80);
            add(jScrollPane);
            //Auswahl
            DefaultComboBoxModel<String> comboBoxModel = new DefaultComboBoxModel<>();
            // Each entry reads "Titel - Tag.Monat.Jahr"; entry i of this model matches index i of
            // LISTE_TERMINE, which the listener uses to find the appointment.
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                String tmp = MV5p.LISTE_TERMINE.get(i).titel + " - ";
                tmp = tmp + MV5p.LISTE_TERMINE.get(i).vonTag + ".";
                tmp = tmp + MV5p.LISTE_TERMINE.get(i).vonMonat + ".";
                tmp = tmp + MV5p.LISTE_TERMINE.get(i).vonJahr;
                comboBoxModel.addElement(tmp);
            }
            // The model selects its first element as it is filled, before the listener below
            // exists, so the fields stay empty until the user picks an entry.
            final JComboBox<String> jComboBox = new JComboBox<>();
            jComboBox.setModel(comboBoxModel);
            jComboBox.setBounds(5, 5, 380, 25);
            // Selecting an entry copies all parts of that appointment into the fields. The Von
            // fields are set first, and their caret listeners copy into the Bis fields, so the Bis
            // fields must be set afterwards for the stored end values to win.
            jComboBox.addActionListener((ActionEvent e) -> {
                jTextFieldTitel.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).titel);

                jTextFieldVonTag.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).vonTag);
                jTextFieldVonMonat.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).vonMonat);
                jTextFieldVonJahr.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).vonJahr);
                jTextFieldVonStunde.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).vonStunde);
                jTextFieldVonMinute.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).vonMinute);

                jTextFieldBisTag.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bisTag);
                jTextFieldBisMonat.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bisMonat);
                jTextFieldBisJahr.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bisJahr);
                jTextFieldBisStunde.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bisStunde);
                jTextFieldBisMinute.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bisMinute);
                jTextFieldTerminOrt.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).ort);

                // Stored remarks use "|n" for line breaks, which are turned back into real
                // newlines for the text area; makeICS applies the reverse mapping.
                jTextAreaBemerkung.setText(MV5p.LISTE_TERMINE.get(jComboBox.getSelectedIndex()).bemerkung.replace("|n", "\n"));
            });
            add(jComboBox);

            JButton jButton = new JButton(MV5p.K.ICON_SAVE);
            jButton.setBounds(5, 630, 380, 32);
            jButton.addActionListener((ActionEvent e) -> {
                // Saving here also stores the appointment, because makeICS receives the same true
                // flag.
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), true));
            });
            add(jButton);
        }
    }

    /**
     * Frei tab: one text area whose trimmed content becomes the QR payload, preview type 4.
     */
    private class FreiFenster extends JPanel {

        private static final long serialVersionUID = 1L;

        public FreiFenster() {
            // Type 4 gives neither title nor info text, so only colour and frame change this tab's
            // image.
            int was = 4;
            setLayout(null);

            JLabel jLabel = new JLabel("Darstellung");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 450, 380, 20);
            add(jLabel);
            //Vorschau
            final JLabel jLabelVorschau = new JLabel(MV5p.K.ICON_QR_OFF);
            jLabelVorschau.setBounds(405, 5, 386, 657);
            add(jLabelVorschau);

            final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
            final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
            final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

            final JComboBox<String> jComboBoxFarbe = new JComboBox<>();
            jComboBoxFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
            jComboBoxFarbe.addItem("weiß-schwarz");
            jComboBoxFarbe.addItem("weiß-grün");
            jComboBoxFarbe.addItem("weiß-gelb");
            jComboBoxFarbe.addItem("weiß-rot");
            jComboBoxFarbe.addItem("grün-weiß");
            jComboBoxFarbe.addItem("grün-schwarz");
            jComboBoxFarbe.setBounds(5, 480, 380, 25);
            jComboBoxFarbe.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jComboBoxFarbe);

            jCheckBoxRahmen.setSelected(true);
            jCheckBoxRahmen.setBounds(5, 515, 380, 25);
            jCheckBoxRahmen.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxRahmen);

            jCheckBoxTitel.setSelected(true);
            jCheckBoxTitel.setBounds(5, 550, 380, 25);
            jCheckBoxTitel.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxTitel);

            jCheckBoxInfo.setSelected(true);
            jCheckBoxInfo.setBounds(5, 585, 380, 25);
            jCheckBoxInfo.addActionListener((ActionEvent e) -> {
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), false));
            });
            add(jCheckBoxInfo);

            jLabel = new JLabel("Text");
            jLabel.setFont(Konstanten.FONT_ABSATZ);
            jLabel.setBackground(Konstanten.FARBE_TITEL);
            jLabel.setOpaque(true);
            jLabel.setBounds(5, 5, 380, 20);
            add(jLabel);

            // The free text is encoded as typed apart from trimming, so line breaks inside it are
            // kept.
            jTextAreaFreiText = new JTextArea();
            JScrollPane jScrollPane = new JScrollPane(jTextAreaFreiText);
            jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
            jScrollPane.setBounds(5, 35, 380, 340);
            add(jScrollPane);

            JButton jButton = new JButton(MV5p.K.ICON_SAVE);
            jButton.setBounds(5, 630, 380, 32);
            jButton.addActionListener((ActionEvent e) -> {
                // The saved file name contains only the timestamp and frei.png.
                jLabelVorschau.setIcon(makeQRVorschau(was, jComboBoxFarbe.getSelectedIndex() + 1, jCheckBoxRahmen.isSelected(), jCheckBoxTitel.isSelected(), jCheckBoxInfo.isSelected(), true));
            });
            add(jButton);
        }
    }

    /**
     * Builds the QR image for tab type was with colour number farbe, 1 to 6. The payload, title
     * and info text depend on the type, and the file name built in each branch is blanked unless
     * speichern is true. On WriterException the error is logged and null is returned, so the
     * preview label shows no icon.
     */
    private ImageIcon makeQRVorschau(int was, int farbe, boolean rahmen, boolean titel, boolean info, boolean speichern) {
        try {
            String text = "";
            String titelText = "";
            String infoText = "";
            String dateiName = "";
            // Format erstellen
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
            String datum = dateFormat.format(new Date());
            // A type outside 1 to 4 matches no case and passes empty text, title, info and file
            // name.
            switch (was) {
                case 1 -> { //Kontakt
                    text = makeVCard();
                    if (info) {
                        infoText = "KONTAKT - vCard";
                    }
                    // The title joins first name and name; with both empty the result is a single
                    // space, which is turned into no title, as is any title when the Titel box is
                    // off.
                    titelText = jTextFieldVorname.getText().trim() + " " + jTextFieldName.getText().trim();
                    if (titelText.equals(" ") || !titel) {
                        titelText = "";
                    }
                    // Gives <timestamp>_<Vorname>_<Name>_vCard.png from the trimmed field texts;
                    // empty fields leave adjacent underscores.
                    dateiName = dateiName + datum + "_" + jTextFieldVorname.getText().trim() + "_" + jTextFieldName.getText().trim() + "_" + "vCard.png";
                }
                case 2 -> {  //Link
                    text = jTextFieldLink.getText().trim();
                    if (!text.contains("http")) {
                        text = "https://" + text;
                    }
                    if (info) {
                        infoText = "LINK";
                    }
                    dateiName = dateiName + datum + "_" + "Link.png";
                }
                case 3 -> {  //Termin
                    // makeICS runs before the title is read, and with speichern true it stores the
                    // appointment before the image itself is built.
                    text = makeICS(speichern);
                    if (info) {
                        infoText = "TERMIN - iCal/ICS";
                    }
                    // The title is the trimmed Titel field; turning the Titel box off clears it
                    // for both the image and the file name.
                    titelText = jTextFieldTitel.getText().trim();
                    if (titelText.equals(" ") || !titel) {
                        titelText = "";
                    }
                    // For appointments the timestamp is replaced by the raw Von fields in the
                    // order Jahr-Monat-Tag_Stunde-Minute, so the name becomes
                    // <start>_<Titel>_ics.png, or <start>__ics.png when the Titel box is off.
                    datum = jTextFieldVonJahr.getText() + "-";
                    datum = datum + jTextFieldVonMonat.getText() + "-";
                    datum = datum + jTextFieldVonTag.getText() + "_";
                    datum = datum + jTextFieldVonStunde.getText() + "-";
                    datum = datum + jTextFieldVonMinute.getText();
                    dateiName = dateiName + datum + "_" + titelText + "_" + "ics.png";
                }
                case 4 -> {  //Frei
                    // Free text leaves title and info empty, so the Titel and Info boxes do not
                    // affect this image.
                    text = jTextAreaFreiText.getText().trim();
                    dateiName = dateiName + datum + "_" + "frei.png";
                }
            }
            // Every preview call reaches qrSpeichern with an empty file name; only the save
            // buttons pass a built name.
            if (!speichern) {
                dateiName = "";
            }

            // Colour number, frame flag and texts go to qrSpeichern unchanged; the image it
            // returns is only wrapped in an icon here.
            Image image = LadenSpeichern.qrSpeichern(text,
                    farbe, titelText, infoText,
                    rahmen, dateiName);

            return new ImageIcon(image);
        } catch (WriterException ex) {
            // Only WriterException is caught here; other exceptions from the branches above leave
            // this method.
            Logger.getLogger(QrFenster.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Copies the Termin fields into a new TerminItem, derives the start and end strings and the
     * day of year, stores the item when speichern is true, and returns the text produced by
     * TextTools.makeICS.
     */
    private String makeICS(boolean speichern) {
        TerminItem terminItem = new TerminItem();

        terminItem.titel = jTextFieldTitel.getText();
        terminItem.ort = jTextFieldTerminOrt.getText();
        // Line breaks are encoded as "|n", the same encoding the appointment list decodes when an
        // entry is selected.
        terminItem.bemerkung = jTextAreaBemerkung.getText().replace("\n", "|n");

        terminItem.vonJahr = jTextFieldVonJahr.getText();
        terminItem.vonMonat = jTextFieldVonMonat.getText();
        terminItem.vonTag = jTextFieldVonTag.getText();
        terminItem.vonStunde = jTextFieldVonStunde.getText();
        terminItem.vonMinute = jTextFieldVonMinute.getText();
        // The raw parts are joined without padding, so Stunde 9 and Minute 5 give "9:5:00". This
        // string is built before empty parts get defaults, so empty fields stay empty in von.
        terminItem.von = terminItem.vonJahr + "-" + terminItem.vonMonat + "-" + terminItem.vonTag + " " + terminItem.vonStunde + ":" + terminItem.vonMinute + ":00";

        terminItem.bisJahr = jTextFieldBisJahr.getText();
        terminItem.bisMonat = jTextFieldBisMonat.getText();
        terminItem.bisTag = jTextFieldBisTag.getText();
        terminItem.bisStunde = jTextFieldBisStunde.getText();
        terminItem.bisMinute = jTextFieldBisMinute.getText();
        // The end string follows the same unpadded pattern and is never checked against the start.
        terminItem.bis = terminItem.bisJahr + "-" + terminItem.bisMonat + "-" + terminItem.bisTag + " " + terminItem.bisStunde + ":" + terminItem.bisMinute + ":00";

        // Empty Jahr, Monat or Tag become "0" so parseInt has a number, and the zeros stay in the
        // item. Stunde and Minute get no default because they are not parsed. Non-numeric text
        // makes parseInt throw NumberFormatException, which makeQRVorschau does not catch.
        if (terminItem.vonJahr.isEmpty()) {
            terminItem.vonJahr = "0";
        }
        if (terminItem.vonMonat.isEmpty()) {
            terminItem.vonMonat = "0";
        }
        if (terminItem.vonTag.isEmpty()) {
            terminItem.vonTag = "0";
        }

        // The default calendar is lenient, so out-of-range parts roll over. The month is the field
        // minus one, so Monat 2 with Tag 1 gives day of year 32, and Tag 0 moves to the last day
        // of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(terminItem.vonJahr),
                Integer.parseInt(terminItem.vonMonat) - 1,
                Integer.parseInt(terminItem.vonTag));

        // Only the start date feeds tij; the end fields play no part in it.
        terminItem.tij = calendar.get(Calendar.DAY_OF_YEAR);

        // Storage happens only for the save button, before the ICS text is built and returned.
        if (speichern) {
            LadenSpeichern.ICSSpeichern(terminItem);
        }
        return TextTools.makeICS(terminItem);
    }

    /**
     * Builds a vCard 3.0 text from the contact fields, one property per line separated by \n, with
     * no line break after END:VCARD.
     */
    private String makeVCard() {
        String tmpName = jTextFieldName.getText().trim();
        if (tmpName.isEmpty()) {
            tmpName = "";
        }
        String tmpVorname = jTextFieldVorname.getText().trim();
        if (tmpVorname.isEmpty()) {
            tmpVorname = "";
        }

        String tmpStrasse = jTextFieldStrasse.getText().trim();
        if (tmpStrasse.isEmpty()) {
            tmpStrasse = "";
        }
        String tmpPLZ = jTextFieldPlz.getText().trim();
        if (tmpPLZ.isEmpty()) {
            tmpPLZ = "";
        }
        String tmpOrt = jTextFieldOrt.getText().trim();
        if (tmpOrt.isEmpty()) {
            tmpOrt = "";
        }

        // Phone, email and office are only trimmed; each is written further down only when it is
        // not empty.
        String tmpTelefon = jTextFieldTelefon.getText().trim();
        String tmpemail = jTextFieldEmail.getText().trim();
        String tmpamt = jTextFieldAmt.getText().trim();

        String tmp = "BEGIN:VCARD\n";
        tmp = tmp + "VERSION:3.0\n";

        // N lists the family name first and the given name second, leaving the three remaining
        // components empty.
        tmp = tmp + "N:" + tmpName + ";" + tmpVorname + ";;;\n";
        // FN is trimmed so a missing first name or name leaves no stray space; with both empty FN
        // is empty.
        tmp = tmp + "FN:" + (tmpVorname + " " + tmpName).trim() + "\n";

        // TITLE carries the Amt field and is left out entirely when Amt is empty.
        if (!tmpamt.isEmpty()) {
            tmp = tmp + "TITLE:" + tmpamt + "\n";
        }

        // ADR is always written, even with every part empty. Its seven components are post box,
        // extended address, street, locality, region, postal code and country, so street S, place
        // O and code P give ";;S;O;;P;".
        tmp = tmp + "ADR;TYPE=HOME:;;" + tmpStrasse + ";" + tmpOrt + ";;" + tmpPLZ + ";\n";

        // The phone comes from the Telefon field, which the Kontakt source list fills from the
        // handy value.
        if (!tmpTelefon.isEmpty()) {
            tmp = tmp + "TEL;TYPE=HOME,VOICE:" + tmpTelefon + "\n";
        }
        // Email is marked preferred and internet type, and is left out when empty.
        if (!tmpemail.isEmpty()) {
            tmp = tmp + "EMAIL;TYPE=PREF,INTERNET:" + tmpemail + "\n";
        }

        tmp = tmp + "END:VCARD";
        return tmp;
    }
}
