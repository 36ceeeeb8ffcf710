/*
 * Holds three int constants naming free-memory queries; the private constructor prevents
 * instances.
 */
package org.lwjgl.opengl;

public final class MeminfoATI {
	private MeminfoATI() {
		super();
	}
	public static final int GL_VBO_FREE_MEMORY_ATI = 0x87FB;
	public static final int GL_TEXTURE_FREE_MEMORY_ATI = 0x87FC;
	public static final int GL_RENDERBUFFER_FREE_MEMORY_ATI = 0x87FD;
}
