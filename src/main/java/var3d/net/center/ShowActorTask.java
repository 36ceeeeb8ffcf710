/*
 * Runnable that asks the dialog's game to show the DialogUpdater's dialog when run.
 */
package var3d.net.center;

class ShowActorTask implements Runnable {
    final DialogUpdater owner;

    ShowActorTask(DialogUpdater dialogUpdater) {
        this.owner = dialogUpdater;
    }

    @Override
    public void run() {
        this.owner.dialog.game.showDialog(this.owner.dialog);
    }
}
