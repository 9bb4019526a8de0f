// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** Which sides of a cell get a border line. */
public class Borders {

	final boolean left, top, right, bottom;

	public Borders(final boolean left, final boolean top, final boolean right, final boolean bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	boolean all() {
		return left && top && right && bottom;
	}
}
