/*
 * Maps one ";"-separated member record onto string fields that default to empty, and compares its
 * address and job data with an EintragItem. The parsing constructor swaps "#" for "&" before
 * splitting, and toString swaps them back, so a "#" in name, vorname, firma or wahlbetrieb
 * reappears in its output.
 */
package gk.gk.mv5p.item;

public class UploadItem {

	public String gdl_id;
	public String app_id;

	public String eintrittsdatum;
	public boolean famRs;
	public String name;
	public String vorname;
	public String strasse;
	public String lkz;
	public String plz;
	public String ort;
	public String geburtsdatum;
	public String geschlecht;
	public String telefon;
	public String handy;
	public String email;
	public String beruf;
	public String dienstort;
	public String firma;
	public String betrieb;

	public String wahlbetrieb;
	public String beitragsGruppe_kurz;
	public String beitrag_seit;

	public String mte_seit;

	public UploadItem() {
		this.gdl_id = "";
		app_id = "";

		this.eintrittsdatum = "";
		this.famRs = false;
		this.name = "";
		this.vorname = "";
		this.strasse = "";
		this.lkz = "";
		this.plz = "";
		this.ort = "";
		this.geburtsdatum = "";
		this.geschlecht = "";
		this.telefon = "";
		this.handy = "";
		this.email = "";
		this.beruf = "";
		this.dienstort = "";
		this.firma = "";
		this.betrieb = "";

		this.wahlbetrieb = "";
		this.beitragsGruppe_kurz = "";
		this.beitrag_seit = "";

		this.mte_seit = "";
	}

	/**
	 * Reads indices 0 through 26, so the record needs at least 27 fields.
	 */
	public UploadItem(String s, String spende) {
		this();

		String[] temp = s.replace("#", "&").split(";");

		this.gdl_id = temp[0].trim();
		app_id = temp[26].trim();
		// A date in "y-m-d" order is rewritten as "d.m.y"; a value that already contains a dot is
		// kept, and anything else leaves the empty default.
		if (temp[18].contains("-")) {
			String[] tmp = temp[18].trim().split("-");
			eintrittsdatum = tmp[2] + "." + tmp[1] + "." + tmp[0];
		} else if (temp[18].contains(".")) {
			eintrittsdatum = temp[18].trim();
		}

		famRs = temp[22].trim().equals("1");

		this.name = temp[1].trim();
		this.vorname = temp[2].trim();
		this.strasse = temp[3].trim();
		this.lkz = temp[6].trim();
		// A country of DEUTSCHLAND is stored as empty, so domestic addresses carry no country.
		if (this.lkz.equals("DEUTSCHLAND")) {
			this.lkz = "";
		}
		this.plz = temp[4].trim();
		// Only one zero is prepended: a four-digit code such as 1234 becomes 01234, but a
		// three-digit 123 becomes only 0123.
		if (plz.length() < 5)
			plz = "0" + plz;
		this.ort = temp[5].trim();
		if (temp[7].contains("-")) {
			String[] tmp = temp[7].trim().split("-");
			this.geburtsdatum = tmp[2] + "." + tmp[1] + "." + tmp[0];
		} else if (temp[7].contains(".")) {
			this.geburtsdatum = temp[7].trim();
		}

		this.geschlecht = temp[8].trim();

		// Phone numbers lose every space, not just leading and trailing ones.
		this.telefon = temp[11].replace(" ", "");
		this.handy = temp[12].replace(" ", "");
		this.email = temp[9].trim();
		this.beruf = temp[17].trim();
		this.dienstort = temp[16].trim();
		this.firma = temp[13].trim();
		this.betrieb = temp[14].trim();

		this.wahlbetrieb = temp[15].trim();
		this.beitragsGruppe_kurz = temp[19].trim();
		if (temp[20].contains("-")) {
			String[] tmp = temp[20].trim().split("-");
			beitrag_seit = tmp[2] + "." + tmp[1] + "." + tmp[0];
		} else if (temp[20].contains(".")) {
			beitrag_seit = temp[20].trim();
		}

		// mte_seit keeps only month and year, so "y-m-d" becomes "m.y".
		if (temp[21].contains("-")) {
			String[] tmp = temp[21].trim().split("-");
			mte_seit = tmp[1] + "." + tmp[0];
		} else if (temp[21].contains(".")) {
			mte_seit = temp[21].trim();
		}

	}

	/**
	 * Returns true as soon as one compared field differs: street, country, postcode and place
	 * always count, the five job fields only when they are non-empty here.
	 */
	public boolean vergleich(EintragItem eintragItem) {

		if (!this.strasse.equals(eintragItem.strasse))
			return true;

		if (!this.lkz.equals(eintragItem.lkz))
			return true;

		if (!this.plz.equals(eintragItem.plz))
			return true;

		if (!this.ort.equals(eintragItem.ort))
			return true;

		if (!this.beruf.isEmpty()) {
			if (!this.beruf.equals(eintragItem.beruf))
				return true;
		}

		if (!this.dienstort.isEmpty()) {
			if (!this.dienstort.equals(eintragItem.dienstort))
				return true;
		}

		if (!this.firma.isEmpty()) {
			if (!this.firma.equals(eintragItem.firma))
				return true;
		}

		if (!this.betrieb.isEmpty()) {
			if (!this.betrieb.equals(eintragItem.betrieb))
				return true;
		}

		if (!this.wahlbetrieb.isEmpty()) {
			if (!this.wahlbetrieb.equals(eintragItem.wahlbetrieb))
				return true;
		}

		return false;
	}

	public String toString() {

		// trim only strips the leading space; the trailing "|" stays.
		String value = " " + this.name + "~ " + this.vorname + "~ " + this.firma + "~ " + this.wahlbetrieb + "~ |";

		return value.replace("&", "#").trim();
	}

}
