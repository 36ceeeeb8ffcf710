package var3d.net.center;

/**
 * Callbacks for text input events.
 *
 */
public interface TextInputListener
{
	void onSubmit();
	
	/**
	 * Each key event passes the key value together with its characters as a string.
	 */
	void onKeyEvent(int key, String chars);

	void onText(String text);

	void onCancel();
}
