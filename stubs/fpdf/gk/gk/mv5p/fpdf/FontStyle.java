// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** Font style flags, combined in a Set (null or empty = regular). */
public enum FontStyle {
	BOLD, ITALIC
}
