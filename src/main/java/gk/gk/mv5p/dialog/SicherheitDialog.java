/*
 * Shows one member's name and four device values, and lets the user clear or block each one,
 * saving to the server right after every click. Each button only changes its label's text and then
 * calls speichern. speichern rebuilds all four values from the labels through wert and sends them
 * with the entry. On an "OK" reply it copies the values into the entry, stores the local data with
 * the PIN and closes. Long values are shown cut to eight characters, and wert maps such an
 * unchanged label back to the full stored value, so saving a change to another device does not
 * shorten it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SicherheitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JLabel jLabelPc;
	private JLabel jLabelLaptop;
	private JLabel jLabelMobile;
	private JLabel jLabelTablet;

	/**
	 * Static, so each new dialog replaces the entry that earlier instances and speichern refer to.
	 */
	private static EintragItem eintragItem;

	/**
	 * Creates new form SicherheitDialog
	 */
	public SicherheitDialog(EintragItem eintrag) {
		super(MV5p.parent, "AUSWAHL", true);

		eintragItem = eintrag;

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(219, 288));

		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 213, 280);
		// ---------------------------------------------------
		JLabel jLabel = new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 208, 32);
		add(jLabel);

		jLabel = new JLabel(eintragItem.name + " " + eintragItem.vorname);
		jLabel.setBounds(5, 35, 208, 32);
		add(jLabel);

		jLabel = new JLabel("PC 1:");
		jLabel.setBounds(5, 65, 208, 32);
		add(jLabel);

		jLabel = new JLabel("PC 2:");
		jLabel.setBounds(5, 107, 208, 32);
		add(jLabel);

		jLabel = new JLabel("Handy:");
		jLabel.setBounds(5, 149, 208, 32);
		add(jLabel);

		jLabel = new JLabel("Tablet:");
		jLabel.setBounds(5, 193, 208, 32);
		add(jLabel);

		jLabelPc = new JLabel();
		jLabelPc.setBounds(56, 65, 208, 32);
		// Values of 11 or more characters show only their first 8; wert restores the full value
		// when saving.
		if (eintragItem.pc.length() < 11) {
			jLabelPc.setText(eintragItem.pc);
		} else {
			jLabelPc.setText(eintragItem.pc.substring(0, 8));
		}
		add(jLabelPc);

		jLabelLaptop = new JLabel();
		jLabelLaptop.setBounds(56, 107, 208, 32);
		if (eintragItem.laptop.length() < 11) {
			jLabelLaptop.setText(eintragItem.laptop);
		} else {
			jLabelLaptop.setText(eintragItem.laptop.substring(0, 8));
		}
		add(jLabelLaptop);

		jLabelMobile = new JLabel();
		jLabelMobile.setBounds(56, 149, 208, 32);
		if (eintragItem.mobile.length() < 11) {
			jLabelMobile.setText(eintragItem.mobile);
		} else {
			jLabelMobile.setText(eintragItem.mobile.substring(0, 8));
		}
		add(jLabelMobile);

		jLabelTablet = new JLabel();
		jLabelTablet.setBounds(56, 193, 208, 32);
		if (eintragItem.tablet.length() < 11) {
			jLabelTablet.setText(eintragItem.tablet);
		} else {
			jLabelTablet.setText(eintragItem.tablet.substring(0, 8));
		}
		add(jLabelTablet);
		// ---------------------------------------------------
		JButton jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(134, 65, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			// Clearing stores an empty string for this device.
			jLabelPc.setText("");
			speichern();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(176, 65, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			// "Gesperrt" is the text saved for a blocked device.
			jLabelPc.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButton);
		// ---------------------------------------------------
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(134, 107, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelLaptop.setText("");
			speichern();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(176, 107, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelLaptop.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButton);
		// ---------------------------------------------------
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(134, 149, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelMobile.setText("");
			speichern();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(176, 149, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelMobile.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButton);
		// ---------------------------------------------------
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(134, 192, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelTablet.setText("");
			speichern();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(176, 192, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			jLabelTablet.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButton);
		// ---------------------------------------------------
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(5, 243, 161, 32);
		jButton.addActionListener((ActionEvent e) -> {
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_HILFE);
		jButton.setBounds(176, 243, 32, 32);
		jButton.addActionListener((ActionEvent e) -> {
			MV5p.showHilfe("1054");
		});
		jPanel.add(jButton);

		add(jPanel);
	}

	private void speichern() {
		try {
			// Without internet nothing is saved, although the label already shows the new text.
			if (Netzwerk.checkInternet()) {
				String pc = wert(jLabelPc, eintragItem.pc);
				String laptop = wert(jLabelLaptop, eintragItem.laptop);
				String mobile = wert(jLabelMobile, eintragItem.mobile);
				String tablet = wert(jLabelTablet, eintragItem.tablet);
				String result = Netzwerk.URL_SicherheitSpeichern(eintragItem, pc, laptop, mobile, tablet);
				// Only an exact "OK" commits; otherwise the entry fields stay unchanged and the
				// dialog stays open for another try.
				if (result.equals("OK")) {
					eintragItem.pc = pc;
					eintragItem.laptop = laptop;
					eintragItem.mobile = mobile;
					eintragItem.tablet = tablet;
					// Local data is saved only after the entry is updated, so the stored copy
					// matches what the server accepted.
					LadenSpeichern.datenSpeichern(MV5p.getPin());
					setVisible(false);
					dispose();
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			}
		} catch (HeadlessException ex) {
			// Only HeadlessException is caught here, and it is logged rather than shown.
			Logger.getLogger(SicherheitDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	// ein gekürzt angezeigter, nicht geänderter Wert bleibt vollständig
	private static String wert(JLabel jLabel, String wert) {
		// A 12-character value shown as its first 8 characters returns the full value while the
		// label is unchanged. After blocking, "Gesperrt" differs from it and is returned. Values
		// under 11 characters always take the label text.
		return wert.length() < 11 || !jLabel.getText().equals(wert.substring(0, 8)) ? jLabel.getText() : wert;
	}

}
