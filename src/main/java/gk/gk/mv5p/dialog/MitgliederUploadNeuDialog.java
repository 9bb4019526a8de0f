/*
 * Shows the fields of one UploadItem, read-only, in a modal dialog with no window decoration,
 * which only its back button closes. Everything is placed by absolute position: a red content pane
 * with an inset panel, then rows made of an opaque heading label above a plain label that holds
 * the item's value. Nothing can be edited and no data flows back to the item. The constructor
 * neither packs nor shows the dialog, so the caller sizes and displays it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Zeigt die Daten eines neuen Upload-Eintrags an
public class MitgliederUploadNeuDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public MitgliederUploadNeuDialog(UploadItem item) {
		// Modal, with the main window as owner, so input to the main window is blocked until the
		// dialog is disposed.
		super(MV5p.parent,"AUSWAHL",true);
		// With a null layout every component needs explicit bounds; a component added without
		// setBounds keeps size zero and stays invisible.
		this.setLayout(null);
		this.setUndecorated(true);
		// 646 x 538 is the panel's 640 x 532 plus 3 pixels on every side; that margin lets the red
		// content pane show as a frame, since the dialog has no decoration of its own.
		this.setPreferredSize(new Dimension(646,538));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		// ============= Panel einfuegen =============
		JPanel jPanel=new JPanel();
		jPanel.setLayout(null);
		// The offset 3,3 matches the frame width set by the dialog size above.
		jPanel.setBounds(3,3,640,532);
		// Rows are 30 pixels apart starting at y 5, with a heading at y and its value at y+30.
		// Two-column rows use x 5 and 325 with width 310, so the columns end at 315 and 635 with a
		// 10-pixel gap between them, while full rows use width 630.
		JLabel jLabel;
		// ===================================================	
		jLabel=new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,5,310,20);
		jPanel.add(jLabel);

		jLabel=new JLabel("Vorname");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(325,5,310,20);
		jPanel.add(jLabel);

		// Values are shown straight from the item's public fields with no formatting or check, as
		// in every value label below.
		jLabel=new JLabel(item.name);
		jLabel.setBounds(5,35,310,20);
		jPanel.add(jLabel);

		jLabel=new JLabel(item.vorname);
		jLabel.setBounds(325,35,310,20);
		jPanel.add(jLabel);
		// ===================================================
				
		jLabel=new JLabel("Strasse, Hausnummer");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,65,630,20);
		jPanel.add(jLabel);

		jLabel=new JLabel(item.strasse);
		jLabel.setBounds(5,95,630,20);
		jPanel.add(jLabel);		
		// ===================================================
		
		jLabel=new JLabel("LKZ");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		// The address row splits the width into three: LKZ from 5 (100 wide), PLZ from 115 (80
		// wide) and Wohnort from 205 (425 wide, ending at 630).
		jLabel.setBounds(5,125,100,20);
		jPanel.add(jLabel);

		jLabel=new JLabel("PLZ");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(115,125,80,20);
		jPanel.add(jLabel);

		jLabel=new JLabel("Wohnort");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(205,125,425,20);
		jPanel.add(jLabel);

		jLabel=new JLabel(item.lkz);
		jLabel.setBounds(5,155,50,20);
		jPanel.add(jLabel);	
		
		jLabel=new JLabel(item.plz);
		jLabel.setBounds(115,155,80,20);
		jPanel.add(jLabel);	
		
		jLabel=new JLabel(item.ort);
		jLabel.setBounds(205,155,425,20);
		jPanel.add(jLabel);	
		// ===================================================
		
		jLabel=new JLabel("Telefon");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,185,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel("Handy");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(325,185,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.telefon);
		jLabel.setBounds(5,215,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.handy);
		jLabel.setBounds(325,215,310,20);
		jPanel.add(jLabel);	
		// ===================================================
		
		jLabel=new JLabel("Email");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,245,630,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.email);
		jLabel.setBounds(5,275,630,20);
		jPanel.add(jLabel);	
		// ===================================================

		jLabel=new JLabel("Firma");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,305,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel("Betrieb");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(325,305,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.firma);
		jLabel.setBounds(5,335,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.betrieb);
		jLabel.setBounds(325,335,310,20);
		jPanel.add(jLabel);	
		// ===================================================

		jLabel=new JLabel("Beruf");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,365,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel("Dienstort");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(325,365,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.beruf);
		jLabel.setBounds(5,395,310,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.dienstort);
		jLabel.setBounds(325,395,310,20);
		jPanel.add(jLabel);	
		// ===================================================

		jLabel=new JLabel("Wahlbetrieb");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,425,630,20);
		jPanel.add(jLabel);	

		jLabel=new JLabel(item.wahlbetrieb);
		// The Wahlbetrieb value is 32 pixels high instead of 20, so it ends at 487, just above the
		// button at y 495.
		jLabel.setBounds(5,455,630,32);
		jPanel.add(jLabel);	
				
		// ===================================================
		
		JButton jButton=new JButton(MV5p.K.ICON_ZURUECK);
		// A full-width button at y 495; with height 32 it ends at 527, inside the panel's 532.
		jButton.setBounds(5,495,630,32);
		jButton.addActionListener(a -> {
			// Hiding and then disposing frees the window; since the dialog is modal, this also
			// lets the caller's setVisible(true) return.
			this.setVisible(false);		
			this.dispose();
		});
		jPanel.add(jButton);
			
		this.add(jPanel);
	}

}
