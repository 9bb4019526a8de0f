/*
 * Builds treasurer CSV files from the current members plus extra rows, and loads them through the
 * Upload screen's file chooser. It reads the three lists that UploadFenster fills, then saves and
 * waits for the reload. The first test goes through join, move and leave of one member in that
 * order, so the upload that uses only the members present at the start removes him again. The
 * second test gives rows with too many or too few columns, expects System.exit(1) and an error box
 * each time, then chooses a file that does not exist.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Uploads into OG 402 (account hamburg, right 51); each test leaves its members as it found them. */
class Job28UploadTest {

	/**
	 * 27 column names; zeile and NEU each give exactly 27 values.
	 */
	static final String KOPF = "Mitgliedsnummer;Name;Vorname;Straße;PLZ;Ort;Land;Geburtsdatum;Geschlecht;E-Mail;Titel;Telefon;Mobil;Firma;Betrieb;"
			+ "Wahlbetrieb;Dienstort;Beruf;Eintritt;Beitragsgruppe;Beitrag seit;MTE seit;FamRS;Zahlweise;IBAN;Bemerkung;App-ID";
	/**
	 * One joiner row of 27 values, with membership number 409901, which kuehn looks for.
	 */
	static final String NEU = "409901;Kühn;Jörg;Hafenstraße 1;20457;Hamburg;DEUTSCHLAND;1990-01-15;m;joerg.kuehn@mail.example;;;0151 40009901;"
			+ "Nordbahn GmbH;Betrieb Hafen;WB Nord;Hamburg Hbf;Lokführer;2020-03-01;LfTv;2020-03-01;2020-03-01;0;;;;";

	@Test
	void zugangDifferenzUndAbgangGespeichertUndNeuGeladen() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		// The members present at login, as rows; each upload starts from them, so leaving them
		// alone removes the joiner.
		List<String> og = MV5p.LISTE_DATEN.stream().map(Job28UploadTest::zeile).toList();
		Calendar heute = Calendar.getInstance();

		// a joiner only: nothing to take over, so Save is ready at once
		hochladen(og, NEU);
		// The new member appears in the joiners list only.
		assertEquals(List.of(List.of(), List.of("Jörg Kühn"), List.of()), listen());
		speichern();
		assertEquals(List.of("Hafenstraße 1", "Arbeiter", "20457", ""), List.of(kuehn().strasse, kuehn().status, kuehn().plz, kuehn().bemerkung));
		// The statistics count for this year and month is the old member count plus one;
		// Calendar.MONTH is zero-based, like the anzahl array.
		assertEquals(og.size() + 1, Netzwerk.URL_MitgliederAnzahlLaden().get(heute.get(Calendar.YEAR)).anzahl[heute.get(Calendar.MONTH)],
				"the month's count in the statistics");

