/*
 * Search criteria as strings, all empty by default, plus an integer option.
 */
package gk.gk.mv5p.item;

public class SuchenItem {
	public	String	name = "", status = "", firma = "", betrieb = "", dienstort = "", beruf = "";
	public	String	wahlbetrieb = "", jugend = "", geschlecht = "";
	public	int		option;
}
