/*
 * Collects names and EintragItem entries in two parallel lists that are filled together, so equal
 * indices match; "LEER" stores null to keep the lists aligned.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;

public class UserObject {
	
	public ArrayList<String> ogName;
	public ArrayList<EintragItem> user;
	
	public UserObject() {
		this.ogName = new ArrayList<String>();
		this.user = new ArrayList<EintragItem>();
	}
	
	public void add(String ogName, String user) {
		this.ogName.add(ogName);
		if (user.equals("LEER")) {
			this.user.add(null);
		} else {
			this.user.add(new EintragItem(user));
		}
	}
	
	public boolean isEmpty() {
		return this.ogName.isEmpty();
	}


}
