/*
 * Builds a bar chart of how many members, leaving out entries with status "Z", have each age in
 * whole years, and saves it as a PNG at three scales. The constructor collects the distinct ages
 * from MV5p.LISTE_DATEN, sorts them and counts entries per age into AuswahlItem objects labelled
 * "<age> Jahre". The inner panel's paintComponent parses those labels back into numbers to lay out
 * the axes and bars. save paints the same inner panel into an image and writes it to the directory
 * from MV5p.getMv5Dir under a timestamped name.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serial;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StatistikAlterFenster extends JPanel {

	@Serial
	private static final long serialVersionUID = 1L;
	private final JPanel jPanel;

	public StatistikAlterFenster() {
		setLayout(null);

		// counting
		ArrayList<Integer> alterListe = new ArrayList<>();
		// First pass: records each distinct age once, because contains rejects repeats, so two
		// members aged 40 add a single entry.
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			if (!eintragItem.status.equals("Z")) {
				int alter = TextTools.calcJahre(eintragItem.geburtsdatum);
				if (!alterListe.contains(alter)) {
					alterListe.add(alter);
				}
			}
		}

		// Ascending order makes group come out sorted by age, although the painter finds the
		// smallest and largest age on its own.
		alterListe.sort(Comparator.comparingInt(p -> p));

		List<AuswahlItem> group = new ArrayList<>();
		// Second pass: for each distinct age, rescans the whole list and counts the non-Z entries
		// with that age; only li.size() is kept.
		for (int i = 0; i < alterListe.size(); i++) {
			List<EintragItem> li = new ArrayList<>();
			for (int x = 0; x < MV5p.LISTE_DATEN.size(); x++) {
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(x);
				if (eintragItem.status.equals("Z")) {
					continue;
				}
				int alter = TextTools.calcJahre(eintragItem.geburtsdatum);

				// alterListe holds Integer objects, and comparing one with the int alter unboxes
				// it, so this compares values.
				if (alterListe.get(i) == alter) {
					li.add(eintragItem);
				}
			}
			group.add(new AuswahlItem(alterListe.get(i) + " Jahre", li.size()));
		}

		jPanel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (group.isEmpty()) return;   // keine Mitglieder, kein Diagramm

				Graphics2D g2d = (Graphics2D) g;

				RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.setRenderingHints(rh);

				Font fontAlt = g.getFont();
				Font fontNeu = fontAlt.deriveFont(Font.BOLD);
				g2d.setFont(fontNeu);

				int alterMin = 200;
				int alterMax = 0;
				int max = 0;
				for (int i = 0; i < group.size(); i++) {
					// Takes the numeric age back out of the label, so the constructor's "<n>
					// Jahre" format must stay unchanged.
					int alter = Integer.parseInt(group.get(i).name.replace(" Jahre", ""));
					if (alter > alterMax) {
						alterMax = alter;
					}

					if (alter < alterMin) {
						alterMin = alter;
					}

					if (group.get(i).anzahl > max) {
						max = group.get(i).anzahl;
					}
				}

				// Pixels per member and per age year, both truncated by integer division: a
				// largest count of 20 gives 29 pixels per member, and ages 20 to 89 give 770 / 70
				// = 11 pixels per bar.
				int faktorY = 580 / max;
				int faktorX = 770 / (alterMax - alterMin + 1);

				FontMetrics fontMetrics = g2d.getFontMetrics();

				// Y axis at x 30 and X axis at y 590; bars grow upward from this baseline.
				g2d.drawLine(30, 0, 30, 590);
				g2d.drawLine(20, 590, 770, 590);

				Rectangle2D rect = fontMetrics.getStringBounds("1", g);

				int x = 33;
				int h = (int) rect.getHeight() - 3;
				int y = 600 + h;
				// One tick every five ages from alterMin, with each digit stacked below the
				// previous one to keep labels narrow; x moves five bar widths per tick.
				for (int i = alterMin; i < alterMax + 5; i += 5) {
					g2d.drawLine(x, 590, x, 600);
					char[] ziffern = String.valueOf(i).toCharArray();
					for (int n = 0; n < ziffern.length; n++) {
						rect = fontMetrics.getStringBounds(String.valueOf(ziffern[n]), g);
						g2d.drawString(String.valueOf(ziffern[n]), x - (int) rect.getCenterX(), (h * n) + y);
					}
					x += 5 * faktorX;
				}

				y = 590;
				// Count ticks from 0 to 50 in steps of five, each 5 * faktorY pixels above the
				// previous one.
				for (int i = 0; i < 55; i += 5) {
					g2d.drawLine(20, y, 30, y);
					rect = fontMetrics.getStringBounds(String.valueOf(i), g);

					g2d.drawString(String.valueOf(i), 7 - (int) rect.getCenterX(),
							y + (int) (rect.getHeight() / 2) - 2);
					y -= (5 * faktorY);
				}

				x = 30;
				y = 590;
				// Visits every age from alterMin to alterMax, including ages with no members, so x
				// always moves one bar width per year and missing ages show as empty slots.
				for (int i = alterMin; i < alterMax + 1; i++) {
					for (AuswahlItem auswahlItem : group) {
						if (auswahlItem.name.equals(i + " Jahre")) {
							h = auswahlItem.anzahl * faktorY;
							// Ages under 27 and, from 50 upward, every multiple of five use the
							// marked colour; all other ages use the normal colour.
							if (i < 27) {
								g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
							} else if (i > 49 && (i % 10 == 0 || i % 5 == 0)) {
								g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
							} else {
								g2d.setColor(Konstanten.FARBE_STATISTIK);
							}

							g2d.fillRect(x, y - h, faktorX, h);
							g2d.setColor(Color.black);
							// The black outline is drawn after the fill, so each bar keeps a
							// visible border.
							g2d.drawRect(x, y - h, faktorX, h);
							break;
						}
					}
					x += faktorX;
				}
			}
		};
		// Fixed 795x635 chart area; the three save buttons sit in one row beneath it at y 637.
		jPanel.setBounds(0, 0, 795, 635);
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		add(jPanel);

		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1:1");
		jButton.setBounds(0, 637, 266, 32);
		jButton.addActionListener((e) -> save(1));
		add(jButton);

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1,5:1");
		jButton.setBounds(266, 637, 265, 32);
		jButton.addActionListener((e) -> save(1.5d));
		add(jButton);

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("2:1");
		jButton.setBounds(531, 637, 265, 32);
		jButton.addActionListener((e) -> save(2));
		add(jButton);
	}

	/**
	 * Paints jPanel off-screen. The image is the panel size times scale, truncated, plus one pixel
	 * in each direction: at 1.5 a 795x635 panel gives 1193x953. The scale transform is applied
	 * before paint, so the chart code keeps its usual coordinates.
	 */
	private void save(double scale) {
		Dimension dimension = jPanel.getSize();

		BufferedImage image = new BufferedImage((int) (dimension.width * scale) + 1, (int) (dimension.height * scale) + 1,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		AffineTransform scalingTransform = AffineTransform.getScaleInstance(scale, scale);
		g2d.transform(scalingTransform);

		jPanel.paint(g2d);

		g2d.dispose();

		// A timestamp to the second gives each save its own file name; a failed write only shows a
		// message dialog.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = dateFormat.format(new Date());
		File file = new File(MV5p.getMv5Dir() + datum + "_Statistik_Alter.png");
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
	}
}
