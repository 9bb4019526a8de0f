/*
 * Collects the office and the local group for an election consent declaration and turns them into
 * a PDF. The two hint fields are read only when the print button is pressed. Their text goes to
 * PDFTools.makeErklaerungGemWahlordnung together with the member record, and the returned value is
 * shown in a message before the dialog closes.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DokumenteWahlordnungDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	public DokumenteWahlordnungDialog(EintragItem eintragItem) {
		super(MV5p.parent, "AUSWAHL", true);
		setLayout(null);
		setUndecorated(true);
		// 509 x 258 is the 503 x 252 panel plus a 3-pixel border on each side, where the content
		// pane's background shows as a frame.
		setPreferredSize(new Dimension(509, 258));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 503, 252);
		JLabel jLabel = new JLabel("Erklärung gem. Wahlordnung für die GDL");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 492, 20);
		jPanel.add(jLabel);
		// The name is shown surname first, matching the list dialog that opens this one.
		jLabel = new JLabel(eintragItem.name + " " + eintragItem.vorname);
		jLabel.setBounds(5, 35, 492, 20);
		jPanel.add(jLabel);
		jLabel = new JLabel("Hiermit erkläre ich meine Zustimmung zur Wahl als");
		jLabel.setBounds(5, 65, 492, 20);
		jPanel.add(jLabel);
		JHintTextField jHintTextFieldAmt = new JHintTextField("Funktion/Amt");
		jHintTextFieldAmt.setBounds(5, 95, 492, 30);
		jPanel.add(jHintTextFieldAmt);
		JHintTextField jHintTextFieldOg = new JHintTextField("Ortsgruppe/Bezirk");
		jHintTextFieldOg.setBounds(5, 135, 492, 30);
		jPanel.add(jHintTextFieldOg);
		jLabel = new JLabel("und versichere, dass ich im Fall der Wahl die Wahl annehmen werde.");
		jLabel.setBounds(5, 175, 492, 20);
		jPanel.add(jLabel);
		JButton jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		// The two buttons split the width: 5 to 246 and 257 to 498, leaving an 11-pixel gap.
		jButton.setBounds(5, 215, 241, 32);
		jButton.addActionListener((e) -> {
			String amt= jHintTextFieldAmt.getText();
			String og= jHintTextFieldOg.getText();
			// PDF generation runs first, then the modal message blocks until it is dismissed, and
			// only then is the dialog hidden and disposed.
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeErklaerungGemWahlordnung(eintragItem, amt, og));
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(257, 215, 241, 32);
		// Back discards both fields without generating a document.
		jButton.addActionListener((e) -> {
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);
		add(jPanel);
	}
}
