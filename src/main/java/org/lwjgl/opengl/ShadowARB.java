/*
 * Holds three int constants for texture comparison; the private constructor prevents instances.
 */
package org.lwjgl.opengl;

public final class ShadowARB {
	private ShadowARB() {
		super();
	}
	public static final int GL_TEXTURE_COMPARE_MODE_ARB = 0x884C;
	public static final int GL_TEXTURE_COMPARE_FUNC_ARB = 0x884D;
	public static final int GL_COMPARE_R_TO_TEXTURE_ARB = 0x884E;
}
