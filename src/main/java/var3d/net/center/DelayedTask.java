/*
 * Runs a Runnable on the libGDX application thread after a delay in seconds; an interrupted sleep
 * drops the task.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;

class DelayedTask extends Thread
{
	final GameContext game;
	final float delay;
	final Runnable task;

	DelayedTask(GameContext g, float seconds, Runnable task){
		this.game = g;
		this.delay = seconds;
		this.task = task;
	}

	@Override
	public void run()
	{
		try{
			// Seconds become whole milliseconds by truncation, so 0.25 sleeps 250.
			Thread.sleep((int)(this.delay * 1000));
			Gdx.app.postRunnable(this.task);
		}catch(InterruptedException e){

		}
	}
}
