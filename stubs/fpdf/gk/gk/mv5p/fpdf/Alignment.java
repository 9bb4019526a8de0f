// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** Horizontal alignment of text in a cell. */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
