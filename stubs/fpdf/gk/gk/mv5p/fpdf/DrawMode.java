// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** How a shape is painted. */
public enum DrawMode {
	/** Outline only (stroke). */
	SHAPE
}
