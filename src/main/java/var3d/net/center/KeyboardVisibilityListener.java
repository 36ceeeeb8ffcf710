package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Moves the stage when the on-screen keyboard is shown or hidden.
 *
 */
class KeyboardVisibilityListener implements TransitionListener
{
	final FilteredTextField field;

	KeyboardVisibilityListener(FilteredTextField input){
		this.field = input;
	}

	@Override
	public void onTransition(boolean show, float height)
	{
		// The stage must be a GameStage; a field not on any stage is ignored.
		GameStage screen = (GameStage)(this.field.getStage());
		if(screen == null) return;
		if(!show){
			//Keyboard hidden: restore the stage position
			screen.getRoot().getActions();
			screen.getRoot().addAction(Actions.moveTo(screen.getStartX(), screen.getStartY(), 0.2f));
			// When hiding, the root slides back to its start over 0.2 s and focus is cleared, then
			// the listener gets the transition and then finish.
			GameContext.platform.keyboard.hide();
			screen.setKeyboardFocus(null);
			if(this.field.listener != null){
				this.field.listener.onTransition(this.field, false, 0);
				this.field.listener.onBlur(this.field);
			}
		}else{
			Actor f = screen.getKeyboardFocus();
			if(f instanceof FilteredTextField){
				// y is the keyboard height minus the value from computeY, e.g. 300 - 120 = 180
				// becomes the root's target y.
				float y = height - this.field.computeY(f, screen.getCutHeight()); 
				switch(((FilteredTextField)f).getStyleMode())
				{
				case Default:
					//Scroll the page only when the field would be covered
					if(y > 0){
						screen.getRoot().getActions();
						screen.getRoot().addAction(Actions.moveTo(screen.getStartX(), y, 0.2f));
					}
					break;
				case Sticky:
					//Always scroll the page
					screen.getRoot().getActions();
					screen.getRoot().addAction(Actions.moveTo(screen.getStartX(), y, 0.2f));
					break;
				default:
					break;
				}
				// The listener is told only when focus is on a FilteredTextField.
				if(this.field.listener != null){
					this.field.listener.onTransition(this.field, true, height);
				}
			}
		}
	}
}
