/*
 * Holds one int buffer target constant; it cannot be instantiated.
 */
package org.lwjgl.opengl;

public final class PinnedMemoryAMD {
	public static final int GL_EXTERNAL_VIRTUAL_MEMORY_BUFFER_AMD = 0x9160;	
	private PinnedMemoryAMD() {
		super();
	}	
}
