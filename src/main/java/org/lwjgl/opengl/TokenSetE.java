package org.lwjgl.opengl;

/**
 * Twenty-two int constants. The TOKEN_n numbering does not follow value order, so look values up
 * by name, not by position.
 */
public final class TokenSetE {
	private TokenSetE() {
		super();
	}
	public static final int TOKEN_1 = 0x8577;
	public static final int TOKEN_2 = 0x8572;
	public static final int TOKEN_3 = 0x8570;
	public static final int TOKEN_4 = 0x8591;
	public static final int TOKEN_5 = 0x8571;
	public static final int TOKEN_6 = 0x8599;
	public static final int TOKEN_7 = 0x8581;
	public static final int TOKEN_8 = 0x8580;
	public static final int TOKEN_9 = 0x8589;
	public static final int TOKEN_10 = 0x859A;
	public static final int TOKEN_11 = 0x8573;
	public static final int TOKEN_12 = 0x8592;
	public static final int TOKEN_13 = 0x858A;
	/**
	 * TOKEN_14 lies outside the 0x8570 to 0x859A span of the others.
	 */
	public static final int TOKEN_14 = 0x84E7;
	public static final int TOKEN_15 = 0x8576;
	public static final int TOKEN_16 = 0x8588;
	public static final int TOKEN_17 = 0x8598;
	public static final int TOKEN_18 = 0x8575;
	public static final int TOKEN_19 = 0x8574;
	public static final int TOKEN_20 = 0x8582;
	public static final int TOKEN_21 = 0x8590;
	public static final int TOKEN_22 = 0x8578;
}
