/*
 * Declares two callbacks, one for data that has changed and one for data that is no longer valid.
 */
package gk.gk.mv5p.adapter;

public interface ExpandapleListAdapterListener {
	public void notifyDataSetChanged();

	public void notifyDataSetInvalidated();
}
