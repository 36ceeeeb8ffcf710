package org.lwjgl.opengl;

import java.security.PrivilegedAction;

class DisplayInitAction implements 
    PrivilegedAction<Object> {

	final LinuxDisplay display;
	
    DisplayInitAction(LinuxDisplay display) { 
		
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
