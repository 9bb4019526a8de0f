/*
 * Builds a settings panel with three columns of e-mail addresses (birthday, jubilee and change
 * notices). Each column has a list, an entry field, and new, update, delete and clear buttons, and
 * one button below stores everything. The lists are filled from MV5p when the panel is built, and
 * edits only change the local list models until the store button is pressed. Selecting a list
 * entry switches its column into edit mode, and resetButtons switches all three columns back and
 * empties all three fields. The store action copies the lists into setupItem as semicolon-joined
 * strings and sends it through Netzwerk. Only on an "OK" reply does it write the values back into
 * MV5p and save the setup locally.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Einstellungen:
 *
 * Meldeadressen<br/>
 * - Geburtstage OG<br/>
 * - Jubilare OG<br/>
 * - Änderungen OG<br/>
 * - Update gleichzeitig an Bezirk und HV?
 */
public class EinstellungenMeldeadressenFenster extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every instance of this panel shares one SetupItem; each constructor call replaces
   * it with a fresh one, and only the store action fills it.
   */
  private static SetupItem setupItem;

  /**
   * In each column the new and update buttons occupy the same bounds and are toggled by
   * visibility, so only one of them shows at a time; the delete button starts disabled and is
   * enabled by selecting a list entry.
   */
  private final JButton jButtonNeuGeburtstag;
  private final JButton jButtonSaveGeburtstag;
  private final JButton jButtonDeleteGeburtstag;
  private final JButton jButtonNeuJubilare;
  private final JButton jButtonSaveJubilare;
  private final JButton jButtonDeleteJubilare;
  private final JButton jButtonNeuAenderungen;
  private final JButton jButtonSaveAenderungen;
  private final JButton jButtonDeleteAenderungen;

  private final JList<String> jListGeburtstag = new JList<>();
  private final JList<String> jListJubilare = new JList<>();
  private final JList<String> jListAenderungen = new JList<>();

  /**
   * Entry fields below each list; selecting a list entry copies its value here for editing, and
   * resetButtons clears all three.
   */
  private final JSelectTextField jTextFieldGeburtstag;
  private final JSelectTextField jTextFieldJubilare;
  private final JSelectTextField jTextFieldAenderungen;

  public EinstellungenMeldeadressenFenster() {
    // Absolute positioning: the three columns are 255 pixels wide and start at x 5, 272 and 537,
    // the lists end at y 528, the buttons sit at y 578, and the store button spans the full width
    // at y 630.
    setLayout(null);

    setupItem = new SetupItem();

    JLabel jLabel = new JLabel("Meldeadressen Geburtstag");
    jLabel.setFont(Konstanten.FONT_ABSATZ);
    jLabel.setBackground(Konstanten.FARBE_TITEL);
    jLabel.setOpaque(true);
    jLabel.setBounds(5, 5, 255, 20);
    add(jLabel);

    jTextFieldGeburtstag = new JSelectTextField();
    jTextFieldGeburtstag.setBounds(5, 538, 255, 30);
    add(jTextFieldGeburtstag);

    // JList für Geburtstag erstellen
    DefaultListModel<String> defaultListModelGeburtstag = new DefaultListModel<>();
    // Entries are copied in the order MV5p returns them, so the list shows them in that order.
    if (!MV5p.getGeburtstagOg().isEmpty()) {
      for (int i = 0; i < MV5p.getGeburtstagOg().size(); i++) {
        defaultListModelGeburtstag.addElement(MV5p.getGeburtstagOg().get(i));
      }
    }

    jButtonNeuGeburtstag = new JButton(MV5p.K.ICON_NEU);
    jButtonNeuGeburtstag.setBounds(5, 578, 78, 32);
    // Appends the typed address at the end of the list. Empty text is ignored without a message,
    // and an invalid or already listed address only shows a message and leaves the list unchanged.
    jButtonNeuGeburtstag.addActionListener(e -> {
      String wert = jTextFieldGeburtstag.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelGeburtstag.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelGeburtstag.addElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonNeuGeburtstag);

    jButtonDeleteGeburtstag = new JButton(MV5p.K.ICON_DELETE);
    jButtonDeleteGeburtstag.setBounds(94, 578, 78, 32);
    jButtonDeleteGeburtstag.setEnabled(false);
    // Reads the selection at click time; removeElement drops the first entry equal to the selected
    // value, and resetButtons then disables delete again.
    jButtonDeleteGeburtstag.addActionListener(e -> {
      String wert = jListGeburtstag.getSelectedValue();
      defaultListModelGeburtstag.removeElement(wert);
      resetButtons();
    });
    add(jButtonDeleteGeburtstag);

    JButton jButton = new JButton(MV5p.K.ICON_CLEAR);
    jButton.setBounds(182, 578, 78, 32);
    // Clear only leaves edit mode and empties the fields without changing any list, and it resets
    // all three columns, not just this one.
    jButton.addActionListener(e -> resetButtons());
    add(jButton);

    jButtonSaveGeburtstag = new JButton(MV5p.K.ICON_AKTUALISIEREN);
    jButtonSaveGeburtstag.setBounds(5, 578, 78, 32);
    jButtonSaveGeburtstag.setVisible(false);
    // Update replaces the selected entry by appending the new value first and then removing the
    // old one, so the edited entry moves to the end. Example: list A, B, C with B selected and D
    // typed gives A, C, D. Typing the unchanged value fails the contains check and only shows the
    // already-present message.
    jButtonSaveGeburtstag.addActionListener(e -> {
      String wert = jTextFieldGeburtstag.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelGeburtstag.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelGeburtstag.addElement(wert);
            wert = jListGeburtstag.getSelectedValue();
            defaultListModelGeburtstag.removeElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonSaveGeburtstag);

    jListGeburtstag.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jListGeburtstag.setModel(defaultListModelGeburtstag);
    // The index check skips events where the selection becomes empty, such as after the selected
    // entry is removed, so the column does not enter edit mode without a value.
    jListGeburtstag.addListSelectionListener(evt -> {
      if (jListGeburtstag.getSelectedIndex() >= 0) {
        jTextFieldGeburtstag.setText(jListGeburtstag.getSelectedValue());
        jButtonNeuGeburtstag.setVisible(false);
        jButtonSaveGeburtstag.setVisible(true);
        jButtonDeleteGeburtstag.setEnabled(true);
      }
    });
    JScrollPane jScrollPane = new JScrollPane();
    jScrollPane.setViewportView(jListGeburtstag);
    jScrollPane.setBounds(5, 35, 255, 493);
    // Sets the scroll step to 25 pixels per unit.
    jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
    add(jScrollPane);

    jLabel = new JLabel("Meldeadressen Jubilare");
    jLabel.setFont(Konstanten.FONT_ABSATZ);
    jLabel.setBackground(Konstanten.FARBE_TITEL);
    jLabel.setOpaque(true);
    jLabel.setBounds(272, 5, 255, 20);
    add(jLabel);

    // JList für Jubilare erstellen
    DefaultListModel<String> defaultListModelJubilare = new DefaultListModel<>();
    if (!MV5p.getJubilareOg().isEmpty()) {
      for (int i = 0; i < MV5p.getJubilareOg().size(); i++) {
        defaultListModelJubilare.addElement(MV5p.getJubilareOg().get(i));
      }
    }

    jTextFieldJubilare = new JSelectTextField();
    jTextFieldJubilare.setBounds(272, 538, 255, 30);
    add(jTextFieldJubilare);

    jButtonNeuJubilare = new JButton(MV5p.K.ICON_NEU);
    jButtonNeuJubilare.setBounds(272, 578, 78, 32);
    // Same add rules as the birthday column, but duplicates are checked against the jubilee list
    // only, so one address may appear in several columns.
    jButtonNeuJubilare.addActionListener(e -> {
      String wert = jTextFieldJubilare.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelJubilare.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelJubilare.addElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonNeuJubilare);

    jButtonDeleteJubilare = new JButton(MV5p.K.ICON_DELETE);
    jButtonDeleteJubilare.setBounds(361, 578, 78, 32);
    jButtonDeleteJubilare.setEnabled(false);
    jButtonDeleteJubilare.addActionListener(e -> {
      String wert = jListJubilare.getSelectedValue();
      defaultListModelJubilare.removeElement(wert);
      resetButtons();
    });
    add(jButtonDeleteJubilare);

    jButton = new JButton(MV5p.K.ICON_CLEAR);
    jButton.setBounds(448, 578, 78, 32);
    jButton.addActionListener(e -> resetButtons());
    add(jButton);

    jButtonSaveJubilare = new JButton(MV5p.K.ICON_AKTUALISIEREN);
    jButtonSaveJubilare.setBounds(272, 578, 78, 32);
    jButtonSaveJubilare.setVisible(false);
    // Same append-then-remove replacement as the birthday update, so the edited address moves to
    // the end of the jubilee list.
    jButtonSaveJubilare.addActionListener(e -> {
      String wert = jTextFieldJubilare.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelJubilare.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelJubilare.addElement(wert);
            wert = jListJubilare.getSelectedValue();
            defaultListModelJubilare.removeElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonSaveJubilare);

    jListJubilare.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jListJubilare.setModel(defaultListModelJubilare);
    // Same edit-mode switch as the birthday list, affecting only the jubilee column's controls.
    jListJubilare.addListSelectionListener(evt -> {
      if (jListJubilare.getSelectedIndex() >= 0) {
        jTextFieldJubilare.setText(jListJubilare.getSelectedValue());
        jButtonNeuJubilare.setVisible(false);
        jButtonSaveJubilare.setVisible(true);
        jButtonDeleteJubilare.setEnabled(true);
      }
    });
    jScrollPane = new JScrollPane();
    jScrollPane.setViewportView(jListJubilare);
    jScrollPane.setBounds(271, 35, 255, 493);
    jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
    add(jScrollPane);

    jLabel = new JLabel("Meldeadressen Änderungen");
    jLabel.setFont(Konstanten.FONT_ABSATZ);
    jLabel.setBackground(Konstanten.FARBE_TITEL);
    jLabel.setOpaque(true);
    jLabel.setBounds(537, 5, 255, 20);
    add(jLabel);

    // JCheckBox erstellen
    JCheckBox jCheckBoxAenderungenExtern = new JCheckBox("Meldeung an Bezirk und HV");
    // Checked only when the stored flag is exactly "J"; any other stored value leaves it
    // unchecked, and the store action writes either "J" or an empty string back.
    jCheckBoxAenderungenExtern.setSelected(MV5p.getAenderungenAktivExtern().equals("J"));
    jCheckBoxAenderungenExtern.setBounds(537, 35, 255, 25);
    add(jCheckBoxAenderungenExtern);

    // JList für Änderungen erstellen
    DefaultListModel<String> defaultListModelAenderungen = new DefaultListModel<>();
    // There is no isEmpty check here, unlike the other two columns, but for size zero the loop
    // body simply does not run.
    for (int i = 0; i < MV5p.getAenderungenOg().size(); i++) {
      defaultListModelAenderungen.addElement(MV5p.getAenderungenOg().get(i));
    }

    jTextFieldAenderungen = new JSelectTextField();
    jTextFieldAenderungen.setBounds(537, 538, 255, 30);
    add(jTextFieldAenderungen);

    jButtonNeuAenderungen = new JButton(MV5p.K.ICON_NEU);
    jButtonNeuAenderungen.setBounds(537, 578, 78, 32);
    jButtonNeuAenderungen.addActionListener(e -> {
      String wert = jTextFieldAenderungen.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelAenderungen.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelAenderungen.addElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonNeuAenderungen);

    jButtonDeleteAenderungen = new JButton(MV5p.K.ICON_DELETE);
    jButtonDeleteAenderungen.setEnabled(false);
    jButtonDeleteAenderungen.setBounds(626, 578, 78, 32);
    // The button is enabled only after a list selection, and resetButtons disables it again after
    // every change.
    jButtonDeleteAenderungen.addActionListener(e -> {
      String wert = jListAenderungen.getSelectedValue();
      defaultListModelAenderungen.removeElement(wert);
      resetButtons();
    });
    add(jButtonDeleteAenderungen);

    jButton = new JButton(MV5p.K.ICON_CLEAR);
    jButton.setBounds(714, 578, 78, 32);
    jButton.addActionListener(e -> resetButtons());
    add(jButton);

    jButtonSaveAenderungen = new JButton(MV5p.K.ICON_AKTUALISIEREN);
    jButtonSaveAenderungen.setBounds(537, 578, 78, 32);
    jButtonSaveAenderungen.setVisible(false);
    jButtonSaveAenderungen.addActionListener(e -> {
      String wert = jTextFieldAenderungen.getText();
      if (!wert.isEmpty()) {
        if (Netzwerk.isValidEmailAddress(wert)) {
          if (defaultListModelAenderungen.contains(wert)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
          } else {
            defaultListModelAenderungen.addElement(wert);
            wert = jListAenderungen.getSelectedValue();
            defaultListModelAenderungen.removeElement(wert);
            resetButtons();
          }
        } else {
          JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
        }
      }
    });
    add(jButtonSaveAenderungen);

    jListAenderungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jListAenderungen.setModel(defaultListModelAenderungen);
    jListAenderungen.addListSelectionListener(evt -> {
      if (jListAenderungen.getSelectedIndex() >= 0) {
        jTextFieldAenderungen.setText(jListAenderungen.getSelectedValue());
        jButtonNeuAenderungen.setVisible(false);
        jButtonSaveAenderungen.setVisible(true);
        jButtonDeleteAenderungen.setEnabled(true);
      }
    });
    jScrollPane = new JScrollPane();
    jScrollPane.setViewportView(jListAenderungen);
    // Starts at y 70 to leave room for the checkbox and is 458 high, so it ends at y 528, level
    // with the other two lists (35 + 493).
    jScrollPane.setBounds(537, 70, 255, 458);
    jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
    add(jScrollPane);

    jButton = new JButton(MV5p.K.ICON_SAVE);
    jButton.setBounds(5, 630, 786, 32);
    // The organisation, SMS and distribution values are taken unchanged from MV5p, so the request
    // carries the full setup while only the three address lists and the flag come from this panel.
    jButton.addActionListener(e -> {
      setupItem.ogName = MV5p.getOgName();
      setupItem.ogOrt = MV5p.getOgOrt();
      setupItem.ogUrl = MV5p.getOgUrl();
      setupItem.bezirk = MV5p.getBezirk();
      setupItem.smsBn = MV5p.getSMSBn();
      setupItem.smsPw = MV5p.getSMSPw();
      setupItem.smsKennung = MV5p.getSMSKennung();
      setupItem.listeVerteiler = MV5p.getListeVerteilerText();
      // Each list model is copied into an array and joined with semicolons: entries A and B become
      // "A;B", a single entry stays as it is, and an empty list gives an empty string.
      String[] temp = new String[defaultListModelGeburtstag.getSize()];
      for (int k = 0; k < defaultListModelGeburtstag.getSize(); k++) {
        temp[k] = defaultListModelGeburtstag.getElementAt(k);
      }
      setupItem.geburtstag = String.join(";", temp);
      temp = new String[defaultListModelJubilare.getSize()];
      for (int k = 0; k < defaultListModelJubilare.getSize(); k++) {
        temp[k] = defaultListModelJubilare.getElementAt(k);
      }
      setupItem.jubilare = String.join(";", temp);
      temp = new String[defaultListModelAenderungen.getSize()];
      for (int k = 0; k < defaultListModelAenderungen.getSize(); k++) {
        temp[k] = defaultListModelAenderungen.getElementAt(k);
      }
      setupItem.aenderungen = String.join(";", temp);
      if (jCheckBoxAenderungenExtern.isSelected()) {
        setupItem.aktiv = "J";
      } else {
        setupItem.aktiv = "";
      }

      // Update speichern
      try {
        // Without an internet connection nothing is sent, nothing is stored and no message is
        // shown. MV5p and the local setup are updated only after the reply is "OK", so a failed
        // request leaves the previous values in effect.
        if (Netzwerk.checkInternet()) {
          String result = Netzwerk.URL_EinstellungenSpeichern(setupItem);
          if (result.equals("OK")) {
            MV5p.setAenderungenOg(setupItem.aenderungen);
            MV5p.setJubilareOg(setupItem.jubilare);
            MV5p.setGeburtstagOg(setupItem.geburtstag);
            MV5p.setAenderungenAktivExtern(setupItem.aktiv);
            // The local save runs after MV5p has been updated, so it writes the new lists; it is
            // passed the PIN held by MV5p.
            LadenSpeichern.setupSpeichern(MV5p.getPin());
          } else {
            JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
          }
        }
      } catch (HeadlessException ex) {
        // JOptionPane throws HeadlessException when no display is available; here it is only
        // logged.
        Logger.getLogger(EinstellungenMeldeadressenFenster.class.getName()).log(Level.SEVERE, null, ex);
      }
    });
    add(jButton);

  } // Konstruktor

  /**
   * Returns every column to add mode: new buttons visible, update buttons hidden, delete buttons
   * disabled and all three entry fields emptied, regardless of which column triggered it.
   */
  private void resetButtons() {
    jButtonNeuGeburtstag.setVisible(true);
    jButtonSaveGeburtstag.setVisible(false);
    jButtonDeleteGeburtstag.setEnabled(false);

    jButtonNeuJubilare.setVisible(true);
    jButtonSaveJubilare.setVisible(false);
    jButtonDeleteJubilare.setEnabled(false);

    jButtonNeuAenderungen.setVisible(true);
    jButtonSaveAenderungen.setVisible(false);
    jButtonDeleteAenderungen.setEnabled(false);

    jTextFieldGeburtstag.setText("");
    jTextFieldJubilare.setText("");
    jTextFieldAenderungen.setText("");
  }
} // EinstellungenMeldeadressenFenster
