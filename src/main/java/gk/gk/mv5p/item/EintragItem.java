/*
 * Holds one member record as public fields. The full constructor parses a "~" record, and toString
 * writes fields back in the same order with "~ " separators. Two lighter constructors fill only
 * names, company and birth date, or contact and role fields. vergleich classifies how another
 * record differs from this one.
 */
package gk.gk.mv5p.item;

public class EintragItem {
	/**
	 * String fields start as empty strings rather than null, so vergleich and toString also work
	 * on fields a constructor never set.
	 */
	public	String	neu="",pc="",laptop="",mobile="",tablet="",rechte="",gdl_id="",app_id="",og="",eintrittsdatum="",inOG="",vorname="";
	public	boolean	famRs = false;
	public 	int		aktiv = 0,bezahlt = 0,probleme = 0,fehlerEmail = 0;
	public	String	lkz="",plz="",ort="",geburtsdatum="",geschlecht="",telefon="",handy="",dienstort="",firma="";
	public	String	verteiler="",bemerkung="",beruf="",betrieb="",wahlbetrieb="",fach="",strasse="";
	public	boolean	auswahl = false;
	public	String	name="",email="",status="",amt="",zahlungsart="",beitragsGruppe_kurz="",beitrag_seit="",mte_seit="" ;
	
	public EintragItem() {
	}
	
	// Kurzsatz: Name, Vorname, Firma, Geburtsdatum (getrennt durch "~ ")
	public EintragItem (String wert,boolean nix) {
		// The boolean is never read; it only tells this constructor apart from the full-record one
		// that takes a single String.
		String[]	tmp;
		
		tmp = wert.split("~ ");
		gdl_id="";
		name=tmp[0].trim();
		vorname = tmp[1].trim();
		firma = tmp[2].trim();
		geburtsdatum=tmp[3].trim();
	}
	
	public EintragItem (String name,String vorname,String rechte,String email,String handy,
											String verteiler,String amt) {
		this.name = name.trim();
		this.vorname = vorname.trim();
		this.rechte = rechte.trim();
		this.email = email.trim();
		this.handy = handy.trim();
		this.verteiler = verteiler.trim();
		this.amt = amt.trim();
	}
	
	// Vollstaendiger Datensatz mit '~' als Trenner; Datumsangaben JJJJ-MM-TT werden zu TT.MM.JJJJ
	public EintragItem (String wert) {
		String[] 	temp;
		String[]	tmp;
		
		// toString turns every "&" into "#", and this line turns "#" back into "&" before
		// splitting, so a written record reads back with its "&" signs.
		wert = wert.replace("#", "&");
		// Indices 0 to 38 must exist, or ArrayIndexOutOfBoundsException is thrown; the extra field
		// toString writes for neu, and anything after it, is never read.
		temp = wert.split("~");

		pc = temp[0].trim();
		laptop = temp[1].trim();
		mobile = temp[2].trim();
		tablet = temp[3].trim();
		rechte = temp[4].trim();
		gdl_id = temp[5].trim();
		app_id = temp[6].trim() ;
		og = temp[7].trim();
		// A date containing "-" is taken as year-month-day and reordered, e.g. "2001-05-17"
		// becomes "17.05.2001"; a date without "-" is kept as it stands, so it survives a second
		// round trip.
		if (temp[8].contains("-")) {
			tmp = temp[8].trim().split("-");
			eintrittsdatum =	tmp[2]+"."+tmp[1]+"."+tmp[0];
		} else
			eintrittsdatum = temp[8].trim();
		// Only the exact text "J" sets the flag; toString writes "J" or "N".
		famRs = temp[9].trim().equals("J");
		og = temp[7].trim();
		if (temp[10].contains("-")) {
			tmp = temp[10].trim().split("-");
			inOG =	tmp[2]+"."+tmp[1]+"."+tmp[0];
		} else
			inOG = temp[10].trim();
		// aktiv, bezahlt, probleme and fehlerEmail must be plain integers, or Integer.parseInt
		// throws NumberFormatException.
		aktiv = Integer.parseInt(temp[11].trim());
		name = temp[12].trim();
		vorname = temp[13].trim();
		strasse = temp[14].trim();
		lkz = temp[15].trim();
		plz = temp[16].trim();
		ort = temp[17].trim();
		if (temp[18].contains("-")) {
			tmp = temp[18].trim().split("-");
			geburtsdatum =	tmp[2]+"."+tmp[1]+"."+tmp[0];
		} else
			geburtsdatum = temp[18].trim();
		geschlecht = temp[19].trim();
		telefon = temp[20].trim();
		handy = temp[21].trim();
		email = temp[22].trim();
		status = temp[23].trim();
		amt = temp[24].trim();
		verteiler = temp[25].trim();
		bemerkung = temp[26].trim();
		beruf = temp[27].trim();
		dienstort = temp[28].trim();
		firma = temp[29].trim();
		betrieb = temp[30].trim();
		wahlbetrieb = temp[31].trim();
		fach = temp[32].trim();
		beitragsGruppe_kurz = temp[33].trim();
		if (temp[34].contains("-")) {
			tmp = temp[34].trim().split("-");
			beitrag_seit =	tmp[2]+"."+tmp[1]+"."+tmp[0];
		} else
			beitrag_seit = temp[34].trim();
		if (temp[35].contains("-")) {
			tmp = temp[35].trim().split("-");
			mte_seit =	tmp[2]+"."+tmp[1]+"."+tmp[0];
		} else
			mte_seit = temp[35].trim();
		bezahlt = Integer.parseInt(temp[36].trim());
		probleme = Integer.parseInt(temp[37].trim());
		fehlerEmail = Integer.parseInt(temp[38].trim());
	}
	
