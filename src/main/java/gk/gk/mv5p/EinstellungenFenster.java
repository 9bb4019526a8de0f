/*
 * Shows three settings tabs and keeps the help code in MV5p matched to the selected tab, starting
 * with the first tab's code.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenMeldeadressenFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;

import javax.swing.JTabbedPane;

/**
 * Seite auf der man verschiedene Einstellungen vornehmen kann in der
 * MitgliederVerwaltung
 */
public class EinstellungenFenster extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    public EinstellungenFenster() {

        MV5p.setHilfe("9010");

        setLayout(null);
        setPreferredSize(new java.awt.Dimension(800, 700));

        final JTabbedPane jTabbedPane = new JTabbedPane();

        jTabbedPane.setBounds(0, 0, 800, 700);
        jTabbedPane.add("Allgemein", new EinstellungenAllgemeinFenster());
        jTabbedPane.add("Meldeadressen", new EinstellungenMeldeadressenFenster());
        jTabbedPane.add("sonstige Personen", new EinstellungenSonstigeFenster());
        // Indices follow the add order above, so 0, 1 and 2 are the general, report-address and
        // other-persons tabs. Any other index, such as -1 with no selection, leaves the help code
        // unchanged. Adding or reordering tabs needs this switch changed too.
        jTabbedPane.addChangeListener((javax.swing.event.ChangeEvent e) -> {
                switch (jTabbedPane.getSelectedIndex()) {
                case 0:
                    MV5p.setHilfe("9010");
                    break;

                case 1:
                    MV5p.setHilfe("9020");
                    break;

                case 2:
                    MV5p.setHilfe("9030");
                    break;
                default : break;
                }
         });

        this.add(jTabbedPane);

    }

}
