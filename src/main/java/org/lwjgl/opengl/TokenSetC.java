package org.lwjgl.opengl;

/**
 * Holds three consecutive int constants; the class cannot be instantiated.
 */
public final class TokenSetC {
	private TokenSetC() {
		super();
	}
	public static final int TOKEN_A = 0x87FB;
	public static final int TOKEN_B = 0x87FC;
	public static final int TOKEN_C = 0x87FD;
}
