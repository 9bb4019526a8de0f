/*
 * Tests two parts of MV5p against a temporary home directory. First, setup and member data saved
 * under one PIN load back only with that PIN. Second, setMainFenster puts the window that matches
 * a number into the centre of the main frame. The tests share static MV5p state (lists, PIN,
 * rights), so each test sets what it needs at its start.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MV5pTest {

	@TempDir
	static Path home;

	static final String MITGLIED = " ~ ~ ~ ~ 0~ 4711~ ~ 101~ 2010-04-01~ J~ 2012-01-01~ 7~ Muster~ Max~ Hauptstr. 1~ D~ 80331~ München~ 1980-05-17~ m~ ~ 0171123456~ max@example.org~ Arbeiter~ ~ ~ ~ Lokführer~ München Hbf~ DB Regio~ Regio Bayern~ WB 1~ ~ A~ 2010-04-01~ ~ 0~ 0~ 0~ |";

	@BeforeAll
	static void init() {
		System.setProperty("user.home", home.toString());
		MV5p.K = new Konstanten();
		new File(MV5p.getDatenDir()).mkdirs();
	}

	@Test
	void lokaleDatenNurMitRichtigerPinLesbar() {
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_FIRMA.clear();
		MV5p.setPin("4711");
		MV5p.setOgName("OG München");
		MV5p.LISTE_FIRMA.add("DB Regio");
		MV5p.LISTE_DATEN.add(new EintragItem(MITGLIED));
		LadenSpeichern.setupSpeichern("4711");
		LadenSpeichern.datenSpeichern("4711");
		// Blanking the setup values and clearing both lists means the assertions below can pass
		// only with values read back from disk.
		Collections.fill(MV5p.LISTE_SETUP, "");
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_FIRMA.clear();

		// A wrong PIN must leave the PIN and the OG name empty.
		LadenSpeichern.setupLaden("1234");
		assertEquals("", MV5p.getPin());
		assertEquals("", MV5p.getOgName());

		LadenSpeichern.setupLaden("4711");
		assertEquals("4711", MV5p.getPin());
		assertEquals("OG München", MV5p.getOgName());
		LadenSpeichern.datenLaden("4711");
		assertEquals("Muster", MV5p.LISTE_DATEN.get(0).name);
		// The member record holds the birth date as 1980-05-17, and loading turns it into
		// 17.05.1980.
		assertEquals("17.05.1980", MV5p.LISTE_DATEN.get(0).geburtsdatum);
		assertEquals("DB Regio", MV5p.LISTE_FIRMA.get(0));
	}

	@Test
	void setMainFensterZeigtDasFensterZurNummer() throws Exception {
		// All 63 right flags are set to '1' before the frame is built.
		MV5p.setRechte("1".repeat(63));
		// Swing components are built and queried on the event dispatch thread. invokeAndWait
		// rethrows a failed assertion to the test thread, wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			MV5p mv5p = new MV5p();
			mv5p.setMainFenster(2);
			assertInstanceOf(AccountFenster.class, fenster(mv5p));
			mv5p.setMainFenster(4);
			assertInstanceOf(ListenFenster.class, fenster(mv5p));
			mv5p.setMainFenster(9);
			assertInstanceOf(EinstellungenFenster.class, fenster(mv5p));
			mv5p.dispose();
		});
	}

	/**
	 * Returns the component in the CENTER slot of the content pane's BorderLayout. The cast throws
	 * a ClassCastException if the pane uses another layout.
	 */
	static Object fenster(MV5p mv5p) {
		return ((BorderLayout) mv5p.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}
}
