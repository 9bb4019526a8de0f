/*
 * A modal, undecorated dialog for picking a text from one of five global lists, chosen by the
 * auswahl key. Clicking a list entry copies it into the text field, which can also be typed into
 * when edit is true. OK passes the field text to the listener and closes. The back button closes
 * without a callback, and the help button opens help topic "1055".
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AuswahlDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Callback that receives the confirmed text from the OK button.
     */
    public interface setSelect {

        public void setSelect(String text);
    }

    public AuswahlDialog(String aktuell, String auswahl, boolean edit, setSelect listener) {
        super(MV5p.parent, "Auswahl", true);

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(446, 508));

        // The dialog is 446 by 508 and the panel 440 by 502 placed at 3,3, so a 3-pixel border of
        // this red shows on every side.
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 440, 502);

        final JSelectTextField jTextField = new JSelectTextField(aktuell);
        jTextField.setBounds(5, 415, 430, 30);
        // With edit false, the text can change only by picking a list entry.
        jTextField.setEditable(edit);
        jPanel.add(jTextField);

        List<String> liste = null;

        // auswahl must be one of the five keys; any other value leaves liste null, and reading its
        // size below then throws a NullPointerException.
        switch (auswahl) {
            case "Firma":
                liste = MV5p.LISTE_FIRMA;
                break;
            case "Betrieb":
                liste = MV5p.LISTE_BETRIEB;
                break;
            case "Beruf":
                liste = MV5p.LISTE_BERUF;
                break;
            case "Dienstort":
                liste = MV5p.LISTE_DIENSTORT;
                break;
            case "Wahlbetrieb":
                liste = MV5p.LISTE_WAHLBETRIEB;
                break;
        }

        DefaultListModel<String> defaultListModel = new DefaultListModel<>();
        for (int i = 0; i < liste.size(); i++) {
            defaultListModel.addElement(liste.get(i));
        }

        JList<String> jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.setModel(defaultListModel);
        jList.addListSelectionListener(evt -> {
            jTextField.setText(jList.getSelectedValue());
        });

        JScrollPane jScrollPane = new JScrollPane(jList);
        jScrollPane.setBounds(5, 5, 440, 400);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        jPanel.add(jScrollPane);

        JButton jButton = new JButton(MV5p.K.ICON_OK);
        jButton.setBounds(5, 465, 136, 32);
        jButton.addActionListener(e -> {
            // Passes whatever the field holds, which is aktuell if nothing was picked or typed.
            listener.setSelect(jTextField.getText());
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_ZURUECK);
        jButton.setBounds(141, 465, 138, 32);
        jButton.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_HILFE);
        jButton.setBounds(279, 465, 136, 32);
        jButton.addActionListener(e -> {
            MV5p.showHilfe("1055");
        });
        jPanel.add(jButton);

        add(jPanel);
    }
}
