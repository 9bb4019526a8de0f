/*
 * Holds one appointment, built either empty or from a "~"-separated record whose start and end
 * timestamps are split into separate string parts; toString writes the fields back in the order
 * the parser reads them.
 */
package gk.gk.mv5p.item;

public final class TerminItem {

	public String id;
	public String vonTag;
	public String vonMonat;
	public String vonJahr;
	public String vonStunde;
	public String vonMinute;
	public String bisTag;
	public String bisMonat;
	public String bisJahr;
	public String bisStunde;
	public String bisMinute;
	public String von;
	public String bis;
	public String titel;
	public String bemerkung;
	public String ort;

	public int tij;

	public TerminItem() {
		this.id = "";
		this.titel = "";
		this.bemerkung = "";
	}

	public TerminItem(String termin) {

		// Record order: id, tij, start, end, title, remark, place.
		String[] tmp = termin.split("~");
		this.id = tmp[0].trim();
		// tij must be an integer string, otherwise this throws NumberFormatException.
		this.tij = Integer.parseInt(tmp[1].trim());
		this.titel = tmp[4].trim();
		this.bemerkung = tmp[5].trim();
		this.ort = tmp[6].trim();
		
		setVonDatum(tmp[2]);
		setBisDatum(tmp[3]);
	}

	public void setVonDatum(String datum) {

		this.von = datum.trim();

		// Expects year-month-day, one space, then hour:minute; the parts stay strings, so leading
		// zeros survive.
		String[] tmp = this.von.split(" ");
		String[] tmpDatum = tmp[0].split("-");
		this.vonTag    = tmpDatum[2];
		this.vonMonat  = tmpDatum[1];
		this.vonJahr   = tmpDatum[0];
		
		String[] tmpZeit = tmp[1].split(":");
		this.vonStunde = tmpZeit[0];
		this.vonMinute = tmpZeit[1];
	}

	public void setBisDatum(String datum) {

		this.bis = datum.trim();
		
		String[] tmp = this.bis.split(" ");
		String[] tmpDatum = tmp[0].split("-");
		this.bisTag    = tmpDatum[2];
		this.bisMonat  = tmpDatum[1];
		this.bisJahr   = tmpDatum[0];
		
		String[] tmpZeit = tmp[1].split(":");
		this.bisStunde = tmpZeit[0];
		this.bisMinute = tmpZeit[1];
	}

	public String toString() {

		// Newlines in the remark become "|n" so the record stays on one line.
		return " " + this.id + "~ " + this.tij + "~ " + this.von + "~ " + this.bis 
			       + "~ " + this.titel + "~ " + this.bemerkung.replace("\n", "|n") + "~ " + this.ort;
	}

}
