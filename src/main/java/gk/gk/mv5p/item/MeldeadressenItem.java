/*
 * Holds exactly eight address slots that start as empty strings and are filled by number.
 */
package gk.gk.mv5p.item;

public class MeldeadressenItem {
	public	String[]	meldeListe;
	
	
	public MeldeadressenItem() {
		meldeListe = new String[8];
		for (int i=0;i<8;i++)
				meldeListe[i] = "";
	}
	
	// Erwartet "Nummer~Adresse"; die Nummer beginnt bei 1
	public void add (String wert) {
		String[]	tmp;
		
		tmp = wert.trim().split("~");
		// The number is 1-based, so "3~address" fills slot 2. A number outside 1 to 8 throws
		// ArrayIndexOutOfBoundsException, and an entry without an address part leaves its slot
		// unchanged.
		int	i = Integer.parseInt(tmp[0])-1;
		if (tmp.length > 1)
			meldeListe[i] = tmp[1].trim();
	}
	
}
