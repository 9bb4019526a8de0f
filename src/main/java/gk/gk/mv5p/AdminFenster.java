/*
 * Builds the admin page. With internet it loads the local-group list and the report-address data
 * from the server and, if the list is not empty, shows five tabs built from them. An empty list
 * brings an error message and missing internet leaves the panel empty. A failed load is logged and
 * reported.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.admin.AdminOGVerwaltenFenster;
import gk.gk.mv5p.admin.AdminSuchenFenster;
import gk.gk.mv5p.admin.AdminUserFenster;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Seite auf der man als Admin Grundeinstellungen für die MV5p vornehmen kann
 *
 */
public class AdminFenster extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;
    private ArrayList<String> listeOrtsgruppen = null;
    /**
     * Transient, so serialising the panel skips this item; it is set only when internet is
     * available.
     */
    transient private MeldeadressenItem meldeadressenItem;

    public AdminFenster() {

        MV5p.setHilfe("0000");

        // Constructor 
        setLayout(null);
        setPreferredSize(new java.awt.Dimension(800, 700));

        try {
            if (Netzwerk.checkInternet()) {
                listeOrtsgruppen = Netzwerk.URL_AdminOGListeLaden();
                meldeadressenItem = Netzwerk.URL_AdminMeldeadressenLaden();

                if (!listeOrtsgruppen.isEmpty()) {

                    final JTabbedPane jTabbedPane = new JTabbedPane();

                    jTabbedPane.setBounds(0, 0, 800, 700);
                    // The same list object goes to the first four tabs, so a change one of them
                    // makes to it is seen by the others.
                    jTabbedPane.add("OG Verwalten", new AdminOGVerwaltenFenster(listeOrtsgruppen));
                    jTabbedPane.add("neue OG", new AdminNeueOGFenster(listeOrtsgruppen));
                    jTabbedPane.add("User", new AdminUserFenster(listeOrtsgruppen));
                    jTabbedPane.add("Suchen", new AdminSuchenFenster(listeOrtsgruppen));
                    jTabbedPane.add("Meldeadressen", new AdminMeldeadressenFenster(meldeadressenItem));

                    this.add(jTabbedPane);
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n Deshalb können nicht alle Statistiken abgerufen werden.");
                }
            }

        } catch (IOException ex) {
            // Logs at SEVERE with the exception as the only detail, then tells the user; no tabs
            // are added in this case.
            Logger.getLogger(AdminFenster.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten!");
        }

    }

}
