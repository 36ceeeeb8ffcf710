/*
 * Calls remove on the given FrameAnimationActor when run.
 */
package var3d.net.center;

class RemoveActorRunnable implements Runnable {
	final FrameAnimationActor target;
	RemoveActorRunnable(FrameAnimationActor owner) {
		target = owner;
	}
	@Override
	public void run() {
		target.remove();
	}
}
