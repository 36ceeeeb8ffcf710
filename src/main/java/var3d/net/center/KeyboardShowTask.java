package var3d.net.center;

/**
 * Runnable that prepares the text field and shows its on-screen keyboard.
 *
 */
class KeyboardShowTask implements Runnable
{
	final TextFieldKeyListener	screen;
	final FilteredTextField		input;
	
	KeyboardShowTask(TextFieldKeyListener screen, FilteredTextField input){
		this.screen = screen;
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
