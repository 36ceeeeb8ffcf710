/*
 * Actor that plays a sprite animation built either from a grid sheet or from a ready frame array,
 * and sizes itself to the first frame. It starts paused: act advances stateTime and the actor's
 * actions only while playing, so play must be called before frames move or any delay queued by the
 * playThenRun family counts down. draw always renders the frame for the current stateTime, so a
 * paused actor still shows a frame.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * 帧动画Actor
 */
public class FrameAnimationActor extends Actor {
    
    private Animation<TextureRegion> animation;
    private float stateTime;
    private Animation.PlayMode playMode = Animation.PlayMode.NORMAL;
    private float frameDuration = 0.05f;
    private boolean paused = true;
    
    public FrameAnimationActor(TextureRegion region, int cols, int rows, int frameCount) {
        // Cell size is the region size divided by cols and rows, truncated to whole pixels.
        TextureRegion[][] regions = region.split((int) ((float) region.getRegionWidth() / cols),( int) ((float) region.getRegionHeight() / rows));
        TextureRegion[] framesArray = new TextureRegion[frameCount];
        
        for(int i = 0; i < rows; i++)  {
            for (int j = 0; j < cols; j++)  {
                // Frames are taken row by row; e.g. cols 4, rows 2, frameCount 6 takes all of row
                // 0 and the first two cells of row 1. If frameCount exceeds cols*rows, the extra
                // slots stay null.
                int index = i*cols + j;
                if (index < frameCount) {
                    framesArray[index] = regions[i][j];
                }
            }
        }
        
        setSize(framesArray[0].getRegionWidth(), framesArray[0].getRegionHeight());
        animation = new Animation<TextureRegion>(frameDuration, framesArray);
        animation.setPlayMode(playMode);
    }
    
    public FrameAnimationActor(TextureRegion region, int cols, int rows) {
        this(region, cols, rows, cols * rows);
    }
    
    public FrameAnimationActor(TextureRegion[] regions) {
        setSize(regions[0].getRegionWidth(), regions[0].getRegionHeight());
        animation = new Animation(frameDuration, regions);
        animation.setPlayMode(playMode);
    }
    
    /**
     * 播放模式
     */
    public void setPlayMode(Animation.PlayMode playMode) {
        this.playMode = playMode;
        this.animation.setPlayMode(playMode);
    }
    
    /**
     * 设置动画播放帧间隔
     */
    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
        this.animation.setFrameDuration(frameDuration);
    }
    
    /**
     * 播放指定圈数后执行 RemoveActorRunnable
     *
     * @param loops 播放圈数
     */
    public void playThenRemove(final int loops) {
        playThenRun(loops, Actions.run(new RemoveActorRunnable(this)));
    }
    
    /**
     * 播放指定圈数后执行 HideRunnable
     *
     * @param loops 播放圈数
     */
    public void playThenHide(final int loops) {
        playThenRun(loops, Actions.run(new HideRunnable(this)));
    }
    
    /**
     * 播放指定圈数后执行给定动作
     *
     * @param loops 播放圈数
     */
    public void playThenRun(final int loops, final RunnableAction runnableAction) {
        int frameCount = this.animation.getKeyFrames().length;
        // The delay is one full pass per loop at the current frame duration, e.g. 10 frames × 0.05
        // s × 2 loops = 1 s. It is fixed when queued, so a later setFrameDuration call doesn't
        // change it.
        addAction(Actions.sequence(Actions.delay(frameCount * frameDuration * loops), runnableAction));
    }
    
    public void act(float delta) {
        // Skipping super.act while paused also freezes every queued action, including the
        // playThenRun delays.
        if (!paused) {
            super.act(delta);
            stateTime += delta;
        }
    }
    
    public void play() {
        stateTime = 0;
        paused = false;
        setVisible(true);
    }
    
    public void pause() {
        paused = true;
    }
    
    public void draw(Batch batch, float parentAlpha) {
        // Actor alpha is multiplied by the parent's alpha, so a fading container fades the
        // animation with it.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
