package var3d.net.center;

/**
 * Holds the dialog that GameRunnable and ShowActorTask show again.
 */
class DialogUpdater {
    final BaseDialog dialog;

    DialogUpdater(BaseDialog dialog) {
        this.dialog = dialog;
    }
}
