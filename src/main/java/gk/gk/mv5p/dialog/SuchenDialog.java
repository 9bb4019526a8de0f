/*
 * Shows a modal, borderless dialog that edits a SuchenItem search filter: a search text, a choice
 * of which field to search (name, address or contact), and per-category selections shown as groups
 * in an expandable list. The constructor splits each '~'-joined filter string of the item and
 * marks the matching entries of the global MV5p lists as selected. Each group's header item
 * carries the number of selected entries. The search button writes text, option and the adapter's
 * selections back into the same SuchenItem and hands it to the listener. The groups Wahlbetrieb,
 * Jugend and Geschlecht appear only when the rechte string has '1' at the matching Rechte
 * position, so the index of every group after Beruf depends on those rights.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.SuchenExpandableListAdapter;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SuchenDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JSelectTextField jSelectTextField;

    private final JRadioButton jRadioButtonName;
    private final JRadioButton jRadioButtonAdresse;
    private final JRadioButton jRadioButtonKontakt;

    /**
     * Holds the groups and their checked state; the button lambdas read it back by group index
     * through getAuswahl and reset it through resetAuswahl.
     */
    private static SuchenExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    /**
     * Precondition: every filter string of suchenItem read below must be non-null, and rechte must
     * be long enough for each Rechte index used with charAt, or construction throws.
     */
    public SuchenDialog(SuchenItem suchenItem, String rechte, setOk listener) {
        super(MV5p.parent, "Zeitraum", true);
        setLayout(null);
        setUndecorated(true);
        // The panel sits 3 px inside the 416x508 dialog (410 + 2*3 = 416), so the red content pane
        // shows as a 3 px frame around it.
        setPreferredSize(new Dimension(416, 508));
        this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 410, 502);

        jSelectTextField = new JSelectTextField("Suchbegriff min 3 Zeichen");
        jSelectTextField.setBounds(5, 5, 400, 30);
        jPanel.add(jSelectTextField);

        jRadioButtonName = new JRadioButton("Name");
        jRadioButtonName.setBounds(5, 45, 126, 25);
        jRadioButtonName.setSelected(true);
        jPanel.add(jRadioButtonName);

        jRadioButtonAdresse = new JRadioButton("Adresse");
        jRadioButtonAdresse.setBounds(141, 45, 126, 25);
        jPanel.add(jRadioButtonAdresse);

        jRadioButtonKontakt = new JRadioButton("Kontakt");
        jRadioButtonKontakt.setBounds(279, 45, 126, 25);
        jPanel.add(jRadioButtonKontakt);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonName);
        buttonGroup.add(jRadioButtonAdresse);
        buttonGroup.add(jRadioButtonKontakt);

        expandableListAdapter = new SuchenExpandableListAdapter();
        expandableList = new ExpandableList(null);
        expandableList.setAdapter(expandableListAdapter);
        JScrollPane jScrollPane = new JScrollPane(expandableList);
        jScrollPane.setBounds(5, 80, 400, 365);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);

        jPanel.add(jScrollPane);

        //Listen füllen
        Map<String, List<AuswahlItem>> map = new LinkedHashMap<>();
        List<AuswahlItem> gruppe = new ArrayList<>();

        List<String> list;
        List<AuswahlItem> listAuswahl;
        int anzahl = 0;

        // Only values present in MV5p.LISTE_STATUS become entries, so a stored value missing from
        // that list is dropped on the next save. For example, status "A~X" with the list [A, B]
        // gives A checked, B unchecked and a count of 1.
        list = new ArrayList<>(Arrays.asList(suchenItem.status.split("~")));
        listAuswahl = new ArrayList<>();
        for (int i = 0; i < MV5p.LISTE_STATUS.size(); i++) {
            if (list.contains(MV5p.LISTE_STATUS.get(i))) {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), false));
            }
        }
        map.put("Status", listAuswahl);
        // The header item for a group stores the count of checked entries rather than a boolean.
        gruppe.add(new AuswahlItem("Status", anzahl));

        // Firma, Betrieb, Dienstort and Beruf repeat the Status pattern against their own global
        // lists and always exist as groups 1 to 4.
        list = new ArrayList<>(Arrays.asList(suchenItem.firma.split("~")));
        listAuswahl = new ArrayList<>();
        anzahl = 0;
        for (int i = 0; i < MV5p.LISTE_FIRMA.size(); i++) {
            if (list.contains(MV5p.LISTE_FIRMA.get(i))) {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), false));
            }
        }
        map.put("Firma", listAuswahl);
        gruppe.add(new AuswahlItem("Firma", anzahl));

        list = new ArrayList<>(Arrays.asList(suchenItem.betrieb.split("~")));
        listAuswahl = new ArrayList<>();
        anzahl = 0;
        for (int i = 0; i < MV5p.LISTE_BETRIEB.size(); i++) {
            if (list.contains(MV5p.LISTE_BETRIEB.get(i))) {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), false));
            }
        }
        map.put("Betrieb", listAuswahl);
        gruppe.add(new AuswahlItem("Betrieb", anzahl));

        list = new ArrayList<>(Arrays.asList(suchenItem.dienstort.split("~")));
        listAuswahl = new ArrayList<>();
        anzahl = 0;
        for (int i = 0; i < MV5p.LISTE_DIENSTORT.size(); i++) {
            if (list.contains(MV5p.LISTE_DIENSTORT.get(i))) {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), false));
            }
        }
        map.put("Dienstort", listAuswahl);
        gruppe.add(new AuswahlItem("Dienstort", anzahl));

        list = new ArrayList<>(Arrays.asList(suchenItem.beruf.split("~")));
        listAuswahl = new ArrayList<>();
        anzahl = 0;
        for (int i = 0; i < MV5p.LISTE_BERUF.size(); i++) {
            if (list.contains(MV5p.LISTE_BERUF.get(i))) {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), false));
            }
        }
        map.put("Beruf", listAuswahl);
        gruppe.add(new AuswahlItem("Beruf", anzahl));

        // Optional group, added only with the right; when it is left out, every later group moves
        // up by one index.
        if (rechte.charAt(Rechte.WAHLBETRIEB) == '1') {
            list = new ArrayList<>(Arrays.asList(suchenItem.wahlbetrieb.split("~")));
            listAuswahl = new ArrayList<>();
            anzahl = 0;
            for (int i = 0; i < MV5p.LISTE_WAHLBETRIEB.size(); i++) {
                if (list.contains(MV5p.LISTE_WAHLBETRIEB.get(i))) {
                    listAuswahl.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), true));
                    anzahl++;
                } else {
                    listAuswahl.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), false));
                }
            }
            map.put("Wahlbetrieb", listAuswahl);
            gruppe.add(new AuswahlItem("Wahlbetrieb", anzahl));
        }

        if (rechte.charAt(Rechte.JUGEND) == '1') {
            listAuswahl = new ArrayList<>();
            anzahl = 0;
            // Jugend is a single on/off entry: any non-empty stored value counts as checked,
            // whatever its content.
            if (suchenItem.jugend.isEmpty()) {
                listAuswahl.add(new AuswahlItem("Jugend", false));
            } else {
                listAuswahl.add(new AuswahlItem("Jugend", true));
                anzahl++;
            }
            map.put("Jugend", listAuswahl);
            gruppe.add(new AuswahlItem("Jugend", anzahl));
        }

        if (rechte.charAt(Rechte.GESCHLECHT) == '1') {
            // Geschlecht uses the two fixed entries Mann and Frau instead of a list from MV5p;
            // each one is checked if its name occurs among the '~'-separated values.
            list = new ArrayList<>(Arrays.asList(suchenItem.geschlecht.split("~")));
            listAuswahl = new ArrayList<>();
            anzahl = 0;
            if (list.contains("Mann")) {
                listAuswahl.add(new AuswahlItem("Mann", true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem("Mann", false));
            }

            if (list.contains("Frau")) {
                listAuswahl.add(new AuswahlItem("Frau", true));
                anzahl++;
            } else {
                listAuswahl.add(new AuswahlItem("Frau", false));
            }
            map.put("Geschlecht", listAuswahl);
            gruppe.add(new AuswahlItem("Geschlecht", anzahl));
        }

        // The adapter receives the headers and the per-group entries together; both must have the
        // same group order.
        expandableListAdapter.setListen(gruppe, map);

        JButton jButton = new JButton(MV5p.K.ICON_SUCHEN);
        jButton.addActionListener((e) -> {
            // The search text is stored in lower case.
            suchenItem.name = jSelectTextField.getText().toLowerCase();
            // Option 0 stands for the name field and is the default; 1 is Adresse and 2 is
            // Kontakt, as chosen by the radio buttons.
            suchenItem.option = 0;
            if (jRadioButtonAdresse.isSelected()) {
                suchenItem.option = 1;
            } else if (jRadioButtonKontakt.isSelected()) {
                suchenItem.option = 2;
            }
            suchenItem.status = expandableListAdapter.getAuswahl(0);
            suchenItem.firma = expandableListAdapter.getAuswahl(1);
            suchenItem.betrieb = expandableListAdapter.getAuswahl(2);
            suchenItem.dienstort = expandableListAdapter.getAuswahl(3);
            suchenItem.beruf = expandableListAdapter.getAuswahl(4);
            // gruppeNr walks through the optional groups in the order they were added. For
            // example, with the Wahlbetrieb and Geschlecht rights but without Jugend, Wahlbetrieb
            // reads group 5 and Geschlecht reads group 6. A group the user may not see is saved as
            // "".
            int gruppeNr = 5;   // Wahlbetrieb, Jugend und Geschlecht nur mit Recht
            suchenItem.wahlbetrieb = rechte.charAt(Rechte.WAHLBETRIEB) == '1' ? expandableListAdapter.getAuswahl(gruppeNr++) : "";
            suchenItem.jugend = rechte.charAt(Rechte.JUGEND) == '1' ? expandableListAdapter.getAuswahl(gruppeNr++) : "";
            suchenItem.geschlecht = rechte.charAt(Rechte.GESCHLECHT) == '1' ? expandableListAdapter.getAuswahl(gruppeNr) : "";
            // The listener gets the same, now updated, SuchenItem object before the dialog closes
            // and releases its resources.
            listener.setOk(suchenItem);
            setVisible(false);
            dispose();
        });
        jButton.setBounds(5, 465, 112, 32);
        jPanel.add(jButton);
        // Pressing Enter anywhere in the dialog runs the search.
        getRootPane().setDefaultButton(jButton);

        jButton = new JButton(MV5p.K.ICON_DELETE);
        // Clears the item and every control but leaves the dialog open and does not call the
        // listener.
        jButton.addActionListener((e) -> {
            suchenItem.option = 0;
            suchenItem.name = "";
            suchenItem.status = "";
            suchenItem.firma = "";
            suchenItem.betrieb = "";
            suchenItem.dienstort = "";
            suchenItem.beruf = "";
            suchenItem.jugend = "";
            suchenItem.geschlecht = "";
            suchenItem.wahlbetrieb = "";
            jSelectTextField.setText("");
            jRadioButtonName.setSelected(true);
            // Collapses every group before its checkmarks are reset.
            for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                expandableList.collapseGroup(i);
            }
            expandableListAdapter.resetAuswahl();
        }
        );
        jButton.setBounds(127, 465, 112, 32);
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_ZURUECK);
        // Closes without calling the listener; changes already made to suchenItem by the delete
        // button stay in that object.
        jButton.addActionListener((e) -> {
            setVisible(false);
            dispose();
        });
        jButton.setBounds(249, 465, 112, 32);
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_HILFE);
        jButton.addActionListener((e) -> {
            MV5p.showHilfe("1020");
        });
        jButton.setBounds(373, 465, 32, 32);
        jPanel.add(jButton);

        add(jPanel);
    }

    /**
     * Callback that receives the edited filter when the search button is pressed.
     */
    public interface setOk {

        void setOk(SuchenItem suchenItem);
    }
}
