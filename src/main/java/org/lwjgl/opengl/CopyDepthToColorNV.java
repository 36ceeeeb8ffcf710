/*
 * Holds two int constants; the private constructor stops any instance being made.
 */
package org.lwjgl.opengl;

public final class CopyDepthToColorNV {
	private CopyDepthToColorNV() {
		super();
	}
	public static final int GL_DEPTH_STENCIL_TO_RGBA_NV = 0x886E;
	public static final int GL_DEPTH_STENCIL_TO_BGRA_NV = 0x886F;
}
