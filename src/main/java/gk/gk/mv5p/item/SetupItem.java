/*
 * Plain holder of setup strings; each field stays null until assigned.
 */
package gk.gk.mv5p.item;

public final class SetupItem {
	public	String	ogName,ogOrt,ogUrl,bezirk;
	public	String	smsBn,smsPw,smsKennung;
	public	String	listeVerteiler,aenderungen,jubilare,geburtstag,aktiv;
}
