package gk.gk.mv5p;

import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.listen.ListenMitgliederListenFenster;
import gk.gk.mv5p.listen.ListenTeilnehmerListenFenster;
import gk.gk.mv5p.listen.ListenVorstandsListenFenster;

import javax.swing.JTabbedPane;

public class ListenFenster extends javax.swing.JPanel {

    private final ListenVorstandsListenFenster ListenVorstandsListenFenster= new ListenVorstandsListenFenster();
    private final ListenTeilnehmerListenFenster ListenTeilnehmerListenFenster= new ListenTeilnehmerListenFenster();
     private final ListenMitgliederListenFenster ListenMitgliederListenFenster= new ListenMitgliederListenFenster();
     private final ListenEtikettenFenster ListenEtikettenFenster= new ListenEtikettenFenster();
    private static final long serialVersionUID = 1L;

    public ListenFenster() {

        MV5p.setHilfe("3010");

        // Constructor 
        setLayout(null);
        setPreferredSize(new java.awt.Dimension(800, 700));

        final JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);
        
        if (MV5p.getRechte().charAt(44) == '1') {
            jTabbedPane.add("Vorstandslisten", ListenVorstandsListenFenster);
        }
        if (MV5p.getRechte().charAt(45) == '1') {
            jTabbedPane.add("Teilnehmerlisten", ListenTeilnehmerListenFenster);
        }
        if (MV5p.getRechte().charAt(46) == '1') {
            jTabbedPane.add("Mitgliederlisten ", ListenMitgliederListenFenster);
        }
        if (MV5p.getRechte().charAt(47) == '1') {
            jTabbedPane.add("Etiketten", ListenEtikettenFenster);
        }
        
        final javax.swing.event.ChangeListener changeListener = (javax.swing.event.ChangeEvent e) -> {
            if (jTabbedPane.getSelectedComponent() == ListenVorstandsListenFenster) {
                MV5p.setHilfe("3010");
            } else if (jTabbedPane.getSelectedComponent() == ListenTeilnehmerListenFenster) {
                MV5p.setHilfe("3020");
            } else if (jTabbedPane.getSelectedComponent() == ListenMitgliederListenFenster) {
                MV5p.setHilfe("3030");
            } else if (jTabbedPane.getSelectedComponent() == ListenEtikettenFenster) {
                MV5p.setHilfe("3040");
            }
        };
        jTabbedPane.addChangeListener(changeListener);
        // Hilfe zum zuerst gezeigten Reiter
        changeListener.stateChanged(null);
        
        this.add(jTabbedPane);
    }

}
