/*
 * Groups member entries under one date string; isEmpty checks only whether that date is empty, not
 * whether the list holds entries.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;

public class MTEObject {
	public	String					datum;
	public ArrayList<EintragItem>	user;
	
	public MTEObject (String datum) {
		this.datum = datum;
		user = new ArrayList<>();
	}
	
	public void add (EintragItem eintragItem) {
		user.add(eintragItem);
	}
	
	public boolean isEmpty () {
		return datum.isEmpty();
	}
}
