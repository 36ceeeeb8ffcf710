/*
 * Scales a captured pixmap to the saver's output size, reports the source as copied through the
 * owner, and then saves the result to the owner's absolute path.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

class FullScreenshotTask implements Runnable
{
final ScreenshotWriter owner;
final Pixmap target;
final Pixmap source;
FullScreenshotTask(ScreenshotWriter thisOwner, Pixmap target, Pixmap source)
  {
  owner = thisOwner;
  this.target = target;
  this.source = source;
  }


@Override
public void run()
  {
  // Stretches the whole source onto the outWidth by outHeight region at the target's origin.
  target.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, owner.screen.saver.outWidth, owner.screen.saver.outHeight);
  owner.copied(source);
  owner.screen.saver.save(Gdx.files.absolute(owner.path), target);
  Gdx.app.error("Var3D Studio messge", owner.name + owner.stamp + " successful screenshot!");
  };
}
