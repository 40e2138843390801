/*
 * Applies a font loaded from the app's assets to a span of text, both when the text is measured
 * and when it is drawn. Fonts are kept in a static map keyed by file name and shared by every
 * span.
 */
package com.solrofen.freemusic.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;

/**
 * Draws a span in a font from assets/fonts. Each font file is loaded once.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Lives as long as the process and only grows, with one entry per distinct file name.
     */
    private static final HashMap<String, Typeface> cache = new HashMap<>();
    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFile) {
        // Locking the map keeps two spans built at the same time from loading the same file twice.
        synchronized (cache) {
            Typeface loaded = cache.get(fontFile);
            if (loaded == null) {
                loaded = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontFile);
                cache.put(fontFile, loaded);
            }
            typeface = loaded;
        }
    }

    /**
     * Measuring and drawing both set the same font, so the text is laid out at the width it is
     * drawn with.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        // Subpixel positioning is added to the paint's existing flags rather than replacing them.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
