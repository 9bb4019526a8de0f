/*
 * Builds a panel for printing attendance list PDFs. The user picks an event type or types a custom
 * one, sets a date, remark and page count, and ticks two options; the button then passes all of it
 * to PDFTools.makeTeilnehmerListen. The date fields start at the date taken from a Calendar when
 * the panel is built. Components sit at fixed pixel positions in a null layout. The click handler
 * checks only the page count before generating the file and showing its name.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenTeilnehmerListenFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	public ListenTeilnehmerListenFenster() {
		ButtonGroup buttonGroup;
		JRadioButton jRadioButtonMitglieder, jRadioButtonJHV, jRadioButtonWeihnachtsfeier, jRadioButtonJubilarFeier, jRadioButtonStammtisch, jRadioButtonSonstiges;
		JSelectTextField jBemerkungTextField, jSonstigesTextField, jTagTextField, jMonatTextField, jJahrTextField, jSeitenTextField;
		JLabel jLabel;
		JCheckBox jCheckBoxGaeste, jCheckBoxAuswahl; 
		// Read once at construction, so a panel left open past midnight still shows the earlier
		// day as its default.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		
		setLayout(null);
		
		//
		// Was / Wann / Bemerkung
		//
		jLabel = new JLabel("Was");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(60,5,335,20);
		add(jLabel);
		
		jLabel = new JLabel("Wann");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(415,5,330,20);
		add(jLabel);
		
		jLabel = new JLabel("Bemerkung");
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(415,75,330,20);
		add(jLabel);
		
		// The two dot labels sit in the gaps between the day, month and year fields, at x 458 and
		// 508, so the three fields read as one D.M.Y date.
		jLabel = new JLabel(".");
		jLabel.setBounds(458,35,5,30);
		add(jLabel);
		
		jLabel = new JLabel(".");
		jLabel.setBounds(508,35,5,30);
		add(jLabel);
		
		jLabel = new JLabel("Seiten:");
		jLabel.setBounds(415,145,54,30);
		add(jLabel);
		
		// For the labelled options the action command equals the label text, so the chosen label
		// itself becomes the event name passed to PDFTools.
		jRadioButtonMitglieder = new JRadioButton("Mitgliederversammlung");
		jRadioButtonMitglieder.setActionCommand("Mitgliederversammlung");
		jRadioButtonMitglieder.setSelected(true);
		jRadioButtonMitglieder.setBounds(60,35,335,20);
		add(jRadioButtonMitglieder);
		
		jRadioButtonJHV = new JRadioButton("Jahreshauptversammlung");
		jRadioButtonJHV.setActionCommand("Jahreshauptversammlung");
		jRadioButtonJHV.setBounds(60,70,335,20);
		add(jRadioButtonJHV);
		
		jRadioButtonWeihnachtsfeier = new JRadioButton("Weihnachtsfeier");
		jRadioButtonWeihnachtsfeier.setActionCommand("Weihnachtsfeier");
		jRadioButtonWeihnachtsfeier.setBounds(60,105,335,20);
		add(jRadioButtonWeihnachtsfeier);
		
		jRadioButtonJubilarFeier = new JRadioButton("Jubilarfeier");
		jRadioButtonJubilarFeier.setActionCommand("Jubilarfeier");
		jRadioButtonJubilarFeier.setBounds(60,140,335,20);
		add(jRadioButtonJubilarFeier);
		
		jRadioButtonStammtisch = new JRadioButton("Stammtisch");
		jRadioButtonStammtisch.setActionCommand("Stammtisch");
		jRadioButtonStammtisch.setBounds(60,175,335,20);
		add(jRadioButtonStammtisch);
		
		// The last option has no label. The text field beside it at x 85 supplies its name, and
		// the action command sonstiges marks this case for the handler.
		jRadioButtonSonstiges = new JRadioButton();
		jRadioButtonSonstiges.setActionCommand("sonstiges");
		jRadioButtonSonstiges.setBounds(60,210,20,30);
		add(jRadioButtonSonstiges);
		
		buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButtonMitglieder);
		buttonGroup.add(jRadioButtonJHV);
		buttonGroup.add(jRadioButtonWeihnachtsfeier);
		buttonGroup.add(jRadioButtonJubilarFeier);
		buttonGroup.add(jRadioButtonStammtisch);
		buttonGroup.add(jRadioButtonSonstiges);
		
		jTagTextField = new JSelectTextField(String.valueOf(calendar.get(java.util.Calendar.DAY_OF_MONTH)));
		jTagTextField.setBounds(415,35,40,30);
		add(jTagTextField);
		
		// Calendar.MONTH counts from 0, so adding 1 turns January into 1.
		jMonatTextField = new JSelectTextField(String.valueOf(calendar.get(java.util.Calendar.MONTH)+1));
		jMonatTextField.setBounds(465,35,40,30);
		add(jMonatTextField);
		
		jJahrTextField = new JSelectTextField(String.valueOf(calendar.get(java.util.Calendar.YEAR)));
		jJahrTextField.setBounds(515,35,50,30);
		add(jJahrTextField);
		
		jSonstigesTextField = new JSelectTextField();
		jSonstigesTextField.setBounds(85,210,305,30);
		add(jSonstigesTextField);
		
		jBemerkungTextField = new JSelectTextField();
		jBemerkungTextField.setBounds(415,105,331,30);
		add(jBemerkungTextField);
		
		// Defaults to one page; the handler parses this text into the page count.
		jSeitenTextField = new JSelectTextField("1");
		jSeitenTextField.setBounds(469,145,60,30);
		add(jSeitenTextField);
		
		//
		// Informationen
		//
		jCheckBoxGaeste = new JCheckBox("Gäste");
		jCheckBoxGaeste.setBounds(415,185,330,20);
		add(jCheckBoxGaeste);
		
		jCheckBoxAuswahl = new JCheckBox("Auswahl");
		jCheckBoxAuswahl.setBounds(415,220,330,20);
		add(jCheckBoxAuswahl);
		
		//
		// Drucken
		//
		JButton jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		jButton.setBounds(60,265,686,32);
			jButton.addActionListener(
				e -> {
					// Built by plain concatenation without checking or zero padding: day 5 and
					// month 3 yield 5.3. followed by the year text.
					String datum = jTagTextField.getText()+"."+jMonatTextField.getText()+"."+jJahrTextField.getText(); 
					String was = buttonGroup.getSelection().getActionCommand();
					// Only the unlabelled option swaps in the free text; for the other options the
					// action command itself is the event name.
					if (was.equals("sonstiges")) {
						was = jSonstigesTextField.getText();
					}
					int seiten;
					// Only a non-numeric or empty page count is rejected, and the early return
					// means no PDF is created. Zero or negative numbers pass through unchanged to
					// PDFTools.
					try {
						seiten = Integer.parseInt(jSeitenTextField.getText());
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Seitenzahl!");
						return;
					}
					// Arguments go in this order: date, event, remark, guests flag, selection
					// flag, page count.
					String filename = PDFTools.makeTeilnehmerListen(datum,was,jBemerkungTextField.getText(),jCheckBoxGaeste.isSelected(),jCheckBoxAuswahl.isSelected(),seiten);
					JOptionPane.showMessageDialog(MV5p.parent,"Das PDF Dokument wurde erstellt!\n" + filename);
				}

				);
		add(jButton);
	}
}
