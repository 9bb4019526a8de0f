/*
 * Unchecked IllegalArgumentException subtype that only forwards its message to the superclass.
 */
package gk.gk.mv5p.fpdf;

public class PDFCreationError extends IllegalArgumentException {

	private static final long	serialVersionUID	= 1L;

	public PDFCreationError(final String message) {
		super(message);
	}
}
