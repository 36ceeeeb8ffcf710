package var3d.net.center;

/**
 * Stops the animation and hides the actor when run; play() shows it again.
 */
class HideRunnable implements Runnable {
    final FrameAnimationActor target;

    HideRunnable(FrameAnimationActor owner) {
        target = owner;
    }

    @Override
    public void run() {
        target.pause();
        target.setVisible(false);
    }
}
