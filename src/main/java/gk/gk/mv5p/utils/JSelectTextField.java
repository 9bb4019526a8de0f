package gk.gk.mv5p.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Spezielles TextField speziell für Datum
 */
public class JSelectTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	private int zahl;

	public JSelectTextField() {
		super();
		zahl = 0;
		init();
	}

	public JSelectTextField(int zahl) {
		this.zahl = zahl;
		init();
	}

	public JSelectTextField(String text) {
		super(text);
		zahl = 0;
		init();
	}

	public JSelectTextField(String text, int zahl) {
		super(text);
		this.zahl = zahl;
		init();
	}

	/*******************************************************************************************************
	 * Initalisierung
	 ******************************************************************************************************/
	private void init() {
		addFocusListener(new FocusListener() {
			// wenn der Cursor ins Feld kommt, alles markieren
			@Override
			public void focusGained(FocusEvent e) {
				selectAll();
			}

			// wenn der Cursor das Feld verlässt
			@Override
			public void focusLost(FocusEvent e) {
				String text = getText();
				// Mode 2 pads to two digits, so "7" becomes "07" and "" becomes "0". Mode 4 turns
				// exactly two digits into a year, so "23" becomes "2023". Any other zahl, or other
				// lengths, leaves the text unchanged.
				if (zahl == 2 && text.length() < 2) {
					text = '0' + text;  // erhöhe integer zweistellig zB 03
					setText(text);
				} else if (zahl == 4 && text.length() == 2) {
					text = "20" + text;  // Jahr vierstellig zB 2023
					setText(text);
				}
			}
		});
	}
}
