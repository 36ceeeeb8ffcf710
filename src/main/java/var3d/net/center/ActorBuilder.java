package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Chained set-up of one actor made by a GameContext factory. Every chain method returns the
 * builder; build(), addTo(Group) and create() end the chain and return the actor.
 */
public class ActorBuilder {
    public Actor actor;
    final GameContext game;
    private int layer = -1;

    public ActorBuilder(GameContext game, Actor actor) {
        this.game = game;
        this.actor = actor;
    }

    /**
     * Adds the actor to the dialog being built, else to the current stage.
     */
    public <T extends Actor> T build() {
        game.addActor(actor);
        return finish();
    }

    public <T extends Actor> T addTo(Group parent) {
        parent.addActor(actor);
        return finish();
    }

    /** Returns the actor without adding it anywhere, e.g. for a Table cell. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T create() {
        return (T) actor;
    }

    private <T extends Actor> T finish() {
        // The layer is a z-index, so it only means something once the actor has siblings.
        if (layer >= 0) {
            actor.setZIndex(layer);
        }
        return create();
    }

    public ActorBuilder setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public ActorBuilder setPosition(float x, float y, int align) {
        actor.setPosition(x, y, align);
        return this;
    }

    /** Moves the actor so its top edge is at y. */
    public ActorBuilder topAt(float y) {
        actor.setY(y, Align.top);
        return this;
    }

    public ActorBuilder setBounds(float x, float y, float width, float height) {
        actor.setBounds(x, y, width, height);
        return this;
    }

    public ActorBuilder setSize(float width, float height) {
        actor.setSize(width, height);
        return this;
    }

    public ActorBuilder setWidth(float width) {
        actor.setWidth(width);
        return this;
    }

    public ActorBuilder setHeight(float height) {
        actor.setHeight(height);
        return this;
    }

    public ActorBuilder copySize(Actor other) {
        actor.setSize(other.getWidth(), other.getHeight());
        return this;
    }

    /**
     * Lays the actor out at its current size. Built actors start at their preferred size, so this
     * keeps a size set earlier in the chain.
     */
    public ActorBuilder pack() {
        if (actor instanceof Layout) {
            ((Layout) actor).validate();
        }
        return this;
    }

    public ActorBuilder moveX(float amount) {
        actor.moveBy(amount, 0);
        return this;
    }

    public ActorBuilder setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    public ActorBuilder setAlpha(float alpha) {
        actor.getColor().a = alpha;
        return this;
    }

    /** Outline colour of an EffectLabel. */
    public ActorBuilder setEffectColor(Color color) {
        if (actor instanceof EffectLabel) {
            ((EffectLabel) actor).setEffectColor(color);
        }
        return this;
    }

    public ActorBuilder setShadowColor(Color color) {
        if (actor instanceof EffectLabel) {
            ((EffectLabel) actor).setShadowColor(color);
        }
        return this;
    }

    /** A label scales its font and keeps its size on the text; other actors scale as a whole. */
    public ActorBuilder setScale(float scale) {
        if (actor instanceof Label) {
            Label label = (Label) actor;
            label.setFontScale(scale);
            if (label.getWrap()) {
                label.setHeight(label.getPrefHeight());
            } else {
                label.setSize(label.getPrefWidth(), label.getPrefHeight());
            }
        } else {
            actor.setScale(scale);
        }
        return this;
    }

    /** A label aligns its text; other actors put their origin there, e.g. to rotate about it. */
    public ActorBuilder setAlignment(int align) {
        if (actor instanceof Label) {
            ((Label) actor).setAlignment(align);
        } else {
            actor.setOrigin(align);
        }
        return this;
    }

    /** The label wraps at this width and its height follows the wrapped text. */
    public ActorBuilder setWrapWidth(float width) {
        if (actor instanceof Label) {
            Label label = (Label) actor;
            label.setWrap(true);
            label.setWidth(width);
            label.setHeight(label.getPrefHeight());
        }
        return this;
    }

    public ActorBuilder centerOrigin() {
        actor.setOrigin(Align.center);
        return this;
    }

    /** An Image draws its picture stretched over its whole bounds. */
    public ActorBuilder stretch() {
        if (actor instanceof Image) {
            ((Image) actor).setScaling(Scaling.stretch);
        }
        return this;
    }

    public ActorBuilder touchOff() {
        actor.setTouchable(Touchable.disabled);
        return this;
    }

    public ActorBuilder touchable(boolean touchable) {
        actor.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        return this;
    }

    /** Tints the actor grey while it is pressed. */
    public ActorBuilder clickable() {
        actor.addListener(new ColorTouchListener(this, Color.GRAY));
        return this;
    }

    public ActorBuilder setVisible(boolean visible) {
        actor.setVisible(visible);
        return this;
    }

    /** Disables a Button (or other Disableable); listeners added to it still fire. */
    public ActorBuilder setEnabled(boolean enabled) {
        if (actor instanceof Disableable) {
            ((Disableable) actor).setDisabled(!enabled);
        }
        return this;
    }

    /** Z-index among the siblings, applied when the chain adds the actor. */
    public ActorBuilder setLayer(int layer) {
        this.layer = layer;
        return this;
    }

    public ActorBuilder setName(String name) {
        actor.setName(name);
        return this;
    }
}
