/*
 * Builds a modal, borderless dialog for choosing an image file and setting its size and placement.
 * When OK is pressed, it writes the choices into a BildItem and reports back through the onFertig
 * callback. The constructor lays out all controls at fixed pixel positions and wires them with
 * lambdas that share the width and height fields. Loading a file, or rereading the item's own path
 * when editing, sets those fields and a preview. While the ratio box is checked, the two size
 * fields keep each other in proportion. Only OK writes to the item, and both back and OK close and
 * dispose the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Diese Klasse implementiert den Dialog für Bilder
 */
public class BildDialog extends javax.swing.JDialog
{

	private static final long serialVersionUID = 1L;
	/**
	 * Current width and height, kept in step by the caret listeners. oldBreite and oldHoehe hold
	 * the values last derived from the loaded image and are what the reset button restores. They
	 * are fields rather than locals because the lambdas assign them, which Java does not allow for
	 * captured locals.
	 */
	private float breite = 0, hoehe = 0, oldBreite = 0, oldHoehe = 0;
	/**
	 * With neu true, OK starts disabled until an image has been read. With neu false, every
	 * control is pre-filled from bildItem. The listener receives the item and neu once OK has
	 * stored the values.
	 */
	public BildDialog(final BildItem bildItem, final boolean neu, final onFertig listener)
	{
		super(MV5p.parent, "Zeitraum", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(505,405));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		// The panel sits 3 pixels inside the 505 by 405 content pane on every side, so the red
		// background shows as a 3 pixel frame around it.
		jPanel.setBounds(3, 3, 499, 399);
		JLabel jLabel = new JLabel("Breite:");
		jLabel.setBounds(5, 117, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("H\u00f6he:");
		jLabel.setBounds(5, 193, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("Abstand:");
		jLabel.setBounds(5, 232, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("von Links:");
		jLabel.setBounds(5, 273, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("von Oben:");
		jLabel.setBounds(5, 312, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("mm");
		jLabel.setBounds(165, 117, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("mm");
		jLabel.setBounds(165, 193, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("mm");
		jLabel.setBounds(165, 232, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("mm");
		jLabel.setBounds(165, 273, 75, 30);
		jPanel.add(jLabel);
		jLabel = new JLabel("mm");
		jLabel.setBounds(165, 312, 75, 30);
		jPanel.add(jLabel);
		final JRadioButton jRadioButtonLinks = new JRadioButton("links");
		jRadioButtonLinks.setBounds(5, 82, 90, 25);
		jRadioButtonLinks.setSelected(true);
		jPanel.add(jRadioButtonLinks);
		final JRadioButton jRadioButtonCenter = new JRadioButton("zentriert");
		jRadioButtonCenter.setBounds(105, 82, 90, 25);
		jPanel.add(jRadioButtonCenter);
		// Makes links and zentriert exclusive, with links as the default; OK maps them to position
		// 0 and 1.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButtonLinks);
		buttonGroup.add(jRadioButtonCenter);
		final JCheckBox jCheckBoxVerhaeltnis = new JCheckBox("Seitenverh\u00e4ltnis beibehalten");
		jCheckBoxVerhaeltnis.setSelected(true);
		jCheckBoxVerhaeltnis.setBounds(5, 157, 231, 25);
		jPanel.add(jCheckBoxVerhaeltnis);
		final JSelectTextField jTextFieldBreite = new JSelectTextField();
		final JSelectTextField jTextFieldHoehe = new JSelectTextField();
		jTextFieldBreite.setBounds(90, 117, 60, 30);
		// While the ratio box is checked, typing a width rescales the height by the same factor.
		// With breite 100 and hoehe 50, entering 200 gives diff 0.5 and hoehe 100. The focus test
		// matters because setting the height text moves that field's caret too; that field lacks
		// focus, so its listener does nothing and the two fields do not update each other in a
		// loop.
		jTextFieldBreite.addCaretListener(e1 -> {
			if(jTextFieldBreite.hasFocus() && !jTextFieldBreite.getText().isEmpty() && jCheckBoxVerhaeltnis.isSelected())
				{float tmpB = 0;
					try{
						tmpB = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
						// Zero and unparsable partial input such as a lone minus sign both return
						// early, leaving breite, hoehe and the height field unchanged.
						if(tmpB == 0) return;
						float diff = breite/tmpB;
						hoehe/=diff;
					}
					catch(NumberFormatException e2){
						return;
					}
					// Stored only after the height was scaled, because diff needs the previous
					// width.
					breite = tmpB;
					jTextFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", hoehe)); }
				}
		);
		jPanel.add(jTextFieldBreite);
		jTextFieldHoehe.setBounds(90, 193, 60, 30);
		// Mirror of the width listener: a new height scales breite by tmpH/hoehe, so changing
		// hoehe from 50 to 25 halves the width.
		jTextFieldHoehe.addCaretListener(e1->{
			if(jTextFieldHoehe.hasFocus() && !jTextFieldHoehe.getText().isEmpty() && jCheckBoxVerhaeltnis.isSelected())
				{float tmpH = 0;
					try{
						tmpH = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
						if(tmpH == 0) return;
						float diff = hoehe/tmpH;
						breite/=diff;
					}
					catch(NumberFormatException e2){return;} 
					hoehe = tmpH;
					jTextFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", breite)); }
				}
		);
		jPanel.add(jTextFieldHoehe);
		final JSelectTextField jTextFieldAbstand = new JSelectTextField("2.0");
		jTextFieldAbstand.setBounds(90, 232, 60, 30);
		jPanel.add(jTextFieldAbstand);
		final JSelectTextField jTextFieldVonLinks = new JSelectTextField("0.0");
		// Disabled at start to match the unchecked absolute box.
		jTextFieldVonLinks.setEnabled(false);
		jTextFieldVonLinks.setBounds(90, 273, 60, 30);
		jPanel.add(jTextFieldVonLinks);
		final JSelectTextField jTextFieldVonOben = new JSelectTextField("0.0");
		jTextFieldVonOben.setEnabled(false);
		jTextFieldVonOben.setBounds(90, 312, 60, 30);
		jPanel.add(jTextFieldVonOben);
		final JLabel jLabelDatei = new JLabel();
		jLabelDatei.setBounds(47, 5, 447, 32);
		jPanel.add(jLabelDatei);
		final JLabel jLabelVorschau = new JLabel("Vorschau");
		jLabelVorschau.setBounds(245, 47, 249, 290);
		jPanel.add(jLabelVorschau);
		final JCheckBox jCheckBoxAbsolut = new JCheckBox("absolut zur Seite");
		jCheckBoxAbsolut.setBounds(5, 47, 205, 25);
		// Absolute placement uses only the from-left and from-top offsets, and relative placement
		// only the alignment and spacing, so each mode disables the other's inputs. Their values
		// are kept and still read by OK.
		jCheckBoxAbsolut.addActionListener(e1 -> {
			if(jCheckBoxAbsolut.isSelected())
				{jRadioButtonLinks.setEnabled(false);
					jRadioButtonCenter.setEnabled(false);
					jTextFieldAbstand.setEnabled(false);
					jTextFieldVonLinks.setEnabled(true);
					jTextFieldVonOben.setEnabled(true);}
				else
				{jRadioButtonLinks.setEnabled(true);
					jRadioButtonCenter.setEnabled(true);
					jTextFieldAbstand.setEnabled(true);
					jTextFieldVonLinks.setEnabled(false);
					jTextFieldVonOben.setEnabled(false);
				}
			}
		);
		jPanel.add(jCheckBoxAbsolut);
		final JButton jButtonOk = new JButton(MV5p.K.ICON_OK);
		JButton jButton = new JButton(MV5p.K.ICON_DATEI);
		jButton.addActionListener(e1->{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setPreferredSize(new Dimension(700,600));
			fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("Bilder/Foto", "png", "PNG", "jpg", "JPG", "jpeg", "JPEG"));
			// With the accept-all filter switched off, only PNG and JPEG files are offered.
			fileChooser.setAcceptAllFileFilterUsed(false);
			int result = fileChooser.showOpenDialog(this);
			if(result==JFileChooser.APPROVE_OPTION)
			{try {
					jLabelDatei.setText(fileChooser.getSelectedFile().getAbsolutePath());
					File file = new File(fileChooser.getSelectedFile().getAbsolutePath());
					BufferedImage bufferdImage = ImageIO.read(file.getAbsoluteFile());
					// ImageIO.read returns null when no reader fits the file; turning that into an
					// IOException sends it down the same error path as a failed read.
					if(bufferdImage == null) throw new IOException("kein lesbares Bild: " + file);
					// Pixel sizes are multiplied by a fixed factor, so 1000 pixels give 294.58.
					// The results are also saved as the reset values.
					breite = bufferdImage.getWidth()*0.2945833f;
					oldBreite = breite;
					hoehe = bufferdImage.getHeight()*0.2945833f;
					oldHoehe = hoehe;
					jTextFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", breite));
					jTextFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
					// The preview is always 249 pixels wide. Its height is scaled by the same
					// ratio only when the computed width exceeds 249, so breite 498 and hoehe 300
					// give a height of 150.
					double tmpHoch = hoehe;
					if(breite>249)
						tmpHoch = hoehe*(249f/breite);
					jLabelVorschau.setIcon(new ImageIcon(bufferdImage.getScaledInstance(249,(int) tmpHoch,Image.SCALE_SMOOTH)));
					jButtonOk.setEnabled(true);
				}
				catch (IOException ex) {
					Logger.getLogger(BildDialog.class.getName()).log(Level.SEVERE, null, ex);
					// The label already shows the chosen path, but with OK disabled that path
					// cannot be stored from here.
					jButtonOk.setEnabled(false);
					JOptionPane.showMessageDialog(MV5p.parent, "Das Bild konnte nicht gelesen werden!\n" + fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		}
		);
		jButton.setBounds(5, 5, 32, 32);
		jPanel.add(jButton);
		jButton = new JButton(MV5p.K.ICON_RESET);
		jButton.addActionListener(e1->{
			// Restores the size taken from the last loaded image. The caret listeners skip these
			// updates as long as neither size field has focus.
			jTextFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", oldBreite));
			jTextFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", oldHoehe));
			breite = oldBreite;
			hoehe = oldHoehe;
		}
		);
		jButton.setBounds(5, 363, 144, 32);
		jPanel.add(jButton);
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.addActionListener(e1->{
			// Closes without touching the item or calling the listener.
			setVisible(false);
			dispose();
		}
		);
		jButton.setBounds(158, 363, 144, 32);
		jPanel.add(jButton);
		jButtonOk.setEnabled(false);
		jButtonOk.addActionListener(e1->{
			String dateiName = jLabelDatei.getText();
			// Every number accepts a comma as decimal point, so 2,5 and 2.5 both give 2.5. The
			// offsets and spacing are read whichever mode is selected.
			float sBreite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
			float sHoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			float sAbstand = Float.parseFloat(jTextFieldAbstand.getText().replace(",", "."));
			float vLinks = Float.parseFloat(jTextFieldVonLinks.getText().replace(",", "."));
			float vOben = Float.parseFloat(jTextFieldVonOben.getText().replace(",", "."));
			boolean absolut = jCheckBoxAbsolut.isSelected();
			int position = 1;
			if(jRadioButtonLinks.isSelected()) position = 0;
			bildItem.setBild(dateiName, sBreite, sHoehe, vLinks, vOben, sAbstand, absolut, position);
			// Called before the dialog closes, with neu passed through unchanged.
			listener.onFertig(bildItem, neu);
			setVisible(false);
			dispose();
		}
		);
		jButtonOk.setBounds(310, 363, 144, 32);
		jPanel.add(jButtonOk);
		jButton = new JButton(MV5p.K.ICON_HILFE);
		jButton.addActionListener(e1->{
			MV5p.showHilfe("4021");
		});
		jButton.setBounds(462, 363, 32, 32);
		jPanel.add(jButton);
		add(jPanel);
		// When editing, the image is reread so breite, hoehe and the reset values come from its
		// pixel size; if that fails, they fall back to the item's stored size. The text fields are
		// then filled from the item's stored values rather than from the image.
		if(!neu)
		{jLabelDatei.setText(bildItem.pfad);
			File file = new File(bildItem.pfad);
			try {
				BufferedImage bufferdImage = ImageIO.read(file.getAbsoluteFile());
				if(bufferdImage == null) throw new IOException("kein lesbares Bild: " + file);
				breite = bufferdImage.getWidth()*0.2945833f;
				oldBreite = breite;
				hoehe = bufferdImage.getHeight()*0.2945833f;
				oldHoehe = hoehe;
				double tmpHoch = oldHoehe;
				if(oldBreite>249)
					tmpHoch = oldHoehe*(249/oldBreite);
				jLabelVorschau.setIcon(new ImageIcon(bufferdImage.getScaledInstance(249,(int) tmpHoch,Image.SCALE_SMOOTH)));
			} catch (IOException e) {
				breite = oldBreite = bildItem.breite;
				hoehe = oldHoehe = bildItem.hoehe;
				JOptionPane.showMessageDialog(MV5p.parent, "Das Bild konnte nicht gelesen werden!\n" + bildItem.pfad);
			}
			jTextFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", bildItem.breite));
			jTextFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", bildItem.hoehe));
			jTextFieldAbstand.setText(String.format(Locale.ENGLISH, "%.2f", bildItem.abstand));
			jTextFieldVonLinks.setText(String.format(Locale.ENGLISH, "%.2f", bildItem.xPosition));
			jTextFieldVonOben.setText(String.format(Locale.ENGLISH, "%.2f", bildItem.yPosition));
			jCheckBoxAbsolut.setSelected(bildItem.absolut);
			if(bildItem.position == 0) jRadioButtonLinks.setSelected(true);
			else jRadioButtonCenter.setSelected(true);
			// Enabled whether or not the reread succeeded, since the item already carries a path
			// and size.
			jButtonOk.setEnabled(true);
		}
	}
	/**
	 * Callback that the OK button invokes once, after the item has been updated.
	 */
	public interface onFertig
	{
		void onFertig(BildItem bildItem, boolean neu);
	}
}
