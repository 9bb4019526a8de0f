/*
 * Callback for a grouped view to report a chosen entry or selection item by position, or a changed
 * selection.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

public interface GroupViewListener {
	public void selectEintragItem(int gruppePos, int childPos, EintragItem item);

	public void selectAuswahlItem(int gruppePos, int childPos, AuswahlItem item);

	public void changedAuswahl();
}
