// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** A point on the page in mm, measured from the top left corner. */
public class Coordinate {

	final double x, y;

	public Coordinate(final double x, final double y) {
		this.x = x;
		this.y = y;
	}
}
