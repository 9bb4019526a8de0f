/*
 * Builds the statistics screen as tabs: the age and GDL tabs are always added, while the year and
 * total tabs are added only when the member counts are loaded over the network. If no internet is
 * detected, loading throws, or nothing comes back, a message explains that some statistics are
 * unavailable. A change listener sets the help id for the selected tab.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.statistik.StatistikAlterFenster;
import gk.gk.mv5p.statistik.StatistikGDLFenster;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class StatistikFenster extends JPanel {
    private static final long serialVersionUID = 1L;

    public StatistikFenster() {
        MV5p.setHilfe("6010");
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        // Stays null when there is no internet connection or loading fails, which decides whether
        // the last two tabs are created.
        StatistikItem statistikItem = null;
        try{
            if (Netzwerk.checkInternet()) {
                statistikItem = Netzwerk.URL_MitgliederAnzahlLaden();
            }
        } catch (IOException ex) {
            Logger.getLogger(StatistikJahreFenster.class.getName()).log(Level.SEVERE, null, ex);
        }
        JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);

        jTabbedPane.add("Alter", new StatistikAlterFenster());
        jTabbedPane.add("GDL", new StatistikGDLFenster());
        if (statistikItem == null) {
            JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n Deshalb könnden nicht alle Statistiken abgerufen werden.");
        } else {
            jTabbedPane.add("Jahre", new StatistikJahreFenster(statistikItem));
            jTabbedPane.add("Gesamt", new StatistikGesamtFenster(statistikItem));
        }

        jTabbedPane.addChangeListener((ChangeEvent e) -> {
            // Indices 2 and 3 are only reachable when the year and total tabs were added; the
            // initial help id 6010 matches tab 0, which is selected first.
            switch (jTabbedPane.getSelectedIndex()) {
                case 0: {
                    MV5p.setHilfe("6010");
                } break;
                case 1: {
                    MV5p.setHilfe("6020");
                } break;
                case 2: {
                    MV5p.setHilfe("6030");
                } break;
                case 3: {
                    MV5p.setHilfe("6040");
                } break;
                default: break;
            }
        });
        add(jTabbedPane);
    }
}
