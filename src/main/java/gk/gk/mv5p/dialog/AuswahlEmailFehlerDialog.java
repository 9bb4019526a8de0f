/*
 * A modal, undecorated dialog that lists the entries of Texte.ARRAY_FEHLER_EMAIL with the entry at
 * index aktuell preselected. Every selection change is reported to the listener at once as an
 * index, so the dialog has no OK button and its single back button just closes it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AuswahlEmailFehlerDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public interface setSelect {

        public void setSelect(int aktuell);

    }

    public AuswahlEmailFehlerDialog(int aktuell, setSelect listener) {
        super(MV5p.parent, "Auswahl", true);

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(616, 308));

        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 610, 302);

        DefaultListModel<String> defaultListModel = new DefaultListModel<>();
        for (String fehler : Texte.ARRAY_FEHLER_EMAIL) {
            defaultListModel.addElement(fehler);
        }

        JList<String> jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.setModel(defaultListModel);
        // Preselected before the listener is added, so the initial selection does not trigger a
        // callback.
        jList.setSelectedIndex(aktuell);
        jList.addListSelectionListener(evt -> {
            // Called for each selection event, so the listener can run several times while the
            // dialog is open.
            listener.setSelect(jList.getSelectedIndex());
        });

        JScrollPane jScrollPane = new JScrollPane(jList);
        jScrollPane.setBounds(5, 5, 600, 250);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        jPanel.add(jScrollPane);

        JButton jButton = new JButton(MV5p.K.ICON_ZURUECK);
        jButton.setBounds(5, 265, 600, 32);
        jButton.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        jPanel.add(jButton);

        add(jPanel);
    }
}
