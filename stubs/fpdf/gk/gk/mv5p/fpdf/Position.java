// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** Where the current position goes after a cell. */
public enum Position {
	/** Keep y, move x to the right end of the cell. */
	RIGHTOF,
	/** Go to the left margin of the next line (y + cell height). */
	NEXTLINE
}
