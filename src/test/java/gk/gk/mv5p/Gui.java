package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.fail;

import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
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
	private static final Set<Window> GEMELDET = Collections.newSetFromMap(new WeakHashMap<>());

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

	/** Gui.start(), then PIN 4711, user and password on the Account screen; returns when the OG is loaded and shown. */
	public static MV5p anmelden(String benutzer, String passwort) throws Exception {
		MV5p mv5p = start();
		tippe(JSelectTextField.class, 0, "4711");
		tippe(JSelectTextField.class, 1, benutzer);
		tippe(JSelectTextField.class, 2, passwort);
		klick("überprüfe Accountdaten");
		warteAufOg();
		warte(() -> !MV5p.getOgName().isEmpty()
				&& !alle(JLabel.class, l -> (MV5p.getOgName() + " - " + MV5p.getBezirkText()).equals(l.getText())).isEmpty());
		// the start screen comes at once; the OG is loaded when the left list has its categories
		warte(() -> !alle(JList.class, l -> l.getModel().getSize() > 0 && SwingUtilities.getAncestorOfClass(MainAuswahl.class, l) != null).isEmpty());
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
					&& d.getContentPane().getComponent(0) instanceof JOptionPane p && GEMELDET.add(d)) {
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

	/** Clicks the showing button that carries the given icon (the program's icon-only buttons); returns at once. */
	public static void klickIcon(Icon icon) throws InterruptedException {
		AbstractButton b = finde(AbstractButton.class, x -> x.getIcon() == icon);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks the enabled button with the given icon in a showing window of the given class; returns at once. */
	public static void klickIcon(Class<? extends Window> fenster, Icon icon) throws InterruptedException {
		AbstractButton b = finde(AbstractButton.class,
				x -> x.getIcon() == icon && x.isEnabled() && fenster.isInstance(SwingUtilities.getWindowAncestor(x)));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Picks the file in the showing file chooser (open or save) as the user does. */
	public static void waehleDatei(File datei) throws Exception {
		JFileChooser chooser = finde(JFileChooser.class, x -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(datei);
			chooser.approveSelection();
		});
		warte(() -> !chooser.isShowing());
	}

	/** Types into the n-th visible text field (in component order) of the given class. */
	public static void tippe(Class<? extends JTextComponent> typ, int n, String text) throws Exception {
		warte(() -> alle(typ, x -> true).size() > n);
		JTextComponent feld = alle(typ, x -> true).get(n);
		SwingUtilities.invokeAndWait(() -> feld.setText(text));
	}

	/** Waits until members are there and no OG load (MitgliederLadenDialog) runs any more, then until the windows show them. */
	public static void warteAufOg() throws Exception {
		warteAufOg(() -> !MV5p.LISTE_DATEN.isEmpty());
	}

	/** Waits until the condition on the loaded data holds and no OG load (MitgliederLadenDialog) runs any more. */
	public static void warteAufOg(BooleanSupplier geladen) throws Exception {
		warte(() -> {
			try {
				return geladen.getAsBoolean() && Thread.getAllStackTraces().values().stream().noneMatch(
						s -> Arrays.stream(s).anyMatch(e -> e.getClassName().equals(MitgliederLadenDialog.class.getName())));
			} catch (ConcurrentModificationException | IndexOutOfBoundsException e) {
				return false;   // the load is just refilling the lists
			}
		});
		edt(() -> null);
	}

	/** Stops the program's System.exit with a SecurityManager (Java 17) while the step runs; returns the exit status or -1. */
	@SuppressWarnings("removal")
	public static int beendenAbfangen(Schritt schritt) throws Exception {
		int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("kein Beenden im Test");
			}
		});
		try {
			schritt.los();
			warte(() -> status[0] >= 0);
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
	}

	public interface Schritt {
		void los() throws Exception;
	}
}
