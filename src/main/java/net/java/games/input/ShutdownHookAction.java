/*
 * When run, registers a new Hook bound to the owner as a JVM shutdown hook and returns null.
 */
package net.java.games.input;

import java.security.PrivilegedAction;

class ShutdownHookAction implements PrivilegedAction {
    private final HookOwner owner;

    ShutdownHookAction(HookOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object run() {
        Runtime.getRuntime().addShutdownHook(owner.new Hook());
        return null;
    }
}
