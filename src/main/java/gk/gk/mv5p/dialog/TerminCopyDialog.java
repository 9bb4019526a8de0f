/*
 * Shows a modal dialog that creates a new appointment from a template TerminItem. The template's
 * fields are copied into a fresh item with an empty id, and the date and time parts are shown as
 * editable text fields. On save, the von and bis strings are rebuilt from those fields and the day
 * of the year is derived. If a connection exists, the item is sent to the server, merged into
 * MV5p.LISTE_TERMINE and sorted, then stored locally. Depending on the options, an ICS file and a
 * coloured QR-code PNG are also written, and finally the listener is notified. The template object
 * itself is only read.
 */
package gk.gk.mv5p.dialog;

import com.google.zxing.WriterException;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TerminCopyDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public TerminCopyDialog(TerminItem vorlage, aktulaisieren listener) {
        super(MV5p.parent, "TERMIN", true);

        // Copying field by field keeps edits away from the template. The empty id is what goes to
        // the server, and it is replaced only by an id the server returns.
        TerminItem terminItem = new TerminItem();
        terminItem.id = "";
        terminItem.vonTag = vorlage.vonTag;
        terminItem.vonMonat = vorlage.vonMonat;
        terminItem.vonJahr = vorlage.vonJahr;
        terminItem.vonStunde = vorlage.vonStunde;
        terminItem.vonMinute = vorlage.vonMinute;
        terminItem.von = vorlage.von;
        terminItem.bisTag = vorlage.bisTag;
        terminItem.bisMonat = vorlage.bisMonat;
        terminItem.bisJahr = vorlage.bisJahr;
        terminItem.bisStunde = vorlage.bisStunde;
        terminItem.bisMinute = vorlage.bisMinute;
        terminItem.bis = vorlage.bis;
        terminItem.titel = vorlage.titel;
        terminItem.bemerkung = vorlage.bemerkung;
        terminItem.ort = vorlage.ort;
        terminItem.tij = vorlage.tij;

        setLayout(null);
        setUndecorated(true);
        // The panel is placed 3 px inside the 416x303 dialog (410 + 2*3), so the green content
        // pane shows as a 3 px frame.
        setPreferredSize(new Dimension(416, 303));
        this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_GRUEN);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 410, 297);

        JLabel jLabel = new JLabel("Termin von");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 5, 400, 20);
        jPanel.add(jLabel);

        // Each date and time part gets its own text field, prefilled with the template's string
        // value.
        JSelectTextField jTextFieldVonTag = new JSelectTextField(terminItem.vonTag);
        jTextFieldVonTag.setBounds(5, 35, 40, 30);
        jPanel.add(jTextFieldVonTag);
        jLabel = new JLabel(".");
        jLabel.setBounds(45, 35, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldVonMonat = new JSelectTextField(terminItem.vonMonat);
        jTextFieldVonMonat.setBounds(50, 35, 40, 30);
        jPanel.add(jTextFieldVonMonat);
        jLabel = new JLabel(".");
        jLabel.setBounds(90, 35, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldVonJahr = new JSelectTextField(terminItem.vonJahr);
        jTextFieldVonJahr.setBounds(95, 35, 50, 30);
        jPanel.add(jTextFieldVonJahr);

        JSelectTextField jTextFieldVonStunde = new JSelectTextField(terminItem.vonStunde);
        jTextFieldVonStunde.setBounds(165, 35, 40, 30);
        jPanel.add(jTextFieldVonStunde);
        jLabel = new JLabel(":");
        jLabel.setBounds(205, 35, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldVonMinute = new JSelectTextField(terminItem.vonMinute);
        jTextFieldVonMinute.setBounds(210, 35, 50, 30);
        jPanel.add(jTextFieldVonMinute);

        jLabel = new JLabel("Termin bis");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 75, 400, 20);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldBisTag = new JSelectTextField(terminItem.bisTag);
        jTextFieldBisTag.setBounds(5, 105, 40, 30);
        jPanel.add(jTextFieldBisTag);
        jLabel = new JLabel(".");
        jLabel.setBounds(45, 105, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldBisMonat = new JSelectTextField(terminItem.bisMonat);
        jTextFieldBisMonat.setBounds(50, 105, 40, 30);
        jPanel.add(jTextFieldBisMonat);
        jLabel = new JLabel(".");
        jLabel.setBounds(90, 105, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldBisJahr = new JSelectTextField(terminItem.bisJahr);
        jTextFieldBisJahr.setBounds(95, 105, 50, 30);
        jPanel.add(jTextFieldBisJahr);

        JSelectTextField jTextFieldBisStunde = new JSelectTextField(terminItem.bisStunde);
        jTextFieldBisStunde.setBounds(165, 105, 40, 30);
        jPanel.add(jTextFieldBisStunde);
        jLabel = new JLabel(":");
        jLabel.setBounds(205, 105, 5, 30);
        jPanel.add(jLabel);

        JSelectTextField jTextFieldBisMinute = new JSelectTextField(terminItem.bisMinute);
        jTextFieldBisMinute.setBounds(210, 105, 50, 30);
        jPanel.add(jTextFieldBisMinute);

        JCheckBox jCheckBoxICS = new JCheckBox("ICS-Datei erstellen");
        jCheckBoxICS.setBounds(5, 145, 400, 25);
        jPanel.add(jCheckBoxICS);

        jLabel = new JLabel("QR-Code");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 175, 400, 20);
        jPanel.add(jLabel);

        // The icons must follow the same order as the combo entries below, because the renderer
        // pairs them by position. Index 0 means no QR code, so the selected index also serves as
        // the colour code passed to qrSpeichern.
        List<ImageIcon> icons = new ArrayList<>();
        icons.add(MV5p.K.ICON_KEIN_QR);
        icons.add(MV5p.K.ICON_WEISS_SCHWARZ);
        icons.add(MV5p.K.ICON_WEISS_GRUEN);
        icons.add(MV5p.K.ICON_WEISS_GELB);
        icons.add(MV5p.K.ICON_WEISS_ROT);
        icons.add(MV5p.K.ICON_GRUEN_WEISS);
        icons.add(MV5p.K.ICON_GRUEN_SCHWARZ);

        JComboBox<String> jComboBox = new JComboBox<>();
        jComboBox.setRenderer(new IconListRenderer(icons));
        jComboBox.addItem("kein QR-Code");
        jComboBox.addItem("weiß-schwarz");
        jComboBox.addItem("weiß-grün");
        jComboBox.addItem("weiß-gelb");
        jComboBox.addItem("weiß-rot");
        jComboBox.addItem("grün-weiß");
        jComboBox.addItem("grün-schwarz");
        jComboBox.setBounds(5, 205, 150, 25);
        jPanel.add(jComboBox);

        // Frame, title and info take effect only when a QR colour is chosen (index > 0).
        JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
        jCheckBoxRahmen.setBounds(165, 205, 90, 25);
        jPanel.add(jCheckBoxRahmen);

        JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
        jCheckBoxTitel.setBounds(265, 205, 75, 25);
        jPanel.add(jCheckBoxTitel);

        JCheckBox jCheckBoxInfo = new JCheckBox("Info");
        jCheckBoxInfo.setBounds(340, 205, 64, 25);
        jPanel.add(jCheckBoxInfo);

        JButton jButton = new JButton(MV5p.K.ICON_SAVE);
        jButton.setBounds(5, 255, 195, 32);
        jButton.addActionListener((e) -> {
            terminItem.vonJahr = jTextFieldVonJahr.getText();
            terminItem.vonMonat = jTextFieldVonMonat.getText();
            terminItem.vonTag = jTextFieldVonTag.getText();
            terminItem.vonStunde = jTextFieldVonStunde.getText();
            terminItem.vonMinute = jTextFieldVonMinute.getText();
            // The fields are joined as typed, without padding or checks, into "year-month-day
            // hour:minute:00"; a month typed as 3 yields "-3-" rather than "-03-".
            terminItem.von = terminItem.vonJahr + "-" + terminItem.vonMonat + "-" + terminItem.vonTag + " " + terminItem.vonStunde + ":" + terminItem.vonMinute + ":00";
            terminItem.bisJahr = jTextFieldBisJahr.getText();
            terminItem.bisMonat = jTextFieldBisMonat.getText();
            terminItem.bisTag = jTextFieldBisTag.getText();
            terminItem.bisStunde = jTextFieldBisStunde.getText();
            terminItem.bisMinute = jTextFieldBisMinute.getText();
            terminItem.bis = terminItem.bisJahr + "-" + terminItem.bisMonat + "-" + terminItem.bisTag + " " + terminItem.bisStunde + ":" + terminItem.bisMinute + ":00";

            // The Calendar is used only to derive the day of the year. A non-numeric year, month
            // or day shows a message and returns, leaving the dialog open. The month is reduced by
            // one because Calendar months start at 0.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.set(Integer.parseInt(terminItem.vonJahr), Integer.parseInt(terminItem.vonMonat) - 1, Integer.parseInt(terminItem.vonTag));
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern: ungültiges Datum");
                return;
            }
            // Calendar is lenient by default, so an out-of-range day rolls over: day 32 of month 1
            // becomes the first day of February, giving a tij of 32. TerminComparator sorts by
            // this value.
            terminItem.tij = calendar.get(Calendar.DAY_OF_YEAR);

            boolean ics = jCheckBoxICS.isSelected();
            String titel = "";
            String info = "";
            boolean rahmen = false;
            int farbe = jComboBox.getSelectedIndex();
            if (farbe > 0) {
                rahmen = jCheckBoxRahmen.isSelected();
                if (jCheckBoxTitel.isSelected()) {
                    titel = terminItem.titel;
                }
                if (jCheckBoxInfo.isSelected()) {
                    // This fixed text is printed with the QR code when the Info box is checked.
                    info = "TERMIN - iCal/ICS";
                }
            }

            // Saving, list updates, files and the listener call all happen only with a connection;
            // without one the dialog still closes and nothing is stored.
            if (Netzwerk.checkInternet()) {
                // An empty reply means failure. "OK" keeps the current id, and any other reply
                // becomes the item's new id.
                String id = Netzwerk.URL_TerminSpeichern(terminItem);
                if (id.isEmpty()) {
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
                } else {
                    if (!id.equals("OK")) {
                        terminItem.id = id;
                    }
                    // The first list entry with the same id is replaced, so the list holds at most
                    // one entry for the id this item ends up with.
                    List<TerminItem> list = MV5p.LISTE_TERMINE.stream().filter(a -> Objects.equals(a.id, terminItem.id)).collect(Collectors.toList());
                    if (!list.isEmpty()) {
                        MV5p.LISTE_TERMINE.remove(list.get(0));
                    }
                    MV5p.LISTE_TERMINE.add(terminItem);
                    // The list stays ordered by year and day of the year after each insertion.
                    MV5p.LISTE_TERMINE.sort(new TerminComparator());

                    // The whole list is written locally using the current PIN.
                    LadenSpeichern.terminSpeichern(MV5p.getPin());

                    if (ics) {
                        LadenSpeichern.ICSSpeichern(terminItem);
                    }
                    
                    if(farbe > 0){
                        try {
                            // The PNG name is built from the start fields and the title, as
                            // "year-month-day_hour-minute_title.png", using the strings as typed.
                            String dateiName = String.format("%s-%s-%s_%s-%s", terminItem.vonJahr, terminItem.vonMonat, terminItem.vonTag, terminItem.vonStunde, terminItem.vonMinute) + "_" + terminItem.titel + ".png";
                            LadenSpeichern.qrSpeichern(TextTools.makeICS(terminItem), farbe, titel, info, rahmen, dateiName);
                        } catch (WriterException ex) {
                            // A QR encoding failure is only logged; the appointment is already
                            // saved and the dialog still closes.
                            Logger.getLogger(TerminCopyDialog.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                }

                // Runs after any server reply inside the connection branch, including a failed
                // save, so the caller refreshes in every such case.
                MV5p.setLetzterCheck();
                listener.aktulaisieren();
            }
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_ZURUECK);
        jButton.setBounds(210, 255, 195, 32);
        jButton.addActionListener((e) -> {
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);

        add(jPanel);
    }

    /**
     * Callback that tells the caller to refresh its view after a save attempt.
     */
    public interface aktulaisieren {

        void aktulaisieren();
    }

    /**
     * Orders appointments by start year, then by tij; the time of day is not compared. Example:
     * two items in the same year with tij 40 and 41 sort 40 first. vonJahr is parsed on each
     * comparison, so a non-numeric year throws NumberFormatException during the sort.
     */
    private static class TerminComparator implements Comparator<TerminItem> {

        @Override
        public int compare(TerminItem ti1, TerminItem ti2) {
            // erst nach Jahr, dann nach Tag im Jahr
            int jahr = Integer.compare(Integer.parseInt(ti1.vonJahr), Integer.parseInt(ti2.vonJahr));
            if (jahr != 0) {
                return jahr;
            }
            return Integer.compare(ti1.tij, ti2.tij);
        }
    }
}
