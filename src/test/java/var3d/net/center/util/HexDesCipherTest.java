package var3d.net.center.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HexDesCipherTest {

	@Test
	public void encryptedTextDecryptsBackToItself() throws Exception {
		HexDesCipher cipher = new HexDesCipher("arena-key");
		String hex = cipher.encryptString("coin=100;manid=2");
		assertNotEquals("coin=100;manid=2", hex);
		assertEquals("coin=100;manid=2", new HexDesCipher("arena-key").decryptString(hex));
	}
}
