/*
 * Loads and saves the application's state, held in the static lists of MV5p, to files in the data
 * directory. Each line is encrypted on its own with the given pin through EncryptionUtil, so the
 * same pin must be used for loading as for saving. Load and save methods for the same file must
 * keep the same line order and the same "~" joining, because loading splits exactly what saving
 * joined. The class also writes an ICS file for one appointment, renders a framed QR code image,
 * and reads and writes unencrypted template files.
 */
package gk.gk.mv5p.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.item.TerminItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import javax.imageio.ImageIO;

public class LadenSpeichern {

    /**
     * Only the setup file's existence is tested, not whether it decrypts with any pin, so it can
     * tell whether setupLaden has anything to read.
     */
    public static boolean checkSetup() {
        return new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5").exists();
    }

    /**
     * Returns true whenever the setup file exists, even if decryption yields null and no value is
     * changed; false means no file. Only the first line is read.
     */
    public static boolean setupLaden(String pin) {
        final File fInSetup = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");

        if (fInSetup.exists()) {
            try {
                BufferedReader brInSetup = new BufferedReader(new FileReader(fInSetup));

                String decZeile = EncryptionUtil.deCrypt((brInSetup.readLine()), pin);
                if (decZeile != null) {
                    // String.split drops trailing empty strings, so "a~b~" yields two values and
                    // the third slot of LISTE_SETUP keeps its previous value; a line of only
                    // separators yields length 0.
                    String[] werte = decZeile.split("~");
                    if (werte.length > 0) {
                        for (int i = 0; i < werte.length; i++) {
                            // List.set replaces by index, so LISTE_SETUP must already hold at
                            // least as many elements as the file has values, or an
                            // IndexOutOfBoundsException is thrown.
                            MV5p.LISTE_SETUP.set(i, werte[i].trim());
                        }
                    }
                }

                brInSetup.close();
                return true;
            } catch (IOException _ex) {
                throw new RuntimeException(_ex);
            }
        } else {
            return false;
        }
    }

    public static void setupSpeichern(String pin) {
        final File fOutSetup = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        fOutSetup.delete();

        try {
            String lineOut;
            // Values must not contain "~", because setupLaden splits on it and would spread one
            // such value over several slots.
            lineOut = String.join("~", MV5p.LISTE_SETUP);

            BufferedWriter dosOutSetup = new BufferedWriter(new FileWriter(fOutSetup));
            dosOutSetup.write(EncryptionUtil.enCrypt(lineOut, pin));
            dosOutSetup.close();

        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }
    }

    /**
     * Does nothing if the main data file is missing. The first five lines are required: a missing
     * line or a null decryption raises NullPointerException through requireNonNull. Every
     * following line becomes an entry until decryption returns null.
     */
    public static void datenLaden(String pin) {
        final File fIn = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");

        if (fIn.exists()) {
            try {
                BufferedReader brIn = new BufferedReader(new FileReader(fIn));
                String decZeile;

                // The setters append to the header lists without clearing them first, so loading
                // twice adds the values twice, unlike the three entry lists below.
                setFirma(Objects.requireNonNull(EncryptionUtil.deCrypt(brIn.readLine(), pin)));
                setBetrieb(Objects.requireNonNull(EncryptionUtil.deCrypt(brIn.readLine(), pin)));
                setBeruf(Objects.requireNonNull(EncryptionUtil.deCrypt(brIn.readLine(), pin)));
                setDienstort(Objects.requireNonNull(EncryptionUtil.deCrypt(brIn.readLine(), pin)));
                setWahlbetrieb(Objects.requireNonNull(EncryptionUtil.deCrypt(brIn.readLine(), pin)));

                MV5p.LISTE_DATEN.clear();
                decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                while (decZeile != null) {
                    // Empty decrypted lines are skipped only for LISTE_DATEN; the appointment and
                    // Abgaenge loops add every line.
                    if (!decZeile.isEmpty()) {
                        MV5p.LISTE_DATEN.add(new EintragItem(decZeile));
                    }
                    decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                }
                brIn.close();

                // Cleared before the existence check, so a missing appointment file leaves the
                // list empty rather than unchanged.
                MV5p.LISTE_TERMINE.clear();
                final File fInT = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
                if (fInT.exists()) {
                    brIn = new BufferedReader(new FileReader(fInT));
                    decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                    while (decZeile != null) {
                        MV5p.LISTE_TERMINE.add(new TerminItem(decZeile));
                        decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                    }
                    brIn.close();
                }

                MV5p.LISTE_ABGAENGE.clear();
                final File fInA = new File(MV5p.getDatenDir() + File.separator + "jhgpügrpndp.mv5");
                if (fInA.exists()) {
                    brIn = new BufferedReader(new FileReader(fInA));
                    decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                    while (decZeile != null) {
                        MV5p.LISTE_ABGAENGE.add(new EintragItem(decZeile));
                        decZeile = EncryptionUtil.deCrypt((brIn.readLine()), pin);
                    }
                    brIn.close();
                }

            } catch (IOException _ex) {
                throw new RuntimeException(_ex);
            }

        }
    }


