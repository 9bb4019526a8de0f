/*
 * A modal, borderless dialog for viewing and editing one appointment. It copies the given
 * TerminItem into the static working item, or blanks the date parts when none is given, and builds
 * absolutely positioned input fields. Its buttons save the item to the server and then to
 * MV5p.LISTE_TERMINE and local storage, optionally with an ICS file and a QR image. Other buttons
 * delete it, pass it to TerminCopyDialog, or close. The editing controls appear only when the
 * rights string allows editing; otherwise only a wide back button is shown. The listener tells the
 * caller to refresh after save, delete or copy.
 */
package gk.gk.mv5p.dialog;

import com.google.zxing.WriterException;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class TerminDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Callback into the caller. It runs after a save that found an internet connection, after
	 * every delete click, and is passed on to TerminCopyDialog.
	 */
	public interface aktulaisieren
	{
		void aktulaisieren();
	}

	/**
	 * Static, so every TerminDialog shares it. Each constructor replaces it, and the button
	 * handlers read it when clicked, so they act on the item of the most recently constructed
	 * dialog.
	 */
	private static TerminItem	terminItem;

	//-----------------------------------------------------------------
	// Container
	//-----------------------------------------------------------------
	public TerminDialog(TerminItem termin,aktulaisieren listener)
	{
		super(MV5p.parent,"TERMIN",true);

		// The fields are copied one by one, so editing never changes the caller's object until a
		// save puts this copy into the list in place of the entry with the same id.
		terminItem = new TerminItem();
		// Only the ten date and time parts are blanked here; id, titel, ort and bemerkung keep
		// whatever a fresh TerminItem holds.
		if(termin==null) {
			terminItem.bisJahr = "";
			terminItem.vonJahr = "";
			terminItem.bisMonat = "";
			terminItem.vonMonat = "";
			terminItem.bisTag = "";
			terminItem.vonTag = "";
			terminItem.bisStunde = "";
			terminItem.vonStunde = "";
			terminItem.bisMinute = "";
			terminItem.vonMinute = "";
		}
		else {
			terminItem.id = termin.id;
			terminItem.vonTag = termin.vonTag;
			terminItem.vonMonat = termin.vonMonat;
			terminItem.vonJahr = termin.vonJahr;
			terminItem.vonStunde = termin.vonStunde;
			terminItem.vonMinute = termin.vonMinute;
			terminItem.von = termin.von;
			terminItem.bisTag = termin.bisTag;
			terminItem.bisMonat = termin.bisMonat;
			terminItem.bisJahr = termin.bisJahr;
			terminItem.bisStunde = termin.bisStunde;
			terminItem.bisMinute = termin.bisMinute;
			terminItem.bis = termin.bis;
			terminItem.titel = termin.titel;
			terminItem.bemerkung = termin.bemerkung;
			terminItem.ort = termin.ort;
			terminItem.tij = termin.tij;
		}

		// With a null layout every component is placed through setBounds. The panel sits at 3,3
		// with size 410x605 inside a 416x611 dialog, so 3 pixels of the red content pane show on
		// each side as a frame.
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(416,611));

		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3,3,410,605);

		// ------------ Beschriftung ------------

		JLabel jLabel = new JLabel("Termin von");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,5,400,20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Termin bis");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,75,400,20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Titel");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,145,400,20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Ort");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,215,400,20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Bemerkung");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,285,400,20);
		jPanel.add(jLabel);

		jLabel = new JLabel("QR-Code");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5,488,400,20);
		jPanel.add(jLabel);

		// Static separators between the date and time fields. Those at y=35 belong to the "von"
		// row, those at y=105 to the "bis" row.
		jLabel = new JLabel(".");
		jLabel.setBounds(45,35,5,30);
		jPanel.add(jLabel);

		jLabel = new JLabel(".");
		jLabel.setBounds(90,35,5,30);
		jPanel.add(jLabel);

		jLabel = new JLabel(":");
		jLabel.setBounds(205,35,5,30);
		jPanel.add(jLabel);

		jLabel = new JLabel(".");
		jLabel.setBounds(45,105,5,30);
		jPanel.add(jLabel);

		jLabel = new JLabel(".");
		jLabel.setBounds(90,105,5,30);
		jPanel.add(jLabel);

		jLabel = new JLabel(":");
		jLabel.setBounds(205,105,5,30);
		jPanel.add(jLabel);



		// The "bis" fields are created before the "von" fields because the "von" caret listeners
		// below refer to them, and a lambda can only use local variables declared before it.
		JSelectTextField jTextFieldBisTag = new JSelectTextField(terminItem.bisTag,2);
		jTextFieldBisTag.setBounds(5,105,40,30);
		jPanel.add(jTextFieldBisTag);

		JSelectTextField jTextFieldBisMonat = new JSelectTextField(terminItem.bisMonat,2);
		jTextFieldBisMonat.setBounds(50,105,40,30);
		jPanel.add(jTextFieldBisMonat);

		JSelectTextField jTextFieldBisJahr = new JSelectTextField(terminItem.bisJahr,4);
		jTextFieldBisJahr.setBounds(95,105,50,30);
		jPanel.add(jTextFieldBisJahr);

		JSelectTextField jTextFieldBisStunde = new JSelectTextField(terminItem.bisStunde,2);
		jTextFieldBisStunde.setBounds(165,105,40,30);
		jPanel.add(jTextFieldBisStunde);

		JSelectTextField jTextFieldBisMinute = new JSelectTextField(terminItem.bisMinute,2);
		jTextFieldBisMinute.setBounds(210,105,50,30);
		jPanel.add(jTextFieldBisMinute);



		JSelectTextField jTextFieldVonTag = new JSelectTextField(terminItem.vonTag,2);
		jTextFieldVonTag.setBounds(5,35,40,30);
		// Every caret move in a "von" field copies its whole text into the matching "bis" field,
		// so typing a start date fills in the same end date. A "bis" value edited by hand stays
		// until the caret moves in the matching "von" field again.
		jTextFieldVonTag.addCaretListener(e->{
			jTextFieldBisTag.setText(jTextFieldVonTag.getText());
		});
		jPanel.add(jTextFieldVonTag);

		JSelectTextField jTextFieldVonMonat = new JSelectTextField(terminItem.vonMonat,2);
		jTextFieldVonMonat.setBounds(50,35,40,30);
		jTextFieldVonMonat.addCaretListener(e->{
			jTextFieldBisMonat.setText(jTextFieldVonMonat.getText());
		});
		jPanel.add(jTextFieldVonMonat);

		JSelectTextField jTextFieldVonJahr = new JSelectTextField(terminItem.vonJahr,4);
		jTextFieldVonJahr.setBounds(95,35,50,30);
		jTextFieldVonJahr.addCaretListener(e->{
			jTextFieldBisJahr.setText(jTextFieldVonJahr.getText());
		});
		jPanel.add(jTextFieldVonJahr);

		JSelectTextField jTextFieldVonStunde = new JSelectTextField(terminItem.vonStunde,2);
		jTextFieldVonStunde.setBounds(165,35,40,30);
		jTextFieldVonStunde.addCaretListener(e->{
			jTextFieldBisStunde.setText(jTextFieldVonStunde.getText());
		});
		jPanel.add(jTextFieldVonStunde);

		JSelectTextField jTextFieldVonMinute = new JSelectTextField(terminItem.vonMinute,2);
		jTextFieldVonMinute.setBounds(210,35,50,30);
		jTextFieldVonMinute.addCaretListener(e->{
			jTextFieldBisMinute.setText(jTextFieldVonMinute.getText());
		});
		jPanel.add(jTextFieldVonMinute);

		JSelectTextField jTextFieldTitel = new JSelectTextField(terminItem.titel);
		jTextFieldTitel.setBounds(5,175,400,30);
		jPanel.add(jTextFieldTitel);

		JSelectTextField jTextFieldOrt = new JSelectTextField(terminItem.ort);
		jTextFieldOrt.setBounds(5,245,400,30);
		jPanel.add(jTextFieldOrt);

		// Line breaks in bemerkung are stored as "|n". They are turned back into real newlines for
		// editing and encoded again when saving.
		JTextArea jTextAreaBemerkung = new JTextArea(terminItem.bemerkung.replace("|n","\n"));
		jTextAreaBemerkung.setBounds(5,315,400,133);
		jPanel.add(jTextAreaBemerkung);

		// The rights string holds one flag character per right; a '1' at index
		// Rechte.TERMINE_BEARBEITEN decides whether the editing controls, buttons and QR options
		// are visible.
		boolean ok = MV5p.getRechte().charAt(Rechte.TERMINE_BEARBEITEN)=='1';

		// The icon order must match the order of the combo items, because IconListRenderer pairs
		// them by position. The selected index is later passed as the colour number to
		// qrSpeichern, with 0 meaning no QR code.
		List<ImageIcon> icons = new ArrayList<>();
		icons.add(MV5p.K.ICON_KEIN_QR);
		icons.add(MV5p.K.ICON_WEISS_SCHWARZ);
		icons.add(MV5p.K.ICON_WEISS_GRUEN);
		icons.add(MV5p.K.ICON_WEISS_GELB);
		icons.add(MV5p.K.ICON_WEISS_ROT);
		icons.add(MV5p.K.ICON_GRUEN_WEISS);
		icons.add(MV5p.K.ICON_GRUEN_SCHWARZ);

		JComboBox<String> jComboBox = new JComboBox<>();
		jComboBox.setRenderer(new IconListRenderer(icons));
		jComboBox.addItem("kein QR-Code");
		jComboBox.addItem("weiß-schwarz");
		jComboBox.addItem("weiß-grün");
		jComboBox.addItem("weiß-gelb");
		jComboBox.addItem("weiß-rot");
		jComboBox.addItem("grün-weiß");
		jComboBox.addItem("grün-schwarz");
		jComboBox.setVisible(ok);
		jComboBox.setBounds(5,518,150,25);
		jPanel.add(jComboBox);

		JCheckBox jCheckBoxICS = new JCheckBox("ICS-Datei erstellen");
		jCheckBoxICS.setVisible(ok);
		jCheckBoxICS.setBounds(5,458,400,25);
		jPanel.add(jCheckBoxICS);

		JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
		jCheckBoxRahmen.setVisible(ok);
		jCheckBoxRahmen.setBounds(165,518,90,25);
		jPanel.add(jCheckBoxRahmen);

		JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
		jCheckBoxTitel.setVisible(ok);
		jCheckBoxTitel.setBounds(265,518,75,25);
		jPanel.add(jCheckBoxTitel);

		JCheckBox jCheckBoxInfo = new JCheckBox("Info");
		jCheckBoxInfo.setVisible(ok);
		jCheckBoxInfo.setBounds(340,518,64,25);
		jPanel.add(jCheckBoxInfo);

		// ------------ Buttons ---------------

		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setVisible(ok);
		jButton.setBounds(5,568,82,32);
		jButton.addActionListener(e->{

			// Reads every field back into the shared working item before validating, so the item
			// keeps the edited text even if the date check below aborts the save.
			terminItem.titel = jTextFieldTitel.getText();
			terminItem.ort = jTextFieldOrt.getText();
			terminItem.bemerkung = jTextAreaBemerkung.getText().replace("\n","|n");
			terminItem.vonJahr = jTextFieldVonJahr.getText();
			terminItem.vonMonat = jTextFieldVonMonat.getText();
			terminItem.vonTag = jTextFieldVonTag.getText();
			terminItem.vonStunde = jTextFieldVonStunde.getText();
			terminItem.vonMinute = jTextFieldVonMinute.getText();
			// Builds "Jahr-Monat-Tag Stunde:Minute:00" from the raw field text with no padding, so
			// a day typed as "5" stays "5" in the string.
			terminItem.von = terminItem.vonJahr+"-"+terminItem.vonMonat+"-"+terminItem.vonTag+" "+terminItem.vonStunde+":"+terminItem.vonMinute+":00";
			terminItem.bisJahr = jTextFieldBisJahr.getText();
			terminItem.bisMonat = jTextFieldBisMonat.getText();
			terminItem.bisTag = jTextFieldBisTag.getText();
			terminItem.bisStunde = jTextFieldBisStunde.getText();
			terminItem.bisMinute = jTextFieldBisMinute.getText();
			terminItem.bis = terminItem.bisJahr+"-"+terminItem.bisMonat+"-"+terminItem.bisTag+" "+terminItem.bisStunde+":"+terminItem.bisMinute+":00";

			// Only the day of the year is computed here; it is stored in tij and used for sorting.
			// The month is reduced by 1 because Calendar months start at 0. A lenient Calendar
			// rolls an out-of-range value such as month 13 into the next year instead of failing,
			// so only empty or non-numeric parts reach the error message. The "bis" parts are not
			// checked.
			Calendar c = Calendar.getInstance();
			try {
				c.set(Integer.parseInt(terminItem.vonJahr),Integer.parseInt(terminItem.vonMonat)-1,Integer.parseInt(terminItem.vonTag));
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern: ungültiges Datum");
				return;
			}
			terminItem.tij = c.get(Calendar.DAY_OF_YEAR);

			boolean ics = jCheckBoxICS.isSelected();
			String titel = "";
			String info= "";
			boolean rahmen = false;
			// Frame, title and info text only apply when a colour is chosen; with index 0 they
			// stay false and empty.
			int farbe = jComboBox.getSelectedIndex();
			if(farbe>0) {
				rahmen = jCheckBoxRahmen.isSelected();
				if(jCheckBoxTitel.isSelected())titel = terminItem.titel;
				if(jCheckBoxInfo.isSelected())info = "TERMIN - iCal/ICS";
			}

			// Without a connection the save does nothing at all: no message, no listener call, and
			// the dialog stays open.
			if(Netzwerk.checkInternet()) {
				String id = Netzwerk.URL_TerminSpeichern(terminItem);
				// The server reply means the following: empty is a failure, "OK" keeps the
				// existing id, and any other text becomes the new id of the item.
				if(id.isEmpty()) {
					JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern");
				}
				else {
					if(!id.equals("OK"))terminItem.id=id;
					// Replaces the first list entry with the same id, or simply adds the item when
					// there is none. The list is then sorted again by year and day of the year.
					List<TerminItem> list = MV5p.LISTE_TERMINE.stream().filter(item-> Objects.equals(item.id,terminItem.id)).collect(Collectors.toList());
					if(!list.isEmpty())MV5p.LISTE_TERMINE.remove(list.get(0));
					MV5p.LISTE_TERMINE.add(terminItem);
					MV5p.LISTE_TERMINE.sort(new TerminComparator());

					LadenSpeichern.terminSpeichern(MV5p.getPin());
					if(ics) {
						LadenSpeichern.ICSSpeichern(terminItem);
					}
					if(farbe>0) {
						try {

							// Names the PNG after the start parts and the title, giving the form
							// Jahr-Monat-Tag_Stunde-Minute_Titel.png.
							String dateiName = String.format("%s-%s-%s_%s-%s",terminItem.vonJahr,terminItem.vonMonat,terminItem.vonTag,terminItem.vonStunde,terminItem.vonMinute)+"_"+terminItem.titel+".png";
							LadenSpeichern.qrSpeichern(TextTools.makeICS(terminItem),farbe,titel,info,rahmen,dateiName);
						} catch (WriterException ex) {
							// A QR encoding failure is only logged; the appointment is already
							// saved on the server and locally.
							Logger.getLogger(TerminDialog.class.getName()).log(Level.SEVERE,null,ex);
						}
					}

				}
				// These also run after a failed save. The dialog is not closed after saving.
				MV5p.setLetzterCheck();
				listener.aktulaisieren();
			}
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_DELETE);
		jButton.setVisible(ok);
		jButton.setBounds(97,568,82,32);
		// Delete handler. The local list and storage change only when the server reply is not
		// empty, but the listener call and closing happen in every case, even without a
		// connection.
		jButton.addActionListener(e->{
			if(Netzwerk.checkInternet()){
				if(Netzwerk.URL_TerminLoeschen(terminItem).isEmpty()) {
					JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Löschen");
				}
				else {
					MV5p.setLetzterCheck();
					List<TerminItem> list = MV5p.LISTE_TERMINE.stream().filter(item-> Objects.equals(item.id,terminItem.id)).collect(Collectors.toList());
					if(!list.isEmpty())MV5p.LISTE_TERMINE.remove(list.get(0));
					LadenSpeichern.terminSpeichern(MV5p.getPin());
				}
			}
			listener.aktulaisieren();
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_COPY);
		jButton.setVisible(ok);
		jButton.setBounds(189,568,82,32);
		jButton.addActionListener(e->{

			// Same copying as in the save handler, except that the combined von/bis strings and
			// tij are not recomputed here.
			terminItem.titel = jTextFieldTitel.getText();
			terminItem.ort = jTextFieldOrt.getText();
			terminItem.bemerkung = jTextAreaBemerkung.getText().replace("\n","|n");
			terminItem.vonJahr = jTextFieldVonJahr.getText();
			terminItem.vonMonat = jTextFieldVonMonat.getText();
			terminItem.vonTag = jTextFieldVonTag.getText();
			terminItem.vonStunde = jTextFieldVonStunde.getText();
			terminItem.vonMinute = jTextFieldVonMinute.getText();
			terminItem.bisJahr = jTextFieldBisJahr.getText();
			terminItem.bisMonat = jTextFieldBisMonat.getText();
			terminItem.bisTag = jTextFieldBisTag.getText();
			terminItem.bisStunde = jTextFieldBisStunde.getText();
			terminItem.bisMinute = jTextFieldBisMinute.getText();

			// Hands over the working item itself, not a copy, and forwards the caller's refresh
			// callback.
			TerminCopyDialog terminCopyDialog = new TerminCopyDialog(terminItem,()->listener.aktulaisieren());
			terminCopyDialog.pack();
			terminCopyDialog.setLocationRelativeTo(MV5p.parent);
			terminCopyDialog.setVisible(true);
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setVisible(ok);
		jButton.setBounds(281,568,81,32);
		jButton.addActionListener(e->{
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_HILFE);
		jButton.setVisible(ok);
		jButton.setBounds(372,568,32,32);
		jButton.addActionListener(e->MV5p.showHilfe("1010"));
		jPanel.add(jButton);

		// This is the only visible button for users without editing rights, so they can still
		// close the dialog.
		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setVisible(!ok);
		jButton.setBounds(249,568,400,32);
		jButton.addActionListener(e->{
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);


		add(jPanel);
	}


	private static class TerminComparator implements Comparator<TerminItem>
	{
		// Über zwei Vergleiche wird die Sortierung der Termine durchgeführt
		@Override
		public int compare(TerminItem ti1,TerminItem ti2)
		{
			// Both vonJahr values are parsed as numbers, so an item with an empty or non-numeric
			// year makes the sort throw. Within the same year, tij orders items by day, for
			// example day 40 before day 300.
			int jahr = Integer.compare(Integer.parseInt(ti1.vonJahr),Integer.parseInt(ti2.vonJahr));
			if(jahr!=0)return jahr;
			return Integer.compare(ti1.tij, ti2.tij);
		}
	}
}
