/*
 * Builds an absolutely positioned panel for editing the entries returned by
 * Abfrage.getListeSonstige(): a name list on the left, and on the right text fields,
 * distribution-list and rights checkboxes, and per-device block labels. Selecting a name copies
 * that EintragItem into the controls. The save button reads the controls back, sends them through
 * Netzwerk and, on success, either appends a new item or updates the existing one, then persists
 * with LadenSpeichern and resets the form via clear(). The row index in the name list, the local
 * item list and selectIndexPerson must stay in step, because save and delete address entries by
 * that shared index.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class EinstellungenSonstigeFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by a fresh model on each selection and in clear(). The save and delete handlers
	 * read this field, so it must always be the model currently set on jListVerteiler.
	 */
	private DefaultListModel<JCheckBox> defaultListModelVerteiler;
	/**
	 * Same rule as the distribution model: it is reassigned together with jListRechte.setModel,
	 * and the save loop takes each row index from it.
	 */
	private DefaultListModel<JCheckBox> defaultListModelRechte;
	private final JCheckBoxList jListVerteiler;
	private final JCheckBoxList jListRechte;

	private final JButton jButtonSenden;
	private final JLabel jLabelID;
	private final JLabel jLabelWahlbetrieb;
	/**
	 * Each device label also holds state: the text "Gesperrt" means blocked, empty text means
	 * released, and the save handler sends the label text unchanged.
	 */
	private final JLabel jLabelPc1;
	private final JLabel jLabelPc2;
	private final JLabel jLabelMobile;
	private final JLabel jLabelTablet;

	private final JSelectTextField jTextFieldName;
	private final JSelectTextField jTextFieldVorname;
	private final JSelectTextField jTextFieldEmail;
	private final JSelectTextField jTextFieldTelefon;
	private final JSelectTextField jTextFieldBemerkung;

	private final JButton jButtonNeu;

	/**
	 * Row of the selected name in the left list, shared by the save and delete handlers. -1 means
	 * nothing is selected and goes with an empty ID label.
	 */
	private int selectIndexPerson = -1;

	/**
	 * Only the first two names get checkboxes, and their order fixes which position in the rights
	 * string each box writes.
	 */
	private final transient List<String> listeRechte;

	public EinstellungenSonstigeFenster() {
		// With a null layout every component is placed by the fixed bounds below, so moving one
		// means adjusting its neighbours by hand.
		setLayout(null);

		this.listeRechte = new ArrayList<>(Arrays.asList(
				"Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));

		JLabel jLabel = new JLabel("ID");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(265, 5, 531, 20);
		add(jLabel);

		jLabel = new JLabel("Name");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(265, 65, 531, 20);
		add(jLabel);

		jLabel = new JLabel("Email, Handy");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(265, 135, 531, 20);
		add(jLabel);

		jLabel = new JLabel("Wahlbetrieb, BEMERKUNG");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(265, 205, 531, 20);
		add(jLabel);

		jLabel = new JLabel("Verteiler");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(265, 277, 150, 20);
		add(jLabel);

		jLabel = new JLabel("Rechte");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(420, 277, 150, 20);
		add(jLabel);

		jLabel = new JLabel("Sicherheits ID");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(584, 277, 207, 20);
		add(jLabel);
		jLabel = new JLabel("PC 1:");
		jLabel.setBounds(584, 307, 48, 32);
		add(jLabel);
		jLabel = new JLabel("PC 2:");
		jLabel.setBounds(584, 349, 48, 32);
		add(jLabel);
		jLabel = new JLabel("Handy:");
		jLabel.setBounds(584, 391, 48, 32);
		add(jLabel);
		jLabel = new JLabel("Tablet:");
		jLabel.setBounds(584, 433, 48, 32);
		add(jLabel);

		// Shows the gdl_id of the selected entry. When it is empty, the save handler creates a new
		// entry instead of updating one.
		jLabelID = new JLabel();
		jLabelID.setBounds(265, 35, 531, 20);
		add(jLabelID);

		// This label is filled only by a selection or by the AuswahlDialog callback, never by
		// typing.
		jLabelWahlbetrieb = new JLabel();
		jLabelWahlbetrieb.setBounds(265, 235, 531, 32);
		add(jLabelWahlbetrieb);

		this.jLabelPc1 = new JLabel("Gesperrt");
		this.jLabelPc1.setBounds(640, 307, 65, 32);
		add(this.jLabelPc1);
		this.jLabelPc2 = new JLabel("Gesperrt");
		this.jLabelPc2.setBounds(640, 349, 65, 32);
		add(this.jLabelPc2);
		this.jLabelMobile = new JLabel("Gesperrt");
		this.jLabelMobile.setBounds(640, 391, 65, 32);
		add(this.jLabelMobile);
		this.jLabelTablet = new JLabel("Gesperrt");
		this.jLabelTablet.setBounds(640, 433, 65, 32);
		add(this.jLabelTablet);

		this.jTextFieldName = new JSelectTextField();
		this.jTextFieldName.setBounds(265, 95, 260, 30);
		add(this.jTextFieldName);

		this.jTextFieldVorname = new JSelectTextField();
		this.jTextFieldVorname.setBounds(534, 95, 260, 30);
		add(this.jTextFieldVorname);

		this.jTextFieldEmail = new JSelectTextField();
		this.jTextFieldEmail.setBounds(265, 165, 260, 30);
		add(this.jTextFieldEmail);

		this.jTextFieldTelefon = new JSelectTextField();
		this.jTextFieldTelefon.setBounds(534, 165, 260, 30);
		add(this.jTextFieldTelefon);

		this.jTextFieldBemerkung = new JSelectTextField();
		this.jTextFieldBemerkung.setBounds(534, 235, 260, 30);
		add(this.jTextFieldBemerkung);

		this.jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		this.jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		// Kept hidden until a selected entry has a non-empty id, since the password request is
		// keyed by the ID label.
		this.jButtonSenden.setVisible(false);
		this.jButtonSenden.setText("Passwort");
		this.jButtonSenden.setBounds(584, 578, 207, 32);
		this.jButtonSenden.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				String result = Netzwerk.URL_MitgliedNeuesPasswort(jLabelID.getText());
				// Only the exact reply "OK" counts as success; any other reply shows the error
				// message.
				if (result.equals("OK"))
					JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
				else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
			}
		});
		add(this.jButtonSenden);

		defaultListModelVerteiler = new DefaultListModel<>();
		// Each checkbox text is a distribution name; the save handler later joins these texts to
		// build the stored value.
		for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++) {
			defaultListModelVerteiler.addElement(new JCheckBox(MV5p.getListeVerteiler(false).get(i)));
		}
		jListVerteiler = new JCheckBoxList();
		jListVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListVerteiler.setModel(defaultListModelVerteiler);
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jListVerteiler);
		jScrollPane.setBounds(265, 307, 150, 303);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane);

		// Holds the same seven names as listeRechte, and again only the first two become
		// checkboxes.
		List<String> rechteNamen = new ArrayList<>(Arrays.asList("Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));
		defaultListModelRechte = new DefaultListModel<>();
		defaultListModelRechte.addElement(new JCheckBox(rechteNamen.get(0)));
		defaultListModelRechte.addElement(new JCheckBox(rechteNamen.get(1)));
		jListRechte = new JCheckBoxList();
		jListRechte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListRechte.setModel(defaultListModelRechte);
		jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jListRechte);
		jScrollPane.setBounds(425, 307, 150, 303);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane);

		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		// liste and defaultListModel are filled in the same order, so row i of the name list shows
		// liste.get(i). The handlers below capture both and must change them together.
		List<EintragItem> liste = Abfrage.getListeSonstige();
		for (int i = 0; i < liste.size(); i++) {
			defaultListModel.addElement(liste.get(i).vorname + " " + liste.get(i).name);
		}

		this.jButtonNeu = new JButton(MV5p.K.ICON_NEU);
		this.jButtonNeu.setBounds(265, 630, 170, 32);
		this.jButtonNeu.addActionListener(e -> {
			// The whole save is skipped when the connectivity check fails.
			if (Netzwerk.checkInternet()) {
				String id = this.jLabelID.getText();
				String name = this.jTextFieldName.getText();
				String vorname = this.jTextFieldVorname.getText();
				String email = this.jTextFieldEmail.getText();
				String handy = this.jTextFieldTelefon.getText();
				String bemerkung = this.jTextFieldBemerkung.getText();
				String wahlbetrieb = this.jLabelWahlbetrieb.getText();
				String pc = this.jLabelPc1.getText();
				String laptop = this.jLabelPc2.getText();
				String mobile = this.jLabelMobile.getText();
				String tablet = this.jLabelTablet.getText();
				List<String> verteilerListe = new ArrayList<>();
				JCheckBox jCheckBox;
				// Checked distribution names are joined with ";", so checking "A" and "B" gives
				// "A;B", and checking none gives an empty string.
				for (int i = 0; i < defaultListModelVerteiler.size(); i++) {
					jCheckBox = defaultListModelVerteiler.getElementAt(i);
					if (jCheckBox.isSelected())
						verteilerListe.add(jCheckBox.getText());
				}
				String verteiler = String.join(";", verteilerListe);
				// A 64-character flag string. A checked box in row i sets the character at index
				// i+1, so Foto goes to index 1 and Tarif to index 2. With both checked the string
				// starts "0110" and the length stays 64, because substring(0, i+1) + "1" +
				// substring(i+2) drops exactly one character.
				String rechte = "0000000000000000000000000000000000000000000000000000000000000000";
				for (int i = 0; i < defaultListModelRechte.size(); i++) {
					jCheckBox = defaultListModelRechte.getElementAt(i);
					if (jCheckBox.isSelected())
						rechte = rechte.substring(0, i + 1) + "1" + rechte.substring(i + 2);
				}
				// If any right is set, PC 1 and Handy are released when blocked, while PC 2 and
				// Tablet keep their labels. With no right set, all four devices are sent as
				// blocked whatever the labels show.
				if (rechte.contains("1")) {
					// == Ausgewählt
					if (pc.equals("Gesperrt"))
						pc = "";
					if (mobile.equals("Gesperrt"))
						mobile = "";
				} else {
					// == keine rechte
					pc = "Gesperrt";
					laptop = "Gesperrt";
					mobile = "Gesperrt";
					tablet = "Gesperrt";
				}

				// An empty email is accepted. A non-empty one must pass the validity check,
				// otherwise nothing is sent.
				if (!email.isEmpty() && !Netzwerk.isValidEmailAddress(email)) {
					JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
				} else {
					String result = Netzwerk.URL_EinstellungenPersonSpeichern(name, vorname, email, handy,
							bemerkung, wahlbetrieb, verteiler, rechte, pc, laptop, mobile, tablet, id);
					// Any non-empty reply counts as success. For a new entry, the reply is used as
					// its gdl_id.
					if (!result.isEmpty()) {
						// A new entry goes into MV5p.LISTE_DATEN, liste and the display model,
						// appended to the last two so their indices stay aligned.
						if (id.isEmpty()) {
							EintragItem eintragItem = new EintragItem();
							eintragItem.aktiv = 0;
							eintragItem.gdl_id = result;
							eintragItem.name = name;
							eintragItem.vorname = vorname;
							eintragItem.email = email;
							eintragItem.handy = handy;
							eintragItem.fach = bemerkung;
							eintragItem.wahlbetrieb = wahlbetrieb;
							eintragItem.verteiler = verteiler;
							eintragItem.famRs = false;
							eintragItem.inOG = "01.01.2009";
							eintragItem.rechte = rechte;
							eintragItem.pc = pc;
							eintragItem.laptop = laptop;
							eintragItem.mobile = mobile;
							eintragItem.tablet = tablet;
							MV5p.LISTE_DATEN.add(eintragItem);
							liste.add(eintragItem);
							defaultListModel.addElement(jTextFieldVorname.getText() + " " + jTextFieldName.getText());
						} else {
							// The ID label is only filled by the selection listener, which also
							// sets selectIndexPerson, so that row is replaced with the edited
							// name.
							EintragItem eintragItem = Abfrage.getMitgliederID(id);
							eintragItem.aktiv = 0;
							eintragItem.name = name;
							eintragItem.vorname = vorname;
							eintragItem.email = email;
							eintragItem.handy = handy;
							eintragItem.fach = bemerkung;
							eintragItem.wahlbetrieb = wahlbetrieb;
							eintragItem.verteiler = verteiler;
							eintragItem.rechte = rechte;
							eintragItem.pc = pc;
							eintragItem.laptop = laptop;
							eintragItem.mobile = mobile;
							eintragItem.tablet = tablet;
							defaultListModel.set(selectIndexPerson,
									jTextFieldVorname.getText() + " " + jTextFieldName.getText());
						}
						// Persists with the pin, then clear() empties the ID and resets
						// selectIndexPerson, so the next save creates a new entry unless a row is
						// selected again.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
						clear();
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					}
				}
			}
		});
		add(this.jButtonNeu);

		JList<String> jListSonstige = new JList<>();
		jListSonstige.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListSonstige.setModel(defaultListModel);
		jListSonstige.addListSelectionListener(evt -> {
			// The guard skips events where no row is selected, for which getSelectedIndex()
			// returns -1.
			if (jListSonstige.getSelectedIndex() >= 0) {
				selectIndexPerson = jListSonstige.getSelectedIndex();
				EintragItem eintragItem = liste.get(jListSonstige.getSelectedIndex());
				this.jButtonSenden.setVisible(!eintragItem.gdl_id.isEmpty());
				this.jLabelID.setText(eintragItem.gdl_id);
				this.jTextFieldName.setText(eintragItem.name);
				this.jTextFieldVorname.setText(eintragItem.vorname);
				this.jTextFieldEmail.setText(eintragItem.email);
				this.jTextFieldTelefon.setText(eintragItem.handy);
				this.jTextFieldBemerkung.setText(eintragItem.fach);
				this.jLabelWahlbetrieb.setText(eintragItem.wahlbetrieb);
				this.jLabelPc1.setText(eintragItem.pc);
				this.jLabelPc2.setText(eintragItem.laptop);
				this.jLabelMobile.setText(eintragItem.mobile);
				this.jLabelTablet.setText(eintragItem.tablet);

				// Both checkbox models are rebuilt rather than updated. Stored distributions are
				// split on ";" or "#", so "A#B" and "A;B" both check A and B.
				defaultListModelVerteiler = new DefaultListModel<>();
				for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++) {
					JCheckBox jCheckBox = new JCheckBox(MV5p.getListeVerteiler(false).get(i));
					jCheckBox.setSelected(Arrays.asList(eintragItem.verteiler.split("[;#]")).contains(jCheckBox.getText()));
					defaultListModelVerteiler.addElement(jCheckBox);
				}
				jListVerteiler.setModel(defaultListModelVerteiler);
				defaultListModelRechte = new DefaultListModel<>();
				JCheckBox jCheckBox = new JCheckBox(this.listeRechte.get(0));
				// The rights string must reach the Rechte.FOTO and Rechte.TARIF positions,
				// otherwise charAt throws StringIndexOutOfBoundsException.
				jCheckBox.setSelected(eintragItem.rechte.charAt(Rechte.FOTO) == '1');
				defaultListModelRechte.addElement(jCheckBox);
				jCheckBox = new JCheckBox(this.listeRechte.get(1));
				jCheckBox.setSelected(eintragItem.rechte.charAt(Rechte.TARIF) == '1');
				defaultListModelRechte.addElement(jCheckBox);
				jListRechte.setModel(defaultListModelRechte);

				// The save icon marks that the form now edits an existing entry; the clear and
				// delete buttons set it back to the new icon.
				jButtonNeu.setIcon(MV5p.K.ICON_SAVE);
			}
		});
		jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jListSonstige);
		jScrollPane.setBounds(5, 5, 250, 657);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane);

		JButton jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(715, 307, 32, 32);
		// Each release/block pair only changes its label text; nothing is sent until the save
		// button is pressed.
		jButton.addActionListener(e -> this.jLabelPc1.setText(""));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(757, 307, 32, 32);
		jButton.addActionListener(e -> this.jLabelPc1.setText("Gesperrt"));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(715, 349, 32, 32);
		jButton.addActionListener(e -> this.jLabelPc2.setText(""));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(757, 349, 32, 32);
		jButton.addActionListener(e -> this.jLabelPc2.setText("Gesperrt"));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(715, 391, 32, 32);
		jButton.addActionListener(e -> this.jLabelMobile.setText(""));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(757, 391, 32, 32);
		jButton.addActionListener(e -> this.jLabelMobile.setText("Gesperrt"));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButton.setBounds(715, 433, 32, 32);
		jButton.addActionListener(e -> this.jLabelTablet.setText(""));
		add(jButton);
		jButton = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButton.setBounds(757, 433, 32, 32);
		jButton.addActionListener(e -> this.jLabelTablet.setText("Gesperrt"));
		add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_DELETE);
		jButton.setBounds(442, 630, 170, 32);
		jButton.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				String id = this.jLabelID.getText();
				// With nothing selected, the ID label is empty and an empty id is sent.
				String result = Netzwerk.URL_EinstellungenPersonLoeschen(id);
				if (result.equals("OK")) {
					// Removes only the first item whose gdl_id matches, then stops.
					for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
						if (MV5p.LISTE_DATEN.get(i).gdl_id.equals(id)) {
							MV5p.LISTE_DATEN.remove(i);
							break;
						}
					}
					LadenSpeichern.datenSpeichern(MV5p.getPin());
					// remove the selected entry from the entry list and the displayed names
					int index = selectIndexPerson;
					// The index is reset before the removal; a negative value means no row was
					// selected, so the local lists stay untouched.
					selectIndexPerson = -1;
					if (index >= 0) {
						liste.remove(index);
						defaultListModel.remove(index);
					}
					this.jButtonSenden.setVisible(false);
					this.jLabelID.setText("");
					this.jTextFieldName.setText("");
					this.jTextFieldVorname.setText("");
					this.jTextFieldEmail.setText("");
					this.jTextFieldTelefon.setText("");
					this.jTextFieldBemerkung.setText("");
					this.jLabelWahlbetrieb.setText("");
					this.jLabelPc1.setText("Gesperrt");
					this.jLabelPc2.setText("Gesperrt");
					this.jLabelMobile.setText("Gesperrt");
					this.jLabelTablet.setText("Gesperrt");

					JCheckBox jCheckBox;
					// Unlike clear(), this unchecks the boxes in the current models in place
					// instead of rebuilding them.
					for (int i = 0; i < defaultListModelVerteiler.size(); i++) {
						jCheckBox = defaultListModelVerteiler.getElementAt(i);
						jCheckBox.setSelected(false);
					}
					for (int i = 0; i < defaultListModelRechte.size(); i++) {
						jCheckBox = defaultListModelRechte.getElementAt(i);
						jCheckBox.setSelected(false);
					}
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
				// The icon is reset even when the server reports a failure.
				this.jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			}
		});
		add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_CLEAR);
		jButton.setBounds(620, 630, 170, 32);
		jButton.addActionListener(e -> {
			this.jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			clear();
		});
		add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_SUCHEN);
		jButton.setBounds(493, 235, 32, 32);
		jButton.addActionListener(e -> {
			// The dialog starts from the current Wahlbetrieb, and its callback writes the chosen
			// value straight into the label.
			AuswahlDialog auswahlDialog = new AuswahlDialog(this.jLabelWahlbetrieb.getText(), "Wahlbetrieb", true, auswahl -> this.jLabelWahlbetrieb.setText(auswahl));
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		add(jButton);
	}
	
	/**
	 * Resets the form to the new-entry state: no selection, empty ID and fields, all four devices
	 * blocked, and freshly built unchecked checkbox models. It leaves the icon of jButtonNeu to
	 * the caller.
	 */
	private void clear() {
		selectIndexPerson = -1;
		this.jButtonSenden.setVisible(false);
		this.jLabelID.setText("");
		this.jTextFieldName.setText("");
		this.jTextFieldVorname.setText("");
		this.jTextFieldEmail.setText("");
		this.jTextFieldTelefon.setText("");
		this.jTextFieldBemerkung.setText("");
		this.jLabelWahlbetrieb.setText("");
		this.jLabelPc1.setText("Gesperrt");
		this.jLabelPc2.setText("Gesperrt");
		this.jLabelMobile.setText("Gesperrt");
		this.jLabelTablet.setText("Gesperrt");

		defaultListModelVerteiler = new DefaultListModel<>();
		defaultListModelVerteiler = new DefaultListModel<>();
		for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++) {
			defaultListModelVerteiler.addElement(new JCheckBox(MV5p.getListeVerteiler(false).get(i)));
		}
		jListVerteiler.setModel(defaultListModelVerteiler);
		defaultListModelRechte = new DefaultListModel<>();
		defaultListModelRechte.addElement(new JCheckBox(this.listeRechte.get(0)));
		defaultListModelRechte.addElement(new JCheckBox(this.listeRechte.get(1)));
		jListRechte.setModel(defaultListModelRechte);
	}
}