	/**
	 * Returns 2 if any address, contact or job field differs. Otherwise it returns 1 if fach,
	 * bemerkung, bezahlt, probleme or fehlerEmail differ, and 0 if none of them do. Other fields,
	 * such as name, vorname and geburtsdatum, are not compared. For example, a changed plz alone
	 * gives 2, and a changed bemerkung alone gives 1.
	 */
	public int vergleich (EintragItem newEintragItem) {
		int		ok=0;
		
		if (!this.fach.equals(newEintragItem.fach))
			ok = 1;
		if (!this.bemerkung.equals(newEintragItem.bemerkung))
			ok = 1;
		if (this.bezahlt != newEintragItem.bezahlt)
			ok = 1;
		if (this.probleme != newEintragItem.probleme)
			ok = 1;
		if (this.fehlerEmail != newEintragItem.fehlerEmail)
			ok = 1;
		// These checks come after the ones above, so a difference here returns 2 even if a
		// lower-rank difference was already found.
		if (!this.strasse.equals(newEintragItem.strasse))
			return 2;
		if (!this.lkz.equals(newEintragItem.lkz))
			return 2;
		if (!this.plz.equals(newEintragItem.plz))
			return 2;
		if (!this.ort.equals(newEintragItem.ort))
			return 2;
		if (!this.telefon.equals(newEintragItem.telefon))
			return 2;
		if (!this.handy.equals(newEintragItem.handy))
			return 2;
		if (!this.email.equals(newEintragItem.email))
			return 2;
		if (!this.firma.equals(newEintragItem.firma))
			return 2;
		if (!this.betrieb.equals(newEintragItem.betrieb))
			return 2;
		if (!this.dienstort.equals(newEintragItem.dienstort))
			return 2;
		if (!this.beruf.equals(newEintragItem.beruf))
			return 2;
		if (!this.wahlbetrieb.equals(newEintragItem.wahlbetrieb))
			return 2;
		return ok;
	}
	
	@Override
	public String toString() {
		// Each value is followed by "~ ", in the same order the full constructor reads it. famRs
		// is written as J or N, neu is appended as the last field, and " |" closes the record.
		String value = " "+pc+"~ "+laptop+"~ "+mobile+"~ "+tablet+"~ "+rechte+"~ "+gdl_id+"~ "+ app_id+"~ "+og+"~ "+eintrittsdatum+"~ ";
		if(famRs)
			value += "J~ ";
		else
			value += "N~ ";
		value += inOG+"~ "+aktiv+"~ "+name+"~ "+vorname+"~ "+strasse+"~ "+lkz+"~ "+plz+"~ "+ort+"~ "+geburtsdatum+"~ "+geschlecht+"~ "+telefon+"~ "+
						handy+"~ "+email+"~ "+status+"~ "+amt+"~ "+verteiler+"~ "+bemerkung+"~ "+beruf+"~ "+dienstort+"~ "+firma+"~ "+betrieb+"~ "+wahlbetrieb+"~ "+fach+"~ "+
						beitragsGruppe_kurz+"~ "+beitrag_seit+"~ "+mte_seit+"~ "+bezahlt+"~ "+probleme+"~ "+fehlerEmail+"~ "+ neu +"~ |";
		return value.replace("&", "#"); 
	}
}
