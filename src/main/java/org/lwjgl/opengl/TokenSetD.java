package org.lwjgl.opengl;

/**
 * Holds two consecutive int constants; the class cannot be instantiated.
 */
public final class TokenSetD {
	private TokenSetD() {
		super();
	}
	public static final int TOKEN_A = 0x886E;
	public static final int TOKEN_B = 0x886F;
}
