/*
 * Shows the list tabs the user's rights allow and keeps the help code matched to the selected tab.
 * All four tab panels are created as fields up front, but each is added only when its position in
 * the rights string holds '1'. The change listener finds tabs by object identity, not index,
 * because the set of tabs varies with the rights.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.listen.ListenMitgliederListenFenster;
import gk.gk.mv5p.listen.ListenTeilnehmerListenFenster;
import gk.gk.mv5p.listen.ListenVorstandsListenFenster;

import javax.swing.JTabbedPane;

public class ListenFenster extends javax.swing.JPanel {

    private final ListenVorstandsListenFenster listenVorstandsListenFenster= new ListenVorstandsListenFenster();
    private final ListenTeilnehmerListenFenster listenTeilnehmerListenFenster= new ListenTeilnehmerListenFenster();
     private final ListenMitgliederListenFenster listenMitgliederListenFenster= new ListenMitgliederListenFenster();
     private final ListenEtikettenFenster listenEtikettenFenster= new ListenEtikettenFenster();
    private static final long serialVersionUID = 1L;

    public ListenFenster() {

        MV5p.setHilfe("3010");

        // Constructor 
        setLayout(null);
        setPreferredSize(new java.awt.Dimension(800, 700));

        final JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);
        
        // Each check reads one character of the rights string at a position taken from Rechte;
        // tabs that pass are added in this fixed order, so the first passing one is selected at
        // start.
        if (MV5p.getRechte().charAt(Rechte.VORSTANDSLISTE) == '1') {
            jTabbedPane.add("Vorstandslisten", listenVorstandsListenFenster);
        }
        if (MV5p.getRechte().charAt(Rechte.TEILNEHMERLISTE) == '1') {
            jTabbedPane.add("Teilnehmerlisten", listenTeilnehmerListenFenster);
        }
        if (MV5p.getRechte().charAt(Rechte.MITGLIEDERLISTE) == '1') {
            jTabbedPane.add("Mitgliederlisten ", listenMitgliederListenFenster);
        }
        if (MV5p.getRechte().charAt(Rechte.ETIKETTEN) == '1') {
            jTabbedPane.add("Etiketten", listenEtikettenFenster);
        }
        
        final javax.swing.event.ChangeListener changeListener = (javax.swing.event.ChangeEvent e) -> {
            if (jTabbedPane.getSelectedComponent() == listenVorstandsListenFenster) {
                MV5p.setHilfe("3010");
            } else if (jTabbedPane.getSelectedComponent() == listenTeilnehmerListenFenster) {
                MV5p.setHilfe("3020");
            } else if (jTabbedPane.getSelectedComponent() == listenMitgliederListenFenster) {
                MV5p.setHilfe("3030");
            } else if (jTabbedPane.getSelectedComponent() == listenEtikettenFenster) {
                MV5p.setHilfe("3040");
            }
        };
        jTabbedPane.addChangeListener(changeListener);
        // Hilfe zum zuerst gezeigten Reiter
        changeListener.stateChanged(null);
        
        this.add(jTabbedPane);
    }

}
