/*
 * Keeps the real text in the EditText but draws it itself: onDraw splits the width into six boxes
 * and puts character i, or a dot in password mode, in box i. onTextChanged reports each change to
 * the listener and redraws, so typing and setPassword both show at once.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit code field drawn as six boxes, one character (or a dot, for a password) in each.
 * The listener hears each change and, once all six are typed, the completed text.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface TextChangedListener {
        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }

    private static final int MAX = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean password;
    private TextChangedListener listener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Capping the length at six keeps every character inside a box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The transparent colour replaces the default field background, leaving the drawn boxes as
        // the only frame.
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPassword(boolean password) {
        this.password = password;
        invalidate();
    }

    public void setShowCursor(boolean show) {
        setCursorVisible(show);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null) {
            listener.textChanged(text);
            // Fires on any change that leaves six characters, so replacing one of six digits calls
            // textCompleted again.
            if (text.length() == MAX) {
                listener.textCompleted(text);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 600px width gives 100px boxes: box i runs from i*100+1 to (i+1)*100-1, leaving 2px
        // between boxes and 1px inside each outer edge.
        float box = getWidth() / (float) MAX;
        float height = getHeight();
        // Characters are half the view's height with their baseline at two thirds of it; password
        // dots have a radius of a tenth of the height.
        textPaint.setTextSize(height / 2);
        CharSequence text = getText() == null ? "" : getText();
        for (int i = 0; i < MAX; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, boxPaint);
            if (i < text.length()) {
                if (password) {
                    canvas.drawCircle(i * box + box / 2, height / 2, height / 10, textPaint);
                } else {
                    canvas.drawText(String.valueOf(text.charAt(i)), i * box + box / 2, height * 2 / 3, textPaint);
                }
            }
        }
    }
}
