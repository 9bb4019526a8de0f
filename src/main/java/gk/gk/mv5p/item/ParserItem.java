/*
 * Pairs a numeric function code with a text that defaults to empty.
 */
package gk.gk.mv5p.item;

public class ParserItem {
	public	int		funktion;
	public	String	text = "";

	public ParserItem(int funktion) {
		this.funktion = funktion;
	}

	public ParserItem(int funktion, String text) {
		this.funktion = funktion;
		this.text = text;
	}
}
