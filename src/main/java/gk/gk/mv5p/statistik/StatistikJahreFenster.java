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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Hiermit wird ein Diagramm für die optische Darstellung der Seitenzugriffe pro Jahr mit
 * einzelnen Monaten erstellt.
 */
public class StatistikJahreFenster extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Panel für die Darstellung der Zugriffe in Balkendarstellung
	 */
	private JPanel jPanel = null;

	/**
	 * Button für das Browsen durch die Jahre
	 */
	private JButton jButtonAb = null;

	/**
	 * Button für das Browsen durch die Jahre
	 */
	private JButton jButtonAuf = null;

	/**
	 * Daten über die Seitenzugriffe
	 */
	private transient StatistikItem statistikItem = null;

	/**
	 * Aktuelles Jahr
	 */
	private int aktuellesJahr;
	
	/**
	 * Konstruktor.
	 * @param pstatistikItem	Statistikdaten
	 */
	public StatistikJahreFenster(final StatistikItem pstatistikItem) {
		
		// Layout auf null stellen um die Komponenten frei zu positionieren
		this.setLayout(null);
		
		// Daten in das lokale Feld speichern
		this.statistikItem = pstatistikItem;

		// Display starts at the newest year.
		this.aktuellesJahr = pstatistikItem.max;
		
		this.jPanel = new JPanel() {
			
			@Override
			protected void paintComponent(final Graphics g) {
				// Clears the panel to its white background before drawing.
				super.paintComponent(g);

				// Array für die Balkenhöhen pro Monat
				int[] anzahl = new int[12];
				
				StatistikItem.JahreItem jahreItem = statistikItem.get(aktuellesJahr);

				// Graph für die Ausgabe des Balkendiagrammes
				Graphics2D g2d = (Graphics2D) g;
				
				// Antialias auf die Schriftart anwenden (macht die Schriftart schöner)
				RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.setRenderingHints(rh);
				
				// Standard Schrift
				Font fontAlt = g.getFont();
				
				// Schriftstil änmdern
				Font fontNeu = fontAlt.deriveFont(Font.BOLD);
				g2d.setFont(fontNeu);

				int max = 0;
				for (int i = 0; i < jahreItem.anzahl.length; i++) {
					if (jahreItem.anzahl[i] > max) {
						max = jahreItem.anzahl[i];
					}
				}
				
				// Balkenhöhe im Verhältnis zum höchsten Wert ermitteln, damit der höchste Balken 550 Pixel hoch wird
				for (int i = 0; i < jahreItem.anzahl.length; i++) {
					// Dividing only for counts above zero ensures max is at least 1 here, so there
					// is no division by zero; months without accesses keep height 0.
					if (jahreItem.anzahl[i] > 0) {
						// Integer scaling so the largest month is exactly 550 px high; e.g. max
						// 2000, count 500 gives 500 * 550 / 2000 = 137 px.
						anzahl[i] = jahreItem.anzahl[i] * 550 / max;
					}
				}
				// Breite eines Monatsbalkens
				int faktorX = 65;

				// Objekt für die Bestimmung der Breite und der Höhe des auszugebenen Strings, welches man unter die
				// X-Achse, also unter die Monatsbalken schreiben muss
				FontMetrics fontMetrics = g2d.getFontMetrics();
				
				// Objekt für die Bestimmung der Größe des zu ermittelnden String
				Rectangle2D rect;

				// X-Wert für den ersten monat
				int x = 37;
				
				// Größe einer Ziffer ermitteln
				rect = fontMetrics.getStringBounds("1", g);
				
				// Höhe eines Zeichens
				int h = (int) rect.getHeight() - 3;
				
				// Y-Wert für die Ausgabe der Monatszahlen unterhalb der X-Achse
				int y = 600 + h;
				
				// Zeichen der Monatszahl
				char[] ziffern;
				
				// Monate unter der X-Achse platzieren, Ziffern untereinander
				for (int i = 1; i < 13; i++) {
					
					ziffern = String.valueOf(i).toCharArray();
					
					// Digits are stacked one under another, so months 10 to 12 take two rows h
					// pixels apart.
					for (int n = 0; n < ziffern.length; n++) {
						rect = fontMetrics.getStringBounds(String.valueOf(ziffern[n]), g);
						g2d.drawString(String.valueOf(ziffern[n]), x - (int) rect.getCenterX() + 1, (h * (n)) + y);
					}
					x = x + faktorX;
				}

				// X-Wert für den ersten Monat
				x = 7;

				// Y-Wert der X-Achse
				y = 595;
				
				// Balkendiagramm erzeugen
				for (int i = 0; i < 12; i++) {

					// Farbe setzen
					g2d.setColor(Konstanten.FARBE_STATISTIK);

					// Balken anlegen
					g2d.fillRect(x, y - anzahl[i], faktorX, anzahl[i]);

					// Farbe für den Rahmen setzen
					g2d.setColor(Color.black);

					// Rahmen um den Balken ziehen
					g2d.drawRect(x, y - anzahl[i], faktorX, anzahl[i]);

					rect = fontMetrics.getStringBounds(String.valueOf(jahreItem.anzahl[i]), g);
					
					// X-Wert für die Anzahl der Seitenzugriffe ermitteln
					int x2 = x - (int) rect.getCenterX() + 30;
					int y2;

					// Wenn die Höhe des Balkens kleiner als die Höhe des Rechteckes mit dem ermittelten String ist,
					// soll der Wert knapp über der X-Achse gesetzt werden
					if (anzahl[i] < rect.getHeight()) {
						y2 = y - 5;
					}
					else {
						// The baseline is the bar top plus the text height plus 5, so the text
						// starts 5 px below the top edge.
						y2 = y - anzahl[i] + (int) rect.getHeight() + 5;

						// Wenn die Balken hoch genug sind soll der String 5 Pixel unter der Oberkante des Balkens ausgegeben werden
						g2d.setColor(Konstanten.FARBE_WEISS);
					}
					g2d.drawString(String.valueOf(jahreItem.anzahl[i]), x2, y2);

					// X-Wert um 65 Pixel, also die Breite eines Balkens erhöhen für den Ausgabebeginn des nächsten Monats
					x = x + faktorX;
				}

				// Farbe setzen
				g2d.setColor(Color.black);

				// Schriftstil ändern
				fontNeu = fontAlt.deriveFont(22);
				g2d.setFont(fontNeu);

				// Schriftart und -stil festlegen
				g2d.setFont(new Font("Arial", Font.BOLD, 22));

				// Den Breite des zu schreibender Strings ermitteln um den Wert mittig über den übrigen Balken zu platzieren
				rect = g2d.getFontMetrics().getStringBounds(String.valueOf(aktuellesJahr), g);
				
				// Wert mittig über das Diagramm setzen
				g2d.drawString(String.valueOf(aktuellesJahr), (int) ((397.0 - rect.getCenterX())), (int) (rect.getHeight() + 5));

			}
		};
		
		// The panel ends at 635 and the buttons start at 637. 12 bars of 65 px from x = 7 end at
		// 787.
		this.jPanel.setBounds(0, 0, 795, 635);
		this.jPanel.setBackground(Konstanten.FARBE_WEISS);
		this.add(this.jPanel);

		this.jButtonAb = new JButton(MV5p.K.ICON_LINKS);
		this.jButtonAb.setBounds(0, 637, 151, 32);
		this.jButtonAb.addActionListener(e -> {
			this.aktuellesJahr--;
			this.setJahr();
		});
		this.add(this.jButtonAb);

		this.jButtonAuf = new JButton(MV5p.K.ICON_RECHTS);
		this.jButtonAuf.setBounds(644, 637, 151, 32);
		this.jButtonAuf.addActionListener(e -> {
			this.aktuellesJahr++;
			this.setJahr();
		});
		this.add(this.jButtonAuf);

		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1:1");
		jButton.setBounds(171, 637, 151, 32);
		jButton.addActionListener(e -> this.save(1));
		this.add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1,5:1");
		jButton.setBounds(322, 637, 151, 32);
		jButton.addActionListener(e -> this.save(1.5));
		this.add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("2:1");
		jButton.setBounds(473, 637, 151, 32);
		jButton.addActionListener(e -> this.save(2));
		this.add(jButton);
		
		// Buttonzustand initialisieren
		this.setJahr();
		
	}
	
	/**
	 * Zeichnen das Panel als PNG ab.
	 * 
	 * @param d Skalierung des Bildes
	 */
	private void save(final double d) {

		// Größe des Diagramms ermitteln
		Dimension dimension = this.jPanel.getSize();
	    
	    // The +1 covers the fraction lost by the int cast; e.g. at 1.5 the 795 x 635 panel gives
	    // 1192 + 1 by 952 + 1 pixels.
	    BufferedImage image = new BufferedImage((int) (dimension.width * d) + 1, (int) (dimension.height * d) + 1, BufferedImage.TYPE_INT_RGB);
	    Graphics2D g2d = image.createGraphics();
	    
	    g2d.setRenderingHint(
	        RenderingHints.KEY_FRACTIONALMETRICS,
	        RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	    // The scale must be applied before painting so the panel's fixed pixel coordinates are
	    // enlarged rather than clipped.
	    AffineTransform scalingTransform = AffineTransform.getScaleInstance(d, d);
	    g2d.transform(scalingTransform);
	    // paint() also draws the white background, so the image has no black margins apart from
	    // the extra pixel row and column.
	    this.jPanel.paint(g2d);
	    g2d.dispose();

		// Files saved within the same second get the same name, so the later one replaces the
		// earlier.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = dateFormat.format(new Date());
		
		// Eigentliches Speichern
		File file = new File(MV5p.getMv5Dir() + datum + "_" + "Statistik_" + "Jahr" + ".png");
		
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
	}
	
	/**
	 * Setzt die Buttons für das Blättern durch die Jahre und zeichnet das Diagramm neu.
	 */
	private void setJahr() {

		// aktuellesJahr stays within min..max only because these buttons are disabled at the
		// edges; the listeners themselves do not check.
		if (this.aktuellesJahr - 1 < this.statistikItem.min) {
			this.jButtonAb.setEnabled(false);
		}
		else {
			this.jButtonAb.setEnabled(true);
		}

		if (this.aktuellesJahr + 1 > this.statistikItem.max) {
			this.jButtonAuf.setEnabled(false);
		}
		else {
			this.jButtonAuf.setEnabled(true);
		}

		// Ausgabe der Jahre
		this.jButtonAb.setText(String.valueOf(this.aktuellesJahr - 1));
		this.jButtonAuf.setText(String.valueOf(this.aktuellesJahr + 1));

		// Diagramm neu zeichnen
		this.jPanel.revalidate();
		this.jPanel.repaint();

	}

}
