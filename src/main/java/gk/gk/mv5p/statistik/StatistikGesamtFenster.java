/*
 * For each year in a StatistikItem's range, shows the highest and the lowest nonzero value of that
 * year's anzahl array as overlapping bars, with both numbers written on them. The chart sits in a
 * horizontally scrollable panel and can be saved as a PNG at two scales. The constructor reduces
 * each JahreItem to a MinMaxItem and tracks the overall largest value in maximal. paintComponent
 * turns min and max into pixel heights relative to maximal and stores them in minY and maxY before
 * drawing.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StatistikGesamtFenster extends JPanel {

	@Serial
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	/**
	 * One entry per year from statistikItem.min through statistikItem.max, in that order, so index
	 * i belongs to year min + i.
	 */
	private transient List<MinMaxItem> minMaxItemListe = new ArrayList<>();
	/**
	 * Span max - min, so jahre + 1 years are drawn.
	 */
	private int jahre;
	/**
	 * Largest anzahl value across all years; it maps to the full bar height of 590 pixels.
	 */
	private int maximal;

	public StatistikGesamtFenster(StatistikItem statistikItem) {
		setLayout(null);

		jahre = statistikItem.max - statistikItem.min;

		maximal = 0;
		// The upper bound is inclusive, which yields exactly jahre + 1 entries.
		for (int i = statistikItem.min; i < statistikItem.max + 1; i++) {
			StatistikItem.JahreItem jahreItem = statistikItem.get(i);
			// Zeros are skipped for min, so a year whose values are all zero keeps 20000; the max
			// > 0 check then stores its min as 0.
			int min = 20000;
			int max = 0;
			for (int j = 0; j < jahreItem.anzahl.length; j++) {
				if (jahreItem.anzahl[j] > max) {
					max = jahreItem.anzahl[j];
				}

				if (jahreItem.anzahl[j] < min && jahreItem.anzahl[j] > 0) {
					min = jahreItem.anzahl[j];
				}

				if (jahreItem.anzahl[j] > maximal) {
					maximal = jahreItem.anzahl[j];
				}
			}
			minMaxItemListe.add(new MinMaxItem(jahreItem.jahr, max > 0 ? min : 0, max));
		}

		jPanel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				Graphics2D g2d = (Graphics2D) g;

				RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.setRenderingHints(rh);

				// Scales values into 0 to 590 pixels, multiplying before dividing to keep integer
				// precision: with maximal 200, a max of 150 gives 150 * 590 / 200 = 442. Zero
				// values keep their default height of 0.
				for (int i = 0; i < jahre + 1; i++) {
					if (minMaxItemListe.get(i).max > 0) {
						minMaxItemListe.get(i).maxY = minMaxItemListe.get(i).max * 590 / maximal;
					}
					if (minMaxItemListe.get(i).min > 0) {
						minMaxItemListe.get(i).minY = minMaxItemListe.get(i).min * 590 / maximal;
					}
				}

				FontMetrics fontMetrics = g2d.getFontMetrics();

				Rectangle2D rect = fontMetrics.getStringBounds("1", g);

				// Year labels are centred under 65-pixel columns, starting at x 37.
				int x = 37;
				int h = (int) rect.getHeight() - 3;
				int y = 600 + h;

				int faktorX = 65;

				Font fontAlt = g.getFont();
				Font fontNeu = fontAlt.deriveFont(Font.BOLD);
				g2d.setFont(fontNeu);

				for (int i = 0; i < jahre + 1; i++) {
					rect = fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(i).jahr), g);
					g2d.drawString(String.valueOf(minMaxItemListe.get(i).jahr), (x - (int) rect.getCenterX()) + 1,
							h + y);
					x += faktorX;
				}

				// Rechtecke zeichnen
				x = 7;
				y = 610;

				// In each column the max bar is drawn first and the min bar over it in the marked
				// colour, so the min appears as the lower part of the same column; columns start
				// at x 7 on baseline y 610.
				for (int i = 0; i < jahre + 1; i++) {
					g2d.setColor(Konstanten.FARBE_STATISTIK);
					g2d.fillRect(x, y - minMaxItemListe.get(i).maxY, faktorX, minMaxItemListe.get(i).maxY);
					g2d.setColor(Color.black);
					g2d.drawRect(x, y - minMaxItemListe.get(i).maxY, faktorX, minMaxItemListe.get(i).maxY);

					g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
					g2d.fillRect(x, y - minMaxItemListe.get(i).minY, faktorX, minMaxItemListe.get(i).minY);
					g2d.setColor(Color.black);
					g2d.drawRect(x, y - minMaxItemListe.get(i).minY, faktorX, minMaxItemListe.get(i).minY);

					// The max value is written 3 pixels above its bar and the min value just
					// inside the top of the min bar; both are shifted 30 pixels into the column.
					rect = fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(i).max), g);
					int x2 = (x - (int) rect.getCenterX()) + 30;
					int y2 = (y - minMaxItemListe.get(i).maxY) - 3;
					g2d.drawString(String.valueOf(minMaxItemListe.get(i).max), x2, y2);

					rect = fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(i).min), g);
					x2 = (x - (int) rect.getCenterX()) + 30;
					y2 = (y - minMaxItemListe.get(i).minY) + (int) rect.getHeight();
					g2d.drawString(String.valueOf(minMaxItemListe.get(i).min), x2, y2);
					x += faktorX;
				}
			}
		};
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		// The preferred width fits every 65-pixel column plus 14 pixels; 13 years need 859 pixels,
		// more than the 795-pixel scroll pane, so scrolling begins.
		jPanel.setPreferredSize(new Dimension((jahre + 1) * 65 + 14, 590));

		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setBounds(0, 0, 795, 635);
		jScrollPane.setViewportView(jPanel);
		add(jScrollPane);

		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1:1");
		jButton.setBounds(0, 637, 398, 32);
		jButton.addActionListener((e) -> save(1));
		add(jButton);

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1,5:1");
		jButton.setBounds(398, 637, 397, 32);
		jButton.addActionListener((e) -> save(1.5d));
		add(jButton);
	}

	/**
	 * Paints the whole inner panel at its own size into the image, including columns that are
	 * scrolled out of view.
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

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = dateFormat.format(new Date());
		// Timestamped name ending in _Statistik_Gesamt.png; a failed write only shows a dialog.
		File file = new File(MV5p.getMv5Dir() + datum + "_Statistik_Gesamt.png");
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
	}

	/**
	 * Summary for one year: min and max are the raw values, and minY and maxY are their pixel
	 * heights, filled in during painting.
	 */
	private class MinMaxItem {

		public int jahr;
		public int min;
		public int max;

		// Y-Koordinaten
		public int minY;
		public int maxY;

		public MinMaxItem(int jahr, int min, int max) {
			this.jahr = jahr;
			this.min = min;
			this.max = max;
		}
	}
}
