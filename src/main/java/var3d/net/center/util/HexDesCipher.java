package var3d.net.center.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HexDesCipher {

	// Default key; only its first 8 bytes are used
	private static String secretKey = "PLACEHOLDER_KEY";
	
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public byte[] decrypt(byte[] buf) throws Exception {
		return decryptCipher.doFinal(buf);
	}

	public HexDesCipher(String keyStr) {
		try {
			Key key = makeKey(keyStr.getBytes());
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HexDesCipher() throws Exception {
		this(secretKey);
	}

	private Key makeKey(byte derivedKey[]) throws Exception {
		byte key[] = new byte[8];
		for (int i = 0; i < derivedKey.length && i < key.length; i++) {
			key[i] = derivedKey[i];
		}
		return new SecretKeySpec(key, "DES");
	}

	public byte[] encrypt(byte[] buf) throws Exception {
		return encryptCipher.doFinal(buf);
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
