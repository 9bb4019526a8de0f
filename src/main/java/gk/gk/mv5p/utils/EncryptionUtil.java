/*
 * Encrypts and decrypts single text lines with AES-GCM under a key derived from the pin with
 * PBKDF2. The derivation uses a 16-byte random salt that is written once to the data folder and
 * reused afterwards. Each encrypted line is Base64 of a fresh 12-byte IV followed by the
 * ciphertext with its tag. deCrypt returns null instead of throwing when the text is missing,
 * malformed or was written with another pin.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Verschlüsselt die lokalen Dateien zeilenweise mit AES-GCM, der Schlüssel wird aus der Pin und dem Salz der Installation abgeleitet
 */
public class EncryptionUtil {

	/**
	 * Caches derived keys by data folder plus pin, so the 65536-iteration derivation runs once per
	 * pin and folder.
	 */
	private static final Map<String, SecretKeySpec> SCHLUESSEL = new HashMap<>();

	// Salz der Installation, beim ersten Gebrauch zufällig erzeugt und neben den Daten gespeichert
	private static byte[] salz() throws IOException {
		Path datei = Path.of(MV5p.getDatenDir(), "salz.mv5");
		if (!Files.exists(datei)) {
			byte[] salz = new byte[16];
			new SecureRandom().nextBytes(salz);
			Files.write(datei, salz);
		}
		// If the salt file is replaced, keys derived afterwards differ and lines encrypted before
		// no longer decrypt.
		return Files.readAllBytes(datei);
	}

	/**
	 * synchronized so that concurrent callers don't derive the same key twice or write the HashMap
	 * at the same time.
	 */
	private static synchronized SecretKeySpec schluessel(String pin) throws GeneralSecurityException, IOException {
		SecretKeySpec key = SCHLUESSEL.get(MV5p.getDatenDir() + pin);
		if (key == null) {
			PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salz(), 65536, 256);
			key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES");
			SCHLUESSEL.put(MV5p.getDatenDir() + pin, key);
		}
		return key;
	}

	public static String enCrypt(String text, String pin) throws IOException {
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, schluessel(pin), new GCMParameterSpec(128, iv));
			byte[] daten = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// A new random IV is drawn per call, so the same text and pin give a different output
			// each time; the IV goes in front for deCrypt to read back.
			byte[] aus = new byte[iv.length + daten.length];
			System.arraycopy(iv, 0, aus, 0, iv.length);
			System.arraycopy(daten, 0, aus, iv.length, daten.length);
			return Base64.getEncoder().encodeToString(aus);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	// null bei fehlender Zeile oder falscher Pin
	public static String deCrypt(String text, String pin) throws IOException {
		if (text == null) return null;
		try {
			byte[] ein = Base64.getDecoder().decode(text.trim());
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The first 12 bytes are the IV; a wrong pin or altered data fails the tag check and
			// ends in the catch below.
			cipher.init(Cipher.DECRYPT_MODE, schluessel(pin), new GCMParameterSpec(128, ein, 0, 12));
			return new String(cipher.doFinal(ein, 12, ein.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
