/*
 * Shows one actor in a Table with an optional background and switches between actors. setActor
 * swaps at once, while transitionTo resizes the table to the new actor's size plus the background
 * padding as the current actor fades out, and then runs an ActorFadeIn with this table and the new
 * actor. currentActor holds the shown child so the next swap can remove or fade it.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TransitionTable extends Table
{

/**
 * Seconds for a whole transition; the resize and the fade-out each take half.
 */
float duration = 0.5f;
private Actor currentActor;
private Interpolation interpolation = Interpolation.sineOut;

public TransitionTable()
  {
  this(null);
  }

public void clearActor()
  {
  if (currentActor != null) currentActor.remove();
  currentActor = null;
  }

public float getDuration()
  {
  return duration;
  }

@Override
public void draw(Batch batch, float parentAlpha)
  {
  super.draw(batch, parentAlpha);
  }

public void setActor(Actor actor)
  {
  clearActor();
  add(actor);
  currentActor = actor;
  pack();
  }

public TransitionTable(Drawable background)
  {
  super();
  setBackground(background);
  pack();
  }

public void setDuration(float duration)
  {
  this.duration = duration;
  }

public Interpolation getInterpolation()
  {
  return interpolation;
  }

public void setInterpolation(Interpolation interpolation)
  {
  this.interpolation = interpolation;
  }

// Resizes to fit the new actor (plus background padding) while fading out the current one,
// then hands over to the new actor.
public void transitionTo(final Actor actor)
  {
  // Cancels any unfinished transition so that an old resize or handover does not run.
  clearActions();
  // Needs a non-null background. For example, a 100x50 actor with 5 units of padding on every side
  // resizes the table to 110x60 over 0.25 s with the default duration.
  addAction(Actions.addAction(Actions.sequence(Actions.sizeTo(actor.getWidth() + getBackground().getLeftWidth() + getBackground().getRightWidth(), actor.getHeight() + getBackground().getTopHeight() + getBackground().getBottomHeight(), duration / 2, interpolation),
    Actions.run(new ActorFadeIn(this, actor))
  )));
  if (currentActor != null) currentActor.addAction(Actions.alpha(0, duration / 2));
  }

public TransitionTable(Actor actor, Drawable background)
  {
  this(background);
  currentActor = actor;
  add(actor);
  pack();
  }

}
