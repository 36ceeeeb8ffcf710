package var3d.net.center.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;

import org.junit.Test;

public class HexAesCipherTest {

	@Test
	public void encryptedTextDecryptsBackToItself() throws Exception {
		HexAesCipher cipher = new HexAesCipher("arena-key");
		String hex = cipher.encryptString("coin=100;manid=2");
		assertNotEquals("coin=100;manid=2", hex);
		assertEquals("coin=100;manid=2", new HexAesCipher("arena-key").decryptString(hex));
	}

	@Test
	public void sameTextGivesNewHexAndChangedHexIsRefused() throws Exception {
		HexAesCipher cipher = new HexAesCipher("arena-key");
		String hex = cipher.encryptString("coin=100;manid=2");
		assertNotEquals(hex, cipher.encryptString("coin=100;manid=2"));
		String changed = hex.substring(0, hex.length() - 1) + (hex.endsWith("0") ? "1" : "0");
		assertThrows(GeneralSecurityException.class, () -> cipher.decryptString(changed));
	}
}
