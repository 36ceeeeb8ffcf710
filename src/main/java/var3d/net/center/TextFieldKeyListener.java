/*
 * Key listener for a FilteredTextField that adds Mac editing shortcuts and handles typed
 * characters. On Mac only, keyDown treats the previously pressed key as the modifier and reaches
 * the field's internal text, undo text and helper methods through reflection. keyTyped acts only
 * while the field is enabled and has focus on a GameStage. Ordinary characters are validated and
 * passed through the field's filter. Enter either closes the keyboard and slides the stage back,
 * or moves focus to the next field.
 */
package var3d.net.center;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import var3d.net.center.fontlayout.EllipsisFont;
import var3d.net.center.FilteredTextField.FocusDirection;
import var3d.net.center.util.ReflectionUtils;

class TextFieldKeyListener extends ClickListener {
    /**
     * Last key seen on Mac, -1 until the first key is pressed; it is the modifier check for the
     * next key.
     */
    private int lastKeycode = -1;
    final FilteredTextField owner;

    TextFieldKeyListener(FilteredTextField filteredTextField) {
        this.owner = filteredTextField;
    }

    public boolean keyDown(InputEvent event, int keycode) {
        if (!UIUtils.isMac) {
            return super.keyDown(event, keycode);
        } else {
            // The modifier is judged only by the previous keyDown, with no time limit, so pressing
            // Control and then A counts as a shortcut.
            boolean isCtrlDown = this.lastKeycode == Keys.CONTROL_LEFT || this.lastKeycode == Keys.CONTROL_RIGHT || this.lastKeycode == Keys.COMMA;
            if (isCtrlDown) {
                byte action = -1;
                // Keys map to actions: A selects all, X cuts, Z undoes and V pastes. Any other key
                // leaves -1 and falls through to normal handling.
                switch(keycode) {
                    case Keys.A:
                        action = 0;
                        break;
                    case Keys.V:
                        action = 3;
                        break;
                    case Keys.X:
                        action = 1;
                        break;
                    case Keys.Z:
                        action = 2;
                }

                String copyText;
                String text;
                switch(action) {
                    case 0:
                        this.owner.selectAll();
                        break;
                    // Cut and undo return early without updating lastKeycode, so a following X or
                    // Z still sees the modifier.
                    case 1:
                        ReflectionUtils.invokeMethod("cut", this.owner);
                        return true;
                    case 2:
                        // Undo swaps the current text with undoText, so pressing it again restores
                        // what was just undone.
                        copyText = (String)ReflectionUtils.getField("text", this.owner);
                        text = (String)ReflectionUtils.getField("undoText", this.owner);
                        this.owner.setText(text);
                        ReflectionUtils.setField("undoText", this.owner, copyText);
                        ReflectionUtils.invokeMethod("updateDisplayText", this.owner);
                        return true;
                    case 3:
                        copyText = Gdx.app.getClipboard().getContents();
                        // Pasted text is first given to the field's EllipsisFont, then inserted
                        // via the reflected paste method. An empty clipboard gives null, which
                        // paste ignores.
                        if (copyText != null && !copyText.equals("")) {
                            ((EllipsisFont) this.owner.getStyle().font).convertText(copyText);
                        }

                        ReflectionUtils.invokeMethod("paste", this.owner, copyText, true);
                }
            }

            // Reached for select all, paste and keys that are not shortcuts; these also go on to
            // ClickListener.
            this.lastKeycode = keycode;
            return super.keyDown(event, keycode);
        }
    }

    public boolean keyTyped(InputEvent event, char character) {
        if (!this.owner.isDisabled() && character != '\t') {
            Stage stage = this.owner.getStage();
            // The event is consumed only when this field holds keyboard focus on a GameStage;
            // returning false lets it pass on.
            if (stage instanceof GameStage && stage != null) {
                if (stage.getKeyboardFocus() != this.owner) {
                    return false;
                } else {
                    GameStage gameStage = (GameStage)stage;
                    if (character != '\n' && character != '\r' && character != '\r') {
                        boolean isEnter = character == '\r' || character == '\n';
                        if (!isEnter || (Boolean) ReflectionUtils.getField("writeEnters", this.owner)) {
                            // On desktop, the raw text is validated against the field's style and
                            // the display text is rebuilt before filtering.
                            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                FilteredTextField.validateText((String) ReflectionUtils.getField("text", this.owner), this.owner.getStyle());
                                ReflectionUtils.invokeMethod("updateDisplayText", this.owner);
                            }

                            if (this.owner.listener != null) {
                                // A non-null filter result replaces the text and puts the cursor
                                // at its end; null leaves the typed text alone.
                                String text = this.owner.listener.filter(this.owner);
                                if (text != null) {
                                    this.owner.setText(text);
                                    this.owner.setCursorPosition(text.length());
                                }
                            }
                        }
                    } else if (this.owner.alignMode != FocusDirection.Next && this.owner.alignMode != FocusDirection.Continue) {
                        // For Enter outside Next/Continue modes, the keyboard is hidden and the
                        // stage root slides back to its start position over 0.2 s. With a listener
                        // set, this happens only when accept returns true.
                        if (this.owner.listener != null) {
                            if (this.owner.listener.accept(this.owner)) {
                                this.owner.getOnscreenKeyboard().show(false);
                                gameStage.getRoot().getActions();
                                gameStage.getRoot().addAction(Actions.moveTo(gameStage.getStartX(), gameStage.getStartY(), 0.2F));
                            }
                        } else {
                            this.owner.getOnscreenKeyboard().show(false);
                            gameStage.getRoot().getActions();
                            gameStage.getRoot().addAction(Actions.moveTo(gameStage.getStartX(), gameStage.getStartY(), 0.2F));
                        }
                    } else {
                        // In Next/Continue modes, focus moves on. If it lands on another
                        // FilteredTextField, the keyboard is hidden and a KeyboardShowTask for
                        // that field runs 0.2 s later.
                        this.owner.next(false);
                        if (gameStage.getKeyboardFocus() instanceof FilteredTextField) {
                            FilteredTextField nextField = (FilteredTextField)gameStage.getKeyboardFocus();
                            this.owner.getOnscreenKeyboard().show(false);
                            GameContext.instance.runAfter(0.2F, new KeyboardShowTask(this, nextField));
                        }
                    }

                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
