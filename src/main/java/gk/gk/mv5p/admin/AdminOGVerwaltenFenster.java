/*
 * Admin panel for picking one local group from a list filtered by district, then switching to it,
 * revoking its rights or deleting it on the server. The left column of buttons filters
 * listeOrtsgruppen by the first character of each entry ('1' to '8') or shows all of it, replacing
 * the list model and setting the header label. The right column acts on the single selected entry,
 * using its first three characters as the group number. Each of those actions does nothing unless
 * an entry is selected and Netzwerk.checkInternet() returns true, so a filter has to be applied
 * before any action can be used.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AdminOGVerwaltenFenster extends JPanel
{

    private static final long serialVersionUID = 1L;
    /**
     * Model of the filter now shown; each district button builds a fresh one and swaps it into the
     * list, so the field refers only to the most recent filter and older models are dropped.
     */
    private DefaultListModel<String> defaultListModel;

    /**
     * listeOrtsgruppen is held by reference in every listener and read at click time, so entries
     * added to it after construction appear at the next filter click. Each entry must be non-empty
     * for the filters (charAt(0)) and at least six characters long for Wechseln (substring(6)).
     */
    public AdminOGVerwaltenFenster(ArrayList<String> listeOrtsgruppen)
    {
        // Null layout: every component is placed with absolute pixel bounds, so moving or resizing
        // one means adjusting its coordinates by hand.
        setLayout(null);

        JList<String> jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jList);
        jScrollPane.setBounds(275, 35, 306, 627);
        // Fixes the scroll step at 25 pixels per arrow click or wheel notch.
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);

        // Starts with no text and names the filter in effect once a district button has been
        // clicked.
        JLabel jLabelBezirk = new JLabel("");
        jLabelBezirk.setBackground(Konstanten.FARBE_TITEL);
        jLabelBezirk.setOpaque(true);
        jLabelBezirk.setBounds(275, 5, 306, 20);
        add(jLabelBezirk);

        JButton jButton = new JButton("Alle");
        jButton.setBounds(5, 35, 250, 32);
        // Shows every entry unfiltered, in the order of listeOrtsgruppen.
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Alle");

            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                defaultListModel.addElement(listeOrtsgruppen.get(i));
            }
            // JList.setModel also clears the selection, so every change of filter requires a new
            // pick before the buttons on the right do anything.
            jList.setModel(defaultListModel);
        });
        add(jButton);

        // Each district button repeats one pattern, keeping only entries whose first character is
        // its digit. The digits run from '1' to '8' downwards, each button 42 pixels below the
        // last (32 high plus a 10 pixel gap).
        jButton = new JButton("Bayern");
        jButton.setBounds(5, 77, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Bayern");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                // An entry whose first character is not '1' to '8' is listed only under Alle.
                if (listeOrtsgruppen.get(i).charAt(0) == '1')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Hessen-Thüringen-Mittelrhein");
        jButton.setBounds(5, 119, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Hessen-Thüringen-Mittelrhein");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '2')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Mitteldeutschland");
        jButton.setBounds(5, 161, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Mitteldeutschland");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '3')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Nord");
        jButton.setBounds(5, 203, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Nord");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '4')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Nord-Ost");
        jButton.setBounds(5, 245, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Nord-Ost");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '5')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Nordrhein-Westfalen");
        jButton.setBounds(5, 287, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Nordrhein-Westfalen");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '6')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Süd-West");
        jButton.setBounds(5, 329, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Süd-West");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '7')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        jButton = new JButton("Hauptverwaltung");
        jButton.setBounds(5, 371, 250, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            jLabelBezirk.setText("Hauptverwaltung");
            defaultListModel = new DefaultListModel<>();
            for (int i = 0; i < listeOrtsgruppen.size(); i++)
            {
                if (listeOrtsgruppen.get(i).charAt(0) == '8')
                {
                    defaultListModel.addElement(listeOrtsgruppen.get(i));
                }
            }
            jList.setModel(defaultListModel);
        });
        add(jButton);

        // The three action buttons sit at the heights of the Alle, Hessen-Thüringen-Mittelrhein
        // and Nord rows; if either precondition in their handlers fails, the click is silently
        // ignored.
        jButton = new JButton(MV5p.K.ICON_AKTUALISIEREN);
        jButton.setText("Wechseln");
        jButton.setBounds(601, 35, 190, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            if (jList.getSelectedIndex() > -1 && Netzwerk.checkInternet())
            {
                // Takes the first three characters as the group number and everything from index 6
                // as its name, skipping indices 3 to 5; for "123 - Foo" this gives "123" and
                // "Foo". Both are stored before the load dialog is created, and the dialog
                // receives a callback that calls fertigLadenOG(false) on MV5p.parent.
                MV5p.setOgNummer(jList.getSelectedValue().substring(0, 3));
                MV5p.setOgName(jList.getSelectedValue().substring(6));

                new MitgliederLadenDialog(() ->
                {
                    MV5p.parent.fertigLadenOG(false);
                });
            }
        });
        add(jButton);

        jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
        jButton.setText("Rechte löschen");
        jButton.setBounds(601, 119, 190, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            if (jList.getSelectedIndex() > -1 && Netzwerk.checkInternet())
            {
                try
                {
                    // Only the three-character number is sent. An IOException is logged at SEVERE
                    // with no message to the user, and this panel does not change the list in
                    // either case.
                    Netzwerk.URL_AdminOGRechteLoeschen(jList.getSelectedValue().substring(0, 3));
                } catch (IOException ex)
                {
                    Logger.getLogger(AdminOGVerwaltenFenster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        add(jButton);

        jButton = new JButton(MV5p.K.ICON_DELETE);
        jButton.setText("OG löschen");
        jButton.setBounds(601, 203, 190, 32);
        jButton.addActionListener((ActionEvent e) ->
        {
            if (jList.getSelectedIndex() > -1 && Netzwerk.checkInternet())
            {
                try
                {
                    // Same pattern as Rechte löschen, but with the delete request; this panel
                    // removes the entry neither from listeOrtsgruppen nor from the shown model.
                    Netzwerk.URL_AdminOGLoeschen(jList.getSelectedValue().substring(0, 3));
                } catch (IOException ex)
                {
                    Logger.getLogger(AdminOGVerwaltenFenster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        add(jButton);
    }

}
