/*
 * Looks up a named system property inside a privileged action and falls back to the supplied
 * default when it is absent.
 */
package net.java.games.input;

import java.security.PrivilegedAction;

final class SystemPropertyAction implements PrivilegedAction {
    private final String name;
    private final String defaultValue;

    SystemPropertyAction(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public  Object run() {
        return System.getProperty(name, defaultValue);
    }
}
