/*
 * Finds, as a privileged action, the public getScreen method of a given GraphicsDevice's runtime
 * class.
 */
package org.lwjgl.opengl;

import java.awt.GraphicsDevice;
import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;

final class DeviceScreenMethodAction implements PrivilegedExceptionAction<Method> {
	
	final GraphicsDevice device;

	DeviceScreenMethodAction(GraphicsDevice graphicsDevice) {
		device = graphicsDevice;
	}

	@Override
	public Method run() throws Exception {
		// A missing method raises NoSuchMethodException, which run passes to its caller.
		return device.getClass().getMethod("getScreen");//$NON-NLS-1$
	}
	
}
