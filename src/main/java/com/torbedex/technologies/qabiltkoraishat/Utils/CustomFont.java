/*
 * Applies one fixed Typeface object to a span of text. Both paint hooks set the same typeface, so
 * the text is measured in the same font it is drawn in; the family string goes only to
 * TypefaceSpan's constructor.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws and measures its text with the given typeface.
 */
public class CustomFont extends TypefaceSpan {
    private final Typeface typeface;

    public CustomFont(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
