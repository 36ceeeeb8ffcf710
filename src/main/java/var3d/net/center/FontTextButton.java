package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import var3d.net.center.fontlayout.EllipsisFont;

/**
 * A {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton} whose text is passed through the font's convertText before display
 * and ends in "..." when it is wider than the button.
 *
 */
public class FontTextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton
{

	public FontTextButton(String text, TextButton.TextButtonStyle style) {
		super(convertText(text, style), style);
		getLabel().setEllipsis(true);
		getLabelCell().minWidth(0);
	}

	private static String convertText(String text, TextButton.TextButtonStyle style){
		// The style's font must be an EllipsisFont, or the cast throws.
		EllipsisFont font = (EllipsisFont)style.font;
		return font.convertText(text);
	}

	@Override
	public void setText(String text){
		// New text goes through the same ellipsize step as the constructor's text.
		super.setText(convertText(text, this.getStyle()));
	}
}
