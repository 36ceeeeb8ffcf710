/*
 * A SelectBox that passes each item's toString to its style's EllipsisFont through convertText
 * whenever items are set, and opens its list at the box's own top-left corner.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.fontlayout.EllipsisFont;

public class FontSelectBox<T> extends SelectBox<T>{
    /**
     * Static, so every instance uses the font of the most recently constructed box; filterStyle
     * fills it while the super argument is evaluated, and throws ClassCastException if the style
     * font is not an EllipsisFont.
     */
    private static EllipsisFont styleFont;
    private ScrollPane selectBoxList;
    
    public FontSelectBox(SelectBoxStyle style) {
        super(filterStyle(style));
        selectBoxList = this.getScrollPane();
    }
    
    private static SelectBoxStyle filterStyle(SelectBoxStyle style) {
        styleFont = (EllipsisFont) style.font;
        return style;
    }

    @Override
    public void setItems(T... newItems) {
    	super.setItems(newItems);
        for (T items : newItems) {
            styleFont.convertText(items.toString());
        }
    }
    
    @Override
    public void showList() {
        this.toFront();
        super.showList();
        selectBoxList.setPosition(this.getX(), this.getY(), Align.topLeft);
        this.getParent().addActor(selectBoxList);
    }
    
    @Override
    public void setItems(Array<T> newItems) {
    	super.setItems(newItems);
        for (T items : newItems) {
            styleFont.convertText(items.toString());
        }
    }

}
