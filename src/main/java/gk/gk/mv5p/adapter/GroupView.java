/*
 * Shows one group of the list: a header panel filled by the adapter's getGroupView, and a child
 * panel holding one bordered JPanel per child, each filled by getChildView. expand only changes
 * the child panel's visibility, so children are built even while the group is collapsed. update
 * rebuilds both parts from the adapter. Adapters call setSelect and changedAuswahl on their parent
 * GroupView, which adds this group's position and forwards the call to the GroupViewListener; that
 * listener must be set before any such call.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class GroupView extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private GroupViewListener listener;
	private boolean   isExpanded;
	private final JPanel jPanel_Name;
	private final JPanel jPanel_Child;
	/**
	 * Fixed at construction; it is the group position passed to every adapter call.
	 */
	private final int        pos;
	private ExpandableListAdapter expandableListAdapter;
	
	public GroupView(int gp,ExpandableListAdapter adapter) {
		super();
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setOpaque(true);
		setBackground(Color.WHITE);
		
		pos                  = gp;
		expandableListAdapter      = adapter;		
		
		Border border        = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		
		// View für Gruppenname
		jPanel_Name          = new JPanel();
		jPanel_Name.setBorder(border);
		jPanel_Name.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {					
				// Swing sends a click to the deepest component that has mouse listeners, so clicks
				// on a header label with its own listener do not reach this one.
				expand(!isExpanded);
			}
		});
		add(jPanel_Name);
		
		// Views für Kinder
		jPanel_Child          = new JPanel();
		jPanel_Child.setLayout(new BoxLayout(jPanel_Child,BoxLayout.Y_AXIS));
		add(jPanel_Child);	

		// Every group starts collapsed.
		expand(false);
		update();
	}
	
	public void update() {
		// Both panels are emptied before they are refilled, so repeated updates do not duplicate
		// labels.
		jPanel_Name.removeAll();
		expandableListAdapter.getGroupView(pos, jPanel_Name, this);
		
		Border border        = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		jPanel_Child.removeAll();
		// The child count is read from the adapter on each pass, so it always reflects the current
		// data.
		for (int cp=0; cp<expandableListAdapter.getChildrenCount(pos); cp++) {
			JPanel jp = new JPanel();
			jp.setBorder(border);
			expandableListAdapter.getChildView(pos,cp,jp, this);
			jPanel_Child.add(jp);
		}
	}
	
	public void setSelect(int cp, EintragItem item) {
		listener.selectEintragItem(pos, cp, item);
	}
	
	public void setSelect(int cp, AuswahlItem item) {
		listener.selectAuswahlItem(pos, cp, item);
	}
	
	public void changedAuswahl() {
		listener.changedAuswahl();
	}
	
	public boolean isExpanded() {
		return isExpanded;
	}
	
	public void expand(boolean ja) {
		isExpanded = ja;
		jPanel_Child.setVisible(ja);
	}
	
	public void setListener(GroupViewListener l) {
		listener = l;
	}
}
