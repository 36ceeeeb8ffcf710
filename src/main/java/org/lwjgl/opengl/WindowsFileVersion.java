package org.lwjgl.opengl;

/**
 * Holds a version and revision pair, each packed as two 16 bit parts.
 */
final class WindowsFileVersion {

	private final int version;
	private final int revision;

	WindowsFileVersion(final int version, final int revision) {
		super();
		this.version = version;
		this.revision = revision;
	}

	@Override
	public String toString() {
		// For example, version 0x00020001 and revision 0x00030004 print as 2.1.3.4.
		return (version >> 16 & 0xffff) + "." + (version & 0xffff) + "." + (revision >> 16 & 0xffff) + "." + (revision & 0xffff); //$NON-NLS-1$//$NON-NLS-2$
	}

}
