/*
 * Scales a captured pixmap to the saver's width and height, reports the source as copied, and then
 * saves the result as a .jpg under the owner's directory.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

class SmallScreenshotTask implements Runnable
{
final ScreenshotWriter owner;
final Pixmap target;
final Pixmap source;
SmallScreenshotTask(ScreenshotWriter thisOwner, Pixmap target, Pixmap source)
  {
  owner = thisOwner;
  this.target = target;
  this.source = source;
  }

@Override
public void run()
  {
  target.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, owner.screen.saver.width, owner.screen.saver.height);
  owner.copied(source);
  // The file name is built from directory, name and stamp, so two tasks with the same name and
  // stamp write to the same file.
  String filename = owner.directory + "/" + owner.name + owner.stamp + ".jpg";
  owner.screen.saver.save(Gdx.files.absolute(filename), target);
  Gdx.app.error("Var3D Studio messge", owner.name + owner.stamp + " successful screenshot!");
  };

}
