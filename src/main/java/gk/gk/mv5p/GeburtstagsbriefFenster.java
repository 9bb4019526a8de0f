/*
 * Lists members whose birthday falls in a chosen month and turns that list into PDF letters or a
 * PDF list. Three combo boxes pick month, selection and sort order, and each change reruns init.
 * Init queries the members, sorts them and fills the list view. The result sits in a static field
 * that both PDF buttons read.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.PDFTools;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Erzeugt die Geburtstagsdokumente und Brief an die Geburtstagsjubilare.
 *
 *
 *
 */
public class GeburtstagsbriefFenster extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxMonat;
    private final JComboBox<String> jComboBoxAuswahl;
    private final JComboBox<String> jComboBoxSortierung;
    private final JList<String> jList;

    /**
     * Static, so every instance of this panel shares it; the PDF buttons use whatever the last
     * init call on any instance stored.
     */
    static private List<EintragItem> liste;

    public GeburtstagsbriefFenster() {
        MV5p.setHilfe("2000");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        // Aktuellen Monat anzeigen
        Calendar calendar = Calendar.getInstance();
        int monat = calendar.get(Calendar.MONTH); // Calendar.JANUARY usw.

        jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JScrollPane myScrollPane = new JScrollPane();
        myScrollPane.setViewportView(jList);
        myScrollPane.setBounds(62, 0, 405, 700);
        myScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(myScrollPane);

        // Monat, Jahresauswahl und Sortierung
        jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(487, 0, 250, 30);
        // Set before the listener is added, so no init runs while the other two combo boxes are
        // still null; Calendar months count from 0, so January selects index 0.
        jComboBoxMonat.setSelectedIndex(monat);
        jComboBoxMonat.addActionListener(e -> init());
        add(jComboBoxMonat);

        jComboBoxAuswahl = new JComboBox<>();
        jComboBoxAuswahl.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_AUSWAHL));
        jComboBoxAuswahl.setBounds(487, 40, 250, 30);
        jComboBoxAuswahl.addActionListener(e -> init());
        add(jComboBoxAuswahl);

        jComboBoxSortierung = new JComboBox<>();
        jComboBoxSortierung.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_SORTIERUNG));
        jComboBoxSortierung.setBounds(487, 80, 250, 30);
        jComboBoxSortierung.addActionListener(e -> init());
        add(jComboBoxSortierung);

        // Geburtstagsbriefe.
        JButton jButton = new JButton(MV5p.K.ICON_DRUCKEN);
        jButton.setText("Geburtstagsbriefe");
        jButton.setBounds(487, 130, 250, 32);
        // The 0-based month index is passed plus one, so index 4 sends 5; the dialog appends the
        // text PDFTools returns.
        jButton.addActionListener(e -> JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsBriefe(jComboBoxMonat.getSelectedIndex() + 1, liste)));
        add(jButton);

        // Liste.
        jButton = new JButton(MV5p.K.ICON_DRUCKEN);
        jButton.setText("Geburtstagliste");
        jButton.setBounds(487, 182, 250, 32);
        jButton.addActionListener(e -> JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsListe(jComboBoxMonat.getSelectedIndex() + 1, liste)));
        add(jButton);
        
        // Fills the list once for the preselected month, since no listener existed when that index
        // was set.
        init();
    }

    private void init() {

        int monat = jComboBoxMonat.getSelectedIndex();
        int auswahl = jComboBoxAuswahl.getSelectedIndex();
        int sortierung = jComboBoxSortierung.getSelectedIndex();
        // The query result replaces the shared list before sorting, so the sort order shown is
        // also the order the PDF buttons receive.
        liste = Abfrage.getListeMitgliederGeburtstag(monat + 1, auswahl);

        // Auswahl war nicht Leer? 
        if (!liste.isEmpty()) {
            switch (sortierung) {
                case 0:
                    liste.sort(new Geburt_Comparator());
                    break;
                case 1:
                    liste.sort(new Alter_Comparator());
                    break;
                case 2:
                    liste.sort(new Name_Comparator());
                    break;
                default:
                    break;
            }

            // Liste
            DefaultListModel<String> defaultListModel = new DefaultListModel<>();

            for (int i = 0; i < liste.size(); i++) {
                // * Alter ausrechnen
                String alter = TextTools.calcJahreAlter(liste.get(i).geburtsdatum);
                
                // Ages above 49 get a leading "* " when they contain a 0 or have their last 5 at
                // index 1. "60" and "105" are marked through the 0, and "55" and "65" through the
                // 5. "51" (5 at index 0) and "49" stay unmarked.
                if (Integer.parseInt(alter) > 49) {
                    if (alter.contains("0") || alter.lastIndexOf("5") == 1) {
                        alter = "* " + alter;
                    }
                }
                defaultListModel.addElement(
                        alter + " - " + liste.get(i).geburtsdatum + " - " + liste.get(i).name + " " + liste.get(i).vorname);
            }
            jList.setModel(defaultListModel);
        } else {
            // Keine Treffer: alte Anzeige leeren
            jList.setModel(new DefaultListModel<>());
        }
    }

    /**
     * Compares the date strings character by character, so "03.05.1950" comes before "12.05.1940".
     */
    private static class Geburt_Comparator implements Comparator<EintragItem> {

        @Override
        public int compare(EintragItem i1, EintragItem i2) {
            return i1.geburtsdatum.compareTo(i2.geburtsdatum);
        }
    }

    /**
     * Joins surname and first name with a space, so equal surnames fall back to first name; the
     * comparison is case-sensitive.
     */
    private static class Name_Comparator implements Comparator<EintragItem> {

        @Override
        public int compare(EintragItem i1, EintragItem i2) {
            String s1 = i1.name + " " + i1.vorname;
            String s2 = i2.name + " " + i2.vorname;
            return s1.compareTo(s2);
        }
    }

    /**
     * Takes the third dot-separated part of each date as the year; an earlier year, an older
     * member, sorts first.
     */
    private static class Alter_Comparator implements Comparator<EintragItem> {
        @Override
        public int compare(EintragItem i1, EintragItem i2) {
            String[] tmp = i1.geburtsdatum.split("\\.");
            int j1 = Integer.parseInt(tmp[2]);

            tmp = i2.geburtsdatum.split("\\.");
            int j2 = Integer.parseInt(tmp[2]);

            return Integer.compare(j1, j2);
        }
    }

}
