/*
 * Checks the rules behind the member screens directly: which categories MainAuswahl lists for a
 * rights string, how its groups count members, which right enables the SMS button, and whether
 * AuswahlDialog's pick lists equal MV5p's lists. Rights are set straight on MainAuswahl on the
 * event thread instead of through a login. List contents are read from the model with eintraege,
 * and liste finds the first JList in a dialog's content pane by depth-first search.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Job6MitgliederTest.in;
import static gk.gk.mv5p.Job6MitgliederTest.waehle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.main.MainAuswahl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules J8-J13 rest on: categories by right, the rights list, the pick lists of the member record. */
class Job6RegelnTest {

	/**
	 * Fixed 63-character rights strings passed to setRechte; each test compares what they show and
	 * does not read them position by position.
	 */
	static final String EINFACH = "000101000011111100000000000000000000000001100000000000000000000";
	static final String KASSIERER = "000101000011111111111111111110111110000001111111111100000000000";

	@Test
	void kategorienNachRechtenUndNachNamen() throws Exception {
		Gui.anmelden("admin", "admin123");
		MainAuswahl auswahl = Gui.finde(MainAuswahl.class, a -> true);
		JList<?> liste = Gui.finde(JList.class, l -> in(l, MainAuswahl.class));

		SwingUtilities.invokeAndWait(() -> auswahl.setRechte(EINFACH));   // rights 10-15 as RechteDialog shows them
		assertEquals(List.of("Auswahl", "Status", "Firma", "Betrieb", "Dienstort", "Beruf", "Verteiler"), eintraege(liste.getModel()));

		// Zeroing index 26 of KASSIERER removes "MTE seit" and leaves 18 categories.
		SwingUtilities.invokeAndWait(() -> auswahl.setRechte(KASSIERER.substring(0, 26) + "0" + KASSIERER.substring(27)));
		assertFalse(eintraege(liste.getModel()).contains("MTE seit"));
		assertEquals(18, liste.getModel().getSize());
		waehle("Bezahlt");   // behind the missing "MTE seit": still the unpaid groups
		Gui.finde(JLabel.class, l -> "1 mal nicht (1)".equals(l.getText()));

		AbstractButton sms = Gui.finde(AbstractButton.class, b -> "SMS senden".equals(b.getToolTipText()));
		assertEquals(List.of(true, false), Gui.edt(() -> {   // the SMS button follows right 53, not the settings right 52
			// Repeating "0" 53 times, then "1", then 9 more zeros sets only index 53 (53 + 1 + 9 =
			// 63); the second string sets only index 52 (52 + 1 + 10).
			auswahl.updateAnzahlAuswahl(0, 1, "0".repeat(53) + "1" + "0".repeat(9));
			boolean nurSms = sms.isEnabled();
			auswahl.updateAnzahlAuswahl(0, 1, "0".repeat(52) + "1" + "0".repeat(10));
			return List.of(nurSms, sms.isEnabled());
		}));

		SwingUtilities.invokeAndWait(() -> auswahl.setRechte(MV5p.getRechte()));
		EintragItem wagner = MV5p.LISTE_DATEN.stream().filter(e -> e.gdl_id.equals("100107")).findFirst().get();
		wagner.rechte = Job6MitgliederTest.PLUS;   // here only
		waehle("Rechte");
		// With one more member holding PLUS, each rights group's label shows its member count.
		for (String gruppe : List.of("Betrieb (4)", "Einstellungen (3)", "SMS (3)", "OGV (2)")) {
			Gui.finde(JLabel.class, l -> gruppe.equals(l.getText()));
		}
		wagner.mte_seit = "";   // here only
		waehle("MTE seit");
		Gui.finde(JLabel.class, l -> "Leer (1)".equals(l.getText()));
	}

	@Test
	void auswahllistenDesMitgliedsfensters() throws Exception {
		Gui.anmelden("admin", "admin123");
		Map<String, List<String>> listen = Map.of("Firma", MV5p.LISTE_FIRMA, "Betrieb", MV5p.LISTE_BETRIEB, "Beruf", MV5p.LISTE_BERUF,
				"Dienstort", MV5p.LISTE_DIENSTORT, "Wahlbetrieb", MV5p.LISTE_WAHLBETRIEB);
		for (Map.Entry<String, List<String>> e : listen.entrySet()) {
			// A fresh dialog is built on the event thread for each kind, with an empty callback,
			// and its list model is read without showing the dialog.
			List<String> gezeigt = Gui.edt(() -> eintraege(liste(new AuswahlDialog("", e.getKey(), true, t -> { }).getContentPane()).getModel()));
			assertEquals(e.getValue(), gezeigt, e.getKey());
			// The check for a non-empty list stops two empty lists from passing as equal.
			assertFalse(gezeigt.isEmpty(), e.getKey());
		}
	}

	static List<String> eintraege(ListModel<?> model) {
		List<String> l = new ArrayList<>();
		// String.valueOf turns every element, even null, into text, so the result can be compared
		// with lists of strings.
		for (int i = 0; i < model.getSize(); i++) l.add(String.valueOf(model.getElementAt(i)));
		return l;
	}

	static JList<?> liste(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JList<?> l) return l;
			// The search goes depth-first and returns the first JList found, or null if the
			// container holds none.
			if (k instanceof Container innen && liste(innen) != null) return liste(innen);
		}
		return null;
	}
}
