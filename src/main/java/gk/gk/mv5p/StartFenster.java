/*
 * Builds the start screen: a list of appointments on the left and, on the right, an expandable
 * list of member departures and arrivals for the previous and current calendar month. The
 * appointment list and the new-appointment button are shown only when the matching flag in the
 * rights string from MV5p is '1'. Both appointment actions open a TerminDialog whose callback is
 * initTerminListe, so the list model is rebuilt from MV5p.LISTE_TERMINE after each dialog. The
 * month groups are computed once, at construction, from MV5p.LISTE_ABGAENGE and MV5p.LISTE_DATEN.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public final class StartFenster extends JPanel{
    private static final long serialVersionUID = 1L;

    private JList<String> jListTermine;
    /**
     * Holds one display string per entry of MV5p.LISTE_TERMINE, in the same order, so a selected
     * row index can be used directly as an index into that list.
     */
    private final DefaultListModel<String> defaultListModel;

    public StartFenster(){
        MV5p.setHilfe("1000");
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));
        JLabel jLabel = new JLabel("Termine");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(0, 0, 390, 20);
        add(jLabel);
        jLabel = new JLabel("Veränderungen im Monat");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(410, 0, 390, 20);
        add(jLabel);
        jListTermine = new JList<>();
        jListTermine.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        defaultListModel = new DefaultListModel<>();
        jListTermine.setModel(defaultListModel);      
        // Clearing the selection after the dialog lets the same row be chosen again; the clear
        // itself fires this listener with index -1, which the guard below skips.
        jListTermine.addListSelectionListener((ListSelectionEvent evt) -> {
            int index = jListTermine.getSelectedIndex();
            if (index >= 0) {
                // Relies on the model still matching LISTE_TERMINE index for index; this holds
                // only while every change to that list is followed by initTerminListe.
                TerminItem terminItem = MV5p.LISTE_TERMINE.get(index);
                TerminDialog terminDialog = new TerminDialog(terminItem, () -> initTerminListe());
                terminDialog.pack();
                terminDialog.setLocationRelativeTo(MV5p.parent);
                terminDialog.setVisible(true);
                jListTermine.clearSelection();
            }
        });
        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jListTermine);
        jScrollPane.setBounds(0, 30, 390, 626);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        // Each rights check reads one position of the rights string; only the character '1' makes
        // the component visible.
        if (MV5p.getRechte().charAt(Rechte.TERMINE) == '1') {
            jScrollPane.setVisible(true);
        } else {
            jScrollPane.setVisible(false);
        }
        add(jScrollPane);
        JButton jButton = new JButton(MV5p.K.ICON_NEU);
        jButton.setBounds(0, 668, 390, 32);
        jButton.addActionListener((ActionEvent evt) -> {
            // A null item opens the dialog for creating a new appointment rather than editing one.
            TerminDialog terminDialog = new TerminDialog(null, () -> initTerminListe());
            terminDialog.pack();
            terminDialog.setLocationRelativeTo(MV5p.parent);
            terminDialog.setVisible(true);
        });
        if (MV5p.getRechte().charAt(Rechte.TERMINE_BEARBEITEN) == '1') {
            jButton.setVisible(true);
        } else {
            jButton.setVisible(false);
        }
        add(jButton);

        Calendar calendar = Calendar.getInstance();
        int jahr = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get months 1 to 12, which match the
        // parsed date fields and the monat-1 index into Texte.ARRAY_MONAT.
        int monat = calendar.get(Calendar.MONTH) + 1;
        List<AuswahlItem> gruppe = new ArrayList<>();
        List<EintragItem> liste = new ArrayList<>();
        Map<String, List<EintragItem>> map = new LinkedHashMap<>();
        
        // Abgänge
        int tmpMonat = monat - 1;
        int tmpjahr = jahr;
        // Steps back across the year boundary: in January, monat=1 gives tmpMonat=0, which becomes
        // 12 and moves tmpjahr to the previous year.
        if (tmpMonat == 0) {
            tmpMonat = 12;
            tmpjahr--;
        }
        for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
            // Departures are matched only on the month number parsed from geburtsdatum; no year is
            // compared, and a non-numeric value throws NumberFormatException.
            if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == tmpMonat) {
                liste.add(MV5p.LISTE_ABGAENGE.get(i));
            }
        }
        // Each group label is added to gruppe and used as the map key; the LinkedHashMap keeps
        // insertion order, so the map groups line up with gruppe positions.
        gruppe.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[tmpMonat-1] +" ", liste.size()));
        map.put("Abgänge " + Texte.ARRAY_MONAT[tmpMonat-1] +" ", liste);
        // A fresh list is needed for each group because the previous list object is still
        // referenced from the map.
        liste = new ArrayList<>();
        for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
            if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == monat) {
                liste.add(MV5p.LISTE_ABGAENGE.get(i));
            }
        }
        gruppe.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[monat-1] +" ", liste.size()));
        map.put("Abgänge " + Texte.ARRAY_MONAT[monat-1 ] +" ", liste);
        
        // Zugänge vorheriger Monat
        liste = new ArrayList<>();
        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
            if (!eintragItem.inOG.isEmpty()) {
                // inOG is expected as day.month.year, e.g. "15.03.2024" gives month 3 and year
                // 2024; a non-empty value without two dots or with non-numbers throws.
                String[] inOg = eintragItem.inOG.split("\\.");
                int g_monat = Integer.parseInt(inOg[1]);
                int g_jahr = Integer.parseInt(inOg[2]);
                // Unlike departures, arrivals must match both month and year.
                if (g_monat == tmpMonat && g_jahr == tmpjahr)  {
                    liste.add(eintragItem);
                }
            }
        }
        gruppe.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[tmpMonat-1] +" ", liste.size()));
        map.put("Zugänge " + Texte.ARRAY_MONAT[tmpMonat-1] +" ", liste);
        
        // Zugänge aktueller Monat
        liste = new ArrayList<>();
        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
            if (!eintragItem.inOG.isEmpty()) {
                String[] inOg = eintragItem.inOG.split("\\.");
                int g_monat = Integer.parseInt(inOg[1]);
                int g_jahr = Integer.parseInt(inOg[2]);
                if (g_monat == monat && g_jahr == jahr)  {
                    liste.add(eintragItem);
                }
            }
        }
        gruppe.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[monat - 1] + " ", liste.size()));
        map.put("Zugänge " + Texte.ARRAY_MONAT[monat - 1] + " ", liste);
        
        MitgliederExpandableListAdapter expandableListAdapter = new MitgliederExpandableListAdapter();
        ExpandableList expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
            @Override
            public void selectEintragItem(int gruppePos, int childPos, EintragItem ie) {
                // The entry is resolved from the adapter using the group and child positions; the
                // passed item is not used.
                EintragItem eintragItem = expandableListAdapter.getChild(gruppePos, childPos);
                MV5p.parent.showMitglied(eintragItem);
            }

            @Override
            public void changedAuswahl() {
                MV5p.parent.updateAnzahlAuswahl();
            }

            @Override
            public void selectAuswahlItem(int gruppePos, int childPos, AuswahlItem auswahlItem) {
                // keine Aktion bei Auswahl-Items
            }
        });
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setBackground(Color.yellow);
        // The adapter gets both the group headers with their counts and the per-group entry lists.
        expandableListAdapter.setListen(gruppe, map);
        jScrollPane = new JScrollPane(expandableList);
        jScrollPane.setBounds(410, 30, 390, 670);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);
        
        // Fills the appointment list for the first time; later calls come from the dialog
        // callbacks.
        initTerminListe();
    }
    
    public void initTerminListe() {
        // Rebuilds the whole model so that row indices stay in step with LISTE_TERMINE.
        defaultListModel.clear();
        for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
            TerminItem terminItem = MV5p.LISTE_TERMINE.get(i);
            // Each row shows start day and month, e.g. "5.3 - title", with no year.
            defaultListModel.addElement(terminItem.vonTag + "." + terminItem.vonMonat + " - " + terminItem.titel);
        }
    }
}
