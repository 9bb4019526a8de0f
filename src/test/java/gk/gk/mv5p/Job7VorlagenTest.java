/*
 * Saves message templates from the email dialog and the letter window into getVorlagenDir(),
 * changes the on-screen state, and loads the templates back to check that every saved setting
 * returns. Each test also writes a file that is not a template and checks that loading it only
 * produces a message and leaves the current content unchanged. speichern and laden drive the file
 * chooser through Gui; speichern waits until the .MV5 file exists, and laden finishes with an
 * empty EDT round.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gk.gk.mv5p.dialog.BildDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** J16 message templates (.MV5 in getVorlagenDir()), saved and loaded back in EmailDialog and BriefFenster. */
class Job7VorlagenTest {

	@Test
	void emailVorlageMitUndOhneAnhangSpeichernUndLaden() throws Exception {
		Job7NachrichtenTest.start(Job7NachrichtenTest.WAGNER);
		Gui.klick("Email senden");
		// The Betriebsrat sender is chosen before saving, and Vorstand is chosen before loading,
		// so the radio check shows that loading restores the sender.
		Gui.klick("Betriebsrat");
		Job7NachrichtenTest.email("Protokoll", "Hallo %VORNAME%,\n[banbei das Protokollb]");
		speichern(EmailDialog.class, "ohne");
		File anhang = Files.writeString(Files.createTempDirectory("anhang").resolve("Protokoll.txt"), "TOP 1").toFile();
		Gui.klickIcon(EmailDialog.class, MV5p.K.ICON_NEU);
		Gui.waehleDatei(anhang);
		// The ohne template was saved before the attachment was added, so only mit contains it.
		speichern(EmailDialog.class, "mit");

		Gui.klick("Vorstand");
		Job7NachrichtenTest.email("anderes", "anderes");
		laden(EmailDialog.class, "ohne");
		JList<?> anhaenge = Job7NachrichtenTest.feld(JList.class, EmailDialog.class);
		// After loading ohne the attachment count is 0, so loading also drops the attachment added
		// since then.
		assertEquals(List.of("Protokoll", "Hallo %VORNAME%,\n[banbei das Protokollb]", true, 0), Gui.edt(() -> List.of(
				Job7NachrichtenTest.feld(JSelectTextField.class, EmailDialog.class).getText(),
				Job7NachrichtenTest.feld(JTextArea.class, EmailDialog.class).getText(),
				Gui.finde(JRadioButton.class, r -> r.getText().equals("Betriebsrat")).isSelected(),
				anhaenge.getModel().getSize())));
		laden(EmailDialog.class, "mit");
		assertEquals("Protokoll.txt", Gui.edt(() -> anhaenge.getModel().getElementAt(0)));
		Files.writeString(new File(MV5p.getVorlagenDir(), "kaputt.MV5").toPath(), "keine Vorlage\n");
		int vorher = Gui.MELDUNGEN.size();
		laden(EmailDialog.class, "kaputt");
		assertEquals("Datei war keine MV5 Vorlagendatei", Gui.meldung(vorher));
		Gui.edt(() -> null);
		// After the failed load the attachment and the text loaded from mit remain.
		assertEquals(List.of(1, "Hallo %VORNAME%,\n[banbei das Protokollb]"), Gui.edt(() -> List.of(anhaenge.getModel().getSize(),
				Job7NachrichtenTest.feld(JTextArea.class, EmailDialog.class).getText())));
	}

