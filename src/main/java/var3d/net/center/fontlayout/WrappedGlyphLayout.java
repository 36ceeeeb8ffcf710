package var3d.net.center.fontlayout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class WrappedGlyphLayout extends GlyphLayout {
    private final Array<Color> colorStack = new Array(4);
    private Color baseColor;

    // Pooled runs keep their old width. A run's colour is a (first glyph index, ABGR) pair in
    // colors; the run starts after the glyphs of the runs already added, so index 0 begins a
    // new layout.
    private void startRun(GlyphRun run, Color color) {
        run.width = 0;
        int glyphIndex = countGlyphs();
        if (glyphIndex == 0) {
            colors.clear();
        }
        if (colors.size > 0 && colors.get(colors.size - 2) == glyphIndex) {
            colors.set(colors.size - 1, color.toIntBits());
        } else {
            colors.add(glyphIndex, color.toIntBits());
        }
    }

    private int countGlyphs() {
        int count = 0;
        for (int i = 0; i < runs.size; i++) {
            count += runs.get(i).glyphs.size;
        }
        return count;
    }

    private void adjustLastGlyph(BitmapFontData fontData, GlyphRun run) {
        Glyph lastGlyph = run.glyphs.peek();
        if (!fontData.isWhitespace((char)lastGlyph.id)) {
            float lastGlyphWidth = (float)(lastGlyph.xoffset + lastGlyph.width) * fontData.scaleX;
            float overshoot = lastGlyphWidth - fontData.padRight;
            run.width += overshoot - run.xAdvances.peek();
            run.xAdvances.set(run.xAdvances.size - 1, overshoot);
        }

    }

    private void truncate(BitmapFontData fontData, GlyphRun run, float targetWidth, String truncate, int widthIndex, Pool<GlyphRun> glyphRunPool) {
        GlyphRun truncateRun = glyphRunPool.obtain();
        fontData.getGlyphs(truncateRun, truncate, 0, truncate.length(), (Glyph)null);
        int truncateCount = truncateRun.xAdvances.size;
        float truncateWidth = 0.0F;

        int i;
        for(i = 1; i < truncateCount; ++i) {
            truncateWidth += truncateRun.xAdvances.get(i);
        }

        targetWidth -= truncateWidth;
        float width = run.x;

        for(i = 0; i < run.xAdvances.size; ++i) {
            float xAdvance = run.xAdvances.get(i);
            width += xAdvance;
            if (width > targetWidth) {
                run.width = width - run.x - xAdvance;
                break;
            }
        }

        if (i > 1) {
            run.glyphs.truncate(i - 1);
            run.xAdvances.truncate(i);
            this.adjustLastGlyph(fontData, run);
            if (truncateRun.xAdvances.size > 0) {
                run.xAdvances.addAll(truncateRun.xAdvances, 1, truncateRun.xAdvances.size - 1);
            }
        } else {
            run.glyphs.clear();
            run.xAdvances.clear();
            run.xAdvances.addAll(truncateRun.xAdvances);
            if (truncateRun.xAdvances.size > 0) {
                run.width += truncateRun.xAdvances.get(0);
            }
        }

        run.glyphs.addAll(truncateRun.glyphs);
        run.width += truncateWidth;
        glyphRunPool.free(truncateRun);
    }

    private GlyphRun wrap(BitmapFontData fontData, GlyphRun run, Pool<GlyphRun> glyphRunPool, int wrapIndex, int wrapWidthIndex) {
        int runGlyphCount = run.glyphs.size;
        GlyphRun next = glyphRunPool.obtain();
        next.width = 0;

        int i;
        for(i = wrapWidthIndex; i < wrapIndex; ++i) {
            run.width += run.xAdvances.get(i);
        }

        // Take back the widths of wrapped glyphs that were already counted.
        for(; i > wrapIndex + 1; --i) {
            run.width -= run.xAdvances.get(i - 1);
        }

        if (wrapIndex < runGlyphCount) {
            Array<Glyph> runGlyphs = next.glyphs;
            Array<Glyph> wrappedGlyphs = run.glyphs;
            runGlyphs.addAll(wrappedGlyphs, 0, wrapIndex);
            wrappedGlyphs.removeRange(0, wrapIndex - 1);
            run.glyphs = runGlyphs;
            next.glyphs = wrappedGlyphs;
            FloatArray nextXAdvances = next.xAdvances;
            FloatArray wrappedXAdvances = run.xAdvances;
            nextXAdvances.addAll(wrappedXAdvances, 0, wrapIndex + 1);
            wrappedXAdvances.removeRange(1, wrapIndex);
            wrappedXAdvances.set(0, -wrappedGlyphs.first().xoffset * fontData.scaleX - fontData.padLeft);
            run.xAdvances = nextXAdvances;
            next.xAdvances = wrappedXAdvances;
        }

        if (wrapIndex == 0) {
            glyphRunPool.free(run);
            this.runs.pop();
        } else {
            this.adjustLastGlyph(fontData, run);
        }

        return next;
    }

    public void layoutWrapped(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign, boolean wrap, String truncate) {
        if (truncate != null) {
            wrap = true;
        } else if (targetWidth <= font.getSpaceXadvance()) {
            wrap = false;
        }

        BitmapFontData fontData = font.getData();
        Pool<GlyphRun> entryPool = Pools.get(GlyphRun.class);
        Array<GlyphRun> runs = this.runs;
        entryPool.freeAll(runs);
        runs.clear();
        Array<Color> colorStack = this.colorStack;
        colorStack.add(color);
        Pool<com.badlogic.gdx.graphics.Color> colorPool = Pools.get(Color.class);
        int runStart = start;
        float width = 0.0F;
        float y = 0.0F;
        float down = 0.0F;
        int lines = 0;
        int blankLines = 0;

        layoutLoop:
        while(true) {
            int nextStart = start;
            boolean newline;
            int runEnd;
            if (start == end) {
                newline = false;
                runEnd = end;
                if (runStart == end) {
                    break;
                }
            } else {
                ++nextStart;
                if (str.charAt(start) == '\n') {
                    newline = true;
                    runEnd = nextStart - 1;
                } else {
                    newline = false;
                    runEnd = -1;
                }
            }

            if (runEnd != -1) {
                if (runEnd != runStart) {
                    GlyphRun run = entryPool.obtain();
                    this.startRun(run, color);
                    run.x = width;
                    run.y = y;
                    fontData.getGlyphs(run, str, runStart, runEnd, (Glyph)null);
                    if (run.glyphs.size == 0) {
                        entryPool.free(run);
                    } else {
                        runs.add(run);
                        FloatArray xAdvances = run.xAdvances;
                        float[] xAdvancesItems = xAdvances.items;
                        int xAdvancesCount = xAdvances.size;

                        for(int ii = 0; ii < xAdvancesCount; ++ii) {
                            float xAdvance = xAdvancesItems[ii];
                            width += xAdvance;
                            if (wrap && width > targetWidth && ii > 1) {
                                float lastWidth = width - xAdvance + (float)(run.glyphs.get(ii - 1).xoffset + run.glyphs.get(ii - 1).width) * fontData.scaleX;
                                if (lastWidth - 1.0E-4F > targetWidth) {
                                    if (truncate != null) {
                                        this.truncate(fontData, run, targetWidth, truncate, ii, entryPool);
                                        width = run.x + run.width;
                                        break layoutLoop;
                                    }

                                    int wrapIndex = fontData.getWrapIndex(run.glyphs, ii);
                                    wrapIndex = (wrapIndex != 0 || run.x != 0.0F) && wrapIndex < run.glyphs.size ? wrapIndex : ii - 1;
                                    if (wrapIndex == 0) {
                                        run.width = 0.0F;
                                        down = Math.max(down, run.x);
                                    } else {
                                        GlyphRun next = this.wrap(fontData, run, entryPool, wrapIndex, ii);
                                        runs.add(next);
                                        down = Math.max(down, run.x + run.width);
                                        run = next;
                                    }

                                    y += fontData.down;
                                    ++lines;
                                    run.x = 0.0F;
                                    run.y = y;
                                    xAdvances = run.xAdvances;
                                    xAdvancesCount = xAdvances.size;
                                    xAdvancesItems = xAdvances.items;
                                    ii = -1;
                                    width = 0.0F;
                                    continue;
                                }
                            }

                            run.width += xAdvance;
                        }
                    }
                }

                if (newline) {
                    down = Math.max(down, width);
                    float lineDown = fontData.down;
                    if (runEnd == runStart) {
                        lineDown *= fontData.blankLineScale;
                        ++blankLines;
                    } else {
                        ++lines;
                    }
                    y += lineDown;

                    width = 0.0F;
                }

                runStart = nextStart;
            }

            start = nextStart;
        }

        down = Math.max(down, width);

        for(int i = 1, n = colorStack.size; i < n; ++i) {
            colorPool.free(colorStack.get(i));
        }

        colorStack.clear();
        if ((halign & Align.left) == 0) {
            boolean center = (halign & Align.center) != 0;
            int i = 0;
            int n = runs.size;
            int lineStart = 0;
            float lineWidth = 0.0F;
            y = Integer.MIN_VALUE;

            float offset;
            while(true) {
                if (i >= n) {
                    offset = targetWidth - lineWidth;
                    if (center) {
                        offset *= 0.5F;
                    }

                    while(lineStart < n) {
                        GlyphRun lastRun = runs.get(lineStart++);
                        lastRun.x += offset;
                    }
                    break;
                }

                GlyphRun run = runs.get(i);
                float runY = run.y;
                if (runY != y) {
                    y = runY;
                    offset = targetWidth - lineWidth;
                    if (center) {
                        offset *= 0.5F;
                    }

                    for(int ii = lineStart; ii < i; ++ii) {
                        GlyphRun lineRun = runs.get(ii);
                        lineRun.x += offset;
                    }

                    lineWidth = 0.0F;
                    lineStart = i;
                }

                lineWidth += run.width;
                ++i;
            }
        }

        this.glyphCount = this.countGlyphs();
        this.width = down;
        this.height = fontData.capHeight + (float)lines * fontData.lineHeight + (float)blankLines * fontData.lineHeight * fontData.blankLineScale;
    }


    @Override
    public void setText(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign, boolean wrap, String truncate) {
        EllipsisFont ellipsisFont = (EllipsisFont)font;
        baseColor = color;
        int ellipsisIndex = start;
        BitmapFontData fontData = font.getData();
        ExtendedFontData extendedFontData = (ExtendedFontData)fontData;
        Pool<GlyphRun> runPool = Pools.get(GlyphRun.class);
        Array<GlyphRun> runs = this.runs;
        runPool.freeAll(runs);
        runs.clear();
        Array<Color> colorStack = this.colorStack;
        colorStack.add(null);
        Pool<Color> colorPool = Pools.get(Color.class);
        float width = 0.0F;
        int lines = 0;
        int blankLines = 0;
        int runStart = start;
        Color runColor = color;
        Color nextRunColor = color;
        while(true){
            int nextStart = start;
            int runEnd;
            boolean loadGlyph;

            if (start == end) {
                runEnd = end;
                loadGlyph = false;
                if (runStart == end) {
                    break;
                }
            } else {
                ++nextStart;
                char charAt = str.charAt(start);
                char next = '\u0000';
                if(nextStart < str.length()) {
                    next = str.charAt(nextStart);
                }

                if(next != '\u0000' && ellipsisFont.hasGlyph("" + next)) {
                    if(ellipsisIndex + 1 == nextStart) {
                        GlyphRun run = runPool.obtain();
                        startRun(run, Color.WHITE);
                        run.x = width;
                        run.y = 0;
                        fontData.getGlyphs(run, str, nextStart - 1, nextStart, null);
                        if(run.glyphs.size != 0){
                            runs.add(run);
                            FloatArray xAdvances = run.xAdvances;
                            float[] xAdvancesItems = xAdvances.items;
                            int xAdvancesCount = xAdvances.size;

                            for (int i = 0; i < xAdvancesCount; i++) {
                                float xAdvance = xAdvancesItems[i];
                                width += xAdvance;
                                run.width += xAdvance;
                            }
                        } else {
                            runPool.free(run);
                        }

                        runStart = nextStart;
                    }
                    runEnd = nextStart;
                    loadGlyph = true;
                    nextRunColor = Color.WHITE;
                } else if(ellipsisFont.hasGlyph("" + charAt)) {
                    if(ellipsisIndex + 1 == nextStart) {
                        GlyphRun run = runPool.obtain();
                        startRun(run, Color.WHITE);
                        run.x = width;
                        run.y = 0;
                        fontData.getGlyphs(run, str, nextStart - 1, nextStart, null);
                        if(run.glyphs.size != 0){
                            runs.add(run);
                            FloatArray xAdvances = run.xAdvances;
                            float[] xAdvancesItems = xAdvances.items;
                            int xAdvancesCount = xAdvances.size;

                            for (int i = 0; i < xAdvancesCount; i++) {
                                float xAdvance = xAdvancesItems[i];
                                width += xAdvance;
                                run.width += xAdvance;
                            }
                        } else {
                            runPool.free(run);
                        }

                        runStart = nextStart;
                    }

                    loadGlyph = true;
                    if(next != '\u0000' && ellipsisFont.hasGlyph("" + next)) {
                        nextRunColor = Color.WHITE;
                    } else {
                        nextRunColor = baseColor;
                    }

                    runEnd = nextStart;
                } else if(charAt == '\n') {
                    runEnd = nextStart - 1;
                    loadGlyph = false;
                } else {
                    runEnd = -1;
                    loadGlyph = false;
                }
            }

            if(runEnd != -1) {
                if(runEnd != runStart) {
                    GlyphRun run = runPool.obtain();
                    startRun(run, runColor);
                    run.x = width;
                    run.y = 0;
                    extendedFontData.loadRun(run, str, runStart, runEnd, loadGlyph);
                    if(run.glyphs.size == 0){
                        runPool.free(run);
                    } else {
                        runs.add(run);

                        FloatArray xAdvances = run.xAdvances;
                        float[] xAdvancesItems = xAdvances.items;
                        int xAdvancesCount = xAdvances.size;

                        for(int i = 0; i < xAdvancesCount; i++) {
                            float xAdvance = xAdvancesItems[i];
                            width += xAdvance;
                            run.width += xAdvance;
                        }
                    }
                }
                runStart = nextStart;
                runColor = nextRunColor;
            }

            start = nextStart;
        }
        for (int i = 1, n = colorStack.size; i < n; i++) {
            colorPool.free(colorStack.get(i));
        }
        colorStack.clear();
        if ((halign & Align.left) == 0) {
            boolean center = (halign & Align.center) != 0;
            int i = 0, n = runs.size, start_delayed = 0;
            float lineWidth = 0;
            for (float y = Integer.MIN_VALUE; i < n; i++) {
                GlyphRun run = runs.get(i);
                if (run.y != y) {
                    y = run.y;
                    float shift = targetWidth - lineWidth;
                    if (center) {
                        shift /= 2;
                    }
                    for (int ii = start_delayed; ii < i; ii++) {
                        GlyphRun lastRun = runs.get(start_delayed++);
                        lastRun.x += shift;
                    }
                    lineWidth = 0;
                }
                lineWidth += run.width;
            }
            float shift = targetWidth - lineWidth;
            if (center) {
                shift /= 2;
            }
            while (start_delayed < n) {
                GlyphRun lastRun = runs.get(start_delayed++);
                lastRun.x += shift;
            }
        }
        glyphCount = countGlyphs();
        this.width = Math.max(0.0F, width);
        this.height = fontData.capHeight + lines * fontData.lineHeight + blankLines * fontData.lineHeight * fontData.blankLineScale;
    }

    @Override
    public void setText(BitmapFont font, CharSequence str) {
        this.layoutWrapped(font, str, 0, str.length(), font.getColor(), 0.0F, Align.left, false, null);
    }
}
