package gk.gk.mv5p.utils;

import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Spezielles TextField mit Hinterlegtext wenn nichts eingegegeben ist
 * Wenn Fokus, dann Text löschen
 */
public class JHintTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/*******************************************************************************************************
	 * Wrapper für den Konstruktor
	 *
	 * @param hint nur der Hinweistext
	 ******************************************************************************************************/
	public JHintTextField(String hint) {
		// The hint starts out as the field text. getText() returns the hint while nothing is
		// entered, so callers must compare against it.
		super(hint);
		init(hint, "");
	}

	/*******************************************************************************************************
	 * Extra Konstruktor damit man direkte TextFelder mit einen Text vorbelegen kann.
	 *
	 * @param hint Hinweistext
	 * @param text Vorgabetext
	 ******************************************************************************************************/
	public JHintTextField(String hint, String text) {
		super(hint);
		init(hint, text);
	}

	/*******************************************************************************************************
	 * Initialisierung
	 *
	 * @param hint Hinweistext
	 * @param text Vorgabetext
	 ******************************************************************************************************/
	private void init(final String hint, String text) {
		// A non-empty text replaces the hint and is shown in black. A null text throws
		// NullPointerException.
		if (text.isEmpty()) {
			setForeground(Konstanten.FARBE_HINWEIS);
		} else {
			setText(text);
			setForeground(Konstanten.FARBE_SCHWARZ);
		}

		addFocusListener(new FocusListener() {
			// wenn der Cursor innerhalb des Feldes ist und nichts geschrieben wurde
			@Override
			public void focusGained(FocusEvent evt) {
				// Clears only while the text equals the hint. A typed value equal to the hint is
				// cleared as well.
				if (hint.equals(getText())) {
					setText("");
					setForeground(Konstanten.FARBE_SCHWARZ);
				}
			}

			// wenn der Cursor das Feld verlässt und nix getippt wurde
			@Override
			public void focusLost(FocusEvent e) {
				if (getText().isEmpty()) {
					setForeground(Konstanten.FARBE_HINWEIS);
					setText(hint);
				}
			}
		});
	}
}
