/*
 * Shows a modal, borderless dialog that places an uploaded member record beside an existing entry,
 * field by field, so the user can choose which values the entry keeps. For each field the uploaded
 * value sits above the entry's value. The entry's value is highlighted when the two differ, and an
 * arrow button copies the upper text into the lower label. The labels are the dialog's only state.
 * On save, the handler reads the lower labels back into the EintragItem, copies the remaining
 * fields straight from the UploadItem, derives status and aktiv from the contribution group, then
 * calls the ok listener and disposes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The constructor builds the whole dialog but does not show it. Only a preferred size is set,
 * which a later pack() would use. Because the dialog is modal, the caller's setVisible(true)
 * blocks until the save handler hides it.
 */
public class MitgliederUploadDifferenzDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    // interface um ok aufzurufen
    public interface ok {
        /**
         * Called from the save handler after every field of the entry has been written, so an
         * implementation already sees the merged values; it runs before the dialog is hidden and
         * disposed.
         */
        void ok();
    }

    /**
     * jahr and monat are used only to build inOG on save. The compared uploadItem fields, both
     * phone fields of each item and beitragsGruppe_kurz must be non-null, because methods are
     * called on them directly.
     */
    public MitgliederUploadDifferenzDialog(UploadItem uploadItem, EintragItem eintragItem, int jahr, int monat, ok listener) {
        // Modal with MV5p.parent as owner, so input to the owner is blocked while this dialog is
        // open.
        super(MV5p.parent, "AUSWAHL", true);

        // With no layout manager, every component must be placed with setBounds. Being undecorated
        // removes the title bar and its close control.
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(646, 678));

        // The red shows only as a 3-pixel frame: the panel is 640x672 at offset 3,3 inside the
        // 646x678 dialog, which leaves 3 pixels on each side.
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        // Declared outside the block below so it can still be registered as default button after
        // the block ends.
        JButton jButtonSpeichern;
        JPanel jPanel = new JPanel();
        {
            jPanel.setLayout(null);
            jPanel.setBounds(3, 3, 640, 672);
            // Rows follow one pattern: a titled header, the uploaded value 30 pixels lower, and
            // the entry's value 50 pixels lower, with a 32x40 arrow button spanning both value
            // rows. From the street row on, each header is 80 pixels below the previous one (65,
            // 145, 225 and so on).
            JLabel jLabel = new JLabel("Name");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 5, 630, 20);
                jPanel.add(jLabel);
            }
            // Name has no entry row and no copy button; on save, name and vorname are taken from
            // the upload without a choice.
            JLabel jLabelNameVorname = new JLabel(uploadItem.name + " " + uploadItem.vorname);
            {
                jLabelNameVorname.setBounds(5, 35, 630, 20);
                jPanel.add(jLabelNameVorname);
            }
            // jLabel is reused for headers because no lambda captures it. Each value label gets
            // its own variable because the button lambdas capture it, and Java only allows
            // effectively final locals to be captured.
            jLabel = new JLabel("Strasse, Hausnummer");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 65, 7630, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuStrasse = new JLabel(uploadItem.strasse);
            {
                jLabelNeuStrasse.setBounds(47, 95, 508, 20);
                jPanel.add(jLabelNeuStrasse);
            }
            JLabel jLabelAltStrasse = new JLabel(eintragItem.strasse);
            {
                // The highlight is set only when the texts differ by plain String.equals, so any
                // difference in case or spacing is also marked.
                if (!uploadItem.strasse.equals(eintragItem.strasse)) {
                    jLabelAltStrasse.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltStrasse.setOpaque(true);
                }
                jLabelAltStrasse.setBounds(47, 115, 508, 20);
                jPanel.add(jLabelAltStrasse);
            }
            JButton jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 95, 32, 40);
                // Copies the displayed upload text into the entry label. The save handler later
                // reads the entry label, so this is how an uploaded value is accepted. The
                // background set above is not changed by the copy.
                jButton.addActionListener(e -> jLabelAltStrasse.setText(jLabelNeuStrasse.getText()));
                jPanel.add(jButton);
            }
            jLabel = new JLabel("LKZ, PLZ, Wohnort");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 145, 630, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuLkz = new JLabel(uploadItem.lkz);
            {
                jLabelNeuLkz.setBounds(5, 175, 100, 20);
                jPanel.add(jLabelNeuLkz);
            }
            JLabel jLabelAltLkz = new JLabel(eintragItem.lkz);
            {
                if (!uploadItem.lkz.equals(eintragItem.lkz)) {
                    jLabelAltLkz.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltLkz.setOpaque(true);
                }
                jLabelAltLkz.setBounds(5, 195, 100, 20);
                jPanel.add(jLabelAltLkz);
            }
            JLabel jLabelNeuPlz = new JLabel(uploadItem.plz);
            {
                jLabelNeuPlz.setBounds(157, 175, 50, 20);
                jPanel.add(jLabelNeuPlz);
            }
            JLabel jLabelAltPlz = new JLabel(eintragItem.plz);
            {
                if (!uploadItem.plz.equals(eintragItem.plz)) {
                    jLabelAltPlz.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltPlz.setOpaque(true);
                }
                jLabelAltPlz.setBounds(157, 195, 50, 20);
                jPanel.add(jLabelAltPlz);
            }
            JLabel jLabelNeuOrt = new JLabel(uploadItem.ort);
            {
                jLabelNeuOrt.setBounds(217, 175, 418, 20);
                jPanel.add(jLabelNeuOrt);
            }
            JLabel jLabelAltOrt = new JLabel(eintragItem.ort);
            {
                if (!uploadItem.ort.equals(eintragItem.ort)) {
                    jLabelAltOrt.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltOrt.setOpaque(true);
                }
                jLabelAltOrt.setBounds(217, 195, 418, 20);
                jPanel.add(jLabelAltOrt);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 175, 32, 40);
                // One button accepts LKZ, PLZ and Ort together, while each of the three has its
                // own highlight.
                jButton.addActionListener(e -> {
                    jLabelAltLkz.setText(jLabelNeuLkz.getText());
                    jLabelAltPlz.setText(jLabelNeuPlz.getText());
                    jLabelAltOrt.setText(jLabelNeuOrt.getText());
                });
                jPanel.add(jButton);
            }
            jLabel = new JLabel("Telefon");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                // Telefon and Handy share one row as two 310-pixel headers, left at x=5 and right
                // at x=325, with a 10-pixel gap.
                jLabel.setBounds(5, 225, 310, 20);
                jPanel.add(jLabel);
            }
            jLabel = new JLabel("Handy");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(325, 225, 310, 20);
                jPanel.add(jLabel);
            }
            // Vorwahl abschneiden, damit nur die Rufnummern verglichen werden
            String tmpNeu;
            // Empty numbers stay empty, since substring(1) on an empty string would throw. When a
            // "+" appears anywhere, the first three characters are dropped; otherwise only the
            // first one is. For example, "+4930123" and "030123" both become "30123" and so
            // compare equal.
            if (!uploadItem.telefon.isEmpty()) {
                if (uploadItem.telefon.contains("+")) {
                    tmpNeu = uploadItem.telefon.substring(3);
                } else {
                    tmpNeu = uploadItem.telefon.substring(1);
                }
            } else {
                tmpNeu = "";
            }
            String tmpAlt;
            if (!eintragItem.telefon.isEmpty()) {
                if (eintragItem.telefon.contains("+")) {
                    tmpAlt = eintragItem.telefon.substring(3);
                } else {
                    tmpAlt = eintragItem.telefon.substring(1);
                }
            } else {
                tmpAlt = "";
            }
            // The labels show the full numbers. Only the highlight uses the trimmed forms, and on
            // save the full text of the entry label is stored.
            JLabel jLabelNeuTelefon = new JLabel(uploadItem.telefon);
            {
                jLabelNeuTelefon.setBounds(47, 255, 263, 20);
                jPanel.add(jLabelNeuTelefon);
            }
            JLabel jLabelAltTelefon = new JLabel(eintragItem.telefon);
            {
                if (!tmpNeu.equals(tmpAlt)) {
                    jLabelAltTelefon.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltTelefon.setOpaque(true);
                }
                jLabelAltTelefon.setBounds(47, 275, 263, 20);
                jPanel.add(jLabelAltTelefon);
            }
            // tmpNeu and tmpAlt are reused for the mobile numbers, with the same trimming rule as
            // for Telefon.
            if (!uploadItem.handy.isEmpty()) {
                if (uploadItem.handy.contains("+")) {
                    tmpNeu = uploadItem.handy.substring(3);
                } else {
                    tmpNeu = uploadItem.handy.substring(1);
                }
            } else {
                tmpNeu = "";
            }
            if (!eintragItem.handy.isEmpty()) {
                if (eintragItem.handy.contains("+")) {
                    tmpAlt = eintragItem.handy.substring(3);
                } else {
                    tmpAlt = eintragItem.handy.substring(1);
                }
            } else {
                tmpAlt = "";
            }
            JLabel jLabelNeuHandy = new JLabel(uploadItem.handy);
            {
                jLabelNeuHandy.setBounds(367, 255, 310, 20);
                jPanel.add(jLabelNeuHandy);
            }
            JLabel jLabelAltHandy = new JLabel(eintragItem.handy);
            {
                if (!tmpNeu.equals(tmpAlt)) {
                    jLabelAltHandy.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltHandy.setOpaque(true);
                }
                jLabelAltHandy.setBounds(367, 275, 263, 20);
                jPanel.add(jLabelAltHandy);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 255, 32, 40);
                jButton.addActionListener(e -> jLabelAltTelefon.setText(jLabelNeuTelefon.getText()));
                jPanel.add(jButton);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                // Right-column buttons sit at x=325, under the right header, while left-column
                // buttons sit at x=5.
                jButton.setBounds(325, 255, 32, 40);
                jButton.addActionListener(e -> jLabelAltHandy.setText(jLabelNeuHandy.getText()));
                jPanel.add(jButton);
            }
            jLabel = new JLabel("Email");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 305, 630, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuEmail = new JLabel(uploadItem.email);
            {
                jLabelNeuEmail.setBounds(47, 335, 583, 20);
                jPanel.add(jLabelNeuEmail);
            }
            JLabel jLabelAltEmail = new JLabel(eintragItem.email);
            {
                if (!uploadItem.email.equals(eintragItem.email)) {
                    jLabelAltEmail.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltEmail.setOpaque(true);
                }
                jLabelAltEmail.setBounds(47, 355, 583, 20);
                jPanel.add(jLabelAltEmail);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 335, 32, 40);
                jButton.addActionListener(e -> jLabelAltEmail.setText(jLabelNeuEmail.getText()));
                jPanel.add(jButton);
            }
            jLabel = new JLabel("Firma");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 385, 310, 20);
                jPanel.add(jLabel);
            }
            jLabel = new JLabel("Betrieb");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(325, 385, 310, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuFirma = new JLabel(uploadItem.firma);
            {
                jLabelNeuFirma.setBounds(47, 415, 263, 20);
                jPanel.add(jLabelNeuFirma);
            }
            JLabel jLabelAltFirma = new JLabel(eintragItem.firma);
            {
                if (!uploadItem.firma.equals(eintragItem.firma)) {
                    jLabelAltFirma.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltFirma.setOpaque(true);
                }
                jLabelAltFirma.setBounds(47, 435, 263, 20);
                jPanel.add(jLabelAltFirma);
            }
            JLabel jLabelNeuBetrieb = new JLabel(uploadItem.betrieb);
            {
                jLabelNeuBetrieb.setBounds(367, 415, 263, 20);
                jPanel.add(jLabelNeuBetrieb);
            }
            JLabel jLabelAltBetrieb = new JLabel(eintragItem.betrieb);
            {
                if (!uploadItem.betrieb.equals(eintragItem.betrieb)) {
                    jLabelAltBetrieb.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltBetrieb.setOpaque(true);
                }
                jLabelAltBetrieb.setBounds(367, 435, 263, 20);
                jPanel.add(jLabelAltBetrieb);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 415, 32, 40);
                jButton.addActionListener(e -> jLabelAltFirma.setText(jLabelNeuFirma.getText()));
                jPanel.add(jButton);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(325, 415, 32, 40);
                jButton.addActionListener(e -> jLabelAltBetrieb.setText(jLabelNeuBetrieb.getText()));
                jPanel.add(jButton);
            }
            jLabel = new JLabel("Beruf");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 465, 310, 20);
                jPanel.add(jLabel);
            }
            jLabel = new JLabel("Dienstort");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(281, 465, 710, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuBeruf = new JLabel(uploadItem.beruf);
            {
                jLabelNeuBeruf.setBounds(47, 495, 263, 20);
                jPanel.add(jLabelNeuBeruf);
            }
            JLabel jLabelAltBeruf = new JLabel(eintragItem.beruf);
            {
                if (!uploadItem.beruf.equals(eintragItem.beruf)) {
                    jLabelAltBeruf.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltBeruf.setOpaque(true);
                }
                jLabelAltBeruf.setBounds(47, 515, 263, 20);
                jPanel.add(jLabelAltBeruf);
            }
            JLabel jLabelNeuDienstort = new JLabel(uploadItem.dienstort);
            {
                jLabelNeuDienstort.setBounds(367, 495, 263, 20);
                jPanel.add(jLabelNeuDienstort);
            }
            JLabel jLabelAltDienstort = new JLabel(eintragItem.dienstort);
            {
                if (!uploadItem.dienstort.equals(eintragItem.dienstort)) {
                    jLabelAltDienstort.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltDienstort.setOpaque(true);
                }
                jLabelAltDienstort.setBounds(367, 515, 263, 20);
                jPanel.add(jLabelAltDienstort);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 495, 32, 40);
                jButton.addActionListener(e -> jLabelAltBeruf.setText(jLabelNeuBeruf.getText()));
                jPanel.add(jButton);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(325, 495, 32, 40);
                jButton.addActionListener(e -> jLabelAltDienstort.setText(jLabelNeuDienstort.getText()));
                jPanel.add(jButton);
            }
            jLabel = new JLabel("Wahlbetrieb");
            {
                jLabel.setFont(Konstanten.FONT_ABSATZ);
                jLabel.setBackground(Konstanten.FARBE_TITEL);
                jLabel.setOpaque(true);
                jLabel.setBounds(5, 545, 710, 20);
                jPanel.add(jLabel);
            }
            JLabel jLabelNeuWahlbetrieb = new JLabel(uploadItem.wahlbetrieb);
            {
                jLabelNeuWahlbetrieb.setBounds(47, 575, 583, 20);
                jPanel.add(jLabelNeuWahlbetrieb);
            }
            JLabel jLabelAltWahlbetrieb = new JLabel(eintragItem.wahlbetrieb);
            {
                if (!uploadItem.wahlbetrieb.equals(eintragItem.wahlbetrieb)) {
                    jLabelAltWahlbetrieb.setBackground(Konstanten.FARBE_MARKIERT);
                    jLabelAltWahlbetrieb.setOpaque(true);
                }
                jLabelAltWahlbetrieb.setBounds(47, 595, 583, 20);
                jPanel.add(jLabelAltWahlbetrieb);
            }
            jButton = new JButton(MV5p.K.ICON_RUNTER);
            {
                jButton.setBounds(5, 575, 32, 40);
                jButton.addActionListener(e -> jLabelAltWahlbetrieb.setText(jLabelNeuWahlbetrieb.getText()));
                jPanel.add(jButton);
            }
            jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
            {
                // 5 + 588 ends at 593, leaving a 10-pixel gap before the 32-pixel help button at
                // x=603.
                jButtonSpeichern.setBounds(5, 635, 588, 32);
                // Writes the merge into the caller's eintragItem object in place; nothing is
                // returned, so the listener and caller read the result from that object.
                jButtonSpeichern.addActionListener(e -> {
                    // neu is cleared and auswahl set; auswahl is set again to the same value
                    // further down.
                    eintragItem.neu = "";
                    eintragItem.auswahl = true;
                    eintragItem.gdl_id = uploadItem.gdl_id;
                    eintragItem.app_id = uploadItem.app_id;
                    eintragItem.eintrittsdatum = uploadItem.eintrittsdatum;
                    eintragItem.famRs = uploadItem.famRs;
                    // The month is not zero-padded, so monat 3 gives "01.3." followed by the year.
                    eintragItem.inOG = "01." + monat + "." + jahr;
                    // Exact group names select Senior or Azubi here. None of these exact names
                    // contains any of the substrings checked below, so the switch and the contains
                    // checks never both match. When nothing matches at all, status and aktiv keep
                    // the values the entry already had.
                    switch (uploadItem.beitragsGruppe_kurz) {
                        case "Pensionär":
                        case "Rentner":
                        case "Witwen/Hinterbliebene":
                        case "Mindestbeitrag inaktiv":
                            eintragItem.status = "Senior";
                            eintragItem.aktiv = Texte.AKTIV_SENIOR;
                            break;
                        case "Azubi":
                            eintragItem.status = "Azubi";
                            eintragItem.aktiv = Texte.AKTIV_AZUBI;
                            break;
                    }
                    // The contains checks are independent and run in order, each overwriting
                    // status and aktiv when it matches, so the last matching check wins.
                    if (uploadItem.beitragsGruppe_kurz.contains("LfTv")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("D2")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("ZC")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("ZF")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("ZG")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    // This is the only branch that sets aktiv from a literal instead of a Texte
                    // constant.
                    if (uploadItem.beitragsGruppe_kurz.contains("Beamter")) {
                        eintragItem.status = "Beamter";
                        eintragItem.aktiv = 7;
                    }
                    // Because this check runs last, a group containing both "Beamter" and
                    // "Übertritt" ends up as Arbeiter.
                    if (uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
                        eintragItem.status = "Arbeiter";
                        eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                    }
                    eintragItem.auswahl = true;
                    // Name, birth data, sex and contribution fields come straight from the upload.
                    // The contact and work fields are read from the entry labels, which hold
                    // either the original entry value or an upload value copied by an arrow
                    // button.
                    eintragItem.name = uploadItem.name;
                    eintragItem.vorname = uploadItem.vorname;
                    eintragItem.strasse = jLabelAltStrasse.getText();
                    eintragItem.lkz = jLabelAltLkz.getText();
                    eintragItem.plz = jLabelAltPlz.getText();
                    eintragItem.ort = jLabelAltOrt.getText();
                    eintragItem.geburtsdatum = uploadItem.geburtsdatum;
                    eintragItem.geschlecht = uploadItem.geschlecht;
                    eintragItem.telefon = jLabelAltTelefon.getText();
                    eintragItem.handy = jLabelAltHandy.getText();
                    eintragItem.email = jLabelAltEmail.getText();
                    eintragItem.beruf = jLabelAltBeruf.getText();
                    eintragItem.dienstort = jLabelAltDienstort.getText();
                    eintragItem.firma = jLabelAltFirma.getText();
                    eintragItem.betrieb = jLabelAltBetrieb.getText();
                    eintragItem.wahlbetrieb = jLabelAltWahlbetrieb.getText();
                    eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
                    eintragItem.beitrag_seit = uploadItem.beitrag_seit;
                    eintragItem.mte_seit = uploadItem.mte_seit;
                    // The listener runs while the dialog is still showing, with eintragItem
                    // already holding every new value.
                    listener.ok();
                    // Hiding ends the blocking setVisible call of the caller, and dispose then
                    // releases the dialog's native resources. This handler is the only place in
                    // the class that closes the dialog.
                    setVisible(false);
                    dispose();
                });
                jPanel.add(jButtonSpeichern);
            }
            jButton = new JButton(MV5p.K.ICON_HILFE);
            {
                jButton.setBounds(603, 635, 32, 32);
                // Opens the help topic for this dialog; the dialog itself stays open.
                jButton.addActionListener(e -> MV5p.showHilfe("7010"));
                jPanel.add(jButton);
            }
        }
        add(jPanel);
        // Makes Enter trigger save, which writes the entry and closes the dialog.
        getRootPane().setDefaultButton(jButtonSpeichern);
    }
}
