package org.lwjgl.opengl;

public final class TextureCompressionLATCEXT {
	private TextureCompressionLATCEXT() {
		super();
	}
	public static final int GL_COMPRESSED_LUMINANCE_LATC1_EXT = 0x8C70;
	public static final int GL_COMPRESSED_SIGNED_LUMINANCE_LATC1_EXT = 0x8C71;
	public static final int GL_COMPRESSED_SIGNED_LUMINANCE_ALPHA_LATC2_EXT = 0x8C73;
	/**
	 * GL_COMPRESSED_SIGNED_LUMINANCE_ALPHA_LATC2_EXT and GL_COMPRESSED_LUMINANCE_ALPHA_LATC2_EXT are not in
	 * value order; keep each value as written.
	 */
	public static final int GL_COMPRESSED_LUMINANCE_ALPHA_LATC2_EXT = 0x8C72;
}
