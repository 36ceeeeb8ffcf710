/*
 * Every GameStage hook overridden here, from start through the changing transition, has an empty
 * body; only the GameStage constructor, given the shared GameContext, does any setup.
 */
package var3d.net.center;

public class EmptyGameStage extends GameStage{

    public EmptyGameStage(GameContext game) {
        super(game);
    }

    @Override
    public void start() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void init() {

    }

    @Override
    public void show() {

    }

    @Override
    public void back() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void changing(float sec, float startX) {

    }
}
