// Stands in for the Java-FPDF library (written from its callers, on PDFBox).
package gk.gk.mv5p.fpdf;

/** Image file types; toString() gives "PNG" / "JPEG". */
public enum ImageType {
	PNG, JPEG
}
