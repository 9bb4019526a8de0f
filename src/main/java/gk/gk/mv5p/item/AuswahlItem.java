/*
 * Named entry carrying a count or a selection flag; each constructor zeroes or clears the other
 * value, and anzahlAuswahl always starts at zero.
 */
package gk.gk.mv5p.item;

public class AuswahlItem {
	public	String	name;
	public	boolean	auswahl;
	public int anzahl,anzahlAuswahl;
	
		public AuswahlItem (String name,int anzahl) {
		this.name = name;
		this.anzahl = anzahl;
		this.auswahl = false;
		this.anzahlAuswahl = 0;
	}
	
	public AuswahlItem (String name,boolean auswahl) {
			this.name = name;
			anzahl = 0;
			this.auswahl = auswahl ;
			this.anzahlAuswahl = 0;
		}
}
