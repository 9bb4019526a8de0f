/*
 * A Swing admin panel that filters members by district, local group and rights, loads the matching
 * users over the network and shows them in an expandable list grouped by local group. Choosing a
 * district rebuilds the local-group combo box from the list passed to the constructor. The search
 * button stays disabled until a rights entry other than the first is chosen. A search stores its
 * result in userObject, and showListe regroups it for the shared adapter. The two selection
 * buttons set or clear the auswahl flag on users, and the e-mail button collects the flagged ones
 * from that same userObject.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdminUserFenster extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JComboBox<String> jComboBoxBezirk;
    private final JComboBox<String> jComboBoxOrtsgruppen;
    private final JComboBox<String> jComboBoxRechte;
    private final JButton jButtonSuchen;

    /**
     * Selected district index, written by the district combo listener and read by
     * erstelleListeOrtsgruppen; starting at 0 lets the constructor's final call fill the groups
     * for the first district.
     */
    private int indexBezirk = 0;
    /**
     * Group names; each must be non-empty because its first character is matched against the
     * district digit, and at least three characters long when chosen for a search, which sends its
     * first three characters.
     */
    private final ArrayList<String> listeOrtsgruppen;
    /**
     * Null until the first search returns; its user and ogName lists are parallel, so ogName at
     * index x names the group of user x.
     */
    private UserObject userObject;
    /**
     * Static, so each new panel replaces the adapter that the listeners and buttons of any earlier
     * panel also read.
     */
    private static MitgliederExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    public AdminUserFenster(ArrayList<String> listeOrtsgruppen) {
        this.listeOrtsgruppen = listeOrtsgruppen;

        // With a null layout every child is placed by the absolute coordinates given to setBounds.
        setLayout(null);

        JLabel jLabel = new JLabel("Bezirk");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 5, 300, 20);
        add(jLabel);

        jLabel = new JLabel("Ortsgruppe");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 70, 300, 20);
        add(jLabel);

        jLabel = new JLabel("Rechte");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 135, 300, 20);
        add(jLabel);

        jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);

        jComboBoxBezirk = new JComboBox<>();
        jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
        jComboBoxBezirk.setBounds(5, 35, 300, 25);
        // Rebuilding the group model also resets the group selection to "Alle", so a district
        // change never keeps a group from another district.
        jComboBoxBezirk.addActionListener(e -> {
            indexBezirk = jComboBoxBezirk.getSelectedIndex();
            erstelleListeOrtsgruppen();
        });
        add(jComboBoxBezirk);

        jComboBoxOrtsgruppen = new JComboBox<>();
        jComboBoxOrtsgruppen.setBounds(5, 100, 300, 25);
        add(jComboBoxOrtsgruppen);

        jComboBoxRechte = new JComboBox<>();
        jComboBoxRechte.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_ADMIN_RECHTE));
        jComboBoxRechte.setBounds(5, 165, 300, 25);
        jComboBoxRechte.addActionListener(e -> {
            // Index 0 of the rights list disables searching, so a search always sends a rights
            // index of 1 or higher.
            if (jComboBoxRechte.getSelectedIndex() > 0) {
                jButtonSuchen.setEnabled(true);
            } else {
                jButtonSuchen.setEnabled(false);
            }
        });
        add(jComboBoxRechte);

        jButtonSuchen.setBounds(5, 210, 300, 32);
        jButtonSuchen.setEnabled(false);
        jButtonSuchen.addActionListener(e -> {
            // A search runs only when Netzwerk.checkInternet() returns true.
            if (Netzwerk.checkInternet()) {
                try {
                    // The district is sent as its combo index, e.g. the third entry sends "2",
                    // while erstelleListeOrtsgruppen matches that district's groups by the digit
                    // '3'.
                    String bezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex());
                    // "0" is sent for index 0, the "Alle" entry; any other choice sends the name's
                    // first three characters.
                    String ogs = "0";
                    if (jComboBoxOrtsgruppen.getSelectedIndex() > 0) {
                        ogs = (String) jComboBoxOrtsgruppen.getSelectedItem();
                        ogs = ogs.substring(0, 3);
                    }
                    String rechte = String.valueOf(jComboBoxRechte.getSelectedIndex());

                    // An empty result is reported with the same message as an IOException, and the
                    // list is not redrawn.
                    userObject = Netzwerk.URL_AdminUserLaden(bezirk, ogs, rechte);
                    if (userObject.isEmpty()) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
                    } else {
                        showListe();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(AdminUserFenster.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
                }
            }
        });
        add(jButtonSuchen);

        // Created before the list so the listener below finds the adapter when it calls getChild.
        expandableListAdapter = new MitgliederExpandableListAdapter();
        expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
            @Override
            public void selectEintragItem(int gruppePos, int childPos, EintragItem ie) {
                // The item is looked up again in the adapter by group and child position instead
                // of using the passed ie.
                EintragItem eintragItem = expandableListAdapter.getChild(gruppePos, childPos);

                AdminMitgliederDialog adminMitgliederDialog = new AdminMitgliederDialog(eintragItem, listeOrtsgruppen);
                adminMitgliederDialog.pack();
                adminMitgliederDialog.setLocationRelativeTo(MV5p.parent);
                adminMitgliederDialog.setVisible(true);
            }

            @Override
            public void changedAuswahl() {
                expandableListAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectAuswahlItem(int gruppePos, int childPos, AuswahlItem auswahlItem) {

            }
        });
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setBackground(Color.yellow);

        JScrollPane jScrollPane = new JScrollPane(expandableList);
        jScrollPane.setBounds(325, 47, 466, 615);
        // Scrolls 25 pixels per arrow step instead of the default.
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);

        JButton jButton = new JButton(MV5p.K.ICON_ALLE);
        jButton.setBounds(325, 5, 148, 32);
        // Sets the auswahl flag on every loaded user.
        jButton.addActionListener(e -> selectMitglieder(true));
        add(jButton);

        jButton = new JButton(MV5p.K.ICON_DELETE);
        jButton.setBounds(483, 5, 148, 32);
        // Clears the auswahl flag on every loaded user.
        jButton.addActionListener(e -> selectMitglieder(false));
        add(jButton);

        jButton = new JButton(MV5p.K.ICON_EMAIL);
        jButton.setBounds(643, 5, 148, 32);
        jButton.addActionListener(e -> {
            // Does nothing before the first search; afterwards every non-null flagged user from
            // all groups is passed on, so the dialog may get an empty list.
            if (userObject == null) return;
            List<EintragItem> listeEintragItem = new ArrayList<>();
            for (int i = 0; i < userObject.user.size(); i++) {
                if (userObject.user.get(i) != null && userObject.user.get(i).auswahl) {
                    listeEintragItem.add(userObject.user.get(i));
                }
            }

            EmailDialog emailDialog = new EmailDialog(listeEintragItem, true);
            emailDialog.pack();
            emailDialog.setLocationRelativeTo(MV5p.parent);
            emailDialog.setVisible(true);
        });
        add(jButton);

        erstelleListeOrtsgruppen();
    }

    /**
     * Fills the group combo with "Alle" followed by each group whose first character is the
     * district digit, indexBezirk plus one, e.g. index 2 keeps names starting with '3'. An index
     * above 7 leaves the digit at char 0, which leaves only "Alle".
     */
    private void erstelleListeOrtsgruppen() {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement("Alle");

        char bezirkZiffer = 0;
        switch (indexBezirk) {
            case 0:
                bezirkZiffer = '1';
                break;
            case 1:
                bezirkZiffer = '2';
                break;
            case 2:
                bezirkZiffer = '3';
                break;
            case 3:
                bezirkZiffer = '4';
                break;
            case 4:
                bezirkZiffer = '5';
                break;
            case 5:
                bezirkZiffer = '6';
                break;
            case 6:
                bezirkZiffer = '7';
                break;
            case 7:
                bezirkZiffer = '8';
                break;
            default:
                break;
        }

        for (int i = 0; i < listeOrtsgruppen.size(); i++) {
            if (listeOrtsgruppen.get(i).charAt(0) == bezirkZiffer) {
                defaultComboBoxModel.addElement(listeOrtsgruppen.get(i));
            }
        }

        // The new model replaces the old one, so earlier entries and the previous selection are
        // dropped.
        jComboBoxOrtsgruppen.setModel(defaultComboBoxModel);
    }

    /**
     * Sets the flag on each non-null user, then notifies the adapter so the list redraws its check
     * state.
     */
    private void selectMitglieder(boolean auswahl) {
        if (userObject == null) return;
        for (int i = 0; i < userObject.user.size(); i++) {
            EintragItem eintragItem = userObject.user.get(i);
            if (eintragItem != null) eintragItem.auswahl = auswahl;
        }
        expandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the distinct ogName values, sorts them in descending order by negating compareTo
     * (e.g. A, C, B becomes C, B, A), then gathers the users of each group by matching index. The
     * LinkedHashMap keeps that descending order for the adapter. ogName must be at least as long
     * as user, since it is read at every user index.
     */
    private void showListe() {
        List<String> listeOg = new ArrayList<>();
        for (int i = 0; i < userObject.ogName.size(); i++) {
            if (!listeOg.contains(userObject.ogName.get(i))) {
                listeOg.add(userObject.ogName.get(i));
            }
        }

        listeOg.sort((a, b) -> {
            return -1 * a.compareTo(b);
        });

        List<AuswahlItem> gruppe = new ArrayList<>();
        Map<String, List<EintragItem>> map = new LinkedHashMap<>();

        for (int i = 0; i < listeOg.size(); i++) {
            List<EintragItem> listeEintragItem = new ArrayList<>();
            for (int x = 0; x < userObject.user.size(); x++) {
                if (listeOg.get(i).equals(userObject.ogName.get(x)) && userObject.user.get(x) != null) {
                    listeEintragItem.add(userObject.user.get(x));
                }
            }
            // The count includes only non-null users, so a group whose users are all null still
            // appears, with 0 members.
            gruppe.add(new AuswahlItem(listeOg.get(i), listeEintragItem.size()));
            map.put(listeOg.get(i), listeEintragItem);
        }
        expandableListAdapter.setListen(gruppe, map);
    }
}
