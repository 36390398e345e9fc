/*
 * Span that applies a given Typeface object to the text it covers, for both drawing and measuring,
 * instead of naming a font family.
 */
package com.dalletia.easydown.common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super(""); // family 为空，我们自己 set typeface
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        ds.setTypeface(typeface);
    }

    /**
     * Setting the typeface when measuring too keeps the widths used for layout in line with the
     * drawn text.
     */
    @Override
    public final void updateMeasureState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
