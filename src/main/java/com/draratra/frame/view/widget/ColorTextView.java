/*
 * Keeps the whole text in one SpannableStringBuilder. Each add call appends a piece, with any
 * colour or click span covering just that piece, and sets the builder as the text again, so pieces
 * show in call order. setInitText empties the builder and its spans before the first piece, and
 * the add methods return this for chaining.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text built of pieces: setInitText starts it, addText, addColorText and addClickText append a
 * plain, a coloured or a clickable coloured piece.
 */
public class ColorTextView extends AppCompatTextView {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorTextView setInitText(String text) {
        builder.clear();
        builder.clearSpans();
        return addText(text);
    }

    public ColorTextView setInitText(String text, int color) {
        builder.clear();
        builder.clearSpans();
        return addColorText(text, color);
    }

    public ColorTextView addText(String text) {
        // String.valueOf turns a null piece into the text "null" rather than failing.
        builder.append(String.valueOf(text));
        setText(builder);
        return this;
    }

    public ColorTextView addColorText(String text, int color) {
        return append(String.valueOf(text), new ForegroundColorSpan(color));
    }

    public ColorTextView addClickText(String text, final int color, final OnClickListener listener) {
        // Taps reach a ClickableSpan only when a link movement method is set.
        setMovementMethod(LinkMovementMethod.getInstance());
        return append(String.valueOf(text), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colours the clickable piece and removes the default link underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        });
    }

    private ColorTextView append(String text, Object span) {
        SpannableString piece = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE limits the span to this piece, so text appended later is not
        // coloured or clickable.
        piece.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(piece);
        setText(builder);
        return this;
    }

    /** An icon left of the text, size x size pixels. */
    public void setLeftIcon(int drawableRes, int size) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first;
        // without them the icon would have no size.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
    }
}
