package net.java.games.input;

import java.security.PrivilegedAction;

/**
 * Runs the owner's controller scan as a privileged action.
 */
class PrivilegedRunner implements PrivilegedAction {
    private final DefaultControllerEnvironment owner;

    PrivilegedRunner(DefaultControllerEnvironment owner) {
        this.owner = owner;
    }

    @Override
    public Object run() {
        owner.scanControllers();
        // Nothing is returned from the scan.
        return null;
    }
}
