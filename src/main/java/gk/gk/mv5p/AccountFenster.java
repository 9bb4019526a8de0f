/*
 * Builds an account panel with fixed pixel positions. It shows the pin, user name and password
 * from MV5p in editable fields, a rights status, the program version and the last-update text. The
 * check button sends the field values to the server and may open an update dialog. When rights are
 * granted it also loads members and switches the main window to the start view. The save button
 * sends the same values with the own ID and reports the server's answer.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Zeigt verschiedene Accountdaten des Users an.
 *
 *
 *
 */
public class AccountFenster extends javax.swing.JPanel {

    private final JButton jButtonCheckAccount;
    private static final long serialVersionUID = 1L;

    public AccountFenster() {

        // Constructor 
        setLayout(null);
        setPreferredSize(new java.awt.Dimension(700, 600));

        MV5p.setHilfe("9100");

        JLabel jLabel = new JLabel("Account");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(139, 5, 521, 20);
        add(jLabel);

        // Pin
        jLabel = new JLabel("Pin:");

        jLabel.setBounds(139, 35, 110, 30);
        add(jLabel);

        // Benutzername
        jLabel = new JLabel("Benutzername:");
        jLabel.setBounds(139, 75, 110, 30);
        add(jLabel);

        jLabel = new JLabel("Passwort:");
        jLabel.setBounds(139, 117, 110, 30);
        add(jLabel);

        jLabel = new JLabel("Berechtigung:");
        jLabel.setBounds(139, 157, 110, 25);
        add(jLabel);

        jLabel = new JLabel("Info zum Programm");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(139, 291, 521, 20);
        add(jLabel);

        jLabel = new JLabel("Version:");
        jLabel.setBounds(139, 321, 110, 20);
        add(jLabel);

        jLabel = new JLabel("Letztes Update:");
        jLabel.setBounds(139, 351, 110, 20);
        add(jLabel);

        final JLabel jLabelRechte = new JLabel();
        jLabelRechte.setForeground(Konstanten.FARBE_ROT);
        jLabelRechte.setBounds(264, 157, 300, 25);
        add(jLabelRechte);
        // "erteilt" shows when the rights string holds a '1' at index 7 or later; for "00000001"
        // indexOf returns 7 and the label reads "erteilt", for "00000000" it returns -1 and reads
        // "keine".
        if (MV5p.getRechte().indexOf("1", 7) >= 7) {
            jLabelRechte.setText("erteilt");
        } else {
            jLabelRechte.setText("keine");
        }

        jLabel = new JLabel(MV5p.APPVERSION);
        jLabel.setBounds(264, 321, 300, 20);
        add(jLabel);

        final JLabel jLabelLetztesUpdate = new JLabel(MV5p.getLetztesUpdateText());
        jLabelLetztesUpdate.setBounds(264, 351, 300, 20);
        add(jLabelLetztesUpdate);

        final JSelectTextField jTextFieldPin = new JSelectTextField(MV5p.getPin());
        jTextFieldPin.setBounds(264, 35, 140, 30);
        add(jTextFieldPin);

        jLabel = new JLabel("Mindestends 4 Zahlen oder Zeichen");
        jLabel.setBounds(414, 35, 250, 30);
        add(jLabel);

        final JSelectTextField jTextFieldBenutzername = new JSelectTextField(MV5p.getBenutzername());
        jTextFieldBenutzername.setBounds(264, 77, 400, 30);
        add(jTextFieldBenutzername);

        final JSelectTextField jTextFieldPasswort = new JSelectTextField(MV5p.getPasswort());
        jTextFieldPasswort.setBounds(264, 117, 400, 30);
        add(jTextFieldPasswort);

        // Button: checkAccount
        jButtonCheckAccount = new JButton("überprüfe Accountdaten");
        jButtonCheckAccount.setIcon(MV5p.K.ICON_OK);
        jButtonCheckAccount.setBounds(139, 187, 521, 32);
        // The field texts are read at click time, so edits made after construction are used. The
        // server is contacted only with internet and a pin of at least 4 characters. A pin of 3 or
        // fewer characters brings "Pin zu kurz"; with no internet and a long enough pin nothing
        // happens.
        jButtonCheckAccount.addActionListener((ActionEvent e) -> {
            String pin = jTextFieldPin.getText();
            String benutzername = jTextFieldBenutzername.getText();
            String passwort = jTextFieldPasswort.getText();

            if (Netzwerk.checkInternet() && pin.length() > 3) {
                ArrayList<String> datei = Netzwerk.URL_AccountCheck(pin, benutzername, passwort);
                try {
                    // The running code's location becomes a File so its name can be compared with
                    // reply entry 0. If they differ, the update dialog gets the jar's folder and
                    // reply entries 0 and 1. A malformed location URI only skips this step.
                    File jar = new File(MV5p.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                    if (datei != null && !datei.get(0).equals(jar.getName())) {
                        new UpdateJarDialog(jar.getParent(), datei.get(0), datei.get(1));
                    }
                } catch (URISyntaxException ex) {
                    // kein Update
                }

                // The rights string is read again after the server call, and here a '1' at index
                // 10 or later counts. "00000000001" grants and starts member loading, while a '1'
                // only at index 7 does not.
                if (MV5p.getRechte().indexOf("1", 10) >= 10) {
                    jLabelRechte.setText("erteilt");

                    // Mitglieder Laden
                    MitgliederLadenDialog.fertig runnable = () -> MV5p.parent.fertigLadenOG(true);
                    // The dialog gets a callback that calls fertigLadenOG(true) on the main
                    // window; afterwards the last-update label is refreshed and the main window
                    // switches to the start action.
                    new MitgliederLadenDialog(runnable);

                    // Letzes Update
                    jLabelLetztesUpdate.setText(MV5p.getLetztesUpdateText());

                    MV5p.parent.setMainFenster(Texte.ACTION_START);
                } else {
                    jLabelRechte.setText("keine");
                }

            } else if (pin.length() <= 3) {
                // Fehler
                JOptionPane.showMessageDialog(MV5p.parent, "Pin zu kurz");
            }
        });

        this.add(jButtonCheckAccount);

        
        final JButton jButtonSaveAccount = new JButton("speichere ACCOUNTdaten");
        jButtonSaveAccount.setIcon(MV5p.K.ICON_SENDEN);
        jButtonSaveAccount.setBounds(139, 239, 521, 32);
        jButtonSaveAccount.addActionListener((ActionEvent e) -> {
            String pin = jTextFieldPin.getText();
            String benutzername = jTextFieldBenutzername.getText();
            String passwort = jTextFieldPasswort.getText();

            // Saving needs internet but checks no pin length; a reply of exactly "0" is reported
            // as an error and any other reply as success.
            if (Netzwerk.checkInternet()) {
                if (Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), pin, benutzername, passwort).equals("0")) {
                    JOptionPane.showMessageDialog(MV5p.parent, "Beim Speichern ist ein Fehler aufgetreten!");
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "Das Speichern war erfolgreich!");
                }
            }

        });
        this.add(jButtonSaveAccount);
    }

}
