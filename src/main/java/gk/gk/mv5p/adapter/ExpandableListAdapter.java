/*
 * An abstract data source that supplies group and child counts, objects, and filled-in panels to
 * GroupView, and relays data changes to a single registered listener. Subclasses fill the JPanel
 * they are passed instead of returning a view.
 */
package gk.gk.mv5p.adapter;

import javax.swing.JPanel;

public abstract class ExpandableListAdapter {
	private ExpandapleListAdapterListener listener;
	
	public void notifyDataSetChanged() {
		// setListener must already have been called, as ExpandableList.setAdapter does, because
		// the listener is used without a null check.
		listener.notifyDataSetChanged();
	}
	
	public void notifyDataSetInvalidated() {
		listener.notifyDataSetInvalidated();
	}	
	
	public abstract Object getChild(int groupPosition, int childPosition);
	
	public abstract void getChildView(int groupPosition, final int childPosition,  JPanel view, GroupView parent);
	
	public abstract int getChildrenCount(int groupPosition);
	
	public abstract Object getGroup(int groupPosition);
	
	public abstract int getGroupCount();
	
	public abstract void getGroupView(int groupPosition, JPanel view, GroupView parent);
	
	public void setListener(ExpandapleListAdapterListener l) {
		listener = l;
	}
}