		// he moved: a difference, Save only once it is taken over
		hochladen(og, NEU.replace("Hafenstraße 1;20457", "Elbstraße 7;21073"));
		assertEquals(List.of(List.of(), List.of(), List.of("Jörg Kühn")), listen());
		AbstractButton speichern = Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SAVE && imUpload(b));
		assertFalse(Gui.edt(speichern::isEnabled));
		// The third list in the Upload screen holds the differences.
		JList<?> differenz = Gui.alle(JList.class, Job28UploadTest::imUpload).get(2);
		// invokeLater, because selecting a difference opens MitgliederUploadDifferenzDialog.
		SwingUtilities.invokeLater(() -> differenz.setSelectedIndex(0));
		Window dialog = Gui.finde(Window.class, w -> w instanceof MitgliederUploadDifferenzDialog);
		Job6MitgliederTest.knopf(MitgliederUploadDifferenzDialog.class, MV5p.K.ICON_RUNTER, 0);   // the street only, the old postcode kept
		// The dialog's default button closes it and takes over what was chosen.
		SwingUtilities.invokeLater(() -> ((MitgliederUploadDifferenzDialog) dialog).getRootPane().getDefaultButton().doClick());
		Gui.warte(() -> !dialog.isShowing() && speichern.isEnabled());
		speichern();
		// Only the street was taken over; the postcode keeps its old value.
		assertEquals(List.of("Elbstraße 7", "20457"), List.of(kuehn().strasse, kuehn().plz));

		// the OG as it was: he leaves, shown with the month's leavers on the Start screen
		hochladen(og);
		assertEquals(List.of(List.of("Jörg Kühn"), List.of(), List.of()), listen());
		speichern();
		assertEquals(null, kuehn());
		// Compared as sets, because the reload may order the members differently.
		assertEquals(new HashSet<>(og), new HashSet<>(MV5p.LISTE_DATEN.stream().map(Job28UploadTest::zeile).toList()));
		// The month as 1-based digits without padding, the form in which a leaver's month is kept
		// in geburtsdatum.
		String monat = String.valueOf(heute.get(Calendar.MONTH) + 1);
		long abgaenge = MV5p.LISTE_ABGAENGE.stream().filter(a -> a.geburtsdatum.equals(monat)).count();
		assertTrue(MV5p.LISTE_ABGAENGE.stream().anyMatch(a -> a.name.equals("Kühn") && a.geburtsdatum.equals(monat)));
		// The heading has the month name, two spaces and the number of leavers in brackets.
		Gui.finde(JLabel.class, l -> l.getText().equals("Abgänge " + Texte.ARRAY_MONAT[heute.get(Calendar.MONTH)] + "  (" + abgaenge + ")"));
	}

	@Test
	void zeileMitMehrOderWenigerSpaltenAlsDieKopfzeileMeldetUndBeendet() throws Exception {
		Gui.anmelden("hamburg", "hamburg123");
		int vorher = Gui.MELDUNGEN.size();
		List<String> og = MV5p.LISTE_DATEN.stream().map(Job28UploadTest::zeile).toList();
		// The split street gives 28 columns; the step must end with exit status 1.
		assertEquals(1, Gui.beendenAbfangen(() -> hochladen(og, NEU.replace("Hafenstraße 1", "Hafenstraße; 1"))));
		assertTrue(Gui.meldung(vorher).startsWith("Es wurde ein Fehler in der CSV-Datei festgestellt"));
		// Save stays disabled after the refused file.
		assertFalse(Gui.edt(Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SAVE && imUpload(b))::isEnabled));
		// A row with only 5 columns.
		assertEquals(1, Gui.beendenAbfangen(() -> hochladen(og, "409902;Kurz;Karl;Hafenstraße 2;20457")));
		assertTrue(Gui.meldung(vorher + 1).startsWith("Es wurde ein Fehler in der CSV-Datei festgestellt"));

		// a file that cannot be read: said so, no member becomes a leaver, another file can be chosen
		Gui.klick("Upload");
		SwingUtilities.invokeLater(Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_DATEI && imUpload(b) && b.isEnabled())::doClick);
		// A name in a fresh temporary folder, so the file does not exist.
		Gui.waehleDatei(new File(Files.createTempDirectory("kasse").toFile(), "fehlt.csv"));
		assertEquals("Die CSV-Datei ist leer oder konnte nicht gelesen werden.", Gui.meldung(vorher + 2));
		assertEquals(List.of(List.of(), List.of(), List.of()), listen());
		// The file button is still enabled.
		Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_DATEI && imUpload(b) && b.isEnabled());
	}

	/** A member as the treasurer's file has him (the columns UploadItem reads). */
	static String zeile(EintragItem e) {
		// The header's column order; title, payment mode, IBAN and remark stay empty, and famRs
		// becomes 1 or 0.
		return String.join(";", e.gdl_id, e.name, e.vorname, e.strasse, e.plz, e.ort, e.lkz, e.geburtsdatum, e.geschlecht, e.email, "",
				e.telefon, e.handy, e.firma, e.betrieb, e.wahlbetrieb, e.dienstort, e.beruf, e.eintrittsdatum, e.beitragsGruppe_kurz,
				e.beitrag_seit, e.mte_seit, e.famRs ? "1" : "0", "", "", "", e.app_id);
	}

	static boolean imUpload(Component c) {
		return SwingUtilities.getAncestorOfClass(UploadFenster.class, c) != null;
	}

	static EintragItem kuehn() {
		// The member with number 409901, or null once he has left.
		return MV5p.LISTE_DATEN.stream().filter(e -> e.gdl_id.equals("409901")).findFirst().orElse(null);
	}

	/** Toolbar Upload, a new file of the current month (ISO-8859-1, header row) chosen in the file dialog. */
	static void hochladen(List<String> zeilen, String... mehr) throws Exception {
		File datei = File.createTempFile("kasse", ".csv");
		datei.deleteOnExit();
		List<String> csv = new ArrayList<>(List.of(KOPF));
		Stream.concat(zeilen.stream(), Arrays.stream(mehr)).forEach(csv::add);
		// The header goes first, then the member rows and the extra rows, all written in
		// ISO-8859-1.
		Files.write(datei.toPath(), csv, StandardCharsets.ISO_8859_1);
		Gui.klick("Upload");
		AbstractButton dateiWahl = Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_DATEI && imUpload(b) && b.isEnabled());
		// invokeLater, because the click opens the file chooser and waits in it.
		SwingUtilities.invokeLater(dateiWahl::doClick);
		JFileChooser auswahl = Gui.finde(JFileChooser.class, f -> true);
		Gui.edt(() -> {
			auswahl.setSelectedFile(datei);
			auswahl.approveSelection();
			return null;
		});
		// A second pass through the event queue, so the steps queued by the approval run before
		// the lists are read.
		Gui.edt(() -> null);
	}

	/** Leavers, joiners and differences as UploadFenster lists them. */
	static List<List<String>> listen() throws Exception {
		// Each list's elements as strings, read on the event thread and copied.
		return Gui.edt(() -> Gui.alle(JList.class, Job28UploadTest::imUpload).stream()
				.map(l -> { List<String> namen = new ArrayList<>(); for (int i = 0; i < l.getModel().getSize(); i++) namen.add(String.valueOf(l.getModel().getElementAt(i))); return namen; })
				.map(List::copyOf).toList());
	}

	/** Save, then wait until the save chain and the reload (new member objects) are through. */
	static void speichern() throws Exception {
		AbstractButton speichern = Gui.finde(AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SAVE && imUpload(b) && b.isEnabled());
		// The reload puts new objects into the list, so a different first element shows that it
		// has run.
		EintragItem vorher = MV5p.LISTE_DATEN.get(0);
		SwingUtilities.invokeLater(speichern::doClick);
		Gui.warteAufOg(() -> MV5p.LISTE_DATEN.get(0) != vorher);
		// Returns once the Start screen is back.
		Gui.finde(StartFenster.class, s -> true);
	}
}
