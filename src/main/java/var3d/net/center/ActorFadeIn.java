/*
 * Runnable that sets an actor as its TransitionTable owner's content, then fades the actor to full
 * alpha over half the owner's duration.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ActorFadeIn implements Runnable {
    final TransitionTable owner;
    final Actor actor;
    ActorFadeIn(TransitionTable owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    @Override
    public void run() {
        owner.setActor(actor);
        actor.addAction(Actions.alpha(1.0f, owner.duration / 2.0f));
    }
}