    /**
     * Writes three files in turn, each with one encrypted value per line. The main file holds the
     * five header lists, each joined with "~", followed by one line per entry, in the order
     * datenLaden reads them. An IOException on one file stops the method, so any later files are
     * not rewritten.
     */
    public static void datenSpeichern(String pin) {
        final File fOut = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");

        fOut.delete();

        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(fOut));
            dosOut.write(EncryptionUtil.enCrypt(String.join("~", MV5p.LISTE_FIRMA), pin));
            dosOut.newLine();
            dosOut.write(EncryptionUtil.enCrypt(String.join("~", MV5p.LISTE_BETRIEB), pin));
            dosOut.newLine();
            dosOut.write(EncryptionUtil.enCrypt(String.join("~", MV5p.LISTE_BERUF), pin));
            dosOut.newLine();
            dosOut.write(EncryptionUtil.enCrypt(String.join("~", MV5p.LISTE_DIENSTORT), pin));
            dosOut.newLine();
            dosOut.write(EncryptionUtil.enCrypt(String.join("~", MV5p.LISTE_WAHLBETRIEB), pin));
            dosOut.newLine();

            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
                dosOut.write(EncryptionUtil.enCrypt(MV5p.LISTE_DATEN.get(i).toString(), pin));
                dosOut.newLine();
            }
            dosOut.close();
        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }

        final File fOutT = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
        fOutT.delete();
        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(fOutT));
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                dosOut.write(EncryptionUtil.enCrypt(MV5p.LISTE_TERMINE.get(i).toString(), pin));
                dosOut.newLine();
            }
            dosOut.close();
        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }

        final File fOutA = new File(MV5p.getDatenDir() + File.separator + "jhgpügrpndp.mv5");
        fOutA.delete();
        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(fOutA));
            for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
                dosOut.write(EncryptionUtil.enCrypt(MV5p.LISTE_ABGAENGE.get(i).toString(), pin));
                dosOut.newLine();
            }
            dosOut.close();
        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }
    }

    /**
     * Writes the appointment file exactly as datenSpeichern does, without touching the other two
     * files.
     */
    public static void terminSpeichern(String pin) {
        final File fOutT = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
        fOutT.delete();
        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(fOutT));
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                dosOut.write(EncryptionUtil.enCrypt(MV5p.LISTE_TERMINE.get(i).toString(), pin));
                dosOut.newLine();
            }
            dosOut.close();
        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }
    }

    public static void ICSSpeichern(TerminItem terminItem) {
        // getICSDir is concatenated without a separator, so it must end with one. In von, colons
        // become "-" and spaces "_": a von of "a b:c" with titel "T" gives "a_b-c_T.ICS".
        final String icsDatei = MV5p.getICSDir() + terminItem.von.replace(":", "-").replace(" ", "_") + "_" + terminItem.titel + ".ICS";
        final File fOutICS = new File(icsDatei);
        fOutICS.delete();
        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(fOutICS));
            dosOut.write(TextTools.makeICS(terminItem));
            dosOut.close();
        } catch (IOException _ex) {
            throw new RuntimeException(_ex);
        }

    }

    /**
     * Builds a QR image with the code drawn in VG on an HG background, and optional title and info
     * bands where HG text sits on a VG fill. If image is not empty, a full-size PNG is written to
     * the QR directory; a failed write is ignored and the preview is still returned.
     */
    public static java.awt.Image qrSpeichern(String inhalt, int idxFarbe, String titel, String info, boolean linie, String image) throws WriterException {
        Color HG = null, VG = null;
        switch (idxFarbe) {
            case 1 -> {
                HG = new Color(Integer.parseInt("FFFFFF", 16));
                VG = new Color(Integer.parseInt("000000", 16));
            }
            case 2 -> {
                HG = new Color(Integer.parseInt("FFFFFF", 16));
                VG = new Color(Integer.parseInt("81d41a", 16));
            }
            case 3 -> {
                HG = new Color(Integer.parseInt("FFFFFF", 16));
                VG = new Color(Integer.parseInt("ffd428", 16));
            }
            case 4 -> {
                HG = new Color(Integer.parseInt("FFFFFF", 16));
                VG = new Color(Integer.parseInt("ff0000", 16));
            }
            case 5 -> {
                HG = new Color(Integer.parseInt("81d41a", 16));
                VG = new Color(Integer.parseInt("FFFFFF", 16));
            }
            case 6 -> {
                HG = new Color(Integer.parseInt("81d41a", 16));
                VG = new Color(Integer.parseInt("000000", 16));
            }
        }

        int breite = 400;
        int hoehe = 400;
        int offsetX = 0;
        int offsetY = 0;
        // With linie, a 5-pixel VG border surrounds the code. With everything enabled, breite is
        // 410 and hoehe is 400+10+40+45=495, and the code starts at offset (5, 45).
        if (linie) {
            breite += 10;
            hoehe += 10;
            offsetX = 5;
            offsetY = 5;
        }
        if (!titel.isEmpty()) {
            hoehe += 40;
            offsetY += 40;
        }
        if (!info.isEmpty()) {
            hoehe += 45;
        }

        BufferedImage vorschauImage = new BufferedImage(breite, hoehe, BufferedImage.TYPE_INT_ARGB);

        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix
                = qrCodeWriter.encode(inhalt, BarcodeFormat.QR_CODE, 400, 400);

        Graphics2D g2d = vorschauImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setColor(VG);
        // The whole canvas is filled with VG first, so the border and the text bands take that
        // colour; only the 400x400 code area is painted over below.
        g2d.fillRect(0, 0, breite, hoehe);

        if (!titel.isEmpty()) {
            g2d.setColor(HG);
            g2d.setFont(new Font("Arial", Font.PLAIN, 25));
            FontMetrics fontMetrics = g2d.getFontMetrics();
            Rectangle2D bounds = fontMetrics.getStringBounds(titel, g2d);

            // The cast applies before the division by 2. With text bounds of 30 high, y is
            // (int)(10.0)/2=5 and the baseline lands at 35 inside the 40-pixel band.
            int x = (int) (breite - bounds.getWidth()) / 2;    // Zentriert horizontal
            int y = (int) (40 - bounds.getHeight()) / 2;       // Zentriert vertikal
            g2d.drawString(titel, x, (40 - y));
        }

        if (!info.isEmpty()) {
            g2d.setColor(HG);
            g2d.setFont(new Font("Arial", Font.PLAIN, 40));
            FontMetrics fontMetrics = g2d.getFontMetrics();
            Rectangle2D bounds = fontMetrics.getStringBounds(info, g2d);

            int x = (int) (breite - bounds.getWidth()) / 2;    // Zentriert horizontal
            int y = hoehe - 10;                                // Grundlinie knapp über dem unteren Rand
            g2d.drawString(info, x, y);
        }

        // Each BitMatrix cell becomes one pixel, drawn as a zero-length line at the shifted
        // position, so set cells get VG and clear cells get HG.
        for (int iX = 0; iX < 400; iX++) {
            for (int iY = 0; iY < 400; iY++) {
                if (bitMatrix.get(iX, iY)) {
                    g2d.setColor(VG);
                } else {
                    g2d.setColor(HG);
                }
                g2d.drawLine(iX + offsetX, iY + offsetY, iX + offsetX, iY + offsetY);
            }
        }

        g2d.dispose();

        if (!image.isEmpty()) {
            // getQrDir is concatenated without a separator, so it must end with one.
            try (FileOutputStream out = new FileOutputStream(MV5p.getQrDir() + image)) {
                ImageIO.write(vorschauImage, "png", out);
            } catch (java.io.IOException _ex) {

            }
        }

        // The height keeps the aspect ratio at a width of 380: 495 * 380 / 410 = 458.78, truncated
        // to 458.
        double hoch = ((double) hoehe) * ((double) 380 / (double) breite);
        return vorschauImage.getScaledInstance(380, (int) hoch, Image.SCALE_SMOOTH);
    }

    /**
     * Only the first line is read. For an empty file readLine returns null and String.valueOf
     * turns it into the text "null", which is passed to SpeichernItem.
     */
    public static SpeichernItem vorlageLaden(File f) {
        try {
            BufferedReader brIn = new BufferedReader(new FileReader(f));
            SpeichernItem speichernItem = new SpeichernItem(String.valueOf(brIn.readLine()));
            brIn.close();
            return speichernItem;

        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void vorlageSpeichern(File f, SpeichernItem speichernItem) {
        String sf = f.getName();

        // Only ".MV5" and ".mv5" count as present; "vorlage" becomes "vorlage.MV5", and "x.Mv5"
        // becomes "x.Mv5.MV5".
        if (!(sf.endsWith(".MV5") || sf.endsWith(".mv5"))) {
            sf += ".MV5";
            f = new File(f.getParent() + File.separator + sf);
        }

        f.delete();

        try {
            BufferedWriter dosOut = new BufferedWriter(new FileWriter(f));
            dosOut.write(speichernItem.toString());
            dosOut.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }


    // #################################### private Methoden ####################################

    private static void setFirma(String _wert) {
        // The header setters below split a saved line on "~" and append the parts, mirroring the
        // joins in datenSpeichern.
        MV5p.LISTE_FIRMA.addAll(Arrays.asList(_wert.split("~")));
    }

    private static void setBetrieb(String _wert) {
        MV5p.LISTE_BETRIEB.addAll(Arrays.asList(_wert.split("~")));
    }

    private static void setBeruf(String _wert) {
        MV5p.LISTE_BERUF.addAll(Arrays.asList(_wert.split("~")));
    }

    private static void setDienstort(String _wert) {
        MV5p.LISTE_DIENSTORT.addAll(Arrays.asList(_wert.split("~")));
    }

    private static void setWahlbetrieb(String _wert) {
        MV5p.LISTE_WAHLBETRIEB.addAll(Arrays.asList(_wert.split("~")));
    }

}
