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
	private void acquireLock() throws org.lwjgl.LWJGLException {
		onFirstLock();
	}

	/** Locks the PeerInfo to the running thread, waiting while another thread holds it.
	 * Calls {@link #onFirstLock()} if no lock is being held
	 * @return A buffer to be used in native calls
	 */
	public final synchronized ByteBuffer lock() throws org.lwjgl.LWJGLException  {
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
		// Only the outermost lock sets the owner and runs onFirstLock; nested calls only raise the
		// count.
		if (lockCount == 0) {
			lockOwner = current;
			acquireLock();
		}
		lockCount++;
		return getBuffer();
	}

	/** Get the cached buffer
	 */
	protected final ByteBuffer getBuffer() {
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
			// onLastUnlock runs while the owner is still set; notify then wakes one waiter, which
			// checks again in lock.
			onLastUnlock();
			lockOwner = null;
			notify();
		}
	}

	/** Called during the last unlock, before the lock owner is cleared.
	 */
	protected abstract void onLastUnlock() throws org.lwjgl.LWJGLException;

	/** Called during the first lock, after the lock has been acquired, but before lock returns. */
	protected abstract void onFirstLock() throws org.lwjgl.LWJGLException;

	/**
	 * Performs clean-up for this peer. Does nothing by default.
	 */
	public void cleanup() {
	}
}
