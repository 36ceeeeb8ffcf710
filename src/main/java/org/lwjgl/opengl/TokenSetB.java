package org.lwjgl.opengl;

/**
 * Holds three consecutive int constants; the class cannot be instantiated.
 */
public final class TokenSetB {
	private TokenSetB() {
		super();
	}
	public static final int TOKEN_A = 0x884C;
	public static final int TOKEN_B = 0x884D;
	public static final int TOKEN_C = 0x884E;
}
