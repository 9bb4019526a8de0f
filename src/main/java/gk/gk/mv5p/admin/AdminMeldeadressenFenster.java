/*
 * Edits per-district lists of e-mail addresses held in meldeadressenItem.meldeListe, where each
 * array element is one string of addresses, each ending in ";". The combo box sets indexBezirk,
 * and erstelleModel splits that district's string into the JList. Selecting a row copies it into
 * the text field, swaps the New button for Save and enables Delete. New, Save and Delete rewrite
 * the string in place, then rebuild the list and call resetButtons. Edits stay in memory until the
 * bottom save button sends the whole item through Netzwerk.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AdminMeldeadressenFenster extends JPanel
{

   private static final long serialVersionUID = 1L;
   private final JButton jButtonNeuAenderungen;
   private final JButton jButtonSaveAenderungen;
   private final JButton jButtonDeleteAenderungen;
   private JList<String> jListAenderungen;
   private JSelectTextField jTextFieldAenderungen;
   /**
    * Index into meldeListe taken from the combo box, so meldeListe needs at least as many elements
    * as Texte.ARRAY_BEZIRKE has entries.
    */
   private int indexBezirk = 0;
   /**
    * Address of the selected row, used by Save and Delete to find the entry to replace or remove;
    * becomes null whenever the selection is cleared.
    */
   private String adresse;
   private final transient MeldeadressenItem meldeadressenItem;

   public AdminMeldeadressenFenster(MeldeadressenItem meldeadressenItem)
   {
      this.meldeadressenItem = meldeadressenItem;

      setLayout(null);

      jTextFieldAenderungen = new JSelectTextField();
      jTextFieldAenderungen.setBounds(178, 529, 383, 30);
      add(jTextFieldAenderungen);

      // Save and New share the same bounds; the selection listener and resetButtons switch their
      // visibility so only one of them shows.
      jButtonSaveAenderungen = new JButton(MV5p.K.ICON_AKTUALISIEREN);
      jButtonSaveAenderungen.setBounds(178, 578, 121, 32);
      jButtonSaveAenderungen.setVisible(false);
      jButtonSaveAenderungen.addActionListener(e->{
         String email = jTextFieldAenderungen.getText();
         if (email.isEmpty() || !Netzwerk.isValidEmailAddress(email))
         {

            JOptionPane.showMessageDialog(MV5p.parent,"keine Email Adresse");
         }
         else
         {
            if (!(";" + meldeadressenItem.meldeListe[indexBezirk]).contains(";" + email + ";"))
            {
               meldeadressenItem.meldeListe[indexBezirk] = (";" + meldeadressenItem.meldeListe[indexBezirk]).replace(";" + adresse + ";", ";" + email + ";").substring(1);
               erstelleModel();
               resetButtons();
            }
            else
            {
               JOptionPane.showMessageDialog(MV5p.parent,"Email Adresse ist schon vorhanden!");
            }
         }         
      });
      add(jButtonSaveAenderungen);

      jButtonNeuAenderungen = new JButton(MV5p.K.ICON_NEU);
      jButtonNeuAenderungen.setBounds(178, 578, 121, 32);
      jButtonNeuAenderungen.addActionListener(e->{
         String email = jTextFieldAenderungen.getText();
         if (email.isEmpty() || !Netzwerk.isValidEmailAddress(email))
         {

            JOptionPane.showMessageDialog(MV5p.parent,"keine Email Adresse");
         }
         else
         {
            if (meldeadressenItem.meldeListe[indexBezirk].isEmpty())
            {
               // The first address also gets its trailing ";", so every entry stays terminated for
               // later appends and the contains checks.
               meldeadressenItem.meldeListe[indexBezirk] = email + ";";
               erstelleModel();
               resetButtons();
            }
            else
            {
               if (!(";" + meldeadressenItem.meldeListe[indexBezirk]).contains(";" + email + ";"))
               {
                  meldeadressenItem.meldeListe[indexBezirk] = meldeadressenItem.meldeListe[indexBezirk] + email + ";";
                  erstelleModel();
                  resetButtons();
               }
               else
               {
                  JOptionPane.showMessageDialog(MV5p.parent,"Email Adresse ist schon vorhanden!");
               }
            }
         }         
      });
      add(jButtonNeuAenderungen);
      
      jButtonDeleteAenderungen = new JButton(MV5p.K.ICON_DELETE);
      jButtonDeleteAenderungen.setBounds(309, 578, 121, 32);
      jButtonDeleteAenderungen.setEnabled(false);
      jButtonDeleteAenderungen.addActionListener(e->{
         // Example: removing b from "a;b;c;" gives ";a;b;c;", then ";a;c;", then "a;c;" after
         // substring(1); removing the only entry "a;" gives ";" and then "".
         meldeadressenItem.meldeListe[indexBezirk] = (";" + meldeadressenItem.meldeListe[indexBezirk]).replace(";" + adresse + ";", ";").substring(1);
         // Collapsing doubled separators and turning a lone ";" into "" keeps the string either
         // empty or a run of ";"-terminated addresses.
         meldeadressenItem.meldeListe[indexBezirk] = meldeadressenItem.meldeListe[indexBezirk].replace(";;", ";");
         if (meldeadressenItem.meldeListe[indexBezirk].equals(";"))
         {
            meldeadressenItem.meldeListe[indexBezirk] = "";
         }
         erstelleModel();
         resetButtons();
      });
      add(jButtonDeleteAenderungen);

      JButton jButton = new JButton(MV5p.K.ICON_CLEAR);
      jButton.setBounds(440, 578, 121, 32);
      // Returns to New mode without touching meldeListe.
      jButton.addActionListener(e->{
         jTextFieldAenderungen.setText("");
         jButtonNeuAenderungen.setVisible(true);
         jButtonSaveAenderungen.setVisible(false);
         jButtonDeleteAenderungen.setEnabled(false);
         jListAenderungen.clearSelection();
      });
      add(jButton);

      jListAenderungen = new JList<>();
      jListAenderungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jListAenderungen.addListSelectionListener(evt->{
         adresse = jListAenderungen.getSelectedValue();
         // The index is -1 when the selection is cleared or the model is replaced; then only
         // adresse changes, to null.
         if (jListAenderungen.getSelectedIndex() > -1)
         {
            // The text comes from splitting the stored string the same way erstelleModel does, so
            // list rows and array positions line up.
            String[] adressen = meldeadressenItem.meldeListe[indexBezirk].split(";");
            jTextFieldAenderungen.setText(adressen[jListAenderungen.getSelectedIndex()]);
            jButtonNeuAenderungen.setVisible(false);
            jButtonSaveAenderungen.setVisible(true);
            jButtonDeleteAenderungen.setEnabled(true);
         }
      });
      
      JScrollPane jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(jListAenderungen);
      jScrollPane.setBounds(178, 70, 383, 439);
      jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
      add(jScrollPane);

      JComboBox<String> jComboBox = new JComboBox<>();
      jComboBox.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
      jComboBox.setBounds(178, 5, 383, 25);
      jComboBox.addActionListener(e->{
         // A district change discards any half-typed text, because erstelleModel clears the field.
         indexBezirk = jComboBox.getSelectedIndex();
         erstelleModel();
         resetButtons();
      });
      add(jComboBox);

      JLabel jLabel = new JLabel("Meldeadressen Änderungen");
      jLabel.setBackground(Konstanten.FARBE_TITEL);
      jLabel.setOpaque(true);
      jLabel.setBounds(178, 40, 383, 20);
      add(jLabel);

      jButton = new JButton(MV5p.K.ICON_SAVE);
      jButton.setBounds(178, 630, 383, 32);
      jButton.addActionListener(e->{
         try
         {
            // Without a connection nothing is sent and no message appears; any reply other than
            // "OK" counts as failure.
            if (Netzwerk.checkInternet())
            {
               String result = Netzwerk.URL_AdminMeldeadressenSpeichern(meldeadressenItem);
               if (!result.equals("OK"))
               {
                  JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern");
               }
            }
         }
         catch (HeadlessException | IOException ex)
         {
            Logger.getLogger(AdminMeldeadressenFenster.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern");
         }
      });
      add(jButton);

      // Runs after every component exists, because the combo box action listener it triggers fills
      // the list for the first district and sets the buttons.
      jComboBox.setSelectedIndex(0);

   }


   private void erstelleModel()
   {
      DefaultListModel<String> defaultListModel = new DefaultListModel<>();
      // "".split(";") yields one empty string, so a district with no addresses shows one blank
      // row; the final ";" adds no empty element because split drops trailing empty strings.
      String[] adressen = meldeadressenItem.meldeListe[indexBezirk].split(";");
      for (String email : adressen)
      {
         defaultListModel.addElement(email);
      }
      jListAenderungen.setModel(defaultListModel);
      // Clearing the field keeps text from the previous list from being saved into the new one.
      jTextFieldAenderungen.setText("");
   }

   private void resetButtons()
   {
      jButtonNeuAenderungen.setVisible(true);
      jButtonSaveAenderungen.setVisible(false);
      jButtonDeleteAenderungen.setEnabled(false);
   }

}
