package org.lwjgl.opengl;

import java.security.PrivilegedAction;

class XRandRRestoreAction implements 
    PrivilegedAction<Object> {

	final LinuxDisplay display;
	
    XRandRRestoreAction(LinuxDisplay display) { 
		
		this.display = display;
				
	}
    
	/**
	 * Runs the static XRandR.restoreConfiguration as a privileged action and always returns null.
	 */
	@Override
	public Object run() {
        
		XRandR.restoreConfiguration();
        return null;
        
	}

}
