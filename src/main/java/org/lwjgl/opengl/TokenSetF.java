package org.lwjgl.opengl;

/**
 * Twelve constants from 0x8814 to 0x881F; the TOKEN_n numbering does not follow value order.
 */
public final class TokenSetF {
	private TokenSetF() {
		super();
	}
	public static final int TOKEN_1 = 0x8816;
	public static final int TOKEN_2 = 0x8814;
	public static final int TOKEN_3 = 0x881E;
	public static final int TOKEN_4 = 0x8815;
	public static final int TOKEN_5 = 0x8818;
	public static final int TOKEN_6 = 0x8817;
	public static final int TOKEN_7 = 0x881B;
	public static final int TOKEN_8 = 0x881F;
	public static final int TOKEN_9 = 0x881C;
	public static final int TOKEN_10 = 0x881A;
	public static final int TOKEN_11 = 0x8819;
	public static final int TOKEN_12 = 0x881D;
}
