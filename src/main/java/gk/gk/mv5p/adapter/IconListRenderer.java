/*
 * Combo box renderer that puts the icon with the same index in front of each entry's text.
 */
package gk.gk.mv5p.adapter;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Zeigt in einer JComboBox vor jedem Eintrag das Icon mit dem gleichen Index
 */
public class IconListRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final List<ImageIcon> icons;

	public IconListRenderer(List<ImageIcon> icons) {
		this.icons = icons;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		JLabel jLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Swing passes index -1 when drawing the closed combo box's shown value, so the selected
		// index picks the icon; a position without an icon leaves the label as the default
		// renderer made it.
		int pos = index < 0 ? list.getSelectedIndex() : index;
		if (pos >= 0 && pos < icons.size()) {
			jLabel.setIcon(icons.get(pos));
		}
		return jLabel;
	}
}
