package var3d.net.center;

/**
 * Holds the dialog that ShowActorTask shows again.
 */
class DialogUpdater {
    final BaseDialog dialog;

    DialogUpdater(BaseDialog dialog) {
        this.dialog = dialog;
    }
}
