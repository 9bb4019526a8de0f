/*
 * Loads a member export in CSV form and compares it with the stored member list MV5p.LISTE_DATEN
 * for a chosen month and year. The file button reads the file through loadCSV, which fixes the
 * expected column count from the header, and then parse sorts each row into new members (Zugänge),
 * known members with differing data (Differenz) and stored members missing from the file
 * (Abgänge), filling updateListe and insertListe along the way. Each column pairs a static
 * UploadItem list with a model of display names at the same indices, so a selected row index picks
 * the matching item. The save button is enabled only while the difference list is empty, and it
 * passes the collected lists to the save dialog.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.dialog.MitgliederUploadNeuDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UploadFenster extends javax.swing.JPanel {

    private final JLabel jLabelGefunden;
    private final JLabel jLabelAbgang;
    private final JLabel jLabelZugang;
    private final JLabel jLabelDifferenz;

    private final JList<String> jListAbgaenge;
    private final JList<String> jListZugaenge;
    private final JList<String> jListDifferenz;
    
    /**
     * These lists are static, so all UploadFenster instances share them; parse clears them before
     * refilling. Index i here must match row i of the matching list model, because the selection
     * listeners look items up by the selected row index.
     */
    private static final List<UploadItem> listeAbgaenge = new ArrayList<>();
    private static final List<UploadItem> listeZugaenge = new ArrayList<>();
    private static final List<UploadItem> listeDifferenz = new ArrayList<>();
    
    /**
     * Display strings in the form "Vorname Name", appended by parse in the same order as the
     * static lists above.
     */
    private final DefaultListModel<String> defaultListModelAbgaenge = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelZugaenge = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelDifferenz = new DefaultListModel<>();
    
    private final JButton jButtonSpeichern;
    
    /**
     * Stored entries to update (updateListe) and newly built entries to insert (insertListe); both
     * are filled by parse and handed unchanged to the save dialog.
     */
    private final ArrayList<EintragItem> updateListe;
    private final ArrayList<EintragItem> insertListe;
    /**
     * Column count taken from the CSV header by loadCSV; parse rejects any data row whose split
     * count differs.
     */
    private int spalten;
     
    
    /**
     * Erstellt das Fenster zum Hochladen der Mitgliederliste
     */
    public UploadFenster() {
        MV5p.setHilfe("7000");
        updateListe = new ArrayList<>();
        insertListe = new ArrayList<>();
        
        // Basispanel
        this.setLayout(null);
	// With the null layout set above, every child is placed by setBounds, so this preferred size
	// is what tells the enclosing container how much room the fixed coordinates need.
	this.setPreferredSize(new Dimension(800, 700));
        
        // Calendar.MONTH is zero-based (January is 0), which matches the month combo index
        // directly; in March it is 2, so the third entry is preselected. Later code adds 1 for
        // parse and the difference dialog, while the save dialog receives the raw zero-based
        // index.
        final Calendar calendar = Calendar.getInstance();
        final int monat = calendar.get(Calendar.MONTH);
        final int jahr = calendar.get(Calendar.YEAR);
        
        // Only the current and the next year are offered; a DefaultComboBoxModel selects its first
        // added element, so the current year is preselected and getSelectedItem is not null when
        // parsed with Integer.parseInt.
        final DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement(String.valueOf(jahr));
        defaultComboBoxModel.addElement(String.valueOf(jahr + 1));
        
        // Grundlagen
        JLabel jLabel = new JLabel("Monat und Datei auswählen");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 5, 786, 20);
        this.add(jLabel);

        jLabel = new JLabel("Mitglieder gefunden:");
        jLabel.setBounds(5, 77, 145, 20);
        this.add(jLabel);

        // Shows the number of data rows read by loadCSV, header excluded; its text is passed as-is
        // to the save dialog.
        jLabelGefunden = new JLabel("0");
        jLabelGefunden.setBounds(160, 77, 50, 20);
        this.add(jLabelGefunden);

        // The three count labels start at 0 and are rewritten by parse and by the difference
        // callback.
        jLabelAbgang = new JLabel(String.format("Abgänge: %d", 0));
        jLabelAbgang.setBounds(5, 107, 255, 20);
        this.add(jLabelAbgang);

        jLabelZugang = new JLabel(String.format("Zugänge: %d", 0));
        jLabelZugang.setBounds(271, 107, 255, 20);
        this.add(jLabelZugang);

        jLabelDifferenz = new JLabel(String.format("Differenz: %d", 0));
        jLabelDifferenz.setBounds(537, 107, 255, 20);
        this.add(jLabelDifferenz);
        
        final JComboBox<String> jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(5, 39, 120, 25);
        // Assumes Texte.ARRAY_MONAT lists the months in calendar order, with at least 12 entries.
        jComboBoxMonat.setSelectedIndex(monat);
        this.add(jComboBoxMonat);
        
        final JComboBox<String> jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(defaultComboBoxModel);
        jComboBoxJahr.setBounds(135, 39, 70, 25);
        this.add(jComboBoxJahr);
        
        // Starts disabled; only parse and the difference callback enable it.
        jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
        jButtonSpeichern.setEnabled(false);
        jButtonSpeichern.setBounds(5, 663, 786, 32);
        jButtonSpeichern.addActionListener((ActionEvent ae) -> {
            try {
                // When Netzwerk.checkInternet returns false, the click does nothing.
                if (Netzwerk.checkInternet()) {
                    // Nothing here enables the button again except a later parse or a resolved
                    // difference, so the same lists are not handed to a second save dialog.
                    jButtonSpeichern.setEnabled(false);
                    // The month goes in as the zero-based combo index, unlike the one-based month
                    // used by parse.
                    MitgliederSpeichernDialog ogSpeichernDialog = new MitgliederSpeichernDialog(
                            MV5p.getOgNummer(),
                            "", 
                            "", 
                            "", 
                            updateListe, 
                            insertListe, 
                            listeAbgaenge,
                            jLabelGefunden.getText(),
                            (String) jComboBoxJahr.getSelectedItem(),
                            String.valueOf(jComboBoxMonat.getSelectedIndex()),
                            ""
                    );
                    ogSpeichernDialog.pack();
                    ogSpeichernDialog.setLocationRelativeTo(MV5p.parent);
                    ogSpeichernDialog.setVisible(true);
                }
            } catch (HeadlessException ex) {
                Logger.getLogger(UploadFenster.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        this.add(jButtonSpeichern);
        
        // -----------------------------------------------------------------------------------------------------------------
        // Listen

        // Abgänge

        jListAbgaenge = new JList<>();
        // Single selection keeps getSelectedIndex pointing at exactly one item.
        jListAbgaenge.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAbgaenge.addListSelectionListener((javax.swing.event.ListSelectionEvent evt) -> {
            // Clearing the selection reports index -1, which the check below skips.
            int position = jListAbgaenge.getSelectedIndex();
            if (position >= 0) {
                // Row order equals list order because parse appends to the model and to
                // listeAbgaenge together.
                UploadItem uploadItem = listeAbgaenge.get(position);

                // Abgang items carry only name, vorname, firma and wahlbetrieb, as set at the end
                // of parse.
                MitgliederUploadNeuDialog mitgliederUploadNeuDialog = new MitgliederUploadNeuDialog(uploadItem);
        
                mitgliederUploadNeuDialog.pack();
                mitgliederUploadNeuDialog.setLocationRelativeTo(MV5p.parent);
                mitgliederUploadNeuDialog.setVisible(true);
            }
        });

        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jListAbgaenge);

        jScrollPane.setBounds(5, 137, 255, 506);
        // Each scroll step moves 25 pixels instead of the list's default increment.
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);

        this.add(jScrollPane);

        // Zugänge

        jListZugaenge = new JList<>();
        jListZugaenge.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListZugaenge.addListSelectionListener((javax.swing.event.ListSelectionEvent evt) -> {
            int position = jListZugaenge.getSelectedIndex();
            if (position >= 0) {
                // Zugang items are the UploadItems built from the CSV rows, so the dialog sees
                // every field the file supplied.
                UploadItem uploadItem = listeZugaenge.get(position);

                MitgliederUploadNeuDialog mitgliederUploadNeuDialog = new MitgliederUploadNeuDialog(uploadItem);
        
                mitgliederUploadNeuDialog.pack();
                mitgliederUploadNeuDialog.setLocationRelativeTo(MV5p.parent);
                mitgliederUploadNeuDialog.setVisible(true);
            }
        });

        jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jListZugaenge);

        jScrollPane.setBounds(271, 137, 255, 506);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);

        this.add(jScrollPane);

        // Differenz

        jListDifferenz = new JList<>();
        jListDifferenz.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListDifferenz.addListSelectionListener((javax.swing.event.ListSelectionEvent evt) -> {
            int position = jListDifferenz.getSelectedIndex();
            if (position >= 0) {
                // Items reach listeDifferenz only when parse found a stored entry with the same
                // gdl_id, so a stored entry is looked up below.
                UploadItem uploadItem = listeDifferenz.get(position);

                // Eintrag suchen    
                EintragItem eintragItem = MV5p.LISTE_DATEN.stream().filter(a -> Objects.equals(a.gdl_id, uploadItem.gdl_id)).collect(Collectors.toList()).get(0);

                // Year comes from the combo and the month is made one-based. The lambda is handed
                // to the dialog and, when run, drops the resolved row.
                MitgliederUploadDifferenzDialog mitgliederUploadDifferenzDialog = new MitgliederUploadDifferenzDialog(uploadItem, eintragItem, Integer.parseInt((String) jComboBoxJahr.getSelectedItem()), jComboBoxMonat.getSelectedIndex() + 1,
                        () -> {
                    // Removes the row at the captured position from both the static list and the
                    // model, so their indices stay aligned.
                    listeDifferenz.remove(position);
                    defaultListModelDifferenz.remove(position);
                    jLabelDifferenz.setText(String.format("Differenz: %d", listeDifferenz.size()));
                    // Example: with 3 differences, resolving one shows "Differenz: 2" and leaves
                    // saving disabled; after the third the list is empty and the button enables.
                    jButtonSpeichern.setEnabled(listeDifferenz.isEmpty());
                });
                mitgliederUploadDifferenzDialog.pack();
                mitgliederUploadDifferenzDialog.setLocationRelativeTo(MV5p.parent);
                mitgliederUploadDifferenzDialog.setVisible(true);
            }
        });

        jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jListDifferenz);

        jScrollPane.setBounds(537, 137, 255, 506);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);

        this.add(jScrollPane);

        // -----------------------------------------------------------------------------------------------------------------
        // Dateiimport
        final JButton jButtonDatei = new JButton(MV5p.K.ICON_DATEI);
        jButtonDatei.setBounds(215, 35, 576, 32);
        jButtonDatei.addActionListener((ActionEvent e) -> {
            final JFileChooser fileChooser = new JFileChooser();
            // Only the CSV filter is offered, since the accept-all filter is switched off on the
            // next line.
            fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("CSV-Datei", "csv", "CSV"));
            fileChooser.setAcceptAllFileFilterUsed(false);
            final int result = fileChooser.showOpenDialog(UploadFenster.this);
            if (result == JFileChooser.APPROVE_OPTION) {
                ArrayList<String> csv = loadCSV(fileChooser.getSelectedFile());
                // After a successful read the button is disabled, so only one file is parsed into
                // this panel; after a failed read (null) it stays enabled for another try.
                jButtonDatei.setEnabled(csv == null);
                // parse receives the selected year and a one-based month, e.g. combo index 0
                // becomes 1.
                if (csv != null) parse(csv, Integer.parseInt((String) jComboBoxJahr.getSelectedItem()), jComboBoxMonat.getSelectedIndex() + 1);
            }
        });
        this.add(jButtonDatei);
    }
        
    // Alle Daten aus der Datei mit konkvertierung laden
    private ArrayList<String> loadCSV(java.io.File file) {
        // Returns the data lines without the header, or null after showing a message when the file
        // is empty or unreadable; it also sets spalten and the found count as side effects.
        ArrayList<String> csv = new ArrayList<>();
        
        // ISO-8859-1 maps every byte to one character, so decoding cannot fail on any byte
        // sequence; try-with-resources closes the stream on every path.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), "ISO-8859-1"))) {
            String value = bufferedReader.readLine();
            // An empty file throws EOFException, an IOException, so it takes the same catch path
            // as a read error.
            if (value == null) throw new EOFException();
            
            // Spaltenanzahl aus der Kopfzeile
            spalten = value.replace("#", "&").split(";").length;
            
            // The header line was consumed above and is not added to csv. Its count comes from
            // String.split, which drops trailing empty strings: "a;b;;d" gives 4, but "a;b;" gives
            // 2.
            value = bufferedReader.readLine();
            while (value != null) {
                // Lines without a semicolon, such as blank lines, are skipped.
                if (value.contains(";")) csv.add(value);
                value = bufferedReader.readLine();
            }  
        } catch (IOException ex) {
            // One message covers both the empty file and read errors, and null tells the caller
            // not to parse.
            JOptionPane.showMessageDialog(MV5p.parent, "Die CSV-Datei ist leer oder konnte nicht gelesen werden.");
            return null;
        }
        
        // Counts only the rows kept above, e.g. a header plus 40 rows and one blank line shows 40.
        jLabelGefunden.setText(String.valueOf(csv.size()));
        
        return csv;
    }
    
    // Daten aufbereiten und verarbeiten
    private void parse(ArrayList<String> csv, int jahr, int monat) {
        
        // Alle vorab als gelöscht markieren
        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            // First pass: auswahl becomes true only for status "Z" and false for all others.
            // Matched rows set it true later, and whatever is still false at the end is listed as
            // an Abgang. status must be non-null here.
            EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
            eintragItem.auswahl = (eintragItem.status.equals("Z"));

            // Entries with status "Z" stay selected whatever the file holds and are queued for
            // update up front.
            if (eintragItem.status.equals("Z")) {
                eintragItem.neu = "N";
                eintragItem.auswahl = true; // Aktiv markieren
                updateListe.add(eintragItem);
            }
        }

        // Listen leeren
        listeZugaenge.clear();
        // The static lists are emptied before parsing, because they are shared across instances.
        listeAbgaenge.clear();
        listeDifferenz.clear();
        
        for (int i = 0; i < csv.size(); i++) {
            String value = csv.get(i);
            // Adding a space after every semicolon keeps empty fields from vanishing in split:
            // "x;y;" splits into 2 pieces, but "x; y; " into 3.
            value = value.replace(";", "; ");
            
            // Sicherheitsabfrage
            if (value.split(";").length != spalten) {
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
                System.exit(1);
            }
            // Built from the spaced line together with MV5p.getOgSpende().
            UploadItem uploadItem = new UploadItem(value, MV5p.getOgSpende());
            
            // This fresh entry is used only when the member is new; otherwise it is replaced by
            // the stored entry.
            EintragItem eintragItem = new EintragItem();
            // Matches stored entries by gdl_id; the first match is treated as this member's entry.
            List<EintragItem> suchen = MV5p.LISTE_DATEN.stream().filter(a -> a.gdl_id.equals(uploadItem.gdl_id)).collect(Collectors.toList());
            
            // Neu in der Mitgliederliste
            if (suchen.isEmpty()) {
                listeZugaenge.add(uploadItem);
                defaultListModelZugaenge.addElement(uploadItem.vorname + " " + uploadItem.name);
                eintragItem.neu = "J";
                eintragItem.pc = "GESPERRT";
                eintragItem.laptop = "GESPERRT";
                eintragItem.mobile = "GESPERRT";
                eintragItem.tablet = "GESPERRT";
                eintragItem.rechte = "000000000000000000000000000000000000000000000000000000000000000";
                eintragItem.gdl_id = uploadItem.gdl_id;
                eintragItem.app_id = uploadItem.app_id;
                eintragItem.og = MV5p.getOgNummer();
                eintragItem.eintrittsdatum = uploadItem.eintrittsdatum;
                eintragItem.famRs = uploadItem.famRs;
                // The month is not zero-padded: month 3 gives "01.3." followed by the year.
                eintragItem.inOG = "01." + monat + "." + jahr;
                // The switch matches exact group names only, and it throws on a null group. The
                // contains tests below run afterwards and each match overwrites status and aktiv,
                // so the last match wins, e.g. a group containing both "Beamter" and "Übertritt"
                // ends as Arbeiter. With no match, the entry keeps the defaults of a new
                // EintragItem.
                switch (uploadItem.beitragsGruppe_kurz) {
                    // Rentner
                    case "Mindestbeitrag inaktiv", "Pensionär", "Rentner", "Witwen/Hinterbliebene" -> {
                        eintragItem.status = "Senior";
                        eintragItem.aktiv = Texte.AKTIV_SENIOR;
                    }
                    // Azubi
                    case "Azubi" -> {
                        eintragItem.status = "Azubi";
                        eintragItem.aktiv = Texte.AKTIV_AZUBI;
                    }
                }
                if (uploadItem.beitragsGruppe_kurz.contains("LfTv")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("D2")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("ZC")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("ZF")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("ZG")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Beamter")) {
                    eintragItem.status = "Beamter";
                    eintragItem.aktiv = 7;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                // Contact, job and contribution fields are copied one to one from the upload.
                eintragItem.name = uploadItem.name;
                eintragItem.vorname = uploadItem.vorname;
                eintragItem.strasse = uploadItem.strasse;
                eintragItem.lkz = uploadItem.lkz;
                eintragItem.plz = uploadItem.plz;
                eintragItem.ort = uploadItem.ort;
                eintragItem.geburtsdatum = uploadItem.geburtsdatum;
                eintragItem.geschlecht = uploadItem.geschlecht;
                eintragItem.telefon = uploadItem.telefon;
                eintragItem.handy = uploadItem.handy;
                eintragItem.email = uploadItem.email;
                eintragItem.beruf = uploadItem.beruf;
                eintragItem.betrieb = uploadItem.betrieb;
                eintragItem.dienstort = uploadItem.dienstort;
                eintragItem.firma = uploadItem.firma;
                eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;
                eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
                eintragItem.beitrag_seit = uploadItem.beitrag_seit;
                eintragItem.mte_seit = uploadItem.mte_seit;
                insertListe.add(eintragItem);
                
            // Bereits in der OG vorhanden
            } else { 
                // Known member: only neu, auswahl, app_id, wahlbetrieb, famRs, the status mapping
                // and the contribution fields are updated here; other differences go through the
                // Differenz list.
                eintragItem = suchen.get(0);
                eintragItem.neu = "N";
                // Setting auswahl keeps this entry out of the Abgänge built after the loop.
                eintragItem.auswahl = true; // Aktiv markieren
                
                eintragItem.app_id = uploadItem.app_id;
                eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;
                eintragItem.famRs = uploadItem.famRs;
                // Same group-to-status mapping as for new members, with the same last-match-wins
                // order.
                switch (uploadItem.beitragsGruppe_kurz) {
                    // Rentner
                    case "Mindestbeitrag inaktiv", "Pensionär", "Rentner", "Witwen/Hinterbliebene" -> {
                        eintragItem.status = "Senior";
                        eintragItem.aktiv = Texte.AKTIV_SENIOR;
                    }
                    // Azubi
                    case "Azubi" -> {
                        eintragItem.status = "Azubi";
                        eintragItem.aktiv = Texte.AKTIV_AZUBI;
                    }
                }
                if (uploadItem.beitragsGruppe_kurz.contains("LfTv")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("D2")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }  
                if (uploadItem.beitragsGruppe_kurz.contains("ZC")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("ZF")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                } 
                if (uploadItem.beitragsGruppe_kurz.contains("ZG")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Beamter")) {
                    eintragItem.status = "Beamter";
                    eintragItem.aktiv = 7;
                }
                if (uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
                    eintragItem.status = "Arbeiter";
                    eintragItem.aktiv = Texte.AKTIV_ARBEITER;
                }
                eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
                eintragItem.beitrag_seit = uploadItem.beitrag_seit;
                eintragItem.mte_seit = uploadItem.mte_seit;
                // The contains check, by EintragItem.equals, keeps one update per entry, e.g. for
                // "Z" entries queued in the first pass or a gdl_id that appears twice in the file.
                if (!updateListe.contains(eintragItem)) updateListe.add(eintragItem);
            }
            
            if (!suchen.isEmpty()) {
                // vergleich runs against the stored entry after the updates above; a true result
                // lists the row under Differenz.
                if (uploadItem.vergleich(suchen.get(0))) {
                    listeDifferenz.add(uploadItem);
                    defaultListModelDifferenz.addElement(uploadItem.vorname + " " + uploadItem.name);
                }
            }
        }
        
        // Alte Mitgliedsdaten rausfiltern
        List<EintragItem> eintragItemList = MV5p.LISTE_DATEN.stream().filter(a -> !a.auswahl).collect(Collectors.toList());
        // Entries still unselected (neither status "Z" nor found in the file) become Abgänge; only
        // the four fields the detail dialog needs are copied.
        for (int i = 0; i < eintragItemList.size(); i++) {
            UploadItem uploadItem = new UploadItem();
            uploadItem.name = eintragItemList.get(i).name;
            uploadItem.vorname = eintragItemList.get(i).vorname;
            uploadItem.firma = eintragItemList.get(i).firma;
            uploadItem.wahlbetrieb = eintragItemList.get(i).wahlbetrieb;
            listeAbgaenge.add(uploadItem);
            defaultListModelAbgaenge.addElement(eintragItemList.get(i).vorname  + " " + eintragItemList.get(i).name);
        }
        
        // Listen aktualisieren
        jListAbgaenge.setModel(defaultListModelAbgaenge);
        jLabelAbgang.setText(String.format("Abgänge: %d", listeAbgaenge.size()));
        
        jListZugaenge.setModel(defaultListModelZugaenge);
        jLabelZugang.setText(String.format("Zugänge: %d", listeZugaenge.size()));
        
        jListDifferenz.setModel(defaultListModelDifferenz);
        jLabelDifferenz.setText(String.format("Differenz: %d", listeDifferenz.size()));
        // Saving opens only without differences; a file that yields only Zugänge and Abgänge
        // enables it right away.
        jButtonSpeichern.setEnabled(listeDifferenz.isEmpty());
    }
    
    /**
     * Fixed version id for the Serializable contract that JPanel inherits.
     */
    private static final long serialVersionUID = 1L;  

}
