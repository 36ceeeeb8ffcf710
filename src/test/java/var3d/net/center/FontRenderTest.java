/*
 * Checks text handling in the running game: labels, a text field, a button and a wrapped layout.
 * Widgets are built on the render thread through GameDriver.call and their glyphs and layouts are
 * inspected afterwards. The fonts are EllipsisFonts that draw missing glyphs on demand, so the
 * tests check that Latin, Chinese and an emoji written as a surrogate pair all exist as glyphs
 * once the text is laid out.
 */
package var3d.net.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import net.lanvivik.jediescape.Stages.StageHead;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.fontlayout.EllipsisFont;
import var3d.net.center.fontlayout.WrappedGlyphLayout;

public class FontRenderTest {
	/**
	 * The last two chars form one surrogate pair, code point 0x1F600, which the emoji check below
	 * looks for.
	 */
	private static final String TEXT = "Hi 你好 \uD83D\uDE00";
	private static GameApp game;

	@BeforeClass
	public static void setUp() throws Exception {
		game = GameDriver.start();
		GameDriver.waitStage(StageHead.class);
	}

	@Test
	public void labelsHoldLatinChineseAndEmojiGlyphs() throws Exception {
		// Null selects the default font and "emoji" a named one; each label must use the same font
		// object that game.getFont returns.
		for (final String fontName : new String[] {null, "emoji"}) {
			EffectLabel label = GameDriver.call(() -> {
				EffectLabel made = (fontName == null ? game.newLabel(TEXT) : game.newLabel(TEXT, fontName)).create();
				// validate lays the text out, and layout is when the font draws and adds the
				// glyphs it still lacks.
				made.validate();
				return made;
			});
			EllipsisFont font = (EllipsisFont) label.getStyle().font;
			assertSame(game.getFont(fontName), font);
			assertEquals(TEXT, label.getText().toString());
			for (char ch : "Hi你好".toCharArray()) {
				assertNotNull(fontName + " " + ch, font.getData().getGlyph(ch));
			}
			// The emoji is one glyph of its own, on its high surrogate.
			GlyphLayout layout = label.getGlyphLayout();
			Glyph emoji = null;
			for (GlyphRun run : layout.runs) {
				for (Glyph glyph : run.glyphs) {
					// The emoji glyph carries its full code point as id, set in
					// ExtendedFontData.drawGlyph, not the value of either surrogate.
					emoji = glyph.id == 0x1F600 ? glyph : emoji;
				}
			}
			assertNotNull(fontName, emoji);
			assertTrue(emoji.width > 0);
			assertTrue(layout.width > 0);
		}
	}

	@Test
	public void typedTextReachesFieldAndListener() throws Exception {
		final Array<String> seen = new Array<String>();
		final FilteredTextField field = GameDriver.call(() -> {
			FilteredTextField made = new FilteredTextField("", new TextField.TextFieldStyle(game.getFont(null), Color.WHITE, null, null, null));
			made.setListener(new FilteredTextField.TextFieldListener() {
				public void onFocus(FilteredTextField textField) {
				}

				public void onBlur(FilteredTextField textField) {
				}

				public void onTransition(FilteredTextField textField, boolean isVisible, float factor) {
				}

				public String filter(FilteredTextField textField) {
					// filter runs after each typed char, so the log records the text growing: "a",
					// then "a好".
					seen.add(textField.getText());
					return null;
				}

				public boolean accept(FilteredTextField textField) {
					return true;
				}
			});
			made.setSize(300, 40);
			game.getUI(made).build();
			game.getCurrentStage().setKeyboardFocus(made);
			return made;
		});
		try {
			for (char ch : "a好".toCharArray()) {
				// Chars go to Gdx.input's processor, so the stage delivers them to the field that
				// holds keyboard focus.
				GameDriver.run(() -> Gdx.input.getInputProcessor().keyTyped(ch));
			}
			assertEquals("a好", GameDriver.call(() -> field.getText()));
			assertEquals(Array.with("a", "a好"), seen);
			// Password mode can be switched off again.
			assertFalse(GameDriver.call(() -> {
				field.setPasswordMode(true);
				field.setPasswordMode(false);
				return field.isPasswordMode();
			}));
		} finally {
			// Removing the field in finally keeps it off the stage that the other tests share.
			GameDriver.run(() -> field.remove());
		}
	}

	@Test
	public void buttonTextWiderThanTheButtonEndsInEllipsis() throws Exception {
		GlyphLayout layout = GameDriver.call(() -> {
			FontTextButton button = game.createButton("A button text far too long", Color.RED, Resources.Images.btn_bg).create();
			// The text must be wider than 150 first, so shrinking the button to 150 forces
			// truncation.
			assertTrue(button.getPrefWidth() > 150);
			button.setSize(150, 50);
			button.validate();
			return button.getLabel().getGlyphLayout();
		});
		assertTrue(layout.width > 0 && layout.width <= 150);
		// The final glyph of the last run is a dot, the end of the ellipsis.
		assertEquals('.', layout.runs.peek().glyphs.peek().id);
	}

	@Test
	public void wrappedLinesKeepOneAdvancePerGlyph() throws Exception {
		GlyphLayout layout = GameDriver.call(() -> {
			EllipsisFont font = (EllipsisFont) game.getFont(null);
			String text = font.convertText("Hi there my friends");
			WrappedGlyphLayout made = new WrappedGlyphLayout();
			// A target width of three line heights makes the short words wrap onto several lines;
			// convertText has already added their glyphs.
			made.layoutWrapped(font, text, 0, text.length(), Color.WHITE, font.getLineHeight() * 3, Align.left, true, null);
			return made;
		});
		// More than one run proves wrapping happened; getGlyphs adds one advance per glyph plus a
		// closing one for the last glyph's width, and each split line must keep that count.
		assertTrue(layout.runs.size > 1);
		for (GlyphRun run : layout.runs) {
			// Each run holds one x advance more than it has glyphs.
			assertEquals(run.glyphs.size + 1, run.xAdvances.size);
		}
	}
}
