/*
 * Shows a member's name above a list of printable documents. Selecting an entry either writes a
 * PDF directly through PDFTools and reports the result, or opens DokumenteDatenSchutzDialog or
 * DokumenteWahlordnungDialog to collect extra text first. The entry text is both the display label
 * and the key the selection handler dispatches on, so the strings in the model and in the switch
 * must match exactly.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DokumenteDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public DokumenteDialog(EintragItem eintragItem) {
		super(MV5p.parent, "DOKUMENTE", true);
		setLayout(null);
		setUndecorated(true);
		// 416 x 428 is the 410 x 422 inner panel plus a 3-pixel border on each side, which shows
		// the content pane's background as a frame.
		setPreferredSize(new Dimension(416, 428));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 410, 422);
		// Name
		JLabel jLabel = new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 400, 20);
		add(jLabel);
		// Name Wert
		jLabel = new JLabel(eintragItem.name + " " + eintragItem.vorname);
		jLabel.setBounds(5, 35, 400, 20);
		add(jLabel);
		// Auswahllisten
		DefaultListModel<String> listModel = new DefaultListModel<>();
		// The family legal protection entry is offered only when the member has famRs set and the
		// current user's rights string has '1' at index Rechte.RSDEVK; otherwise the list starts
		// with the work legal protection entry.
		if (eintragItem.famRs && MV5p.getRechte().charAt(Rechte.RSDEVK) == '1')
			listModel.addElement("DEVK Familienrechtsschutz");
		listModel.addElement("Arbeitsrechtsschutz");
		listModel.addElement("Datenschutzerklärung");
		listModel.addElement("Erklärung gem. Wahlordnung für die GDL");

		JList<String> jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(listModel);
		jList.addListSelectionListener(evt -> {
			// Skips events fired while the selection is still changing, and also the event raised
			// by clearSelection below, when the selected value is null.
			if (evt.getValueIsAdjusting() || jList.getSelectedValue() == null)
				return;
			// A label with no matching case leaves -1, which no case in the second switch handles,
			// so only the selection is cleared.
			int dokument = -1;
			switch (jList.getSelectedValue()) {
			case "Arbeitsrechtsschutz":
				dokument = 0;
				break;
			case "DEVK Familienrechtsschutz":
				dokument = 1;
				break;
			case "Datenschutzerklärung":
				dokument = 2;
				break;
			case "Erklärung gem. Wahlordnung für die GDL":
				dokument = 3;
				break;
			}
			switch (dokument) {
			case 0:
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeArbeitsRechtschutzAntrag(eintragItem));
				break;
			case 1:
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeDEVKRechtsschutzAntrag(eintragItem));
				break;
			// The sub-dialogs are modal, so setVisible(true) blocks here until they are closed,
			// and only then does the selection get cleared.
			case 2:
				DokumenteDatenSchutzDialog dokumenteDatenSchutzDialog = new DokumenteDatenSchutzDialog(eintragItem);
				dokumenteDatenSchutzDialog.pack();
				dokumenteDatenSchutzDialog.setLocationRelativeTo(MV5p.parent);
				dokumenteDatenSchutzDialog.setVisible(true);
				break;
			case 3:
				DokumenteWahlordnungDialog dokumenteWahlordnungDialog = new DokumenteWahlordnungDialog(eintragItem);
				dokumenteWahlordnungDialog.pack();
				dokumenteWahlordnungDialog.setLocationRelativeTo(MV5p.parent);
				dokumenteWahlordnungDialog.setVisible(true);
				break;
			}
			// Clearing lets the user pick the same entry again, because clicking a row that is
			// already selected would raise no new selection event.
			jList.clearSelection();
		});
		JScrollPane jScrollPane = new JScrollPane(jList);
		jScrollPane.setBounds(5, 65, 400, 300);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);
		// Buttons
		JButton jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(5, 385, 353, 32);
		jButton.addActionListener((e) -> {
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);
		jButton = new JButton(MV5p.K.ICON_HILFE);
		jButton.setBounds(368, 385, 32, 32);
		jButton.addActionListener((e) -> {
			MV5p.showHilfe("1051");
		});
		jPanel.add(jButton);
		add(jPanel);
	}
}
