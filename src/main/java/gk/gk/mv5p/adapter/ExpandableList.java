/*
 * A Swing panel that shows an adapter's groups as a vertical stack of GroupView panels and passes
 * item events on to a caller. setAdapter registers this panel as the adapter's listener and builds
 * one GroupView per group inside a fresh BoxLayout root. Afterwards the adapter calls
 * notifyDataSetChanged to refresh the existing group views in place, or notifyDataSetInvalidated
 * to rebuild them all. Each GroupView reports selections and auswahl changes back here, and they
 * are forwarded to the ExpandableListListener given at construction. The group positions used by
 * expandGroup, collapseGroup and isGroupExpanded index the components of root directly.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ExpandableList extends JPanel implements ExpandapleListAdapterListener, GroupViewListener {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel     root;
	
	public transient ExpandableListAdapter expandableListAdapter;
	/**
	 * May be null; each forwarding method checks it, so events are then dropped without notice.
	 */
	public transient ExpandableListListener listener = null;
	
	public ExpandableList(ExpandableListListener listener) {
		super();
		this.setLayout(new BorderLayout());
		this.listener = listener;
		// No adapter is set yet, so init does nothing here and the panel stays empty until
		// setAdapter is called.
		init();
	}		
	
	@Override
	public void notifyDataSetChanged() {
		// update keeps the existing GroupViews, so expanded states survive. It adds or removes no
		// groups, so a change in group count needs notifyDataSetInvalidated instead.
		update();
		this.revalidate();
	}

	@Override
	public void notifyDataSetInvalidated() {
		// Rebuilding replaces every GroupView, so all groups come back collapsed.
		init();
		this.revalidate();
	}

	@Override
	public void selectEintragItem(int gp, int cp, EintragItem selectedItem) {
		if (listener!=null) listener.selectEintragItem(gp, cp, selectedItem);			
	}

	@Override
	public void selectAuswahlItem(int gp, int cp, AuswahlItem selectedItem) {
		if (listener!=null) listener.selectAuswahlItem(gp, cp, selectedItem);					
	}
	
	@Override
	public void changedAuswahl() {
		if (listener!=null) listener.changedAuswahl();
	}
	
	public void setAdapter(ExpandableListAdapter adapter) {
		this.expandableListAdapter = adapter;
		// The adapter must not be null. Registering here is what lets the adapter's notify calls
		// reach this panel.
		this.expandableListAdapter.setListener(this);
		init();
	}
	
	public ExpandableListAdapter getAdapter() {
		return expandableListAdapter;
	}
	
	public boolean collapseGroup(int groupPosition) {
		// Valid positions run from 0 to the component count minus 1; with 3 groups, position 3
		// returns false. The result is true only when the state actually changed.
		if (groupPosition>=0 && groupPosition<=(root.getComponentCount()-1)) {				
			GroupView groupview = (GroupView) root.getComponent(groupPosition);
			if (groupview.isExpanded()) {
				groupview.expand(false);
				return true;
			}
			return false;
		} else
			return false;
	}
	
	public boolean expandGroup(int groupPosition) {
		if (root!=null && groupPosition>=0 && groupPosition<=(root.getComponentCount()-1)) {				
			GroupView groupview = (GroupView) root.getComponent(groupPosition);
			if (!groupview.isExpanded()) {
				groupview.expand(true);
				return true;
			}
			return false;
		} else
			return false;
	}
	
	public boolean isGroupExpanded(int groupPosition) {
		// Returns false both for an out-of-range position and for a collapsed group.
		if (root!=null && groupPosition>=0 && groupPosition<=(root.getComponentCount()-1)) {				
			GroupView groupview = (GroupView) root.getComponent(groupPosition);
			return groupview.isExpanded();
		} else
			return false;
	}
	
	// lokale Methoden--------------------------------------------------------

	private void init() {
		if (expandableListAdapter!=null) {
			// Clearing first keeps repeated init calls from stacking several roots in this panel.
			removeAll();
			root               = new JPanel();
			root.setLayout(new BoxLayout(root,BoxLayout.Y_AXIS));
			add(root);
			
			for (int gp=0; gp<expandableListAdapter.getGroupCount(); gp++) {
				GroupView groupView = new GroupView(gp,expandableListAdapter);
				// The listener is set after construction, because the GroupView constructor only
				// builds views and reports no events.
				groupView.setListener(this);
				root.add(groupView);
			}
		}
	}
	
	private void update() {
		if (expandableListAdapter!=null) {
			// Walks the existing components rather than the adapter's current group count.
			for (int gp=0; gp<root.getComponentCount(); gp++) {
				GroupView groupView = (GroupView) root.getComponent(gp);
				groupView.update();
			}
		}
	}
	
	/* 
	 * Interface um Events aus der Liste an den Aufrufer zu schicken
	 */
	
	public interface ExpandableListListener {
		void selectEintragItem(int groupPosition, int childPosition, EintragItem item);
		void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem item);
		void changedAuswahl();
	}
}
