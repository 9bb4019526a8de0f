/*
 * Shows one member record as a modal editor: header and personal data as read-only labels, contact
 * data and notes as editable text fields, and firm, workplace, job, duty location and election
 * firm as labels that change only through a picker dialog. The unpaid-contribution count and the
 * email error code live in the two static fields. The constructor loads them from the record, the
 * buttons and a callback change them, and saving reads them. Saving copies the widgets into a
 * fresh item, checks the email, and sends only a changed record to the server. Only when the
 * server answers "OK" are the values copied back into the passed record and the local data saved.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Uses absolute positioning throughout. The 796x706 dialog holds a 790x700 panel at offset 3, so
 * the red content-pane background shows as a 3-pixel frame, since the dialog has no window
 * decoration of its own.
 */
public class AdminMitgliederDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Unpaid-contribution counter edited by the minus and plus buttons and written out on save.
	 * Being static, one value is shared by every instance, and each constructor call overwrites it
	 * from the record passed in.
	 */
	static private int bezahlt = 0;
	/**
	 * Email error code chosen in AuswahlEmailFehlerDialog; 0 means no error. Static like bezahlt,
	 * so it is reset from the record on each construction and read by the save button.
	 */
	static private int fehlerEmail = 0;
	
	public AdminMitgliederDialog(EintragItem eintragItem, ArrayList<String> listeOrtsgruppen){
		// Modal with MV5p.parent as owner, so setVisible(true) on this dialog blocks the caller
		// until it is disposed; the title never shows because the window is undecorated.
		super(MV5p.parent, "Auswahl", true);
		bezahlt = eintragItem.bezahlt;
		fehlerEmail = eintragItem.fehlerEmail;
		 
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(796, 706));
		
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 790, 700);
		
		JPanel jPanelScroll = new JPanel();
		jPanelScroll.setLayout(null);
		// The height of 1008 exceeds the 690-pixel scroll pane, which makes the content scroll
		// vertically; the lowest block ends at 934 + 67 = 1001.
		jPanelScroll.setPreferredSize(new Dimension(650, 1008));

		JLabel jLabel = new JLabel("GDL-ID");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 0, 80, 20); 
		jPanelScroll.add(jLabel);
		
		jLabel = new JLabel("Ortsgruppe");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(95, 0, 250, 20); 
		jPanelScroll.add(jLabel);
	
		jLabel = new JLabel("Bezirk");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(355, 0, 290, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel(eintragItem.gdl_id);
		jLabel.setBounds(5, 30, 80, 20);
		jPanelScroll.add(jLabel);
		
		// Entries look like "<og> - <name>"; substring(6) drops the first six characters, which is
		// exactly the prefix when og has three characters, e.g. "512 - Nord" gives "Nord". The
		// last match wins, and the label stays empty if nothing matches.
		String ogName = "";
		for (String og : listeOrtsgruppen) {
			if (og.startsWith(eintragItem.og + " - ")) ogName = og.substring(6);
		}
		jLabel = new JLabel(ogName);
		jLabel.setBounds(95, 30, 250, 20);
		jPanelScroll.add(jLabel);
	
		// The first character of og, read as a number, picks the district by position, e.g. og
		// "512" gives index 5 - 1 = 4. It must be a digit from 1 up to the array length, or the
		// parse or the array access throws.
		jLabel = new JLabel(Texte.ARRAY_BEZIRKE[Integer.parseInt(eintragItem.og.substring(0, 1)) - 1]);
		jLabel.setBounds(355, 30, 290, 20);
		jPanelScroll.add(jLabel);

		/******** Name, Vorname, Geburtstag, Alter, Jugend *************************/
		/****************************************************************************/
		
		jLabel = new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 60, 215, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Vorname");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(235, 60, 210, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Geburtstag");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(455, 60, 80, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Alter");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(545, 60, 35, 20); 
		jPanelScroll.add(jLabel);


		jLabel = new JLabel("Jugend");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(590, 60, 55, 20); 
		jPanelScroll.add(jLabel);

		// Highlighting for name and first name only, taken from the stored unpaid count: 0 leaves
		// the labels transparent, 1 is yellow, 2 orange, and any other value (3 or more, or
		// negative) red, all non-zero cases in the marked font.
		boolean sichtbar = false;
		Color farbe=Konstanten.FARBE_GELB;
		Font font=Konstanten.FONT_NORMAL;
		switch (eintragItem.bezahlt) {
		case 0:
			// hat bezahlt
			break;
		case 1:
			sichtbar = true;
			farbe=Konstanten.FARBE_GELB;
			font=Konstanten.FONT_MARKIERT;
			break;
		case 2:
			sichtbar = true;
			farbe=Konstanten.FARBE_ORANGE;
			font=Konstanten.FONT_MARKIERT;
			break;
		default:
			sichtbar = true;
			farbe=Konstanten.FARBE_ROT;
			font=Konstanten.FONT_MARKIERT;
			break;
		   }

		jLabel = new JLabel(eintragItem.name);
		jLabel.setBounds(5, 90, 215, 20);
		jLabel.setFont(font); 
		jLabel.setBackground(farbe);
		jLabel.setOpaque(sichtbar);
		jPanelScroll.add(jLabel);

		jLabel = new JLabel(eintragItem.vorname);
		jLabel.setBounds(235, 90, 210, 20);
		jLabel.setFont(font); 
		jLabel.setBackground(farbe);
		jLabel.setOpaque(sichtbar);
		jPanelScroll.add(jLabel);

		jLabel = new JLabel(eintragItem.geburtsdatum);
		jLabel.setBounds(445, 90, 80, 20);
		jPanelScroll.add(jLabel);

		// Whole years since the birth date; the youth column shows "J" when this is below
		// JUGEND_ALTER and "N" otherwise.
		int alter = TextTools.calcJahre(eintragItem.geburtsdatum); 
		jLabel = new JLabel(String.valueOf(alter));
		jLabel.setBounds(545, 90, 35, 20);
		jPanelScroll.add(jLabel);

		jLabel = new JLabel();
		jLabel.setBounds(590, 90, 55, 20);
		jPanelScroll.add(jLabel);
	
		if (alter < Texte.JUGEND_ALTER) {
			jLabel.setText("J");
		} else {
			jLabel.setText("N");
		}

		/*****************  Strasse, Hausnummer ,LKZ, PLZ, Wohnort **************************/
		/****************************************************************************/
		  
		jLabel = new JLabel("Strasse, Hausnummer");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 120, 598, 20); 
		jPanelScroll.add(jLabel);
		
		final JSelectTextField jTextFieldStrasse = new JSelectTextField(eintragItem.strasse);
		jTextFieldStrasse.setBounds(5, 150, 598, 30);
		jPanelScroll.add(jTextFieldStrasse);
		
		jLabel = new JLabel("LKZ");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 190, 100, 20); 
		jPanelScroll.add(jLabel);
	
		jLabel = new JLabel("PLZ");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(115, 190, 80, 20); 
		jPanelScroll.add(jLabel);
		
		jLabel = new JLabel("Wohnort");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(205, 190, 398, 20); 
		jPanelScroll.add(jLabel);
		
		final JSelectTextField jTextFieldLKZ = new JSelectTextField(eintragItem.lkz);
		jTextFieldLKZ.setBounds(5, 220, 100, 30);
		jPanelScroll.add(jTextFieldLKZ);
		
		final JSelectTextField jTextFieldPLZ = new JSelectTextField(eintragItem.plz);
		jTextFieldPLZ.setBounds(115, 220, 80, 30);
		jPanelScroll.add(jTextFieldPLZ);
		
		final JSelectTextField jTextFieldOrt = new JSelectTextField(eintragItem.ort);
		jTextFieldOrt.setBounds(205, 220, 398, 30);
		jPanelScroll.add(jTextFieldOrt);
		
		// Selected means an address problem is flagged and shows ICON_CHECK_NEIN; unselected shows
		// ICON_CHECK_JA. The listener keeps the icon in step with every click, and save reads only
		// isSelected().
		final JToggleButton jToggleButtonAdresse = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		jToggleButtonAdresse.setBounds(613, 120, 32, 130);
		jToggleButtonAdresse.addActionListener(e -> {
	        	if (((JToggleButton)e.getSource()).isSelected()) {
	        		jToggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
	        	} else {
	        		jToggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_JA);
              }
	        }
		);
		// The address flag starts selected when the record's problem code is PROBLEM_ADRESSE or
		// PROBLEM_ALLE; the minus button uses the same test to restore it.
		if (eintragItem.probleme==Texte.PROBLEM_ADRESSE || eintragItem.probleme==Texte.PROBLEM_ALLE) {
    	  	 jToggleButtonAdresse.setSelected(true);
       	  	 jToggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
	        }
		jPanelScroll.add(jToggleButtonAdresse);

		/****************************     TELEFON  *************************************/
		/****************************************************************************/

		jLabel = new JLabel("Telefon");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 260, 315, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Handy");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(330, 260, 315, 20); 
		jPanelScroll.add(jLabel);
		
		final JSelectTextField jTextFieldTelefon = new JSelectTextField(eintragItem.telefon);
		jTextFieldTelefon.setBounds(5, 290, 315, 30);
		jPanelScroll.add(jTextFieldTelefon);

		final JSelectTextField jTextFieldHandy = new JSelectTextField(eintragItem.handy);
		jTextFieldHandy.setBounds(330, 290, 315, 30);
		jPanelScroll.add(jTextFieldHandy);
		
		/*****************  Email  ***********************/
		/****************************************************************************/
		
		jLabel = new JLabel("Email");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 330, 645, 20); 
		jPanelScroll.add(jLabel);

		final JSelectTextField jTextFieldEmail = new JSelectTextField(eintragItem.email);
		jTextFieldEmail.setBounds(5, 360, 556, 30);
		jPanelScroll.add(jTextFieldEmail);

		// Same selected/icon convention as the address toggle, but for email problems; on save it
		// contributes PROBLEM_EMAIL to the problem code.
		final JToggleButton jToggleButtonEmail = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		jToggleButtonEmail.setBounds(570, 359, 32, 32);
		jToggleButtonEmail.addActionListener(e -> {
	        	if (((JToggleButton)e.getSource()).isSelected()) {
	        		jToggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
	        	} else {
	        		jToggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_JA);
              }
	        }
		);
		// Preselected for any problem code above 1, not by matching named constants as the address
		// toggle does.
		if (eintragItem.probleme>1) {
    	  	 jToggleButtonEmail.setSelected(true);
       	  	 jToggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
	        }
		jPanelScroll.add(jToggleButtonEmail);
		
		// Opens the email error picker with the current static code. The callback stores the
		// choice and forces the email toggle: 0 clears it and any other value selects it,
		// overriding a manual click made earlier.
		JButton jButton = new JButton(MV5p.K.ICON_INFO);
		jButton.setBounds(613, 360, 32, 32);
		jButton.addActionListener(e -> {
            AuswahlEmailFehlerDialog auswahlEmailFehlerDialog = new AuswahlEmailFehlerDialog(fehlerEmail, auswahl -> {
            	fehlerEmail = auswahl;
                if (auswahl == 0) {
                	jToggleButtonEmail.setSelected(false);
                	jToggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_JA);
                }  else {
                	jToggleButtonEmail.setSelected(true);
                	jToggleButtonEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
                }
            });
            auswahlEmailFehlerDialog.pack();
            auswahlEmailFehlerDialog.setLocationRelativeTo(MV5p.parent);
            auswahlEmailFehlerDialog.setVisible(true);
        });
		jPanelScroll.add(jButton);

		/****************************     Firma,  Betrieb ********************************/
		/****************************************************************************/
		
		
		jLabel = new JLabel("Firma");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 400, 315, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Betrieb");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(330, 400, 315, 20); 
		jPanelScroll.add(jLabel);
		
		// Firm is a label, not a text field, so it can change only through the search button
		// beside it; its text is read back on save.
		final JLabel jLabelFirma = new JLabel(eintragItem.firma);
		jLabelFirma.setBounds(5, 430, 273, 32);
		jPanelScroll.add(jLabelFirma);
		
		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(288, 430, 32, 32);
		// The picker gets the current text and the field name. Its callback writes the chosen text
		// into the label, which save reads later; the three buttons below follow the same pattern
		// for their own labels.
		jButton.addActionListener(e -> {
	  		AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelFirma.getText(), "Firma", true, auswahl ->
	  			{jLabelFirma.setText(auswahl);});
	  		auswahlDialog.pack();
	  	  	auswahlDialog.setLocationRelativeTo(MV5p.parent);
	  	  	auswahlDialog.setVisible(true);
	        });
		jPanelScroll.add(jButton);
		
		final JLabel jLabelBetrieb = new JLabel(eintragItem.betrieb);
		jLabelBetrieb.setBounds(330, 430, 273, 32);
		jPanelScroll.add(jLabelBetrieb);

		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(613, 430, 32, 32);
		jButton.addActionListener(e -> {
    		AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelBetrieb.getText(), "Betrieb", true, auswahl ->
          			{jLabelBetrieb.setText(auswahl);});
    	    auswahlDialog.pack();
    	  	auswahlDialog.setLocationRelativeTo(MV5p.parent);
    	  	auswahlDialog.setVisible(true);
          });
		jPanelScroll.add(jButton);
		
		/****************************     Beruf, Dienstort  ********************************/
		/****************************************************************************/
		
		
		jLabel = new JLabel("Beruf");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 472, 315, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("Dienstort");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(330, 472, 315, 20); 
		jPanelScroll.add(jLabel);
	
		final JLabel jLabelBeruf = new JLabel(eintragItem.beruf);
		jLabelBeruf.setBounds(5, 502, 273, 32);
		jPanelScroll.add(jLabelBeruf);

		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(288, 502, 32, 32);
		jButton.addActionListener(e -> {
    		AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelBeruf.getText(), "Beruf", true, auswahl ->
          			{jLabelBeruf.setText(auswahl);});
    		auswahlDialog.pack();
    	  	auswahlDialog.setLocationRelativeTo(MV5p.parent);
    	  	auswahlDialog.setVisible(true);
          });
		jPanelScroll.add(jButton);
	
		final JLabel jLabelDienstort = new JLabel(eintragItem.dienstort);
		jLabelDienstort.setBounds(330, 502, 273, 32);
		jPanelScroll.add(jLabelDienstort);

		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(613, 502, 32, 32);
		jButton.addActionListener(e -> {
    		AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelDienstort.getText(), "Dienstort", true, auswahl ->
          			{jLabelDienstort.setText(auswahl);});
    		auswahlDialog.pack();
    	  	auswahlDialog.setLocationRelativeTo(MV5p.parent);
    	  	auswahlDialog.setVisible(true);
          });
		jPanelScroll.add(jButton);

		/****************************     Wahlbetrieb  ********************************/
		/****************************************************************************/
		
		jLabel = new JLabel("Wahlbetrieb");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 544, 640, 20); 
		jPanelScroll.add(jLabel);
		
		
		// Election firm follows the firm and workplace pattern: label plus picker, and on save its
		// "&" characters are replaced like theirs.
		final JLabel jLabelWahlbetrieb = new JLabel(eintragItem.wahlbetrieb);
		jLabelWahlbetrieb.setBounds(5, 575, 598, 32);
		jPanelScroll.add(jLabelWahlbetrieb);
		
		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(613, 574, 32, 32);
		jButton.addActionListener(e -> {
    		AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelWahlbetrieb.getText(), "Wahlbetrieb", true, auswahl ->
          			{jLabelWahlbetrieb.setText(auswahl);});
    		auswahlDialog.pack();
    	  	auswahlDialog.setLocationRelativeTo(MV5p.parent);
    	  	auswahlDialog.setVisible(true);
          });
		jPanelScroll.add(jButton);
		
		/****************************      Status  ********************************/
		/****************************************************************************/
		
		
		jLabel = new JLabel("Status");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 615, 315, 20); 
		jPanelScroll.add(jLabel);

		jLabel = new JLabel("GDL-App");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(330, 615, 315, 20); 
		jPanelScroll.add(jLabel);
		
		jLabel = new JLabel(eintragItem.status);
		jLabel.setBounds(5, 644, 315, 20); 
		jPanelScroll.add(jLabel);
		
		jLabel = new JLabel(eintragItem.app_id);
		jLabel.setBounds(330, 644, 315, 20); 
		jPanelScroll.add(jLabel);
	
		/****************************  Fach  ********************************/
		/****************************************************************************/
		
		jLabel = new JLabel("Fach");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 674, 640, 20); 
		jPanelScroll.add(jLabel);
		
		final JSelectTextField jTextFieldFach = new JSelectTextField(eintragItem.fach);
		jTextFieldFach.setBounds(5, 704, 640, 30);
		jPanelScroll.add(jTextFieldFach);
		
		/****************************  Bemerkung ********************************/
		/****************************************************************************/
		
		jLabel = new JLabel("Bemerkung");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 744, 640, 20); 
		jPanelScroll.add(jLabel);
		
		final JSelectTextField jTextFieldBemerkung = new JSelectTextField(eintragItem.bemerkung);
		jTextFieldBemerkung.setBounds(5, 774, 640, 30);
		jPanelScroll.add(jTextFieldBemerkung);
		
		/*********************** Erweiterte Informationen ********************/
		/*****************************************************************************/
		
		JPanel jPanelErweitert = new JPanel();
		jPanelErweitert.setLayout(null);
		jPanelErweitert.setBounds(5, 814, 640, 110);
		
		jLabel = new JLabel("Eintritt");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(0, 0, 80, 20); 
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel("Jahre");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(90, 0, 45, 20); 
		jPanelErweitert.add(jLabel);
	
		jLabel = new JLabel("in OG seit");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(145, 0, 80, 20); 
		jPanelErweitert.add(jLabel);
	
		jLabel = new JLabel("Beitrag seit");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(235, 0, 80, 20); 
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel("MTE seit");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(325, 0, 80, 20); 
		jPanelErweitert.add(jLabel);
		
		// Whole years since the entry date, shown under "Jahre"; the entry date itself is added
		// further down at x 0.
		int jahre = TextTools.calcJahre(eintragItem.eintrittsdatum); 
		jLabel = new JLabel(String.valueOf(jahre));
		jLabel.setBounds(90, 30, 45, 20);
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel(eintragItem.inOG);
		jLabel.setBounds(145, 30, 80, 20); 
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel(eintragItem.beitrag_seit);
		jLabel.setBounds(235, 30, 80, 20);
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel(eintragItem.mte_seit);
		jLabel.setBounds(325, 30, 80, 20);
		jPanelErweitert.add(jLabel);
		
		

		jLabel = new JLabel("Beitrag");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(0, 60, 55, 20); 
		jPanelErweitert.add(jLabel); 
		
		jLabel = new JLabel("Spende");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(65, 60, 55, 20); 
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel("Beitragsgruppe");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(130, 60, 510, 20); 
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel(eintragItem.eintrittsdatum);
		jLabel.setBounds(0, 30, 80, 20);
		jPanelErweitert.add(jLabel);
		
		jLabel = new JLabel(eintragItem.beitragsGruppe_kurz);
		jLabel.setBounds(130, 90, 510, 20); 
		jPanelErweitert.add(jLabel);
		
		jPanelScroll.add(jPanelErweitert);
		
		
		/******************************* ZAHLUNGSMORAL ***************************/
		/*******************************************************************************/
		
		jPanelErweitert = new JPanel();
		jPanelErweitert.setLayout(null);
		jPanelErweitert.setBounds(5, 934, 640, 67);

		jLabel = new JLabel("Zahlungsmoral");
		jLabel.setFont(Konstanten.FONT_ABSATZ); 
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(0, 0, 640, 20); 
		jPanelErweitert.add(jLabel); 
		
		jLabel = new JLabel("Anzahl nicht bezahlter Beiträge:");
		jLabel.setBounds(0, 30, 220, 32); 
		jPanelErweitert.add(jLabel); 

		// Shows the static counter, which was set from the record at the start of this
		// constructor.
		final JLabel jLabelNicht_Bezahlt = new JLabel(String.valueOf(bezahlt));
		jLabelNicht_Bezahlt.setBounds(225, 30, 50, 32);
		jPanelErweitert.add(jLabelNicht_Bezahlt);
		
		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(280, 30, 32, 32);
		// Decrements and clamps at 0, so repeated presses never go negative. Each press that
		// leaves the count at 0 also resets the address toggle to what the stored problem code
		// says, discarding a manual change. Example: count 1 pressed once gives 0 and restores the
		// toggle; pressing again at 0 restores it again.
		jButton.addActionListener(e -> {
	  		bezahlt = bezahlt - 1;
	  		if (bezahlt < 0) {bezahlt = 0;}
	  		jLabelNicht_Bezahlt.setText(String.valueOf(bezahlt));
	  		if (bezahlt == 0) {
	  			if (eintragItem.probleme == Texte.PROBLEM_ADRESSE || eintragItem.probleme == Texte.PROBLEM_ALLE) {
		      	  	 jToggleButtonAdresse.setSelected(true);
		      	  	jToggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
		  	    } else { 
		  	    	jToggleButtonAdresse.setSelected(false);
		  	    	jToggleButtonAdresse.setIcon(MV5p.K.ICON_CHECK_JA);
		  	    }  
	  		}
	        });
		jPanelErweitert.add(jButton); 
		
		jButton = new JButton(MV5p.K.ICON_PLUS);
		jButton.setBounds(330, 30, 32, 32);
		// Increments without an upper bound and leaves the toggles alone. The name highlighting
		// set up earlier is not recomputed.
		jButton.addActionListener(e -> {
		  		bezahlt = bezahlt + 1;
		  		jLabelNicht_Bezahlt.setText(String.valueOf(bezahlt));
		        });
		jPanelErweitert.add(jButton);
		
		jPanelScroll.add(jPanelErweitert);
		
		/*********************  Scroll Panel **********************************/
		/*******************************************************************************/
		
		JScrollPane jScrollPane = new JScrollPane(jPanelScroll);
		// One arrow click or wheel step scrolls 25 pixels instead of the small default.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jScrollPane.setBounds(5, 5, 670, 690);
		jPanel.add(jScrollPane);
		
		JButton jButtonAuswahl = new JButton(); 
		jButtonAuswahl.setBounds(680, 5, 100, 32);
		// Unlike the form fields, this writes the selection straight into the passed record on
		// each click, so it takes effect even if the dialog is closed without saving. The icon
		// shows ICON_CHECKED when selected.
		jButtonAuswahl.addActionListener(e -> {
			if (eintragItem.auswahl) {
				eintragItem.auswahl = false;
				jButtonAuswahl.setIcon(MV5p.K.ICON_CHECK);
			} else {
				eintragItem.auswahl = true;
				jButtonAuswahl.setIcon(MV5p.K.ICON_CHECKED);
			}
		});
		// Initial icon taken from the record, since the listener above only updates it on clicks.
		if (eintragItem.auswahl) {
			jButtonAuswahl.setIcon(MV5p.K.ICON_CHECKED);
		} else { 
			jButtonAuswahl.setIcon(MV5p.K.ICON_CHECK);
		}
		jPanel.add(jButtonAuswahl); 


		/****************************  Dokumente***************************/
		/****************************************************************************/
		jButton = new JButton(MV5p.K.ICON_DOKUMENTE);
		jButton.setBounds(680, 47, 100, 32);
		jButton.addActionListener(e -> {
	  		// The documents, rights and security dialogs each receive the same record object
	  		// rather than a copy made here.
	  		DokumenteDialog dokumenteDialog = new DokumenteDialog(eintragItem);
	  		dokumenteDialog.pack();
	  	  	dokumenteDialog.setLocationRelativeTo(MV5p.parent);
	  	  	dokumenteDialog.setVisible(true);
	        });
		jPanel.add(jButton); 


		/****************************  Rechte  ********************************/
		/****************************************************************************/
		
		jButton = new JButton(MV5p.K.ICON_RECHTE);
		jButton.setBounds(680, 131, 100, 32);
		jButton.addActionListener(e -> {
	  		RechteDialog rechteDialog = new RechteDialog(eintragItem);
	  		rechteDialog.pack();
	  	  	rechteDialog.setLocationRelativeTo(MV5p.parent);
	  	  	rechteDialog.setVisible(true);
	        });
		jPanel.add(jButton); 
          
		
		/****************************  Sicherheit ********************************/
		/****************************************************************************/
		
		
		jButton = new JButton(MV5p.K.ICON_SICHERHEIT);
		jButton.setBounds(680, 173, 100, 32);
		jButton.addActionListener(e -> {
	  		SicherheitDialog sicherheitDialog = new SicherheitDialog(eintragItem);
	  		sicherheitDialog.pack();
	  	  	sicherheitDialog.setLocationRelativeTo(MV5p.parent);
	  	  	sicherheitDialog.setVisible(true);
	        });
		jPanel.add(jButton); 
          
		/**************************** Speichern - Dialog ********************/
		/****************************************************************************/
		
		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setBounds(680, 235, 100, 32);
		jButton.addActionListener(e -> {
				// The fresh item carries the id plus only the editable values, flags and counters;
				// every other field keeps whatever EintragItem's constructor gives it. The
				// original record stays untouched until the server confirms.
				EintragItem neuEintragItem = new EintragItem();
				neuEintragItem.gdl_id = eintragItem.gdl_id;
				neuEintragItem.strasse = jTextFieldStrasse.getText();
				neuEintragItem.lkz = jTextFieldLKZ.getText();
				neuEintragItem.plz = jTextFieldPLZ.getText();
				neuEintragItem.ort = jTextFieldOrt.getText();
				neuEintragItem.telefon =jTextFieldTelefon.getText();
				neuEintragItem.handy = jTextFieldHandy.getText();
				neuEintragItem.email =  jTextFieldEmail.getText();
				// Firm, betrieb and election firm have every "&" replaced by "#" before sending;
				// the text fields are sent as typed.
				neuEintragItem.firma =  jLabelFirma.getText().replace("&", "#");
				neuEintragItem.dienstort =  jLabelDienstort.getText();
				neuEintragItem.beruf =  jLabelBeruf.getText();
				neuEintragItem.fach=jTextFieldFach.getText();
				neuEintragItem.bemerkung = jTextFieldBemerkung.getText();
				neuEintragItem.betrieb =  jLabelBetrieb.getText().replace("&", "#");
				neuEintragItem.bezahlt = bezahlt;
				neuEintragItem.fehlerEmail = fehlerEmail;
				// Rebuilds the problem code as the sum of the two toggles: address only gives
				// PROBLEM_ADRESSE, email only PROBLEM_EMAIL, both their sum, none 0.
				neuEintragItem.probleme = (jToggleButtonAdresse.isSelected() ? Texte.PROBLEM_ADRESSE : 0) + (jToggleButtonEmail.isSelected() ? Texte.PROBLEM_EMAIL : 0);
				neuEintragItem.wahlbetrieb =  jLabelWahlbetrieb.getText().replace("&", "#");
				
				// An empty email passes; a non-empty one must pass the format check, otherwise a
				// message appears and nothing is saved, with the dialog left open for correction.
				if (!neuEintragItem.email.isEmpty() && !Netzwerk.isValidEmailAddress(neuEintragItem.email)) {
					JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
					return;
				}
				// The original record compares itself with the edited one. Only a positive result,
				// together with a working connection, triggers the upload, and that result is
				// passed on to the server call. Otherwise the press does nothing and shows no
				// message.
				int vergleich = eintragItem.vergleich(neuEintragItem);
				if (vergleich > 0 && Netzwerk.checkInternet()){
				    String result = Netzwerk.URL_MitgliedSpeichern (neuEintragItem, vergleich);
				    // Any reply other than exactly "OK" shows an error and leaves the original
				    // record unchanged, so the form still holds the edits for another try.
				    if (!result.equals("OK")) {
				    	JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				    } else {
				      	// Copies the confirmed values back into the caller's record: everything
				      	// that was sent except the id, which is unchanged. The selection flag was
				      	// already written directly, and the dialog stays open after saving.
				      	eintragItem.strasse = neuEintragItem.strasse;
				      	eintragItem.lkz = neuEintragItem.lkz;
				      	eintragItem.plz = neuEintragItem.plz;
				      	eintragItem.ort = neuEintragItem.ort;
				      	eintragItem.telefon = neuEintragItem.telefon;
				      	eintragItem.handy = neuEintragItem.handy;
				      	eintragItem.email = neuEintragItem.email;
				      	eintragItem.firma = neuEintragItem.firma;
					    eintragItem.dienstort =  neuEintragItem.dienstort;
					    eintragItem.beruf = neuEintragItem.beruf;
					    eintragItem.fach = neuEintragItem.fach;
					    eintragItem.wahlbetrieb = neuEintragItem.wahlbetrieb;
					    eintragItem.betrieb = neuEintragItem.betrieb;
					    eintragItem.bemerkung = neuEintragItem.bemerkung;
					    eintragItem.bezahlt = neuEintragItem.bezahlt;
					    eintragItem.probleme = neuEintragItem.probleme;
					    eintragItem.fehlerEmail = neuEintragItem.fehlerEmail;
				      	// Writes the whole local data set using the current PIN, so the change
				      	// survives a restart.
				      	LadenSpeichern.datenSpeichern (MV5p.getPin());
				    }
				}
	        });
		jPanel.add(jButton); 

		/****************************  Zurück - Dialog ********************************/
		/****************************************************************************/
		
		
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(680, 368, 100, 32);
		// Closes the dialog and frees its resources; unsaved field edits are lost. The selection
		// flag is already in the record, and the static counters keep their values until the next
		// construction.
		jButton.addActionListener(e -> {
	  		setVisible(false);
	  		dispose();
	        });
		jPanel.add(jButton); 


		/****************************************************************************/
		/****************************************************************************/ 
		
		add(jPanel);
	  
	}
}
