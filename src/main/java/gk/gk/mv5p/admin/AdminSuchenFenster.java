/*
 * Admin panel that searches members on the server and shows the hits grouped by local group in an
 * expandable list. The user picks what to search in, a district and optionally a local group; the
 * group combo is rebuilt from listeOrtsgruppen whenever the district changes. The search button
 * sends those indices plus a term of at least three characters through Netzwerk and keeps the
 * answer in userObject. showListe groups that result into headers and child lists for the static
 * adapter. Clicking a member opens an AdminMitgliederDialog, and the email button passes the
 * selected members to an EmailDialog.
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
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Color;
import java.awt.event.ActionEvent;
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

public class AdminSuchenFenster extends JPanel
{

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxBezirk;
    private final JComboBox<String> jComboBoxOrtsgruppen;
    private final JComboBox<String> jComboBoxWas;
    private final JButton jButtonSuchen;
    /**
     * Index last chosen in the Bezirk combo, 0 meaning Alle; read only by
     * erstelleListeOrtsgruppen.
     */
    private int indexBezirk = 0;
    private final ArrayList<String> listeOrtsgruppen;
    /**
     * Result of the most recent search; null until the first request returns, and read by
     * showListe and the email button.
     */
    private UserObject userObject;
    /**
     * Static, so each new panel replaces the single adapter that the list listener, changedAuswahl
     * and showListe of every instance use.
     */
    private static MitgliederExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    public AdminSuchenFenster(ArrayList<String> listeOrtsgruppen)
    {
        this.listeOrtsgruppen = listeOrtsgruppen;

        setLayout(null);

        JLabel jLabel = new JLabel("Was");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 5, 300, 20);
        add(jLabel);

        jLabel = new JLabel("Bezirk");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 112, 300, 20);
        add(jLabel);

        jLabel = new JLabel("Ortsgruppe");
        jLabel.setFont(Konstanten.FONT_ABSATZ);
        jLabel.setBackground(Konstanten.FARBE_TITEL);
        jLabel.setOpaque(true);
        jLabel.setBounds(5, 177, 300, 20);
        add(jLabel);

        jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
        // Was
        jComboBoxWas = new JComboBox<>();
        jComboBoxWas.setModel(new javax.swing.DefaultComboBoxModel<>(Texte.ARRAY_WAS));
        jComboBoxWas.setBounds(5, 35, 300, 25);
        jComboBoxWas.addActionListener((ActionEvent e) ->
        {

        });
        add(jComboBoxWas);
        // OG
        jComboBoxOrtsgruppen = new javax.swing.JComboBox<>();
        // "Alle" is prepended at index 0, so a district's combo index is its position in
        // ARRAY_BEZIRKE plus one, and that index is what the search sends as the district.
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE);
        defaultComboBoxModel.insertElementAt("Alle", 0);
        // Bezirk
        jComboBoxBezirk = new JComboBox<>();
        jComboBoxBezirk.setModel(defaultComboBoxModel);
        jComboBoxBezirk.setBounds(5, 142, 300, 25);
        // Set before the listener is attached, so nothing fires at construction and the Ortsgruppe
        // combo stays empty until the user picks a district.
        jComboBoxBezirk.setSelectedIndex(0);
        jComboBoxBezirk.addActionListener((ActionEvent e) ->
        {
            // Stored before rebuilding because erstelleListeOrtsgruppen reads the field, not the
            // combo.
            indexBezirk = jComboBoxBezirk.getSelectedIndex();
            erstelleListeOrtsgruppen();
        });
        add(jComboBoxBezirk);

        jComboBoxOrtsgruppen.setBounds(5, 207, 300, 25);
        add(jComboBoxOrtsgruppen);

        JHintTextField jHintTextFieldTitel = new JHintTextField("Suchbegriff min 3 Zeichen");
        jHintTextFieldTitel.setBounds(5, 70, 300, 32);
        add(jHintTextFieldTitel);

        jButtonSuchen.setBounds(5, 252, 300, 32);
        jButtonSuchen.addActionListener((ActionEvent e) ->
        {
            if (Netzwerk.checkInternet())
            {
                try
                {
                    // The district goes out as its combo index in text form, "0" standing for
                    // Alle.
                    String bezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex());
                    String ogs = "0";
                    // Index > 0 skips both the leading Alle entry (0) and an empty or unselected
                    // combo (-1); in those cases "0" is sent. Otherwise the group number is the
                    // first three characters of the entry.
                    if (jComboBoxOrtsgruppen.getSelectedIndex() > 0)
                    {
                        ogs = (String) jComboBoxOrtsgruppen.getSelectedItem();
                        ogs = ogs.substring(0, 3);
                    }
                    String was = String.valueOf(jComboBoxWas.getSelectedIndex());
                    String suche = jHintTextFieldTitel.getText();
                    // Only terms of three or more characters are sent; shorter ones get a message
                    // and no request.
                    if (!suche.isEmpty() && suche.length() > 2)
                    {
                        userObject = Netzwerk.URL_AdminMitgliedSuchen(bezirk, ogs, was, suche);
                        // userObject already holds the empty result here, but showListe is not
                        // called, so the list keeps showing the previous search.
                        if (userObject.isEmpty())
                        {
                            JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
                        } else if (userObject.ogName.get(0).equals("Leer"))
                        {
                            // A first group name of "Leer" marks a search without hits; both lists
                            // are emptied so showListe clears the display.
                            JOptionPane.showMessageDialog(MV5p.parent, "Suche war nicht erfolgreich");
                            userObject.ogName.clear();
                            userObject.user.clear();
                            showListe();
                        } else
                        {
                            showListe();
                        }
                    } else
                    {
                        JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
                    }
                } catch (IOException ex)
                {
                    Logger.getLogger(AdminSuchenFenster.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
                }
            }
        });
        add(jButtonSuchen);

        expandableListAdapter = new MitgliederExpandableListAdapter();
        // For a member click the passed item is not used; the entry is looked up again from the
        // adapter by group and child position and opened in the admin dialog.
        expandableList = new ExpandableList(new ExpandableList.ExpandableListListener()
        {
            @Override
            public void selectEintragItem(int gruppePos, int childPos, EintragItem ie)
            {
                EintragItem eintragItem = expandableListAdapter.getChild(gruppePos, childPos);
                AdminMitgliederDialog adminMitgliederDialog = new AdminMitgliederDialog(eintragItem, listeOrtsgruppen);
                adminMitgliederDialog.pack();
                adminMitgliederDialog.setLocationRelativeTo(MV5p.parent);
                adminMitgliederDialog.setVisible(true);
            }

            @Override
            public void changedAuswahl()
            {
                // Makes the adapter refresh the view after the selection changes.
                expandableListAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectAuswahlItem(int gruppePos, int childPos, AuswahlItem auswahlItem)
            {
            }

        });
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setBackground(Color.yellow);
        JScrollPane jScrollPane = new JScrollPane(expandableList);
        jScrollPane.setBounds(325, 47, 466, 615);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);

        JButton jButton = new JButton(MV5p.K.ICON_EMAIL);
        jButton.setBounds(325, 5, 466, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            // Before any search there is nothing to mail, so the click is ignored.
            if (userObject == null)
            {
                return;
            }
            List<EintragItem> listeEintragItem = new ArrayList<>();
            // Collects only members whose auswahl flag is set, in result order; with none selected
            // the dialog still opens, with an empty list.
            for (int i = 0; i < userObject.user.size(); i++)
            {
                if (userObject.user.get(i).auswahl)
                {
                    listeEintragItem.add(userObject.user.get(i));
                }
            }
            EmailDialog emailDialog = new EmailDialog(listeEintragItem, true);
            emailDialog.pack();
            emailDialog.setLocationRelativeTo(MV5p.parent);
            emailDialog.setVisible(true);

        });
        add(jButton);
    }

    /**
     * Rebuilds the Ortsgruppe choices for indexBezirk: index 0 (Alle) yields an empty combo,
     * otherwise "Alle" followed by every entry whose first character is the district digit.
     */
    private void erstelleListeOrtsgruppen()
    {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        if (indexBezirk > 0)
        {
            defaultComboBoxModel.addElement("Alle");
            // Adding 48, the code of '0', turns index 3 into '3'; this gives a digit only for
            // indices 1 to 9.
            char bezirkZiffer = (char) (indexBezirk + 48); // zu char
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == bezirkZiffer)
                {
                    defaultComboBoxModel.addElement(listeOrtsgruppen.get(i));
                }
            }
        }
        jComboBoxOrtsgruppen.setModel(defaultComboBoxModel);
    }

    /**
     * ogName and user are parallel lists, entry x of ogName naming the group of member x, so
     * ogName needs at least as many entries as user.
     */
    private void showListe()
    {
        // Distinct group names in first-seen order; for example, B, A, B gives B, A.
        List<String> listeOg = new ArrayList<>();
        for (int i = 0; i < userObject.ogName.size(); i++)
        {
            if (!listeOg.contains(userObject.ogName.get(i)))
            {
                listeOg.add(userObject.ogName.get(i));
            }
        }

        // sortieren
        listeOg.sort((a, b) -> -1 * a.compareTo(b));

        // listeOg is now in descending order because compareTo is negated, so A, C becomes C, A;
        // the group headers follow that order.
        List<AuswahlItem> gruppe = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so its keys line up with the gruppe list.
        Map<String, List<EintragItem>> map = new LinkedHashMap<>();

        // Kindlisten erstellen
        for (int i = 0; i < listeOg.size(); i++)
        {
            // Every group scans all members, so the work grows with groups times members.
            List<EintragItem> listeEintragItem = new ArrayList<>();
            for (int x = 0; x < userObject.user.size(); x++)
            {
                if (listeOg.get(i).equals(userObject.ogName.get(x)))
                {
                    listeEintragItem.add(userObject.user.get(x));
                }
            }
            // Each header carries the group name and its member count.
            gruppe.add(new AuswahlItem(listeOg.get(i), listeEintragItem.size()));
            map.put(listeOg.get(i), listeEintragItem);
        }

        // Hands both structures to the shared adapter; after a "Leer" result both are empty and
        // the display is cleared.
        expandableListAdapter.setListen(gruppe, map);
    }

}
