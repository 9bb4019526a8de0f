/*
 * Creates a new local group from a member CSV file and passes it to MitgliederSpeichernDialog for
 * saving. The button handler checks the typed name against listeOrtsgruppen, gets the next group
 * number for the chosen district from maxOgNummer, and lets the user pick a CSV file. loadCSV
 * reads that file, stores the header's column count in spalten and shows the row count in
 * jLabelGefunden. parse then turns each row into an EintragItem through UploadItem, using spalten
 * to reject malformed rows. loadCSV has to run before parse, because parse depends on the spalten
 * value that loadCSV sets.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AdminNeueOGFenster extends JPanel
{

   private static final long serialVersionUID = 1L;

   private final JComboBox<String> jComboBoxBezirk;
   private final JComboBox<String> jComboBoxJahr;
   private final JComboBox<String> jComboBoxMonat;

   /**
    * Existing groups as strings: the first character is read as the district number, the first
    * three characters as the group number, and the name starts at position 6.
    */
   private final ArrayList<String> listeOrtsgruppen;

   private final JSelectTextField jTextFieldName;
   private final JLabel jLabelGefunden;
   /**
    * Number of ";"-separated fields in the CSV header, set by loadCSV and checked against every
    * row in parse.
    */
   private int spalten;


   public AdminNeueOGFenster(ArrayList<String> listeOrtsgruppen)
   {

      setLayout(null);

      this.listeOrtsgruppen = listeOrtsgruppen;

      Calendar calendar = Calendar.getInstance();
      int jahr = calendar.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based (January is 0) and is used directly as the month combo index.
      int monat = calendar.get(Calendar.MONTH);

      JLabel jLabel = new JLabel("Bezirk");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(5, 5, 260, 20);
      add(jLabel);

      jLabel = new JLabel("Name");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(275, 5, 260, 20);
      add(jLabel);

      jLabel = new JLabel("Spende");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(544, 5, 80, 20);
      add(jLabel);

      jLabel = new JLabel("Monat");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(5, 85, 100, 20);
      add(jLabel);

      jLabel = new JLabel("Jahr");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(115, 85, 80, 20);
      add(jLabel);

      jLabel = new JLabel("original CSV Datei vom Bezirkskassierer");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(205, 85, 419, 20);
      add(jLabel);

      jLabel = new JLabel("Parse CSV Datei");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(5, 167, 619, 20);
      add(jLabel);

      jLabel = new JLabel("Mitglieder gefunden:");
      jLabel.setBounds(5, 197, 145, 20);
      add(jLabel);

      jLabelGefunden = new JLabel("");
      jLabelGefunden.setBounds(160, 197, 80, 20);
      add(jLabelGefunden);

      jComboBoxBezirk = new JComboBox<>();
      jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
      jComboBoxBezirk.setBounds(5, 35, 260, 30);
      add(jComboBoxBezirk);

      jComboBoxMonat = new JComboBox<>();
      jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
      jComboBoxMonat.setBounds(5, 115, 120, 32);
      jComboBoxMonat.setSelectedIndex(monat);
      add(jComboBoxMonat);

      DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
      // The loop runs exactly once, so the year box holds only the current year.
      for (int i = jahr; i < (jahr+1); i++)
      {
         defaultComboBoxModel.addElement(String.valueOf(i));
      }

      jComboBoxJahr = new JComboBox<>();
      jComboBoxJahr.setModel(defaultComboBoxModel);
      jComboBoxJahr.setBounds(135, 115, 80, 32);
      jComboBoxJahr.setSelectedItem(String.valueOf(jahr));
      add(jComboBoxJahr);

      jTextFieldName = new JSelectTextField();
      jTextFieldName.setBounds(275, 35, 260, 30);
      add(jTextFieldName);

      JSelectTextField jTextFieldSpende = new JSelectTextField();
      jTextFieldSpende.setBounds(544, 35, 80, 30);
      add(jTextFieldSpende);

      JButton jButton = new JButton(MV5p.K.ICON_DATEI);
      jButton.setBounds(225, 115, 399, 32);
      jButton.addActionListener(e->{
         String ogNummer = maxOgNummer();
         String ogName = jTextFieldName.getText();
         // The name counts as taken only on an exact, case-sensitive match with the name part of
         // an existing entry.
         if (listeOrtsgruppen.stream().noneMatch(og -> og.substring(6).equals(ogName)))
         {
            String spende = jTextFieldSpende.getText();
            // ogNummer comes from String.valueOf of an int and is never empty, so in practice this
            // rejects only an empty name; an empty Spende is allowed.
            if (!ogNummer.isEmpty() && !ogName.isEmpty())
            {
               // Districts are numbered from 1, one more than the combo index, matching
               // maxOgNummer.
               String ogBezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex() + 1);

               ArrayList<EintragItem> eintragItemListe;

               JFileChooser fileChooser = new JFileChooser();
               fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("CSV-Datei", "csv", "CSV"));
               fileChooser.setAcceptAllFileFilterUsed(false);
               int result = fileChooser.showOpenDialog(this);
               if (result == JFileChooser.APPROVE_OPTION)
               {
                  // The button is enabled again only when the CSV cannot be read; after the dialog
                  // opens it stays disabled.
                  jButton.setEnabled(false);

                  ArrayList<String> csv = loadCSV(fileChooser.getSelectedFile());
                  if (csv == null)
                  {
                     jButton.setEnabled(true);
                     return;
                  }
                  // parse receives the month one-based, while the dialog below receives the
                  // zero-based combo index.
                  eintragItemListe = parse(csv,Integer.parseInt(jComboBoxJahr.getSelectedItem().toString()),jComboBoxMonat.getSelectedIndex()+1);

                  // The member count passed on is the text loadCSV wrote into jLabelGefunden.
                  MitgliederSpeichernDialog ogSpeichernDialog = new MitgliederSpeichernDialog(ogNummer,ogName,ogBezirk,spende,eintragItemListe,null,null,jLabelGefunden.getText(),(String) jComboBoxJahr.getSelectedItem(),String.valueOf(jComboBoxMonat.getSelectedIndex()),"JA");
                  ogSpeichernDialog.pack();
                  ogSpeichernDialog.setLocationRelativeTo(MV5p.parent);
                  ogSpeichernDialog.setVisible(true);
               }
            }
            else
            {
               JOptionPane.showMessageDialog(MV5p.parent,"Es wurden kein Felder ausgefüllt!");
            }
         }
         else
         {
            JOptionPane.showMessageDialog(MV5p.parent,"Der OG Name ist schon vergeben!");
         }

      });
      add(jButton);

   }


   /**
    * Returns the next free group number in the selected district. Example: district 3 with entries
    * starting "301" and "305" gives 306; a district with no entries gives 3 * 100 + 1 = 301.
    */
   private String maxOgNummer()
   {
      int index = jComboBoxBezirk.getSelectedIndex()+1;
      int max = 0;
      for (int i = 0; i < listeOrtsgruppen.size(); i++)
      {
         // Only the first digit is compared with the district number, and only matching entries
         // add their three-digit number to the maximum.
         if (Integer.parseInt(listeOrtsgruppen.get(i).substring(0, 1)) == index)
         {
            int nummer = Integer.parseInt(listeOrtsgruppen.get(i).substring(0, 3));
            if (nummer > max)
            {
               max = nummer;
            }
         }
      }
      if (max == 0)
      {
         max = (index * 100) + 1;
      }
      else
      {
         max++;
      }
      return String.valueOf(max);
   }


   private ArrayList<String> loadCSV(File file)
   {
      ArrayList<String> csv = new ArrayList<>();
      try
      {
         // The file is decoded as ISO-8859-1, so umlauts come out right only if the export uses
         // that encoding.
         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.ISO_8859_1));
         // Kopfzeile legt die erwartete Spaltenanzahl fest
         String value = bufferedReader.readLine();
         // The header is used only to count columns; replacing "#" with "&" does not change that
         // count.
         value = value.replace("#", "&");
         this.spalten = value.split(";").length;
         value = bufferedReader.readLine();
         // The header line has already been read, so only data rows are collected; lines without
         // any ";" (blank lines, for example) are skipped.
         while (value != null)
         {
            if (value.contains(";"))
            {
               csv.add(value);
            }
            value = bufferedReader.readLine();
         }
         bufferedReader.close();
      }
      catch (IOException ex)
      {
         JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Lesen der CSV-Datei!");
         // A null return tells the caller to stop and enable the button again.
         return null;
      }
      jLabelGefunden.setText(String.valueOf(csv.size()));
      return csv;
   }


   private ArrayList<EintragItem> parse(ArrayList<String> csv, int jahr, int monat)
   {
      ArrayList<EintragItem> liste = new ArrayList<>();
      for (int i = 0; i < csv.size(); i++)
      {
         String value = csv.get(i);
         // Adding a space after each ";" keeps empty fields, trailing ones included, when
         // splitting: "a;;" splits into 1 element, but "a; ; " splits into 3.
         value = value.replace(";", "; ");
         if (value.split(";").length != this.spalten)
         {
            // A row with the wrong field count ends the whole program with exit code 1 instead of
            // skipping the row, so no partial member list is ever built.
            JOptionPane.showMessageDialog(MV5p.parent,"Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
            System.exit(1);
         }
         // UploadItem splits the row into named fields, and the loop below copies them into a new
         // EintragItem marked new and selected.
         UploadItem uploadItem = new UploadItem(value,"0");
         EintragItem eintragItem = new EintragItem();
         eintragItem.neu = "J";
         eintragItem.auswahl = true;
         eintragItem.gdl_id = uploadItem.gdl_id;
         eintragItem.app_id = uploadItem.app_id;
         eintragItem.eintrittsdatum = uploadItem.eintrittsdatum;
         eintragItem.famRs = uploadItem.famRs;
         // Every member joins the group on the first of the chosen month, written without padding:
         // month index 2 gives "01.3." followed by the year.
         eintragItem.inOG = "01."+monat+"."+jahr;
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
         // Exact contribution-group names map to Senior or Azubi; the contains checks below run
         // afterwards and overwrite this.
         switch (uploadItem.beitragsGruppe_kurz)
         {
            case "Pensionär":
            case "Rentner":
            case "Mindestbeitrag inaktiv":
            case "Witwen/Hinterbliebene":
               eintragItem.status = "Senior";
               eintragItem.aktiv = Texte.AKTIV_SENIOR;
               break;
            case "Azubi":
               eintragItem.status = "Azubi";
               eintragItem.aktiv = Texte.AKTIV_AZUBI;
               break;
         }
         // The contains checks run in order and a later match wins, so a group text holding both
         // "ZF" and "Beamter" ends as Beamter; a group matching nothing keeps whatever status and
         // aktiv the new EintragItem starts with.
         if (uploadItem.beitragsGruppe_kurz.contains("LfTv"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("D2"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("ZC"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("ZF"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("ZG"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("Arbeit"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("Arbeit"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("Beamter"))
         {
            eintragItem.status = "Beamter";
            eintragItem.aktiv = 7;
         }
         if (uploadItem.beitragsGruppe_kurz.contains("Übertritt"))
         {
            eintragItem.status = "Arbeiter";
            eintragItem.aktiv = Texte.AKTIV_ARBEITER;
         }
         eintragItem.beruf = uploadItem.beruf;
         eintragItem.dienstort = uploadItem.dienstort;
         eintragItem.firma = uploadItem.firma;
         eintragItem.betrieb = uploadItem.betrieb;
         eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;
         // These fields have no column in the CSV and start out empty.
         eintragItem.fach = "";
         eintragItem.bemerkung = "";
         eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
         eintragItem.beitrag_seit = uploadItem.beitrag_seit;
         eintragItem.mte_seit = uploadItem.mte_seit;

         liste.add(eintragItem);
      }
      return liste;
   }

}
