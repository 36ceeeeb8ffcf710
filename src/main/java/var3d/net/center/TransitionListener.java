package var3d.net.center;

/**
 * 转场事件回调
 */
public interface TransitionListener {

    /**
     * show tells whether the keyboard was shown or hidden. height is the keyboard height.
     */
    void onTransition(boolean show, float height);
}
