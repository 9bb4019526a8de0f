/*
 * Recolors a Swing text area's markup each time it is constructed. First it clears every
 * highlight. Then it finds each two-character marker of every group in the text and paints that
 * marker in the group's color. Last, it paints the range from start to ende. The object keeps
 * nothing useful afterwards; all the work happens through the area's Highlighter.
 */
package gk.gk.mv5p.item;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorScheme {
	/**
	 * Each marker group pairs with the painter declared below it; every marker is exactly two
	 * characters long, which the loops rely on when they highlight index to index + 2.
	 */
	String[] formatierung = {"[b","b]","[u","u]","[i","i]"};
	Highlighter.HighlightPainter 	painterFormatierung =
				new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("ffc8c8", 16)));
	String[]            farbe = {"[f","f]","[m","m]"};
	Highlighter.HighlightPainter 	painterFARBE =
				new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("c7fe71", 16)));
	String[]            punkteListe = {"[p","p]","pP"};
	Highlighter.HighlightPainter 	painterPunkteListe =
				new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("fddd82", 16)));
	String[]            zahlenListe = {"[z","z]","zZ"};
	Highlighter.HighlightPainter 	painterZahlenListe =
			new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("a6d1ff", 16)));
	String[]            abfrageListe = {"[a","a]","aA"};
	Highlighter.HighlightPainter 	painterAbfrageListe =
				new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("df93ff", 16)));
	String[]			center = {"[c","c]"};
	Highlighter.HighlightPainter 	painterCenter =
			new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("ffff82", 16)));
	String[]            bild = {"[B","B]"};
	Highlighter.HighlightPainter 	painterBild =
			new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("9dff9e", 16)));
	Highlighter.HighlightPainter 	painterNormal =
			new DefaultHighlighter.DefaultHighlightPainter (new Color(Integer.parseInt("b8cfe5", 16)));

	/**
	 * start and ende are character offsets into the area's text; the final range is painted only
	 * when ende is greater than start.
	 */
	public ColorScheme(JTextArea jTextArea,int start, int ende) {
		Highlighter			highlighter = jTextArea.getHighlighter();
		int 				index;
		
		// Clearing first keeps markers that were deleted since the last call from staying colored.
		highlighter.removeAllHighlights();
		String text = jTextArea.getText();
		for (String marke: formatierung) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterFormatierung);
			} catch (BadLocationException e) {
			}	 
			   // The search resumes two characters after a hit, so one occurrence is never painted
			   // twice. For "[bHallo b]", "[b" is painted at 0 to 2 and "b]" at 8 to 10.
			   index = text.indexOf(marke, index + 2);
			 }
		}
		
		for (String marke: farbe) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterFARBE);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}

		for (String marke: punkteListe) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterPunkteListe);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}

		for (String marke: zahlenListe) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterZahlenListe);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}
 
		for (String marke: abfrageListe) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterAbfrageListe);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}

		for (String marke: center) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterCenter);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}
		for (String marke: bild) {
			index = text.indexOf(marke);
			while (index >= 0)
			 {				
			   try {
				highlighter.addHighlight(index, index + 2, painterBild);
			} catch (BadLocationException e) {
			}	 
			   index = text.indexOf(marke, index + 2);
			 }
		}		if (ende > start)
			try {
				// This range is added after all markers, so it paints over marker highlights that
				// overlap it.
				highlighter.addHighlight(start, ende, painterNormal);
			} catch (BadLocationException ex) {
				// Here a bad offset is logged, whereas the marker loops ignore such errors
				// silently.
				Logger.getLogger(ColorScheme.class.getName()).log(Level.SEVERE, null, ex);
			}
	}
}
