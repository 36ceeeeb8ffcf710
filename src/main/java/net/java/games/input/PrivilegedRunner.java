package net.java.games.input;

import java.security.PrivilegedAction;

/**
 * Runs one poll of the owner as a privileged action.
 */
class PrivilegedRunner implements PrivilegedAction {
    private final Poller owner;

    PrivilegedRunner(Poller owner) {
        this.owner = owner;
    }

    @Override
    public Object run() {
        owner.poll();
        // Nothing is returned from the poll.
        return null;
    }
}
