/*
 * Parses a "min~max" range header, then per-year records of the form "year~c1#c2#..." into
 * twelve-slot count arrays that get looks up by year.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;
import java.util.List;

public class StatistikItem {
	
	public int min;
	public int max;
	public List<JahreItem> liste;
	
	public StatistikItem(String value) {
		this.liste = new ArrayList<StatistikItem.JahreItem>();
		String[] tmp = value.split("~");
		this.min = Integer.parseInt(tmp[0].trim());
		this.max = Integer.parseInt(tmp[1].trim());
	}
	
	public void add(String value) {
		this.liste.add(new JahreItem(value));
	}
	
	/**
	 * Linear scan that returns the first entry added for that year, or null if none matches.
	 */
	public JahreItem get(int jahr) {
		for (int i=0;i<this.liste.size();i++) {
			if (this.liste.get(i).jahr == jahr) {
				return this.liste.get(i); 
			}
		}
		return null;
	}
	
	public class JahreItem {
		
		public int jahr;
		public int[] anzahl;
		
		public JahreItem(String value) {
			this.anzahl = new int[12];
			String[] tmp = value.split("~");
			this.jahr = Integer.parseInt(tmp[0]);
			System.out.println(this.jahr);
			String[] temp = tmp[1].split("#");
			// Slots without a count stay 0, and more than twelve counts overflow the array.
			for (int i=0;i<temp.length;i++) {
				this.anzahl[i] = Integer.parseInt(temp[i].trim());
			}
		}
	}

}
