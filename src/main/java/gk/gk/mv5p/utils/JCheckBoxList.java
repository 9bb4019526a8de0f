/*
 * JList of check boxes in which a mouse press inside an entry's cell toggles that box.
 */
package gk.gk.mv5p.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * Liste aus JCheckBoxen, ein Klick auf einen Eintrag schaltet seine Box um
 */
public class JCheckBoxList extends JList<JCheckBox> {
	private static final long serialVersionUID = 1L;

	public JCheckBoxList() {
		// The renderer returns the list element itself, only recoloured for selection, so its
		// checked state is what gets drawn.
		setCellRenderer((list, jCheckBox, index, isSelected, cellHasFocus) -> {
			jCheckBox.setBackground(isSelected ? getSelectionBackground() : getBackground());
			jCheckBox.setForeground(isSelected ? getSelectionForeground() : getForeground());
			return jCheckBox;
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex also returns the nearest entry for presses below the last one,
				// so the cell bounds check ignores those.
				if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
					JCheckBox jCheckBox = getModel().getElementAt(index);
					jCheckBox.setSelected(!jCheckBox.isSelected());
					// Toggling the box doesn't notify the list, so it must be repainted to show
					// the change.
					repaint();
				}
			}
		});
	}
}
