/*
 * Adds an owner-bound Hook instance to the runtime's shutdown hooks when run, with null as the
 * result.
 */
package net.java.games.input;

import java.security.PrivilegedAction;

class ShutdownHookRegistrar implements PrivilegedAction {
    private final HookHolder owner;

    ShutdownHookRegistrar(HookHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object run() {
        Runtime.getRuntime().addShutdownHook(owner.new Hook());
        return null;
    }
}
