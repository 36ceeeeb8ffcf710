/*
 * Encrypts and decrypts bytes, and hex strings, with AES-GCM under a key derived from the
 * passphrase and a per-message salt. encrypt draws a fresh salt and IV and writes them ahead of
 * the cipher text. decrypt reads them back from the same offsets to rebuild the key and IV. The
 * string methods wrap both with hex coding.
 */
package var3d.net.center.util;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key derived from a passphrase by PBKDF2. The output holds a random salt, a random
 * IV and the authenticated cipher text, in that order.
 */
public class HexAesCipher {

	// The no-argument constructor reads its passphrase from this system property
	public static final String KEY_SETTING = "var3d.cipher.key";
	/**
	 * These fix the layout: salt in bytes 0 to 15, IV in 16 to 27, cipher text and 128-bit tag
	 * from 28 on.
	 */
	private static final int SALT = 16, IV = 12, ITERATIONS = 600000;
	private static final SecureRandom random = new SecureRandom();

	private final char[] passphrase;

	public byte[] decrypt(byte[] buf) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 16 bytes give the salt and the next 12 the IV. doFinal throws when the tag
		// does not match.
		cipher.init(Cipher.DECRYPT_MODE, makeKey(Arrays.copyOf(buf, SALT)), new GCMParameterSpec(128, buf, SALT, IV));
		return cipher.doFinal(buf, SALT + IV, buf.length - SALT - IV);
	}

	public HexAesCipher(String keyStr) {
		passphrase = keyStr.toCharArray();
	}

	public HexAesCipher() throws Exception {
		this(Objects.requireNonNull(System.getProperty(KEY_SETTING), "no passphrase in " + KEY_SETTING));
	}

	private Key makeKey(byte salt[]) throws Exception {
		PBEKeySpec spec = new PBEKeySpec(passphrase, salt, ITERATIONS, 256);
		return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES");
	}

	public byte[] encrypt(byte[] buf) throws Exception {
		byte[] out = new byte[SALT + IV];
		// One random fill covers both salt and IV.
		random.nextBytes(out);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, makeKey(Arrays.copyOf(out, SALT)), new GCMParameterSpec(128, out, SALT, IV));
		// The array grows by getOutputSize, which is the input length plus the 16 tag bytes.
		out = Arrays.copyOf(out, SALT + IV + cipher.getOutputSize(buf.length));
		cipher.doFinal(buf, 0, buf.length, out, SALT + IV);
		return out;
	}

	public String decryptString(String hex) throws Exception {
		return new String(decrypt(hexToBytes(hex)));
	}

	public String encryptString(String input) throws Exception {
		return bytesToHex(encrypt(input.getBytes()));
	}

	public static byte[] hexToBytes(String hex) throws Exception {
		byte[] bts = hex.getBytes();
		int len = bts.length;
		// Two hex characters make one byte, so "ff0a" gives {-1, 10}. An odd length makes the last
		// new String read past the end and throw.
		byte[] results = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			String ss = new String(bts, i, 2);
			results[i / 2] = (byte) Integer.parseInt(ss, 16);
		}
		return results;
	}

	public static String bytesToHex(byte[] bts) throws Exception {
		int len = bts.length;
		StringBuffer buff = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			int tmp = bts[i];
			// A negative byte is lifted into 0 to 255, so -1 becomes 255. Values under 16 get a
			// leading 0 so every byte is two digits.
			while (tmp < 0) {
				tmp += 256;
			}
			if (tmp < 16) {
				buff.append("0");
			}
			buff.append(Integer.toString(tmp, 16));
		}
		return buff.toString();
	}
}
