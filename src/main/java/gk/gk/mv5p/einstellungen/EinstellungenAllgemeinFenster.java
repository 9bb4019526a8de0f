/*
 * Settings panel for the local group. It copies the current values from MV5p into a SetupItem and
 * shows them in text fields, a district combo box and an editable list of distributors. The save
 * button gathers the fields, checks that the SMS sender ID is short enough, and sends the
 * SetupItem to the server through Netzwerk. Only when the server answers "OK" are the values
 * written back into MV5p and stored locally with the PIN. The distributor list is held as a single
 * string separated by "°", split on load and joined on save.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class EinstellungenAllgemeinFenster extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * This field is static, so every instance shares it; each new panel replaces it, and the save
	 * handler reads whichever object it holds at click time.
	 */
	private static SetupItem setupItem =null;

	public EinstellungenAllgemeinFenster(){
		this.setLayout(null);


		
		
		// The SetupItem is a working copy of the settings; MV5p is changed only after a successful
		// save.
		setupItem = new SetupItem();

		setupItem.ogName = MV5p.getOgName();
		setupItem.ogOrt = MV5p.getOgOrt();
		setupItem.ogUrl = MV5p.getOgUrl();

		setupItem.bezirk = MV5p.getBezirk();
		setupItem.smsBn = MV5p.getSMSBn();
		setupItem.smsPw = MV5p.getSMSPw();
		setupItem.smsKennung = MV5p.getSMSKennung();
		setupItem.listeVerteiler=MV5p.getListeVerteilerText();


		JLabel jLabel = new JLabel("Einstellungen der OG");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 466, 20);
		this.add(jLabel);

		jLabel = new JLabel("Verteiler");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(491, 5, 250, 20);
		this.add(jLabel);


		jLabel = new JLabel("Name:");
		jLabel.setBounds(5, 35, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("Ort:");
		jLabel.setBounds(5, 75, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("URL:");
		jLabel.setBounds(5, 115, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("Bezirk:");
		jLabel.setBounds(5, 155, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("SMS Kennung:");
		jLabel.setBounds(5, 230, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("SMS Benutzername:");
		jLabel.setBounds(5, 270, 150, 30);
		this.add(jLabel);

		jLabel = new JLabel("SMS Passwort:");
		jLabel.setBounds(5, 310, 150, 30);
		this.add(jLabel);

		//JComboBox##################################################
		JComboBox<String> jComboBox = new JComboBox<>();
		jComboBox.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
		// The combo box entry is chosen by its display text, while the value saved later is
		// derived from the selected index.
		jComboBox.setSelectedItem(MV5p.getBezirkText());
		jComboBox.setBounds(165, 155, 308, 25);
		this.add(jComboBox);
		//JTextField#################################################
		JSelectTextField jTextFieldName = new JSelectTextField(setupItem.ogName);

		jTextFieldName.setBounds(165, 35, 308, 30);
		this.add(jTextFieldName);
		
		JSelectTextField jTextFieldOrt = new JSelectTextField(setupItem.ogOrt);
		jTextFieldOrt.setBounds(165, 75, 308, 30);
		this.add(jTextFieldOrt);
		
		JSelectTextField jTextFieldUrl = new JSelectTextField(setupItem.ogUrl);
		jTextFieldUrl.setBounds(165, 115, 308, 30);
		this.add(jTextFieldUrl);

		// While the field shows the hint, getText returns the hint text itself; the save handler
		// turns that back into an empty string.
		JHintTextField jHintTextFieldSMSKennung = new JHintTextField("max. 11 Zeichen", setupItem.smsKennung);
		jHintTextFieldSMSKennung.setBounds(165, 230, 308, 30);
		this.add(jHintTextFieldSMSKennung);

		JSelectTextField jTextFieldSMSBenutzername = new JSelectTextField(setupItem.smsBn);
		jTextFieldSMSBenutzername.setBounds(165, 270, 308, 30);
		this.add(jTextFieldSMSBenutzername);

		JSelectTextField jTextFieldSMSPasswort = new JSelectTextField(setupItem.smsPw);
		jTextFieldSMSPasswort.setBounds(165, 310, 308, 30);
		this.add(jTextFieldSMSPasswort);
		
		JSelectTextField jTextFieldVerteiler = new JSelectTextField();
		jTextFieldVerteiler.setBounds(491, 538, 300, 30);
		this.add(jTextFieldVerteiler);

		//JList#########################################################
		final DefaultListModel<String>  defaultListModel = new DefaultListModel<>();
		// The empty check is needed because splitting "" would give one empty entry. Stored
		// entries are trimmed, but entries added through the Neu button are not.
		if(!setupItem.listeVerteiler.isEmpty()) {
			for(String verteiler: setupItem.listeVerteiler.split("°"))
				defaultListModel.addElement(verteiler.trim());
		}
		//jButton###################################################
		JButton jButtonNeu = new JButton();
		jButtonNeu.setIcon(MV5p.K.ICON_NEU);
		jButtonNeu.setBounds(491, 578, 93, 32);
		// A non-empty entry is added only if no equal string is already in the list; otherwise a
		// message is shown. The text field is cleared only on a successful add.
		jButtonNeu.addActionListener(e -> {
			String wert = jTextFieldVerteiler.getText();
			if(!wert.isEmpty()){
				if(defaultListModel.contains(wert)){
					JOptionPane.showMessageDialog(MV5p.parent, "Verteiler ist schon vorhanden!");
				} else {
					defaultListModel.addElement(wert);
					jTextFieldVerteiler.setText("");
				}
			}
		});
		this.add(jButtonNeu);

		JList<String> jList = new JList<>();
		JButton jButtonDelete = new JButton();
		jButtonDelete.setIcon(MV5p.K.ICON_DELETE);
		jButtonDelete.setBounds(595, 578, 93, 32);
		jButtonDelete.setEnabled(false);
		// Deleting removes the selected value and switches the buttons back to add mode: Neu
		// enabled, delete disabled.
		jButtonDelete.addActionListener(e -> {
			String wert = jList.getSelectedValue();
			defaultListModel.removeElement(wert);
			jTextFieldVerteiler.setText("");
			jButtonNeu.setEnabled(true);
			jButtonDelete.setEnabled(false);
		});
		this.add(jButtonDelete);

		JButton jButton = new JButton();
		jButton.setIcon(MV5p.K.ICON_CLEAR);
		jButton.setBounds(698, 578, 93, 32);
		// Resets the text field and the button states without changing the list.
		jButton.addActionListener(e -> {
			jTextFieldVerteiler.setText("");
			jButtonNeu.setEnabled(true);
			jButtonDelete.setEnabled(false);
		});
		this.add(jButton);

		jList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jList.setModel( defaultListModel);
		// The index check skips events where the selection becomes empty (index -1), so the field
		// and buttons change only when an entry is actually selected, which switches them to
		// delete mode.
		jList.addListSelectionListener(evt -> {
			if( jList.getSelectedIndex() >= 0 ) {
				jTextFieldVerteiler.setText( jList.getSelectedValue() );
				jButtonNeu.setEnabled(false);
				jButtonDelete.setEnabled(true);
			}
		});
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jList);
		jScrollPane.setBounds(491, 35, 300,493);
		jScrollPane.getVerticalScrollBar().setUnitIncrement( 25 );
		this.add(jScrollPane);

		//JButton ##########################################################
		jButton = new JButton();
		jButton.setIcon(MV5p.K.ICON_SAVE);
		jButton.setBounds(5, 630, 786, 32);
		jButton.addActionListener(e -> {
			// These values are not edited here; they are copied from MV5p so that the full record
			// is sent to the server.
			setupItem.aenderungen = MV5p.getAenderungenOgText();
			setupItem.aktiv = MV5p.getAenderungenAktivExtern();
			setupItem.jubilare = MV5p.getJubilareOgText();
			setupItem.geburtstag = MV5p.getGeburtstagOgText();
			setupItem.ogName = jTextFieldName.getText();
			setupItem.ogOrt = jTextFieldOrt.getText();
			setupItem.ogUrl = jTextFieldUrl.getText();

			setupItem.smsBn = jTextFieldSMSBenutzername.getText();
			setupItem.smsPw = jTextFieldSMSPasswort.getText();
			setupItem.smsKennung = jHintTextFieldSMSKennung.getText().equals("max. 11 Zeichen") ? "" : jHintTextFieldSMSKennung.getText();

			// A length below 12 allows at most 11 characters, which matches the hint text.
			if (setupItem.smsKennung.length() < 12){
				// The selected position p is stored as p + 1, and any result above 7 becomes 0.
				// For example, position 2 gives "3", position 7 gives 8 and so "0", and no
				// selection (-1) gives "0".
				int index = jComboBox.getSelectedIndex() + 1;
				if (index > 7) index = 0;
				setupItem.bezirk = String.valueOf(index);
				String[] temp = new String[defaultListModel.getSize()];
				for(int i=0;i<defaultListModel.getSize();i++)
					temp[i] = defaultListModel.getElementAt(i);
				// Joining with "°" is the inverse of the split done at load time; an empty list
				// gives "".
				setupItem.listeVerteiler = String.join("°",temp);
				// Without an internet connection, the handler ends here without a message, and
				// nothing is sent or stored.
				if (Netzwerk.checkInternet()){
					String result = Netzwerk.URL_EinstellungenSpeichern(setupItem);
					// Only the exact answer "OK" counts as success; any other result shows an
					// error and leaves MV5p unchanged.
					if (result.equals("OK")){
						MV5p.setOgName(setupItem.ogName);
						MV5p.setOgOrt(setupItem.ogOrt);
						MV5p.setOgUrl(setupItem.ogUrl);
						MV5p.setSMSBn(setupItem.smsBn);
						MV5p.setSMSPw(setupItem.smsPw);
						MV5p.setSMSKennung(setupItem.smsKennung);
						MV5p.setBezirk(setupItem.bezirk);
						MV5p.setListeVerteiler(setupItem.listeVerteiler);
						// Local storage is written only after all the MV5p setters above have run,
						// so it holds the newly saved values.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					}
				}
			} else {
				JOptionPane.showMessageDialog(MV5p.parent, "Die SMS Kennung ist zu lange!");
			}
		});
		this.add(jButton);
	}
}
