package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import var3d.net.center.fontlayout.EllipsisFont;
import var3d.net.center.fontlayout.WrappedGlyphLayout;
import var3d.net.center.util.ReflectionUtils;

/**
 * Gdx text field whose text is passed through the font of its style.
 */
public class FilteredTextField extends TextField {

	private CursorMode cursorMode = CursorMode.Default;
	FocusDirection alignMode = FocusDirection.Default;
	TextFieldListener listener;

	private TextFieldMode styleMode = TextFieldMode.Default;
	public final static char TAB = '\t';
	public final static char ENTER = '\r';
	public final static char BACKSPACE = '\b';
	private final static char DELETE = 127;

	/**
	 * Style modes of the text field
	 */
	public enum TextFieldMode {
		Default,
		Sticky,
		None
	}

	/**
	 * Cursor modes of the text field
	 */
	public enum CursorMode {
		Default
	}

	/**
	 * Where the Enter key sends the focus: Next and Continue move it to the next field
	 */
	public enum FocusDirection {
		Default,
		Next,
		Continue
	}

	/**
	 * Interface which can be added to a text field
	 */
	public static interface TextFieldListener {
		void onFocus(FilteredTextField textField);

		void onBlur(FilteredTextField textField);

		void onTransition(FilteredTextField textField, boolean isVisible, float factor);

		public String filter(FilteredTextField textField);

		public boolean accept(FilteredTextField textField);

	}

	public FilteredTextField(String text, TextFieldStyle style) {
		// The initial text goes through validateText before the superclass sees it, so the font
		// has loaded its characters. A null text throws NullPointerException here.
		super(validateText(text, style), style);
		// Characters the font lacks are not filtered out; validateText loads them into the font.
		setOnlyFontChars(false);
		// make sure that the correct layout is set.
		ReflectionUtils.setField("layout", this, new WrappedGlyphLayout());

		setOnscreenKeyboard(new OnscreenKeyboardAdapter(this));
		addListener(new TextFieldKeyListener(this));
		// this listener is put first
		getListeners().insert(0, new KeyboardHideListener(this));
	}

	/**
	 * {@inheritDoc}. The text is first passed to the font of the style.
	 */
	@Override
	public void appendText(String text) {
		super.appendText(validateText(text, getStyle()));
	}

	@Override
	protected void drawCursor(Drawable cursorPatch, Batch batch, BitmapFont font, float x, float y) {
		// Any exception while drawing the cursor is swallowed, so the cursor is skipped instead of
		// breaking the draw.
		try {
			super.drawCursor(cursorPatch, batch, font, x, y);
		} catch (Exception e) {
			// ignored
		}
	}

	public TextFieldListener getListener() {
		return listener;
	}

	@Override
	public String getText() {
		// Returns the font's conversion of the stored text, so the result can differ from what was
		// passed to setText.
		return ((EllipsisFont) getStyle().font).convertText(text);
	}

	/**
	 * Applies the current password mode again.
	 */
	public void refreshPasswordMode() {
		// Calls the superclass setter directly; this class's override would set the mask back to
		// '*' when the flag is on.
		super.setPasswordMode(super.isPasswordMode());
	}

	/**
	 * Remove the keyboard focus if used and hide the current keyboard viewer,
	 * if displayed.
	 */
	public void hideKeyboard() {
		// A field that is not on a stage has no focus to clear.
		if (getStage() != null) {
			getStage().setKeyboardFocus(null);
		}
		GameContext.instance.platform.hideKeyboard();
		getOnscreenKeyboard().show(false);
	}

	@Override
	public void setMessageText(String text) {
		super.setMessageText(validateText(text, getStyle()));
	}

	@Override
	public void setPasswordMode(boolean passwordMode) {
		// Turning it on masks the text with '*'; turning it off shows the text again.
		if (passwordMode) {
			setMask("*");
		} else {
			super.setPasswordMode(false);
		}
	}

	@Override
	public void setText(String text) {
		super.setText(validateText(text, getStyle()));
	}

	static String validateText(String text, TextFieldStyle style) {
		// Empty text skips font loading. The style's font must be an EllipsisFont, or the cast
		// below throws.
		if (text.equals("")) {
			return text;
		}
		((EllipsisFont) style.font).convertText(text);
		return text;
	}

	/**
	 * Loads the text into the font and puts the cursor at its end, ready for typing.
	 */
	void prepareText() {
		validateText(text, getStyle());
		setCursorPosition(text.length());
	}

	/**
	 * 
	 * CursorMode property . Default value is : <br>
	 * Type:{@link CursorMode} <br>
	 * 
	 * @return the cursorMode, default value is {@code CursorMode.Default}
	 */
	public CursorMode getCursorMode() {
		return cursorMode;
	}

	/**
	 * 
	 * alignMode property . Default value is : <br>
	 * Type:{@link FocusDirection} <br>
	 * 
	 * @return the alignMode, default value is {@code FocusDirection.Default}
	 */
	public FocusDirection getAlignMode() {
		return alignMode;
	}

	/**
	 * 
	 * listener property . Default value is : <br>
	 * Type:{@link TextFieldListener} <br>
	 */
	public void setListener(TextFieldListener m) {
		listener = m;
	}

	/**
	 * 
	 * styleMode property . Default value is : <br>
	 * Type:{@link TextFieldMode} <br>
	 * 
	 * @return the styleMode, default value is {@code TextFieldMode.Default}
	 */
	public TextFieldMode getStyleMode() {
		return styleMode;
	}

	public void setFontColor(Color fontColor) {
		// Copies the components into the style's own Color, so every widget sharing this style
		// object changes too.
		getStyle().fontColor.set(fontColor.r, fontColor.g, fontColor.b, fontColor.a);
	}

	/**
	 * Allows to set a mask on this text field instead of setting
	 * <code>passwordMode(true)</code>
	 * 
	 * @param maskString
	 *            its first character is used as the mask
	 */
	public void setMask(String maskString) {
		// The mask goes through the font first so it can be drawn; an empty string makes charAt(0)
		// throw.
		validateText(maskString, getStyle());
		super.setPasswordCharacter(maskString.charAt(0));
		super.setPasswordMode(true);
	}

	public void showKeyboard() {
		// The stage must be a GameStage or null, or the cast throws.
		GameStage stage = (GameStage) getStage();
		if (stage != null) {
			stage.setKeyboardFocus(this);
			GameContext.instance.platform.showKeyboard(stage,new KeyboardVisibilityListener(this));
		}
	}

	/**
	 * Sums Y offsets up the parent chain to the stage root's child. For example, an actor at y 5
	 * in a group at y 10 under the root gives 15. An actor without a parent returns its own Y and
	 * ignores the y argument.
	 */
	final float computeY(Actor actor, float y) {
		if (!actor.hasParent()) {
			return actor.getY();
		}
		if (actor.getStage().getRoot() == actor.getParent()) {
			return actor.getY() + y;
		} else {
			return computeY(actor.getParent(), y + actor.getY());
		}
	}

	public void setStyleMode(TextFieldMode textFieldMode) {
		this.styleMode = textFieldMode;
	}

	public void setCursorMode(CursorMode cursorMode) {
		this.cursorMode = cursorMode;
	}

	public void setAlignMode(FocusDirection alignMode) {
		this.alignMode = alignMode;
	}
}
