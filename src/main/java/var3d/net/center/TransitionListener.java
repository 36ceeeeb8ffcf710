package var3d.net.center;

/**
 * 转场事件回调
 */
public interface TransitionListener {

    /**
     * enter tells which side of the transition the call is for. duration is its length.
     */
    void onTransition(boolean enter, float duration);
}
