package org.lwjgl.opengl;

import java.nio.ByteBuffer;

/**
 * The PeerInfo class is used to wrap a native allocated ByteBuffer.
 */
abstract class PeerInfo {
	/** The wrapped buffer */
	private final ByteBuffer buffer;
	private Thread lockOwner;
	private int lockCount;

	protected PeerInfo(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/** Called when the lock is taken for the first time.
	 */
	private void lockAndInitHandle() throws org.lwjgl.LWJGLException {
		doLockAndInitHandle();
	}

	/** Locks the PeerInfo to the running thread, waiting while another thread holds it.
	 * Calls {@link #doLockAndInitHandle()} if no lock is being held
	 * @return A buffer to be used in native calls
	 */
	public final synchronized ByteBuffer lockAndGetHandle() throws org.lwjgl.LWJGLException  {
		final Thread current = Thread.currentThread();
		// A loop rather than one wait: each woken thread checks ownership again, and the owning
		// thread passes straight through, so the lock is reentrant.
		while (lockOwner != null && lockOwner != current) {
			try {
				wait();
			} catch (final InterruptedException e) {
				// An interrupt is only logged, and the thread goes back to waiting until the owner
				// releases.
				org.lwjgl.LWJGLUtil.log("Interrupted while waiting for PeerInfo lock: " //$NON-NLS-1$
						+ e);
			}
		}
		// Only the outermost lock sets the owner and runs doLockAndInitHandle; nested calls only raise the
		// count.
		if (lockCount == 0) {
			lockOwner = current;
			lockAndInitHandle();
		}
		lockCount++;
		return getHandle();
	}

	/** Get the cached buffer
	 */
	protected final ByteBuffer getHandle() {
		return buffer;
	}

	/** Unlocks the lock.
	 */
	public final synchronized void unlock() throws org.lwjgl.LWJGLException {
		if (lockCount <= 0)
			throw new IllegalStateException("PeerInfo not locked!"); //$NON-NLS-1$
		final Thread current = Thread.currentThread();
		if (current != lockOwner)
			throw new IllegalStateException("PeerInfo already locked by " + lockOwner);//$NON-NLS-1$
		lockCount--;
		if (lockCount == 0) {
			// doUnlock runs while the owner is still set; notify then wakes one waiter, which
			// checks again in lockAndGetHandle.
			doUnlock();
			lockOwner = null;
			notify();
		}
	}

	/** Called during the last unlock, before the lock owner is cleared.
	 */
	protected abstract void doUnlock() throws org.lwjgl.LWJGLException;

	/** Called during the first lock, after the lock has been acquired, but before lockAndGetHandle returns. */
	protected abstract void doLockAndInitHandle() throws org.lwjgl.LWJGLException;

	/**
	 * Performs clean-up for this peer. Does nothing by default.
	 */
	public void destroy() {
	}
}
