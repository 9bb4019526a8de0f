/*
 * Builds a modal, undecorated window that sends one text message to every member returned by the
 * "mit Handy" query, either now or at a scheduled time. The constructor reads the account balance
 * and the member count once, and a caret listener on the message area uses both. On every edit the
 * listener recomputes the number of SMS segments, the total number of messages and the cost, and
 * enables the send button only while there is text and the balance exceeds the cost. The send
 * handler reads the sender choice, the text, a freshly queried recipient list and, if the checkbox
 * is ticked, the date combos. It then calls the gateway, shows a message for known result codes
 * and closes. All components are placed with absolute bounds on a null layout.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;

public class SMSDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JLabel jLabelAnzahl;
    private final JLabel jLabelKosten;

    /**
     * Stays 0.0 when the internet check fails at construction, so any positive cost then keeps
     * sending disabled.
     */
    private double guthaben;
    /**
     * Counted once when the dialog opens, while the send handler queries the recipient list again,
     * so the numbers actually sent to can differ from this figure.
     */
    private final int mitgliederAnzahl;

    /**
     * Creates new form SMSDialog
     */
    public SMSDialog() {
        super(MV5p.parent, "AUSWAHL", true);

        if (Netzwerk.checkInternet()) {
            guthaben = Double.parseDouble(Netzwerk.URL_SMSGuthaben());
        }

        mitgliederAnzahl = Abfrage.getListeMitgliederMobilAuswahl("mit Handy").size();

        Calendar calendar = Calendar.getInstance();
        int jahr = calendar.get(Calendar.YEAR);
        // The year combo offers only the current and the next year, with the current one selected
        // by default, so a schedule crossing New Year needs the second entry.
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement(String.valueOf(jahr));
        defaultComboBoxModel.addElement(String.valueOf(jahr + 1));

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(456, 606));

        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        // The content pane is 456x606 and the 450x600 panel is inset by 3 px, so the red
        // background shows as a 3 px frame.
        jPanel.setBounds(3, 3, 450, 600);
        //---------------------------------------------------
        JLabel jLabel = new JLabel("Guthaben, Anzahl, Kosten");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 5, 440, 20);
        jPanel.add(jLabel);

        JLabel jLabelGuthaben = new JLabel(String.format("%.3f €", guthaben));
        jLabelGuthaben.setBounds(5, 35, 65, 20);
        jPanel.add(jLabelGuthaben);

        jLabelAnzahl = new JLabel("0");
        jLabelAnzahl.setBounds(80, 35, 35, 20);
        jPanel.add(jLabelAnzahl);

        // The initial cost assumes one SMS per member at 0.075 € each; for example, 40 members
        // give 3.000 €.
        jLabelKosten = new JLabel(String.format("%.3f €", 0.075 * mitgliederAnzahl));
        jLabelKosten.setBounds(135, 35, 65, 20);
        jPanel.add(jLabelKosten);
        //---------------------------------------------------
        jLabel = new JLabel("Absender");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 65, 440, 20);
        jPanel.add(jLabel);
        //---------------------------------------------------
        JLabel jLabelNachricht = new JLabel(String.format("Nachricht %d von %d Zeichen", 0, 160));
        jLabelNachricht.setFont(Konstanten.FONT_ABSATZ);
        jLabelNachricht.setBackground(Konstanten.FARBE_TITEL);
        jLabelNachricht.setOpaque(true);
        jLabelNachricht.setBounds(5, 130, 440, 20);
        jPanel.add(jLabelNachricht);
        //---------------------------------------------------
        jLabel = new JLabel("Tag, Monat, Jahr, Stunde, Minute");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 493, 440, 20);
        jPanel.add(jLabel);
        //---------------------------------------------------
        JRadioButton jRadioButtonOGV = new JRadioButton("OGV Handynummer");
        jRadioButtonOGV.setBounds(5, 95, 220, 25);
        jPanel.add(jRadioButtonOGV);

        JRadioButton jRadioButtonSMS = new JRadioButton("SMS Kennung");
        jRadioButtonSMS.setBounds(225, 95, 220, 25);
        jPanel.add(jRadioButtonSMS);

        // The group makes the two radios mutually exclusive; none is selected at first, and the
        // send handler treats that case like the member-number option.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonOGV);
        buttonGroup.add(jRadioButtonSMS);

        // When ticked, sending uses the delayed gateway call with the date built from the five
        // combos to the right.
        JCheckBox jCheckBox = new JCheckBox();
        jCheckBox.setBounds(5, 523, 25, 25);
        jPanel.add(jCheckBox);

        JComboBox<String> jComboBoxTag = new JComboBox<>();
        jComboBoxTag.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_TAG));
        // Selects index day-of-month minus one, so the 15th selects index 14.
        jComboBoxTag.setSelectedIndex(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        jComboBoxTag.setBounds(40, 523, 60, 25);
        jPanel.add(jComboBoxTag);

        JComboBox<String> jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        // Calendar.MONTH is already zero-based (January is 0), so it maps straight to the month
        // index.
        jComboBoxMonat.setSelectedIndex(calendar.get(Calendar.MONTH));
        jComboBoxMonat.setBounds(110, 523, 105, 25);
        jPanel.add(jComboBoxMonat);

        JComboBox<String> jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(defaultComboBoxModel);
        jComboBoxJahr.setBounds(225, 523, 70, 25);
        jPanel.add(jComboBoxJahr);

        JComboBox<String> jComboBoxStunde = new JComboBox<>();
        jComboBoxStunde.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_STUNDEN));
        // Math.max keeps hour 0 (midnight) from producing index -1; it selects index 0 instead.
        jComboBoxStunde.setSelectedIndex(Math.max(calendar.get(Calendar.HOUR_OF_DAY) - 1, 0)); // die Liste beginnt mit 01
        jComboBoxStunde.setBounds(315, 523, 60, 25);
        jPanel.add(jComboBoxStunde);

        JComboBox<String> jComboBoxMinute = new JComboBox<>();
        jComboBoxMinute.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MINUTEN));
        // Integer division picks the ten-minute block, rounding down: minute 37 selects index 3.
        jComboBoxMinute.setSelectedIndex(calendar.get(Calendar.MINUTE) / 10);
        jComboBoxMinute.setBounds(385, 523, 60, 25);
        jPanel.add(jComboBoxMinute);

        // Created before the send button so that the send lambda can capture it.
        JTextArea jTextArea = new JTextArea();

        JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
        jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
        // Stays disabled until the caret listener sees text and enough balance.
        jButtonSenden.setEnabled(false);
        jButtonSenden.setBounds(5, 563, 194, 32);
        jButtonSenden.addActionListener((ActionEvent e) -> {
            // Without internet the click does nothing, and the dialog stays open.
            if (Netzwerk.checkInternet()) {
                String absender;
                if (jRadioButtonSMS.isSelected()) {
                    absender = MV5p.getSMSKennung();
                } else {
                    // Used whenever the SMS radio is not selected, including when neither radio
                    // was chosen.
                    absender = Abfrage.getMitgliederID(MV5p.getOGVID()).handy;
                }

                String nachricht = jTextArea.getText();

                // The recipient list is fetched again at send time instead of reusing the count
                // from construction.
                List<EintragItem> liste = Abfrage.getListeMitgliederMobilAuswahl("mit Handy");
                List<String> handy = new ArrayList<>();
                for (int i = 0; i < liste.size(); i++) {
                    handy.add(liste.get(i).handy);
                }
                // All numbers go out in one comma-separated recipient string.
                String empfaenger = String.join(",", handy);

                String result;
                if (jCheckBox.isSelected()) {
                    // Builds "year-MM-day hour:minute": month index 2 becomes "03" through zero
                    // padding, while day, hour and minute are inserted as their combo texts.
                    String datum = String.format("%s-%s-%s %s:%s",
                            jComboBoxJahr.getSelectedItem(),
                            String.format(Locale.getDefault(), "%02d", jComboBoxMonat.getSelectedIndex() + 1),
                            jComboBoxTag.getSelectedItem(),
                            jComboBoxStunde.getSelectedItem(),
                            jComboBoxMinute.getSelectedItem());

                    result = Netzwerk.URL_SMSSendenDelay(absender, empfaenger, nachricht, datum);
                } else {
                    result = Netzwerk.URL_SMSSenden(absender, empfaenger, nachricht);
                }

                // Any other result code shows no message, yet the dialog still closes below.
                switch (result) {
                    case "100": // Alles OK
                        JOptionPane.showMessageDialog(MV5p.parent, "SMS wurde vom Gateway angenommen und wird versendet.");
                        break;
                    case "101": // Nicht erfolgreich
                        JOptionPane.showMessageDialog(MV5p.parent, "Versand an mindestens einen Empfänger fehlgeschlagen.");
                        break;
                    case "500": // Fehler mit Kontostand
                        JOptionPane.showMessageDialog(MV5p.parent, "Account hat zu wenig Guthaben für den Versand dieser SMSen.");
                        break;
                    default:
                        break;
                }
                setVisible(false);
                dispose();
            }
        });
        jPanel.add(jButtonSenden);

        jTextArea.addCaretListener((CaretEvent e) -> {
            int anzahl = jTextArea.getText().length();
            // Rounds the length up to a multiple of 160, and integer division truncates toward
            // zero: 0 characters give 160, 160 give 160 and 161 give 320.
            int max = (((anzahl - 1) / 160) + 1) * 160;
            jLabelNachricht.setText(String.format("Nachricht %d von %d Zeichen", anzahl, max));

            // Uses the same rounding: 0 to 160 characters count as 1 SMS and 161 to 320 as 2.
            int smsAnzahl = ((anzahl - 1) / 160) + 1;
            // For example, 40 members and 2 SMS cost 0.075 × 40 × 2 = 6.000 €.
            double kosten = (0.075 * mitgliederAnzahl) * smsAnzahl;

            // Shows the total number of messages, members times segments, e.g. 40 × 2 = 80.
            jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl * smsAnzahl));
            jLabelKosten.setText(String.format("%.3f €", kosten));

            // The comparison is strict, so a balance exactly equal to the cost turns the label red
            // and blocks sending.
            boolean ok = guthaben > kosten;
            if (ok) {
                jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
            } else {
                jLabelKosten.setForeground(Konstanten.FARBE_ROT);
            }

            // Empty text keeps sending disabled even though the cost of one SMS is still shown.
            if (anzahl > 0 && ok) {
                jButtonSenden.setEnabled(true);
            } else {
                jButtonSenden.setEnabled(false);
            }
        });
        JScrollPane jScrollPane = new JScrollPane(jTextArea);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        jScrollPane.setBounds(5, 160, 440, 323);
        jPanel.add(jScrollPane);

        JButton jButton = new JButton(MV5p.K.ICON_ZURUECK);
        jButton.setBounds(209, 563, 194, 32);
        jButton.addActionListener((ActionEvent e) -> {
            // Closes without sending anything.
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);
        jButton = new JButton(MV5p.K.ICON_HILFE);
        jButton.setBounds(413, 563, 32, 32);
        jButton.addActionListener((ActionEvent e) -> {
            MV5p.showHilfe("1040");
        });
        jPanel.add(jButton);

        add(jPanel);

        // Repeats the one-SMS figures for the still-empty text, since the caret listener only runs
        // after a caret change.
        double kosten = 0.075 * mitgliederAnzahl;

        jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl));
        jLabelKosten.setText(String.format("%.3f €", kosten));
        // Here equality counts as enough and shows green, unlike the strict comparison in the
        // caret listener.
        if (kosten > guthaben) {
            jLabelKosten.setForeground(Konstanten.FARBE_ROT);
        } else {
            jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
        }
    }
}
