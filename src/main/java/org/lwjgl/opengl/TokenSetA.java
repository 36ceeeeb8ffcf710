package org.lwjgl.opengl;

public final class TokenSetA {
	private TokenSetA() {
		super();
	}
	public static final int TOKEN_A = 0x8C70;
	public static final int TOKEN_B = 0x8C71;
	public static final int TOKEN_C = 0x8C73;
	/**
	 * TOKEN_C and TOKEN_D are not in value order; keep each value as written.
	 */
	public static final int TOKEN_D = 0x8C72;
}
