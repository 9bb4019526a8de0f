// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * FPDF-style PDF writer: A4 portrait, units in mm, y axis from the top of the page.
 * Subclasses override {@link #Header()} and {@link #Footer()}.
 */
public class FPDF {

	/** Points per mm. */
	private static final float K = 72f / 25.4f;
	private static final float PAGE_W = 210f;
	private static final float PAGE_H = 297f;
	/** Padding left and right of the text in a cell (mm). */
	private static final float C_MARGIN = 1f;

	/** Line modes of the internal cell: go right, next line, below (keep x). */
	private static final int LN_RIGHT = 0, LN_NEXTLINE = 1, LN_BELOW = 2;

	private final PDDocument doc = new PDDocument();
	private PDPageContentStream cs;
	private boolean finished;
	private boolean compress = true;
	private int page;

	private float lMargin = 10f, tMargin = 10f, rMargin = 10f, bMargin;
	private boolean autoPageBreak;
	private float pageBreakTrigger;
	private boolean inHeader, inFooter;

	private float x, y, lastH;

	private PDType1Font font;
	private float fontSizePt = 12f;
	private final Map<String, PDType1Font> fonts = new HashMap<>();
	private final Map<PDType1Font, Map<Integer, Integer>> encodable = new HashMap<>();
	private final Map<String, PDImageXObject> images = new HashMap<>();

	/** Colours as 0xRRGGBB. */
	private int drawColor, fillColor, textColor;
	/** What the content stream currently has (null = unknown). */
	private Integer csStroke, csNonStroke;
	private PDType1Font csFont;
	private float csFontSize;

	public FPDF() {
		setAutoPageBreak(true, 20f);
		doc.getDocumentInformation().setCreationDate(Calendar.getInstance());
	}

	/** Called at the start of every page; override to draw a page header. */
	public void Header() {
	}

	/** Called at the end of every page; override to draw a page footer. */
	public void Footer() {
	}

	// ------------------------------------------------------------------ document

	public void setCreator(final String creator) {
		info().setCreator(creator);
	}

	public void setAuthor(final String author) {
		info().setAuthor(author);
	}

	public void setTitle(final String title) {
		info().setTitle(title);
	}

	public void setSubject(final String subject) {
		info().setSubject(subject);
	}

	private PDDocumentInformation info() {
		return doc.getDocumentInformation();
	}

	/** Compress the page content streams (on by default). */
	public void setCompression(final boolean compress) {
		this.compress = compress;
	}

	/** Page break automatically when a cell would cross the bottom margin (margin in mm, default 0). */
	public void setAutoPageBreak(final boolean auto) {
		setAutoPageBreak(auto, 0f);
	}

	public void setAutoPageBreak(final boolean auto, final float margin) {
		autoPageBreak = auto;
		bMargin = margin;
		pageBreakTrigger = PAGE_H - bMargin;
	}

	/** Ends the current page (with Footer) and starts a new one (with Header). */
	public void addPage() throws IOException {
		if (finished) {
			throw new PDFCreationError("The document has already been written.");
		}
		// font and colours survive Footer and Header, as in FPDF
		final PDType1Font f = font;
		final float size = fontSizePt;
		final int dc = drawColor, fc = fillColor, tc = textColor;
		if (page > 0) {
			runFooter();
			endPage();
		}
		final PDPage pdPage = new PDPage(PDRectangle.A4);
		doc.addPage(pdPage);
		cs = new PDPageContentStream(doc, pdPage, PDPageContentStream.AppendMode.OVERWRITE, compress);
		csStroke = null;
		csNonStroke = null;
		csFont = null;
		cs.setLineWidth(0.2f * K);
		cs.setLineCapStyle(2);
		page++;
		x = lMargin;
		y = tMargin;
		restore(f, size, dc, fc, tc);
		inHeader = true;
		try {
			Header();
		} finally {
			inHeader = false;
		}
		restore(f, size, dc, fc, tc);
	}

	private void restore(final PDType1Font f, final float size, final int dc, final int fc, final int tc) {
		font = f;
		fontSizePt = size;
		drawColor = dc;
		fillColor = fc;
		textColor = tc;
	}

	public int pageNo() {
		return page;
	}

	/** Finishes the last page (with Footer), saves the document to the file and closes it. */
	public void output(final File file) throws IOException {
		if (finished) {
			throw new PDFCreationError("The document has already been written.");
		}
		try {
			if (page == 0) {
				addPage();
			}
			runFooter();
			endPage();
			doc.save(file);
		} finally {
			finished = true;
			doc.close();
		}
	}

	private void runFooter() {
		inFooter = true;
		try {
			Footer();
		} finally {
			inFooter = false;
		}
	}

	private void endPage() throws IOException {
		if (cs != null) {
			cs.close();
			cs = null;
		}
	}

	// ------------------------------------------------------------------ position

	public void setLeftMargin(final float margin) {
		lMargin = margin;
		if (page > 0 && x < margin) {
			x = margin;
		}
	}

	public void setRightMargin(final float margin) {
		rMargin = margin;
	}

	/** Left and top margin; the right margin becomes the left one. */
	public void setMargins(final float left, final float top) {
		setMargins(left, top, left);
	}

	public void setMargins(final float left, final float top, final float right) {
		lMargin = left;
		tMargin = top;
		rMargin = right;
	}

	/** Sets x; a negative value counts from the right edge of the page. */
	public void setX(final float x) {
		this.x = x >= 0 ? x : PAGE_W + x;
	}

	/** Sets y (negative = from the bottom edge) and moves x to the left margin. */
	public void setY(final float y) {
		this.x = lMargin;
		this.y = y >= 0 ? y : PAGE_H + y;
	}

	public void setXY(final float x, final float y) {
		setY(y);
		setX(x);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** Line feed by the height of the last cell. */
	public void Ln() {
		Ln(lastH);
	}

	/** Line feed: left margin, y + h. */
	public void Ln(final float h) {
		x = lMargin;
		y += h;
	}

	// ------------------------------------------------------------------ fonts and colours

	/**
	 * Selects a standard font: "Arial"/"helvetica" or "times" (any case); style null = regular;
	 * size in points (0 keeps the current size).
	 */
	public void setFont(final String family, final Set<FontStyle> style, final float size) throws IOException {
		final boolean bold = style != null && style.contains(FontStyle.BOLD);
		final boolean italic = style != null && style.contains(FontStyle.ITALIC);
		final String fam = family == null ? "" : family.toLowerCase();
		final FontName name;
		switch (fam) {
		case "arial":
		case "helvetica":
			name = bold ? (italic ? FontName.HELVETICA_BOLD_OBLIQUE : FontName.HELVETICA_BOLD)
					: (italic ? FontName.HELVETICA_OBLIQUE : FontName.HELVETICA);
			break;
		case "times":
			name = bold ? (italic ? FontName.TIMES_BOLD_ITALIC : FontName.TIMES_BOLD)
					: (italic ? FontName.TIMES_ITALIC : FontName.TIMES_ROMAN);
			break;
		default:
			throw new IOException("Undefined font: " + family);
		}
		font = fonts.computeIfAbsent(name.getName(), n -> new PDType1Font(name));
		if (size > 0) {
			fontSizePt = size;
		}
	}

	public void setDrawColor(final int r, final int g, final int b) {
		drawColor = rgb(r, g, b);
	}

	public void setFillColor(final int r, final int g, final int b) {
		fillColor = rgb(r, g, b);
	}

	public void setTextColor(final int r, final int g, final int b) {
		textColor = rgb(r, g, b);
	}

	private static int rgb(final int r, final int g, final int b) {
		return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int clamp(final int v) {
		return Math.max(0, Math.min(255, v));
	}

	/** Width of the text in the current font, in mm. */
	public float getStringWidth(final String s) {
		return width(clean(s));
	}

	// ------------------------------------------------------------------ text

	/**
	 * Cell of width w (0 = up to the right margin) and height h with optional borders, fill and
	 * text; afterwards the position is right of the cell (RIGHTOF or null) or on the next line.
	 */
	public void Cell(final float w, final float h, final String txt, final Borders border, final Position ln,
			final Alignment align, final boolean fill, final int link) throws IOException {
		cell(w, h, txt, border, ln == Position.NEXTLINE ? LN_NEXTLINE : LN_RIGHT, align, fill);
	}

	public void Cell(final float w, final float h, final String txt, final Position ln, final Alignment align)
			throws IOException {
		Cell(w, h, txt, null, ln, align, false, 0);
	}

	public void Cell(final float w, final float h, final String txt, final Alignment align) throws IOException {
		Cell(w, h, txt, null, Position.RIGHTOF, align, false, 0);
	}

	private void cell(float w, final float h, final String txt, final Borders border, final int ln,
			final Alignment align, final boolean fill) throws IOException {
		stream();
		if (autoPageBreak && !inHeader && !inFooter && y + h > pageBreakTrigger) {
			final float keepX = x;
			addPage();
			x = keepX;
		}
		if (w == 0) {
			w = PAGE_W - rMargin - x;
		}
		final boolean box = border != null && border.all();
		if (fill || box) {
			cs.addRect(x * K, (PAGE_H - y - h) * K, w * K, h * K);
			if (fill) {
				nonStroke(fillColor);
			}
			if (box) {
				stroke();
			}
			if (fill && box) {
				cs.fillAndStroke();
			} else if (fill) {
				cs.fill();
			} else {
				cs.stroke();
			}
		}
		if (border != null && !box) {
			if (border.left) {
				line(x, y, x, y + h);
			}
			if (border.top) {
				line(x, y, x + w, y);
			}
			if (border.right) {
				line(x + w, y, x + w, y + h);
			}
			if (border.bottom) {
				line(x, y + h, x + w, y + h);
			}
		}
		if (txt != null && !txt.isEmpty()) {
			final String s = clean(txt);
			final float dx;
			if (align == Alignment.RIGHT) {
				dx = w - C_MARGIN - width(s);
			} else if (align == Alignment.CENTER) {
				dx = (w - width(s)) / 2;
			} else {
				dx = C_MARGIN;
			}
			text(x + dx, y + h / 2 + 0.3f * fontSizePt / K, s);
		}
		lastH = h;
		if (ln == LN_RIGHT) {
			x += w;
		} else {
			y += h;
			if (ln == LN_NEXTLINE) {
				x = lMargin;
			}
		}
	}

	/** Text with its baseline at (x, y); no page break. */
	public void Text(final float x, final float y, final String txt) {
		unchecked(() -> {
			stream();
			text(x, y, clean(txt));
		});
	}

	/**
	 * Flowing text from the current position: wraps at the right margin, honours "\n",
	 * continues at the left margin and leaves the position after the last piece.
	 */
	public void write(final float h, final String txt, final int link) throws IOException {
		final String s = clean(txt);
		final int n = s.length();
		float w = PAGE_W - rMargin - x;
		float wmax = w - 2 * C_MARGIN;
		int i = 0, j = 0, sep = -1, lines = 1;
		float l = 0;
		while (i < n) {
			final char c = s.charAt(i);
			if (c == '\n') {
				cell(w, h, s.substring(j, i), null, LN_BELOW, null, false);
				i++;
				sep = -1;
				j = i;
				l = 0;
				if (lines == 1) {
					x = lMargin;
					w = PAGE_W - rMargin - x;
					wmax = w - 2 * C_MARGIN;
				}
				lines++;
				continue;
			}
			if (c == ' ') {
				sep = i;
			}
			l += width(c);
			if (l <= wmax) {
				i++;
				continue;
			}
			if (sep == -1) {
				if (x > lMargin) {
					// the word does not fit behind earlier text: start it on the next line
					x = lMargin;
					y += h;
					w = PAGE_W - rMargin - x;
					wmax = w - 2 * C_MARGIN;
					i++;
					lines++;
					continue;
				}
				if (i == j) {
					i++;
				}
				cell(w, h, s.substring(j, i), null, LN_BELOW, null, false);
			} else {
				cell(w, h, s.substring(j, sep), null, LN_BELOW, null, false);
				i = sep + 1;
			}
			sep = -1;
			j = i;
			l = 0;
			if (lines == 1) {
				x = lMargin;
				w = PAGE_W - rMargin - x;
				wmax = w - 2 * C_MARGIN;
			}
			lines++;
		}
		if (i != j) {
			cell(width(s.substring(j)), h, s.substring(j), null, LN_RIGHT, null, false);
		}
	}

	/** Text wrapped to width w (0 = up to the right margin), one cell per line; ends at the left margin below. */
	public void MultiCell(final float w, final float h, final String txt) throws IOException {
		MultiCell(w, h, txt, null, Alignment.LEFT, false);
	}

	public void MultiCell(float w, final float h, final String txt, final Borders border, final Alignment align,
			final boolean fill) throws IOException {
		if (w == 0) {
			w = PAGE_W - rMargin - x;
		}
		final float wmax = w - 2 * C_MARGIN;
		String s = clean(txt);
		if (s.endsWith("\n")) {
			s = s.substring(0, s.length() - 1);
		}
		Borders b = null, rest = null;
		if (border != null) {
			b = new Borders(border.left, border.top, border.right, false);
			rest = new Borders(border.left, false, border.right, false);
		}
		final int n = s.length();
		int i = 0, j = 0, sep = -1;
		float l = 0;
		while (i < n) {
			final char c = s.charAt(i);
			if (c == '\n') {
				cell(w, h, s.substring(j, i), b, LN_BELOW, align, fill);
				i++;
				sep = -1;
				j = i;
				l = 0;
				b = rest;
				continue;
			}
			if (c == ' ') {
				sep = i;
			}
			l += width(c);
			if (l <= wmax) {
				i++;
				continue;
			}
			if (sep == -1) {
				if (i == j) {
					i++;
				}
				cell(w, h, s.substring(j, i), b, LN_BELOW, align, fill);
			} else {
				cell(w, h, s.substring(j, sep), b, LN_BELOW, align, fill);
				i = sep + 1;
			}
			sep = -1;
			j = i;
			l = 0;
			b = rest;
		}
		if (border != null && border.bottom) {
			b = new Borders(b.left, b.top, b.right, true);
		}
		cell(w, h, s.substring(j, i), b, LN_BELOW, align, fill);
		x = lMargin;
	}

	// ------------------------------------------------------------------ drawing

	public void Line(final Coordinate start, final Coordinate end) {
		unchecked(() -> {
			stream();
			line((float) start.x, (float) start.y, (float) end.x, (float) end.y);
		});
	}

	/** Rectangle with its top left corner at the coordinate; SHAPE draws the outline. */
	public void Rect(final Coordinate corner, final float w, final float h, final DrawMode mode) {
		unchecked(() -> {
			stream();
			stroke();
			cs.addRect((float) corner.x * K, (float) (PAGE_H - corner.y - h) * K, w * K, h * K);
			cs.stroke();
		});
	}

	/**
	 * Places a PNG or JPEG file with its top left corner at (x, y), w by h mm (if one of them is 0
	 * it follows from the image's aspect ratio). The file type is taken from the content.
	 */
	public void Image(final String file, final float x, final float y, float w, float h, final ImageType type,
			final int link) throws IOException {
		stream();
		PDImageXObject img = images.get(file);
		if (img == null) {
			final File f = new File(file);
			if (!f.isFile()) {
				throw new FileNotFoundException(file);
			}
			img = PDImageXObject.createFromFileByContent(f, doc);
			images.put(file, img);
		}
		if (w == 0 && h == 0) {
			// 96 dpi, as FPDF
			w = img.getWidth() * 25.4f / 96f;
			h = img.getHeight() * 25.4f / 96f;
		} else if (w == 0) {
			w = h * img.getWidth() / img.getHeight();
		} else if (h == 0) {
			h = w * img.getHeight() / img.getWidth();
		}
		cs.drawImage(img, x * K, (PAGE_H - y - h) * K, w * K, h * K);
	}

	// ------------------------------------------------------------------ internals

	private interface PdfOp {
		void run() throws IOException;
	}

	private static void unchecked(final PdfOp op) {
		try {
			op.run();
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private PDPageContentStream stream() {
		if (cs == null) {
			throw new PDFCreationError(finished ? "The document has already been written." : "No page: call addPage() first.");
		}
		return cs;
	}

	private void line(final float x1, final float y1, final float x2, final float y2) throws IOException {
		stroke();
		cs.moveTo(x1 * K, (PAGE_H - y1) * K);
		cs.lineTo(x2 * K, (PAGE_H - y2) * K);
		cs.stroke();
	}

	/** Draws already cleaned text with its baseline at (x, y). */
	private void text(final float x, final float y, final String s) throws IOException {
		final String t = s.replace("\n", "");
		if (t.isEmpty()) {
			return;
		}
		final PDType1Font f = font();
		nonStroke(textColor);
		cs.beginText();
		if (f != csFont || fontSizePt != csFontSize) {
			cs.setFont(f, fontSizePt);
			csFont = f;
			csFontSize = fontSizePt;
		}
		cs.newLineAtOffset(x * K, (PAGE_H - y) * K);
		cs.showText(t);
		cs.endText();
	}

	private void stroke() throws IOException {
		if (csStroke == null || csStroke != drawColor) {
			cs.setStrokingColor(red(drawColor), green(drawColor), blue(drawColor));
			csStroke = drawColor;
		}
	}

	private void nonStroke(final int color) throws IOException {
		if (csNonStroke == null || csNonStroke != color) {
			cs.setNonStrokingColor(red(color), green(color), blue(color));
			csNonStroke = color;
		}
	}

	private static float red(final int c) {
		return ((c >> 16) & 0xff) / 255f;
	}

	private static float green(final int c) {
		return ((c >> 8) & 0xff) / 255f;
	}

	private static float blue(final int c) {
		return (c & 0xff) / 255f;
	}

	/** The current font; Helvetica 12 pt if none was set. */
	private PDType1Font font() {
		if (font == null) {
			font = fonts.computeIfAbsent(FontName.HELVETICA.getName(), n -> new PDType1Font(FontName.HELVETICA));
		}
		return font;
	}

	/**
	 * Makes text printable in the current font (WinAnsiEncoding): U+0080 becomes the euro sign, tab a space,
	 * other control characters except '\n' are dropped, anything the font can't encode becomes '?'.
	 */
	private String clean(final String txt) {
		if (txt == null) {
			return "";
		}
		final PDType1Font f = font();
		final Map<Integer, Integer> known = encodable.computeIfAbsent(f, k -> new HashMap<>());
		final StringBuilder sb = new StringBuilder(txt.length());
		txt.codePoints().forEach(cp -> {
			if (cp == 0x80) {
				cp = 0x20ac; // euro sign
			} else if (cp == '\t' || cp == 0xa0) {
				cp = ' ';
			}
			if (cp == '\n') {
				sb.append('\n');
			} else if (cp >= 0x20 && !(cp >= 0x7f && cp < 0xa0)) {
				sb.appendCodePoint(known.computeIfAbsent(cp, c -> canEncode(f, c) ? c : '?'));
			}
		});
		return sb.toString();
	}

	private static boolean canEncode(final PDType1Font f, final int cp) {
		try {
			f.encode(new String(Character.toChars(cp)));
			return true;
		} catch (final IOException | IllegalArgumentException e) {
			return false;
		}
	}

	/** Width of cleaned text in mm. */
	private float width(final String s) {
		try {
			return font().getStringWidth(s.replace("\n", "")) / 1000f * fontSizePt / K;
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private float width(final char c) {
		return c == '\n' ? 0 : width(String.valueOf(c));
	}
}
