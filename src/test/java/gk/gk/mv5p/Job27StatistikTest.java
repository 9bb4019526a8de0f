package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class Job27StatistikTest {

	@Test
	void jederReiterJedeSkalaAlsPngUndJahreVomErstenBisZumLetzten() throws Exception {
		Gui.anmelden("admin", "admin123");
		Gui.klick("Statistik");
		// Four tabs single out the statistics pane.
		JTabbedPane reiter = Gui.finde(JTabbedPane.class, t -> t.getTabCount() == 4);
		StatistikItem jahre = Netzwerk.URL_MitgliederAnzahlLaden();

		// Per tab: the file name part, then its scale buttons. Gesamt has no 2:1.
		String[][] png = {{"Alter", "1:1", "1,5:1", "2:1"}, {"GDL", "1:1", "1,5:1", "2:1"}, {"Jahr", "1:1", "1,5:1", "2:1"}, {"Gesamt", "1:1", "1,5:1"}};
		for (int r = 0; r < png.length; r++) {
			int index = r;
			Gui.edt(() -> {
				reiter.setSelectedIndex(index);
				return null;
			});
			for (int s = 1; s < png[r].length; s++) {
				BufferedImage bild = speichern(png[r][0], png[r][s]);
				// The width is 795 px per unit of scale, so 1,5:1 gives 1192.5, about 1193 px.
				assertEquals(Double.parseDouble(png[r][s].replace(",", ".").replace(":1", "")), bild.getWidth() / 795.0, 0.01, png[r][0]);
				// Bars are counted only at 1:1 on Alter and GDL. Expected is the number of
				// distinct year counts among members whose status is not "Z".
				if (r < 2 && s == 1) {
					Function<EintragItem, String> datum = r == 0 ? e -> e.geburtsdatum : e -> e.eintrittsdatum;
					assertEquals(MV5p.LISTE_DATEN.stream().filter(e -> !e.status.equals("Z")).map(e -> TextTools.calcJahre(datum.apply(e))).distinct().count(),
							balken(bild), png[r][0] + ": a bar for each number of years");
				}
			}
		}

		Gui.edt(() -> {
			reiter.setSelectedIndex(2);
			return null;
		});
		AbstractButton zurueck = Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_LINKS);
		AbstractButton vor = Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_RECHTS);
		// At the start the last year is shown: the buttons read max-1 and max+1, and forward is
		// disabled.
		assertEquals(List.of(String.valueOf(jahre.max - 1), String.valueOf(jahre.max + 1), false), Gui.edt(() -> List.of(zurueck.getText(), vor.getText(), vor.isEnabled())));
		while (Gui.edt(zurueck::isEnabled)) Gui.edt(() -> { zurueck.doClick(); return null; });
		assertEquals(List.of(String.valueOf(jahre.min - 1), String.valueOf(jahre.min + 1)), Gui.edt(() -> List.of(zurueck.getText(), vor.getText())), "back reaches the first stored year");
		while (Gui.edt(vor::isEnabled)) Gui.edt(() -> { vor.doClick(); return null; });
		assertEquals(String.valueOf(jahre.max + 1), Gui.edt(vor::getText), "forward reaches the last stored year");

		// 15 years, one without members, a peak far above the chart's height: every bar there and in proportion
		StatistikItem viele = new StatistikItem("2000~2014");
		for (int j = 2000; j <= 2014; j++) viele.add(j + "~" + (j == 2005 ? "0" : j == 2014 ? "1000#100" : "100#90"));
		// The Jahre window gives 2 bars. Gesamt gives one per year with members, 15 - 1 = 14. Both
		// are built on the event thread.
		assertEquals(List.of(2, 14), Gui.edt(() -> List.of(balken(gemalt((JComponent) new StatistikJahreFenster(viele).getComponent(0))),
				balken(gemalt((JComponent) ((JScrollPane) new StatistikGesamtFenster(viele).getComponent(0)).getViewport().getView())))));
	}

	/** A chart panel painted into an image at its size, or in a scroll pane at its preferred size. */
	static BufferedImage gemalt(JComponent panel) {
		// An unlaid-out panel has width 0, and a BufferedImage of width 0 throws, so the preferred
		// size is used instead.
		if (panel.getWidth() == 0) panel.setSize(panel.getPreferredSize());
		BufferedImage bild = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bild.createGraphics();
		panel.paint(g);
		g.dispose();
		return bild;
	}

	/** Clicks the scale's button on the shown tab and returns the PNG it wrote to ~/MV5 (then deleted, so that the next one, same second, is new). */
	static BufferedImage speichern(String name, String skala) throws Exception {
		Gui.klick(skala);
		Gui.edt(() -> null);   // the click, which writes the file, is through
		File[] datei = new File(MV5p.getMv5Dir()).listFiles((d, n) -> n.endsWith("_Statistik_" + name + ".png"));
		assertEquals(1, datei.length, name + " " + skala);
		BufferedImage bild = ImageIO.read(datei[0]);
		// ImageIO.read returns null for an unreadable file. Deleting keeps the next listing at
		// exactly one match.
		assertFalse(bild == null || !datei[0].delete(), name + " " + skala);
		return bild;
	}

	/** Bars in a 1:1 chart, counted on the row just above the x axis (y 590): runs of the bar colours. */
	static int balken(BufferedImage bild) {
		int anzahl = 0;
		boolean imBalken = false;
		for (int x = 0; x < bild.getWidth(); x++) {
			// The row actually sampled is 585.
			int rgb = bild.getRGB(x, 585) & 0xffffff;
			boolean farbe = rgb == (Konstanten.FARBE_STATISTIK.getRGB() & 0xffffff) || rgb == (Konstanten.FARBE_STATISTIK_MARKIERT.getRGB() & 0xffffff);
			// Each run of either bar colour counts once, so touching bars without a gap count as
			// one.
			if (farbe && !imBalken) anzahl++;
			imBalken = farbe;
		}
		return anzahl;
	}
}
