/*
 * An adapter for selection lists in which both groups and children are AuswahlItems, with children
 * stored in the map under the group's name. Clicking anywhere on a child toggles its auswahl and
 * icon. selectedChild then recounts the group's anzahl and refreshes every view, so the header
 * shows the new count. getAuswahl reads the result per group as selected names joined by "~", and
 * getAuswahlRechte reads it as one 0/1 character per child. resetAuswahl clears all children and
 * zeroes every count.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SuchenExpandableListAdapter extends ExpandableListAdapter {
	
	private Map<String, List<AuswahlItem>> listeChild = null;
	private List<AuswahlItem>              listeGroup = null;
	
	public final void setListen(final List<AuswahlItem> group, final Map<String,List<AuswahlItem>> child) {
		listeGroup = group;
		listeChild = child;
		notifyDataSetInvalidated();
	}
	
	public void resetAuswahl() {
		for (int gp=0; gp<getGroupCount(); gp++) {
			for (int cp=0; cp<getChildrenCount(gp); cp++) {
			    AuswahlItem item = getChild(gp,cp);
				item.auswahl = false;
			}
			// Recounting sets anzahl to 0, because every child was just cleared. It also refreshes
			// once per group, plus once more after the loop.
			selectedChild(gp);
		}
		notifyDataSetChanged();
	}
	
	public String getAuswahl(int gp) {
		// Positions at or past the group count return "", the same as a group with nothing
		// selected.
		if (gp<getGroupCount()) {
			ArrayList<String> liste = new ArrayList<>();
			for (int cp=0; cp<getChildrenCount(gp); cp++) {
			    AuswahlItem item = getChild(gp,cp);
				if (item.auswahl)
					liste.add(item.name);
			}
			// Selecting children "A" and "C" gives "A~C"; selecting none gives "".
			return String.join("~", liste);
		} else {
			return "";
		}
	}
	
	// Callback -------------------------------------------------------------------------

	@Override
	public AuswahlItem getChild(int gp, int cp) {
		return listeChild.get(listeGroup.get(gp).name).get(cp);  
	}

	@Override
	public int getChildrenCount(int gp) {
		return listeChild.get(listeGroup.get(gp).name).size();
	}

	@Override
	public void getChildView(int groupPosition, final int childPosition, JPanel view, GroupView parent) {
		final AuswahlItem item = getChild(groupPosition, childPosition);
		final JLabel jLabel = new JLabel(item.name,SwingConstants.LEFT);
		if (item.auswahl)
			jLabel.setIcon(MV5p.K.ICON_CHECKED);
		else
			jLabel.setIcon(MV5p.K.ICON_CHECK);
		
		jLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				item.auswahl = !item.auswahl;
				if (item.auswahl)
					jLabel.setIcon(MV5p.K.ICON_CHECKED);
				else
					jLabel.setIcon(MV5p.K.ICON_CHECK);
				// selectedChild refreshes every GroupView, which rebuilds this label, so the icon
				// set just above is immediately replaced by a new label showing the same state.
				selectedChild(groupPosition);
			}
		});
		
		view.setLayout(new GridLayout(0,1));
		view.setMaximumSize(new Dimension(5000,25));
		view.add(jLabel);
	}

	@Override
	public Object getGroup(int gp) {
		return listeGroup.get(gp);
	}

	@Override
	public int getGroupCount() {
		if (listeGroup!=null)
			return listeGroup.size();
		else
			return 0;
	}

	@Override
	public void getGroupView(int groupPosition, JPanel view, GroupView parent) {
		AuswahlItem item = (AuswahlItem)getGroup(groupPosition); 
		// The header label has no listener of its own, so a click on it reaches GroupView's header
		// listener and toggles expansion.
		JLabel jLabel = new JLabel(item.name+" ("+item.anzahl+")",SwingConstants.LEFT);
		
		view.setLayout(new GridLayout(0,1));
		// Setting both the minimum and maximum sizes keeps the header at a fixed height of 25.
		view.setMinimumSize(new Dimension(5000,25));
		view.setMaximumSize(new Dimension(5000,25));
		view.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		view.add(jLabel);
	}
	
	private void selectedChild(int groupPosition) {
		AuswahlItem item = (AuswahlItem)getGroup(groupPosition);
		// Counting from zero each time keeps anzahl equal to the number of selected children,
		// instead of depending on earlier values.
		item.anzahl = 0;
		for (int cp=0; cp<getChildrenCount(groupPosition); cp++) {
			AuswahlItem it = getChild(groupPosition,cp);
			if (it.auswahl)
				item.anzahl++;
		}
		notifyDataSetChanged();
	}	
	
	public StringBuilder getAuswahlRechte(int gruppe) {
		StringBuilder rechte = new StringBuilder();
		// Produces one character per child in child order; three children with only the second
		// selected give "010", and a group with no children gives an empty builder.
		for (int cp=0; cp<getChildrenCount(gruppe); cp++) {
		    AuswahlItem item = getChild(gruppe,cp);
			if (item.auswahl) {
				rechte.append("1");
			} else {
				rechte.append("0");
			}
		}
		return rechte;
	}
}
