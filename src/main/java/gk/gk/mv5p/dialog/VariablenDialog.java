/*
 * Builds a modal, borderless picker dialog with four side-by-side lists whose entries come from
 * the Mitglied, Selbst, OGV and OG string arrays in Texte. Choosing an entry in any list passes
 * that string to the getVariable callback given to the constructor, then hides and disposes the
 * dialog. The back button closes the dialog without calling the callback. The constructor only
 * builds the components; the caller has to size and show the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class VariablenDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The listener is captured by all four selection handlers, and each of them passes it only the
	 * string that was clicked.
	 */
	public VariablenDialog(getVariable listener){
		
		// The dialog is modal and owned by MV5p.parent, so showing it blocks the caller until an
		// entry is picked or the back button is pressed.
		super(MV5p.parent, "AUSWAHL", true);
		// With a null layout, every component needs explicit bounds, or it is not drawn.
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension( 646, 463 ));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
		JPanel panel = new JPanel();
		panel.setLayout(null);
		// The panel is inset 3 px on every side of the 646x463 window (646 - 6 = 640, 463 - 6 =
		// 457), so the blue content-pane background shows as a frame.
		panel.setBounds(3, 3,640, 457);
		JLabel label = new JLabel("Mitglied");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		// The column headers and lists share x positions 5, 165, 325 and 485, each 150 px wide
		// with a 10 px gap, so changing one column means changing its list too.
		label.setBounds(5, 5, 150, 20);
		panel.add(label);
		
		label = new JLabel("Selbst");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(165, 5, 150, 20);
		panel.add(label);
		
		label = new JLabel("OGV/OG");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(325, 5, 150, 20);
		panel.add(label);
		
		label = new JLabel("Ortsgruppe");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(485, 5, 150, 20);
		panel.add(label);
		JList<String> jListMitglied = new JList<>();
		jListMitglied.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// The model reads Texte.ARRAY_MITGLIED on every call and keeps no copy.
		jListMitglied.setModel( new javax.swing.AbstractListModel<String>() {
			public int getSize() { return Texte.ARRAY_MITGLIED.length; }
			public String getElementAt(int i) { return Texte.ARRAY_MITGLIED[i]; }
		});
		// A single selection ends the dialog: the value goes to the callback first, and the dialog
		// is closed afterwards.
		jListMitglied.addListSelectionListener(evt -> {
			listener.getVariable(jListMitglied.getSelectedValue());
			setVisible(false);
			dispose();
		});
		JScrollPane jScrollPane = new JScrollPane(jListMitglied);
		jScrollPane.setBounds(5, 35, 150, 365);
		// Each scroll-wheel notch or arrow click moves the list by 25 px.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);
		
		JList<String> jListSelbst = new JList<>();
		jListSelbst.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jListSelbst.setModel( new javax.swing.AbstractListModel<String>() {
			public int getSize() { return Texte.ARRAY_SELBST.length; }
			public String getElementAt(int i) { return Texte.ARRAY_SELBST[i]; }
		});
		jListSelbst.addListSelectionListener(evt -> {
			listener.getVariable(jListSelbst.getSelectedValue());
			setVisible(false);
			dispose();
		});
		jScrollPane = new JScrollPane(jListSelbst);
		jScrollPane.setBounds(165, 35, 150, 365);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);
		
		JList<String> jListOGV = new JList<>();
		jListOGV.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jListOGV.setModel( new javax.swing.AbstractListModel<String>() {
			public int getSize() { return Texte.ARRAY_OGV.length; }
			public String getElementAt(int i) { return Texte.ARRAY_OGV[i]; }
		});
		jListOGV.addListSelectionListener(evt -> {
			listener.getVariable(jListOGV.getSelectedValue());
			setVisible(false);
			dispose();
		});
		jScrollPane = new JScrollPane(jListOGV);
		jScrollPane.setBounds(325, 35, 150, 365);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);
		JList<String> jListOG = new JList<>();
		jListOG.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jListOG.setModel( new javax.swing.AbstractListModel<String>() {
			public int getSize() { return Texte.ARRAY_OG.length; }
			public String getElementAt(int i) { return Texte.ARRAY_OG[i]; }
		});
		jListOG.addListSelectionListener(evt -> {
			listener.getVariable(jListOG.getSelectedValue());
			setVisible(false);
			dispose();
		});
		jScrollPane = new JScrollPane(jListOG);
		jScrollPane.setBounds(485, 35, 150, 365);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);
		JButton jButton = new JButton();
		jButton.setIcon(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(5, 420, 630, 32);
		// Leaving through this button never calls the callback, so the caller gets no value.
		jButton.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		panel.add(jButton);

		this.add(panel);
	}
	/**
	 * Callback that receives the chosen list entry as a string.
	 */
	public interface getVariable{
		void getVariable(String name);
	}
}
