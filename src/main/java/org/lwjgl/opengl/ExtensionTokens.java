package org.lwjgl.opengl;

/**
 * Holds one int constant; the private constructor blocks instances.
 */
public final class ExtensionTokens {
	public static final int EXTENSION_TOKEN = 0x9160;	
	private ExtensionTokens() {
		super();
	}	
}
