/*
 * Builds a panel where the user enters a title and picks one of four column layouts, then creates
 * a member list PDF on a button press. Components sit at fixed pixel positions in a null layout.
 * The click handler reads the selected radio button's action command (0 to 3) and the text field,
 * hands both to PDFTools.makeMitgliederListe, and shows the returned file name.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenMitgliederListenFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	public ListenMitgliederListenFenster() {
		ButtonGroup buttonGroup;
		JRadioButton jRadioButton1, jRadioButton2, jRadioButton3, jRadioButton4;
		JSelectTextField jNameTextField;
		JLabel jLabel;
		
		// With no layout manager, every component needs an explicit setBounds call or it stays
		// zero-sized and invisible.
		setLayout(null);
		
		//
		// Titel
		//
		jLabel = new JLabel("Titel");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(208,5,380,20);
		add(jLabel);
		
		//
		// Spalten
		//
		jLabel = new JLabel("Spalten");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(208,75,380,20);
		add(jLabel);
		
		// PDFTools receives the action commands 0 to 3, not the labels. Each step adds columns:
		// choosing the third option sends 2, for name, subject/remark, status and duty location.
		jRadioButton1 = new JRadioButton("Name, Fach/Bemerkung");
		jRadioButton1.setActionCommand("0");
		// Preselecting the first option means the group always has a selection, because a grouped
		// radio button cannot be deselected by clicking it. So getSelection() in the handler never
		// returns null.
		jRadioButton1.setSelected(true);
		jRadioButton1.setBounds(208,105,380,25);
		add(jRadioButton1);
		
		jRadioButton2 = new JRadioButton("Name, Fach/Bemerkung, Status");
		jRadioButton2.setActionCommand("1");
		jRadioButton2.setBounds(208,140,380,25);
		add(jRadioButton2);
		
		jRadioButton3 = new JRadioButton("Name, Fach/Bemerkung, Status, Dienstort");
		jRadioButton3.setActionCommand("2");
		jRadioButton3.setBounds(208,175,380,25);
		add(jRadioButton3);

		jRadioButton4 = new JRadioButton("Name, Fach/Bemerkung, Status, Firma, Dienstort");
		jRadioButton4.setActionCommand("3");
		jRadioButton4.setBounds(208,210,380,25);
		add(jRadioButton4);
		
		buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		buttonGroup.add(jRadioButton3);
		buttonGroup.add(jRadioButton4);
		
		//
		// Name
		//
		jNameTextField = new JSelectTextField();
		// Sits at y 35, just under the Titel heading; its text goes to PDFTools as the second
		// argument.
		jNameTextField.setBounds(208,35,380,30);
		add(jNameTextField);
		
		//
		// Drucken
		//
		JButton jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		jButton.setBounds(208,255,380,32);
			jButton.addActionListener(
				e -> {	
					// Runs on the Swing event thread, so the window is blocked until the PDF is
					// written and the message appears.
					String filename = PDFTools.makeMitgliederListe(buttonGroup.getSelection().getActionCommand(),jNameTextField.getText());
					JOptionPane.showMessageDialog(MV5p.parent,"Das PDF Dokument wurde erstellt!\n" + filename);
				}

				);
		add(jButton);
	}
}