	@Test
	void briefVorlageMitZweiBildernSpeichernUndLadenFalscheDateiGemeldet() throws Exception {
		Job7NachrichtenTest.start(Job7NachrichtenTest.WAGNER);
		BriefFenster brief = serienbrief(null);
		Gui.edt(() -> {
			brief.jRadioButtonAbsenderOGV.doClick();
			brief.jRadioButtonempfaengerAuswahlMit.doClick();
			brief.jCheckBoxFaltmarkierung.doClick();
			// The letter settings are changed on the EDT before any image is added, so they are
			// all part of the saved template.
			brief.jComboBox.setSelectedIndex(4);
			brief.jTextFieldFusszeilentext.setText("OG München");
			brief.jTextArea.setText("Liebe Kolleginnen und Kollegen,\n");
			return null;
		});
		for (String farbe : List.of("rot", "blau")) {
			File bild = File.createTempFile(farbe, ".png");
			// Each image is a blank 40×20 PNG, since only its path is compared after loading.
			ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", bild);
			Gui.klickIcon(MV5p.class, MV5p.K.ICON_BILD);
			Gui.klickIcon(BildDialog.class, MV5p.K.ICON_DATEI);
			Gui.waehleDatei(bild);
			Gui.klickIcon(BildDialog.class, MV5p.K.ICON_OK);
			// The first image adds marker [B0B] and the second [B1B]; waiting for the marker
			// ensures each image is in the text before the next one or the save.
			Gui.warte(() -> brief.jTextArea.getText().contains(farbe.equals("rot") ? "[B0B]" : "[B1B]"));
		}
		speichern(MV5p.class, "brief");

		// Passing the old window makes serienbrief return the newly opened one.
		BriefFenster neu = serienbrief(brief);
		laden(MV5p.class, "brief");
		// The fold-mark box is expected false after its single click, so the new window must
		// reproduce that cleared state as well as the sender, recipient, combo index, footer, text
		// and image paths.
		assertEquals(List.of(true, true, false, 4, "OG München", brief.jTextArea.getText(), pfade(brief)), Gui.edt(() -> List.of(
				neu.jRadioButtonAbsenderOGV.isSelected(), neu.jRadioButtonempfaengerAuswahlMit.isSelected(),
				neu.jCheckBoxFaltmarkierung.isSelected(), neu.jComboBox.getSelectedIndex(), neu.jTextFieldFusszeilentext.getText(),
				neu.jTextArea.getText(), pfade(neu))));

		Files.writeString(new File(MV5p.getVorlagenDir(), "kaputt.MV5").toPath(), "keine Vorlage\n");
		int vorher = Gui.MELDUNGEN.size();
		laden(MV5p.class, "kaputt");
		assertEquals("Datei war keine MV5 Vorlagendatei", Gui.meldung(vorher));
		Gui.edt(() -> null);
		// The failed load left the text that the brief template put into the new window.
		assertEquals(brief.jTextArea.getText(), Gui.edt(neu.jTextArea::getText));
	}

	/** Toolbar "Serienbrief" (a new BriefFenster, not the given one), on its Text tab. */
	static BriefFenster serienbrief(BriefFenster alt) throws Exception {
		Gui.klick("Serienbrief");
		// With null as alt, any BriefFenster matches.
		BriefFenster brief = Gui.finde(BriefFenster.class, b -> b != alt);
		Gui.edt(() -> {
			((JTabbedPane) brief.getComponent(0)).setSelectedIndex(1);
			return null;
		});
		return brief;
	}

	/** Save button, the name typed into the file chooser (the program adds .MV5). */
	static void speichern(Class<? extends Window> fenster, String name) throws Exception {
		Gui.klickIcon(fenster, MV5p.K.ICON_SAVE);
		Gui.waehleDatei(new File(MV5p.getVorlagenDir(), name));
		// Waits for the saved file because the program appends .MV5, and the next step depends on
		// the file being on disk.
		Gui.warte(() -> new File(MV5p.getVorlagenDir(), name + ".MV5").exists());
	}

	/** Open button, the template picked in the file chooser. */
	static void laden(Class<? extends Window> fenster, String name) throws Exception {
		Gui.klickIcon(fenster, MV5p.K.ICON_DATEI);
		Gui.waehleDatei(new File(MV5p.getVorlagenDir(), name + ".MV5"));
		// The empty EDT round lets the load and any message it raises finish before the caller
		// asserts.
		Gui.edt(() -> null);
	}

	static List<String> pfade(BriefFenster brief) {
		// Image paths in list order, which the test compares between the saved and the loaded
		// window.
		return brief.listeBilder.stream().map(b -> b.pfad).toList();
	}
}
