/*
 * Saves and restores a template that is either a letter or an email, flagged by brief. Its fields
 * are written by toString as sixteen "~"-separated fields and read back by the String constructor.
 * Images and attachments are nested inside as their own records, joined by "|" and "°". Each value
 * constructor sets the fields of the other kind to -1, false or empty.
 */
package gk.gk.mv5p.item;

import gk.gk.mv5p.MV5p;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class SpeichernItem {
	public	boolean	brief,checkBoxLogo,checkBoxBriefkopf,checkBoxAdresseUeberempfaenger,checkBoxFaltmarkierung,checkBoxOrtDatum,checkBoxDuplex;
	public	int		absender,empfaenger,fusszeile,absenderEmail;
	public	String	fusszeilentext,text,betreff;
	public	ArrayList<BildItem>		listeBilder;
	public	ArrayList<AnhaengeItem>	listeAnhaenge;

	/**
	 * Letter template: absenderEmail becomes -1, betreff becomes empty, and listeAnhaenge stays
	 * null.
	 */
	public SpeichernItem( int absender,int empfaenger, boolean checkBoxLogo,
							boolean checkBoxBriefkopf, boolean checkBoxAdresseUeberempfaenger,
							boolean checkBoxFaltmarkierung, boolean checkBoxOrtDatum,
							boolean checkBoxDuplex, int fusszeile,String fusszeilentext, String text,
							ArrayList<BildItem> listeBilder) {
		
		brief = true;
		this.absender = absender;
		this.empfaenger = empfaenger;
		this.checkBoxLogo = checkBoxLogo;
		this.checkBoxBriefkopf = checkBoxBriefkopf;
		this.checkBoxAdresseUeberempfaenger = checkBoxAdresseUeberempfaenger;
		this.checkBoxFaltmarkierung = checkBoxFaltmarkierung;
		this.checkBoxOrtDatum = checkBoxOrtDatum;
		this.checkBoxDuplex = checkBoxDuplex;
		this.fusszeile = fusszeile;
		this.fusszeilentext = fusszeilentext;
		this.text = text;
		this.listeBilder = listeBilder;
		absenderEmail = -1;
		betreff = "";
	}
	
	/**
	 * Email template: the numeric letter fields become -1, the checkboxes false, and listeBilder
	 * stays null.
	 */
	public SpeichernItem (int absenderEmail,String betreff,String text,ArrayList<AnhaengeItem> listeAnhaenge) {
		
		brief = false;
		absender = -1;
		empfaenger = -1;
		checkBoxLogo = false;
		checkBoxBriefkopf = false;
		checkBoxAdresseUeberempfaenger = false;
		checkBoxFaltmarkierung = false;
		checkBoxOrtDatum = false;
		checkBoxDuplex = false;
		fusszeile = -1;
		fusszeilentext = "";
		this.text = text;
		this.absenderEmail = absenderEmail;
		this.betreff = betreff;
		this.listeAnhaenge = listeAnhaenge;
	}
	
	public SpeichernItem(String wert) {
		String[]	tmp,temp;
		
		// The text itself must not contain "~", because any extra separator changes the field
		// count and the input is rejected. On rejection a dialog is shown and every field keeps
		// its Java default, so text stays null.
		if ( !wert.contains("~") || (wert.split("~").length) != 16 ) {
			JOptionPane.showMessageDialog(MV5p.parent, "Datei war keine MV5 Vorlagendatei");
			return;
		}
		// Index order matches toString: 0 brief, 1 to 2 sender and recipient, 3 to 8 checkboxes, 9
		// to 10 footer, 11 email sender, 12 subject, 13 images, 14 attachments, 15 text.
		tmp = wert.split("~");
		brief = Boolean.parseBoolean(tmp[0].trim());
		absender = Integer.parseInt(tmp[1].trim());
		empfaenger = Integer.parseInt(tmp[2].trim());
		checkBoxLogo = Boolean.parseBoolean(tmp[3].trim());
		checkBoxBriefkopf = Boolean.parseBoolean(tmp[4].trim());
		checkBoxAdresseUeberempfaenger = Boolean.parseBoolean(tmp[5].trim());
		checkBoxFaltmarkierung = Boolean.parseBoolean(tmp[6].trim());
		checkBoxOrtDatum = Boolean.parseBoolean(tmp[7].trim());
		checkBoxDuplex = Boolean.parseBoolean(tmp[8].trim());
		fusszeile = Integer.parseInt(tmp[9].trim());
		fusszeilentext = tmp[10].trim();
		absenderEmail = Integer.parseInt(tmp[11].trim());
		betreff = tmp[12].trim();
		// listeBilder is created only when the image field holds something, so an empty field
		// leaves it null, as in the email constructor.
		if (!tmp[13].trim().isEmpty()) {
			temp = tmp[13].trim().split("\\|");
		
			listeBilder = new ArrayList<>();
			for ( String s:temp)
				listeBilder.add(new BildItem (s));
		}
		// Unlike listeBilder, the attachment list always exists after parsing, even when it is
		// empty.
		listeAnhaenge = new ArrayList<>();
		if (!tmp[14].trim().isEmpty()) {
			temp = tmp[14].trim().split("°");
			for ( String s:temp)
				listeAnhaenge.add(new AnhaengeItem (s));
		}
		// Reverses the "\n" to "|n" encoding from toString, so a multi-line text fits in one
		// field.
		text = tmp[15].trim().replace("|n", "\n");
 	}
	
	@SuppressWarnings("UnusedAssignment")
	@Override
	public String toString() {
		StringBuilder	tmp;
		int				i;
		
		// Each field is followed by "~ ", and the values are trimmed again on parsing.
		tmp = new StringBuilder( brief + "~ " +
		                    absender + "~ " +
		                    empfaenger + "~ " +
							checkBoxLogo + "~ " +
							checkBoxBriefkopf + "~ " +
							checkBoxAdresseUeberempfaenger + "~ " +
							checkBoxFaltmarkierung + "~ " +
							checkBoxOrtDatum + "~ " +
							checkBoxDuplex + "~ " +
							fusszeile + "~ " +
							fusszeilentext + "~ " +
							absenderEmail + "~ " +
					betreff + "~ ");
		// A null list still writes its separator, so the record always has exactly sixteen fields.
		if (listeBilder == null)
			tmp.append("~ ");
		else {
			for (i=0;i<listeBilder.size();i++)
				tmp.append(listeBilder.get(i).toString());
			tmp.append("~ ");
		}
		if (listeAnhaenge == null)
			tmp.append("~ ");
		else {
			for (i=0;i<listeAnhaenge.size();i++)
				tmp.append(listeAnhaenge.get(i).toString());
			tmp.append("~ ");
		}
		// Newlines become "|n" so the whole template stays on one line; the text comes last and
		// gets no separator.
		tmp.append(text.replace("\n", "|n")); 
		
		return tmp.toString();
	}
}
