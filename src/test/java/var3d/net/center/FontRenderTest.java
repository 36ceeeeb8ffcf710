package var3d.net.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.cards.data.DesktopHost;
import game.cards.data.GameApp;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.fontlayout.EllipsisFont;
import var3d.net.center.fontlayout.FontParameters;
import var3d.net.center.fontlayout.WrappedGlyphLayout;

public class FontRenderTest {
	private static GameContext game;
	private static EllipsisFont font;

	@BeforeClass
	public static void setUp() {
		System.setProperty("java.awt.headless", "true");
		new HeadlessApplication(new ApplicationAdapter() {
		});
		// The headless backend has no GL: every call answers 1 or nothing, and shaders compile.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					if (method.getName().matches("glGet(Shader|Program)iv")) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f : type == String.class ? "" : null;
				});
		game = new GameApp(new DesktopHost());
		font = new EllipsisFont(game, new FontParameters(30).enablePacking());
	}

	@Test
	public void latinChineseAndEmojiLayOut() {
		String text = "Hi 你好 😀";
		assertEquals(text, font.convertText(text));
		for (char ch : "Hi 你好".toCharArray()) {
			assertNotNull(font.getData().getGlyph(ch));
		}
		assertTrue(font.hasGlyph(text.substring(text.length() - 2)));
		GlyphLayout layout = new GlyphLayout(font, text);
		GlyphLayout withoutEmoji = new GlyphLayout(font, "Hi 你好 ");
		// One glyph per char: the emoji sits on its high surrogate and has a width of its own.
		assertEquals(text.length(), layout.glyphCount);
		assertTrue(layout.width > withoutEmoji.width + 20);
		WrappedGlyphLayout wrapped = new WrappedGlyphLayout();
		wrapped.setText(font, text, 0, text.length(), Color.RED, 0, Align.left, false, null);
		assertEquals(text.length(), wrapped.glyphCount);
		assertTrue(wrapped.width > withoutEmoji.width + 20);
		// The emoji is drawn untinted, the text in the given colour.
		assertEquals(Color.RED.toIntBits(), wrapped.colors.get(1));
		assertEquals(Color.WHITE.toIntBits(), wrapped.colors.peek());
	}

	@Test
	public void typedTextReachesFieldAndListener() {
		GameStage stage = new EmptyGameStage(game);
		FilteredTextField field = new FilteredTextField("", new TextField.TextFieldStyle(font, Color.WHITE, null, null, null));
		Array<String> seen = new Array<String>();
		field.setListener(new FilteredTextField.TextFieldListener() {
			public void onFocus(FilteredTextField textField) {
			}

			public void onBlur(FilteredTextField textField) {
			}

			public void onTransition(FilteredTextField textField, boolean isVisible, float factor) {
			}

			public String filter(FilteredTextField textField) {
				seen.add(textField.getText());
				return null;
			}

			public boolean accept(FilteredTextField textField) {
				return true;
			}
		});
		field.setSize(300, 40);
		stage.addActor(field);
		stage.setKeyboardFocus(field);
		stage.keyTyped('a');
		stage.keyTyped('好');
		assertEquals("a好", field.getText());
		assertEquals(Array.with("a", "a好"), seen);
	}

	@Test
	public void buttonTextWiderThanTheButtonEndsInEllipsis() {
		FontTextButton button = new FontTextButton("A button text far too long", new TextButton.TextButtonStyle(null, null, null, font));
		assertTrue(button.getPrefWidth() > 150);
		button.setSize(150, 50);
		button.validate();
		GlyphLayout layout = button.getLabel().getGlyphLayout();
		assertTrue(layout.width <= 150);
		assertEquals('.', layout.runs.peek().glyphs.peek().id);
	}
}
