/*
 * Each channel layout named by the fields has a FLOAT32 and a FLOAT16 entry, and the FLOAT16 value
 * is always the FLOAT32 value plus 6: RGB goes from 0x8815 to 0x881B.
 */
package org.lwjgl.opengl;

/**
 * Twelve constants from 0x8814 to 0x881F; the declaration order does not follow value order.
 */
public final class ATITextureFloat {
	/**
	 * Private, so only the static fields are ever used.
	 */
	private ATITextureFloat() {
		super();
	}
	public static final int GL_ALPHA_FLOAT32_ATI = 0x8816;
	public static final int GL_RGBA_FLOAT32_ATI = 0x8814;
	public static final int GL_LUMINANCE_FLOAT16_ATI = 0x881E;
	public static final int GL_RGB_FLOAT32_ATI = 0x8815;
	public static final int GL_LUMINANCE_FLOAT32_ATI = 0x8818;
	public static final int GL_INTENSITY_FLOAT32_ATI = 0x8817;
	public static final int GL_RGB_FLOAT16_ATI = 0x881B;
	public static final int GL_LUMINANCE_ALPHA_FLOAT16_ATI = 0x881F;
	public static final int GL_ALPHA_FLOAT16_ATI = 0x881C;
	public static final int GL_RGBA_FLOAT16_ATI = 0x881A;
	public static final int GL_LUMINANCE_ALPHA_FLOAT32_ATI = 0x8819;
	public static final int GL_INTENSITY_FLOAT16_ATI = 0x881D;
}
