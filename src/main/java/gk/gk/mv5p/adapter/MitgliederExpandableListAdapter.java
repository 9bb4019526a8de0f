/*
 * An adapter that shows AuswahlItem groups, each with the EintragItem entries stored in the child
 * map under the group's name. setListen replaces both lists and makes the list rebuild. A click in
 * the leftmost 21 pixels of a label works the check icon. Anywhere else on an entry, the click
 * reports a selection; anywhere else on a header, it toggles expansion. Ticking a header copies
 * its new state to every entry in that group and refreshes all group views, but only while the
 * group is expanded.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MitgliederExpandableListAdapter extends ExpandableListAdapter {
	
	private Map<String,List<EintragItem>> listeChild = null;
	private List<AuswahlItem>             listeGroup = null;
	
	public void setListen(final List<AuswahlItem> group, final Map<String,List<EintragItem>> child) {
		listeGroup = group;
		listeChild = child;
		notifyDataSetInvalidated();
	}
	
	@Override
	public EintragItem getChild(int gp, int cp) {
	    // Every group name must be a key of the child map; the group's name is the lookup key.
	    return listeChild.get(listeGroup.get(gp).name).get(cp);
	}

	@Override
	public int getChildrenCount(int gp) {
		return listeChild.get(listeGroup.get(gp).name).size();
	}

	@Override
	public void getChildView(int gp, final int cp, JPanel view, final GroupView parent) {
		final EintragItem item = getChild(gp, cp);
		final JLabel jLabel = new JLabel(item.name+" "+item.vorname,SwingConstants.LEFT);
		if (item.auswahl)
			jLabel.setIcon(MV5p.K.ICON_CHECKED);
		else
			jLabel.setIcon(MV5p.K.ICON_CHECK);
		
		jLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {	
				// The x coordinate is relative to the label, so values below 21 fall on the icon
				// area at its left edge.
				if (evt.getX()<21) {
					// Only this entry and its icon change, with no notifyDataSetChanged, so the
					// header's own state stays untouched.
					item.auswahl = !item.auswahl;
					if (item.auswahl)
						jLabel.setIcon(MV5p.K.ICON_CHECKED);
					else
						jLabel.setIcon(MV5p.K.ICON_CHECK);
					parent.changedAuswahl();
				} else
					parent.setSelect(cp,item);
			}
		});
		
		view.setLayout(new GridLayout(0,1));
		// The large width lets the row stretch across the list, while the height is capped at 25.
		view.setMaximumSize(new Dimension(5000,25));
		view.add(jLabel);
	}

	@Override
	public Object getGroup(int gp) {
		return listeGroup.get(gp);
	}

	@Override
	public int getGroupCount() {
		// With no list set, the count is 0, so ExpandableList builds no groups before setListen.
		if (listeGroup!=null)
			return listeGroup.size();
		else
			return 0;
	}

	@Override
	public void getGroupView(final int groupPosition, JPanel view, final GroupView parent) {
		final AuswahlItem item = (AuswahlItem)getGroup(groupPosition); 
		final JLabel jLabel = new JLabel(item.name+" ("+item.anzahl+")",SwingConstants.LEFT);
		jLabel.setFont(Konstanten.FONT_ABSATZ);		
		if (item.auswahl)
			jLabel.setIcon(MV5p.K.ICON_CHECKED);
		else
			jLabel.setIcon(MV5p.K.ICON_CHECK);
		
		jLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getX()<21) {
					// On a collapsed group, clicks on the header icon do nothing.
					if (parent.isExpanded()) {
						item.auswahl = !item.auswahl;
						setAuswahl(groupPosition, item.auswahl);
						parent.changedAuswahl();
					}
				} else
					parent.expand(!parent.isExpanded());
			}
		});
		
		view.setLayout(new GridLayout(0,1));
		view.setMaximumSize(new Dimension(5000,25));
		view.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		view.add(jLabel);
	}
	
	private void setAuswahl(int gp, boolean auswahl) {
		for (int cp=0; cp<getChildrenCount(gp); cp++) {
		    EintragItem item = getChild(gp,cp);
			item.auswahl = auswahl;
		}
		// Refreshing rebuilds every group's child labels so their icons show the new state;
		// expanded states are kept.
		notifyDataSetChanged();
	}
}
