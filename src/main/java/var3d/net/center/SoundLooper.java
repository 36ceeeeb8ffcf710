/*
 * Gets an already loaded sound from the owner's asset manager and calls play repeatedly until it
 * returns an id other than -1, libGDX's failure result.
 */
package var3d.net.center;

import com.badlogic.gdx.audio.Sound;

class SoundLooper implements Runnable {
    final GameContext owner;
    final String soundPath;
    SoundLooper(GameContext owner, String soundPath) {
	    this.owner = owner;
	    this.soundPath = soundPath;
    }

    @Override
    public void run() {
        Sound sound = this.owner.assetManager.get(this.soundPath, Sound.class);
        while (sound.play() == -1) {
        }
    }
}
