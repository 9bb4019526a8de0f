/*
 * Edits the rights, distribution lists (Verteiler) and office (Amt) of one EintragItem in a modal
 * dialog, and can trigger a new password mail. On opening, the Verteiler checkboxes are ticked
 * from item.verteiler and the rights checkboxes from item.rechte through setRechte, and the preset
 * buttons call setRechte with fixed strings from Rechte. Saving turns the checkboxes back into a
 * '#'-joined Verteiler text and a '0'/'1' rights string, sends both to the server and, only on
 * "OK", writes them into the item and stores the data locally. The list listeCheckBox is shared by
 * the constructor, the save action and setRechte, and its index order is the character order of
 * the rights string.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// Rechte-Dialog
public class RechteDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Shows one checkbox per Verteiler entry; the checkboxes live in defaultListModelVerteiler,
	 * which the save action reads.
	 */
	private final JCheckBoxList jListVerteiler;
	/**
	 * One checkbox per character of the rights string, with index i standing for character i; all
	 * 63 are created in the constructor, but only those given a label are placed on the panel.
	 */
	private final transient List<JCheckBox> listeCheckBox=new ArrayList<>();

	public RechteDialog(EintragItem item) {		
		super(MV5p.parent,"AUSWAHL",true);
		this.setLayout(null);
		this.setUndecorated(true);
		// The panel is 595 x 605, and 3 pixels of red content pane on each side form the frame.
		this.setPreferredSize(new Dimension(601,611));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		// ============= Panel einfuegen =============
		JPanel jPanel=new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3,3,595,605);
		JLabel jLabel;
		
		// ===== oben - Name ======
		jLabel=new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,5,585,20);
		jPanel.add(jLabel);
		// Surname and first name are joined by one space.
		jLabel=new JLabel(item.name+" "+item.vorname);
		jLabel.setBounds(5,35,585,20);
		jPanel.add(jLabel);
		
		// ----------- von links nach rechts --------
		
		// ===== Spalte 1: Verteiler =====
		jLabel=new JLabel("Verteiler");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,65,230,20);
		jPanel.add(jLabel);
		DefaultListModel<JCheckBox> defaultListModelVerteiler=new DefaultListModel<>();
		// getListeVerteiler(true) is called again for the size check and for each element, so the
		// loop relies on it returning the same list every time.
		for(int i=0;i<MV5p.getListeVerteiler(true).size();i++){
			JCheckBox jCheckBox=new JCheckBox(MV5p.getListeVerteiler(true).get(i));
			// Both sides are wrapped in '#' and '&' is turned into '#', so either character works
			// as a separator and only whole entries match. For example, verteiler "A&B" becomes
			// "#A#B#", which contains "#B#" and ticks B, while an entry "A" does not match "#AB#".
			jCheckBox.setSelected(("#"+item.verteiler+"#").replace('&','#').contains(("#"+jCheckBox.getText()+"#").replace('&','#')));
			defaultListModelVerteiler.addElement(jCheckBox);			
		}
		jListVerteiler=new JCheckBoxList();
		jListVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListVerteiler.setModel(defaultListModelVerteiler);
		JScrollPane jScrollPane=new JScrollPane(jListVerteiler);
		jScrollPane.setBounds(5,95,230,301);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);		
		JSelectTextField jTextFieldAmt;
		// Amt
		jLabel=new JLabel("Amt");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,401,230,20);
		jPanel.add(jLabel);
		jTextFieldAmt=new JSelectTextField(item.amt);
		jTextFieldAmt.setBounds(5,436,230,30);
		jPanel.add(jTextFieldAmt);
		// neues Passwort vergeben
		jLabel=new JLabel("neues Passwort vergeben");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true); 
		jLabel.setBounds(5,481,230,20);
		jPanel.add(jLabel);
		JButton jButton=new JButton(MV5p.K.ICON_SENDEN);
		jButton.setBounds(5,516,230,32);
		jButton.addActionListener(a -> {
			// Without a connection nothing is sent and this handler shows no message.
			if(Netzwerk.checkInternet()){
				String fehler=Netzwerk.URL_MitgliedNeuesPasswort(item.gdl_id);
				// The server reply is compared with "OK"; any other text counts as a failure.
				if(fehler.equals("OK")){
					JOptionPane.showMessageDialog(MV5p.parent,"Email wurde versendet");
				}
				else {
					JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Versenden der Email");
				}
			}
		});
		jPanel.add(jButton);
		
		// ===== Spalte 2: Rechte =====
		JPanel jPanelRechte=new JPanel();
		jPanelRechte.setLayout(null);
		// A height of 1400 leaves room for all rows: 5 headings and 47 checkboxes at 25 pixels
		// each end at y 1300, and the 453-pixel scroll pane scrolls through them.
		jPanelRechte.setPreferredSize(new Dimension(210,1400));
		
		// = = = = extern = = = = 
		jLabel=new JLabel("Extern");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabel.setOpaque(true); 
		jLabel.setBounds(0,0,210,25);
		jPanelRechte.add(jLabel);
		int y=25;		
		// Exactly 63 boxes are made; setRechte and the save action index into this list, so every
		// Rechte position used must be below 63.
		for(int i=0;i<63;i++){
			listeCheckBox.add(new JCheckBox(""));
		}		
		int i;
		// Each group starts at its Rechte constant and the i-th label goes to index start+i, so
		// the label order must match the order of the positions in Rechte. Here 7 labels fill FOTO
		// to FOTO+6, and y goes from 25 to 200.
		int zahl=Rechte.FOTO;
		List<String> liste=new ArrayList<>(Arrays.asList("Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));
		for(i=0;i<liste.size();i++){
			listeCheckBox.get(zahl).setBounds(0, y, 210, 25);
			listeCheckBox.get(zahl).setText(liste.get(i));
			jPanelRechte.add(listeCheckBox.get(zahl));
			y+=25;
			zahl++;
		}
		
		// = = = = Auswahl = = = = 
		jLabel=new JLabel("Auswahl");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabel.setOpaque(true); 
		jLabel.setBounds(0,y,210,25);
		jPanelRechte.add(jLabel);
		y+=25;
		zahl=Rechte.STATUS;
		liste=new ArrayList<>(Arrays.asList("Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme".split(";")));
		for(i=0;i<liste.size();i++){
			listeCheckBox.get(zahl).setBounds(0, y, 210, 25);
			listeCheckBox.get(zahl).setText(liste.get(i));
			jPanelRechte.add(listeCheckBox.get(zahl));
			y+=25;
			zahl++;
		}
		
		// = = = = Mitglied = = = = 
		jLabel=new JLabel("Mitglied");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabel.setOpaque(true); 
		jLabel.setBounds(0,y,210,25);
		jPanelRechte.add(jLabel);
		y+=25;
		zahl=Rechte.DOKUMENTE;
		liste=new ArrayList<>(Arrays.asList("Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";")));
		for(i=0;i<liste.size();i++){
			listeCheckBox.get(zahl).setBounds(0, y, 210, 25);
			listeCheckBox.get(zahl).setText(liste.get(i));
			jPanelRechte.add(listeCheckBox.get(zahl));
			y+=25;
			zahl++;
		}
		
		// = = = = Funktion = = = = 
		jLabel=new JLabel("Funktion");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabel.setOpaque(true); 
		jLabel.setBounds(0,y,210,25);
		jPanelRechte.add(jLabel);
		y+=25;		
		zahl=Rechte.TERMINE;
		liste=new ArrayList<>(Arrays.asList("Termine;Termine bearbeiten;Geburtstagsbriefe;Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV".split(";")));
		for(i=0;i<liste.size();i++){
			listeCheckBox.get(zahl).setBounds(0, y, 210, 25);
			listeCheckBox.get(zahl).setText(liste.get(i));
			jPanelRechte.add(listeCheckBox.get(zahl));
			y+=25;
			zahl++;
		}
		
		// = = = = Admin = = = = 
		jLabel=new JLabel("Admin");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabel.setOpaque(true); 
		jLabel.setBounds(0,y,210,25);
		jPanelRechte.add(jLabel);
		y+=25;		
		zahl=Rechte.ADMIN;
		liste=new ArrayList<>(Arrays.asList("Admin;AdminPlus".split(";")));
		for(i=0;i<liste.size();i++){
			listeCheckBox.get(zahl).setBounds(0, y, 210, 25);
			listeCheckBox.get(zahl).setText(liste.get(i));
			// The Admin and AdminPlus boxes can be clicked only if the logged-in user's own rights
			// have '1' at ADMIN_PLUS.
			if(MV5p.getRechte().charAt(Rechte.ADMIN_PLUS)=='1'){
				listeCheckBox.get(zahl).setEnabled(true);
			}
			else{
				listeCheckBox.get(zahl).setEnabled(false);
			}
			jPanelRechte.add(listeCheckBox.get(zahl));
			y+=25;
			zahl++;
		}
		
		// = = = noch anhaengen = = = 
		jScrollPane=new JScrollPane(jPanelRechte);
		jScrollPane.setBounds(250,95,230,453);
		// Each rights row is 25 pixels high, so one scroll unit moves one row.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);	
				
		// = = = = Spalte 3: Rechte-Buttons = = = =
		jButton=new JButton("keine");
		jButton.setBounds(490,95,100,32);
		jButton.addActionListener(a -> {
			// Each preset button overwrites every checkbox from a fixed string; setSelected also
			// changes disabled boxes, so the admin boxes follow the preset even when the user
			// cannot click them.
			setRechte(Rechte.RECHTE_KEINE);
		});
		jPanel.add(jButton);
		jButton=new JButton("Mitglied");
		jButton.setBounds(490,135,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_MITGLIED);			
		});
		jPanel.add(jButton);	
		jButton=new JButton("Einfach");
		jButton.setBounds(490,175,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_EINFACH);				
		});
		jPanel.add(jButton);	
		jButton=new JButton("Jugend");
		jButton.setBounds(490,215,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_JUGEND);						
		});
		jPanel.add(jButton);	
		jButton=new JButton("Frauen");
		jButton.setBounds(490,255,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_FRAUEN);								
		});
		jPanel.add(jButton);	
		jButton=new JButton("BR");
		jButton.setBounds(490,295,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_BR);	
		});
		jPanel.add(jButton);	
		jButton=new JButton("Senioren");
		jButton.setBounds(490,335,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_SENIOREN);
		});
		jPanel.add(jButton);	
		jButton=new JButton("Plus");
		jButton.setBounds(490,375,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_PLUS);	
		});
		jPanel.add(jButton);		
		jButton=new JButton("OGV");
		jButton.setBounds(490,415,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_OGV);	
		});
		jPanel.add(jButton);		
		jButton=new JButton("Admin");
		// This is the same ADMIN_PLUS check as for the admin checkboxes, and only then can the
		// Admin preset be applied.
		if(MV5p.getRechte().charAt(Rechte.ADMIN_PLUS)=='1'){
			jButton.setEnabled(true);
		}
		else{
			jButton.setEnabled(false);
		}
		jButton.setBounds(490,455,100,32);
		jButton.addActionListener(a -> {
			setRechte(Rechte.RECHTE_ADMIN);				
		});
		jPanel.add(jButton);		

		// ----- unten - Buttons ------
		jButton=new JButton(MV5p.K.ICON_SAVE);
		jButton.setBounds(5,568,267,32);
		jButton.addActionListener(a -> {
			// ----- Verteiler -----
	        List<String> verteilerListe = new ArrayList<String>();
	        for (int i1=0; i1 < defaultListModelVerteiler.size(); i1++) {
	        	final JCheckBox jCheckBox=defaultListModelVerteiler.getElementAt(i1);
	        	if(jCheckBox.isSelected()){
	        		verteilerListe.add(jCheckBox.getText());
	        	}
	        }
	        // Selected entries are joined with '#', so A and C give "A#C"; with none selected the
	        // text is empty.
	        String verteilerText = String.join("#",verteilerListe);
			// ----- Rechte -----
	        boolean neu=item.rechte.contains("1");
			String ogv="";
			StringBuilder rechte=new StringBuilder();
			// There is one character per checkbox in list order, so the string is 63 long, with
			// '1' for ticked and '0' otherwise.
			for (int i1=0;i1<listeCheckBox.size();i1++){
				if(listeCheckBox.get(i1).isSelected()){
					rechte.append("1");
				}
				else {
					rechte.append("0");
				}
			}
			// Wird dieses Mitglied fuer eine OGV gebraucht?
			if(rechte.toString().charAt(Rechte.OGV)=='1'){
				// OGV
				ogv=item.gdl_id;
			}
			// Senden
			if(Netzwerk.checkInternet()){
				// If the OGV position is ticked, the member's gdl_id is sent as ogv; otherwise ogv
				// is an empty string.
				String fehler=Netzwerk.URL_MitgliedRechteSpeichern(item, rechte.toString(), verteilerText, jTextFieldAmt.getText(), ogv, String.valueOf(neu));
				if(fehler.equals("OK")){
					// neu eingetragen
					item.verteiler=verteilerText;
					// The item changes only after the server answered "OK", so a failed save
					// leaves it as it was; then the whole local data set is saved with the current
					// pin.
					item.rechte=rechte.toString();
					item.amt=jTextFieldAmt.getText();
					LadenSpeichern.datenSpeichern(MV5p.getPin());
					if(!ogv.isEmpty()){
						// OGV-Id neu einstellen
						MV5p.parent.setOGVID(ogv);
					}
					// The password mail goes out only when the stored rights had no '1' before and
					// the new string has at least one, so a member who already had rights gets no
					// new password here.
					if(!neu){
						// neuer Eintrag
						// hat die Person Rechte, so wird ein neues Passwort vergeben
						if(rechte.toString().contains("1")){
							// neues Passwort vergeben
							fehler=Netzwerk.URL_MitgliedNeuesPasswort(item.gdl_id);
							if(fehler.equals("OK")){
								JOptionPane.showMessageDialog(MV5p.parent,"Email wurde versendet");
							}
							else {
								JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Versenden der Email");
							}
						}
					}	
				}
				else {
					JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern");
				}					
			}	
			// This is reached in every case, so the dialog also closes without a connection or
			// after an error, and the unsaved choices are lost.
			this.setVisible(false);		
			this.dispose();
		});
		jPanel.add(jButton);

		jButton=new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(283,568,265,32);
		jButton.addActionListener(a -> {
			// Closes without touching the item or the server.
			this.setVisible(false);		
			this.dispose();
		});
		jPanel.add(jButton);
		jButton=new JButton(MV5p.K.ICON_HILFE);
		jButton.setBounds(558,568,32,32);
		jButton.addActionListener(a -> {
			// Opens the help for this dialog by its fixed id.
			MV5p.showHilfe("1053");
		});
		jPanel.add(jButton);			
			
		this.add(jPanel);
		// This runs last, after all 63 boxes exist; item.rechte must be at least as long as
		// Rechte.RECHTE_ADMIN_PLUS, or charAt throws.
		setRechte(item.rechte);
	}
	
	/**
	 * Ticks checkbox i when character i of rechte is '1', for every i below the length of
	 * Rechte.RECHTE_ADMIN_PLUS. That length must not exceed 63, the size of listeCheckBox, and
	 * rechte must be at least that long.
	 */
	private void setRechte(String rechte){
		for(int i=0;i<Rechte.RECHTE_ADMIN_PLUS.length();i++){
			listeCheckBox.get(i).setSelected(rechte.charAt(i)=='1');
		}		
	}
		
}
