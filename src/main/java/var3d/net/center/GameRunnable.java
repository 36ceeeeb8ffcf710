package var3d.net.center;

class GameRunnable implements Runnable {
    final DialogUpdater owner;
GameRunnable(DialogUpdater owner) {
	this.owner = owner;
}

@Override
public void run() {
    // Shows the updater's dialog through that dialog's own game.
    BaseDialog baseDialog = this.owner.dialog;
    baseDialog.game.showDialog(baseDialog);
}
}
