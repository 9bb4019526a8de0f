/*
 * Holds a path and a file name, built directly or parsed from a "path;name" pair, and written back
 * with a trailing ° separator.
 */
package gk.gk.mv5p.item;

public class AnhaengeItem {
	public	String	path,dateiname;
	
	public AnhaengeItem (String path,String dateiname) {
		this.path = path;
		this.dateiname = dateiname;
	}

	public AnhaengeItem (String wert) {
		String[] tmp = wert.trim().split(";");
		this.path = tmp[0].trim();
		this.dateiname = tmp[1].trim();
	}
	
	@Override
	public String toString() {
		// The trailing ° ends each entry, so several entries can be concatenated and later split
		// apart on that sign, as SpeichernItem does.
		return path + ";" +dateiname + "°";
	}
}
