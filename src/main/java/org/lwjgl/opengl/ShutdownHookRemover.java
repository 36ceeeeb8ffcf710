/*
 * Unregisters Display's shutdown hook from the JVM as a privileged action, returning null.
 */
package org.lwjgl.opengl;

import java.security.PrivilegedAction;

final class ShutdownHookRemover 
    implements 
    PrivilegedAction<Object> {

	@Override
	public Object run() {
		Runtime.getRuntime().removeShutdownHook(Display.shutdown_hook);
		return null;
	}
}
