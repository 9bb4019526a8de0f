package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.fail;

import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: starts the program as MV5p.main does, finds and drives its components, answers message boxes.
 */
public final class Gui {

	/** Texts of the message boxes the program showed, in order; each box is closed with its default answer. */
	public static final List<String> MELDUNGEN = new ArrayList<>();

	private Gui() {
	}

	/** MV5p.main in a fresh home directory; returns when the main window is up. */
	public static MV5p start() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("mv5p").toString());
		return neustart();
	}

	/** MV5p.main again in the same home directory (a restart). */
	public static MV5p neustart() throws Exception {
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeAndWait(w::dispose);
		}
		MV5p alt = MV5p.parent;
		java.util.Collections.fill(MV5p.LISTE_SETUP, "");
		MV5p.LISTE_DATEN.clear();
		MV5p.main(new String[0]);
		warte(() -> MV5p.parent != alt && MV5p.parent.isShowing());
		return MV5p.parent;
	}

	/** Gui.start(), then on the Account screen PIN 4711, user and password, "überprüfe Accountdaten"; returns when the OG is loaded. */
	public static MV5p anmelden(String benutzer, String passwort) throws Exception {
		MV5p mv5p = start();
		tippe(JSelectTextField.class, 0, "4711");
		tippe(JSelectTextField.class, 1, benutzer);
		tippe(JSelectTextField.class, 2, passwort);
		klick("überprüfe Accountdaten");
		// the start screen comes at once; the OG is loaded when the left list has its categories
		warte(() -> !MV5p.LISTE_DATEN.isEmpty() && !alle(JList.class, l -> l.getModel().getSize() > 0
				&& SwingUtilities.getAncestorOfClass(MainAuswahl.class, l) != null).isEmpty());
		return mv5p;
	}

	public static void warte(BooleanSupplier bedingung) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			meldungenSchliessen();
			if (bedingung.getAsBoolean()) return;
			Thread.sleep(100);
		}
		fail("timeout; messages: " + MELDUNGEN);
	}

	private static void meldungenSchliessen() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
					&& d.getContentPane().getComponent(0) instanceof JOptionPane p) {
				synchronized (MELDUNGEN) {
					MELDUNGEN.add(String.valueOf(p.getMessage()));
				}
				SwingUtilities.invokeLater(d::dispose);
			}
		}
	}

	/** Waits for the first message box from now on and returns its text. */
	public static String meldung(int vorher) throws InterruptedException {
		warte(() -> MELDUNGEN.size() > vorher);
		return MELDUNGEN.get(vorher);
	}

	public static <T> T edt(Callable<T> aufruf) throws Exception {
		AtomicReference<T> ergebnis = new AtomicReference<>();
		AtomicReference<Exception> fehler = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ergebnis.set(aufruf.call());
			} catch (Exception e) {
				fehler.set(e);
			}
		});
		if (fehler.get() != null) throw fehler.get();
		return ergebnis.get();
	}

	/** All visible components of a type under every showing window. */
	public static <T extends Component> List<T> alle(Class<T> typ, Predicate<T> passt) {
		List<T> liste = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) sammeln(w, typ, passt, liste);
		}
		return liste;
	}

	private static <T extends Component> void sammeln(Component c, Class<T> typ, Predicate<T> passt, List<T> liste) {
		if (typ.isInstance(c) && c.isShowing() && passt.test(typ.cast(c))) liste.add(typ.cast(c));
		if (c instanceof Container container) {
			for (Component k : container.getComponents()) sammeln(k, typ, passt, liste);
		}
	}

	public static <T extends Component> T finde(Class<T> typ, Predicate<T> passt) throws InterruptedException {
		warte(() -> !alle(typ, passt).isEmpty());
		return alle(typ, passt).get(0);
	}

	/** Clicks the button whose text or tooltip is the given one; returns at once (modal dialogs may follow). */
	public static void klick(String textOderTooltip) throws InterruptedException {
		AbstractButton b = finde(AbstractButton.class, x -> textOderTooltip.equals(x.getText()) || textOderTooltip.equals(x.getToolTipText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types into the n-th visible text field (in component order) of the given class. */
	public static void tippe(Class<? extends JTextComponent> typ, int n, String text) throws Exception {
		warte(() -> alle(typ, x -> true).size() > n);
		JTextComponent feld = alle(typ, x -> true).get(n);
		SwingUtilities.invokeAndWait(() -> feld.setText(text));
	}
}
