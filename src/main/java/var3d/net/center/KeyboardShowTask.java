package var3d.net.center;

/**
 * Runnable that prepares the text field and shows its on-screen keyboard.
 *
 */
class KeyboardShowTask implements Runnable
{
	final TextFieldKeyListener	listener;
	final FilteredTextField		input;
	
	KeyboardShowTask(TextFieldKeyListener listener, FilteredTextField input){
		this.listener = listener;
		this.input = input;
	}
	
	@Override
	public void run()
	{
		// The text is prepared before the keyboard is shown, so the field is ready to edit when it
		// opens.
		input.prepareText();
		input.getOnscreenKeyboard().show(true);
	}
}
