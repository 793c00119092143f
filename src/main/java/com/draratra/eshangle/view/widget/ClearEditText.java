/*
 * Extends EditText with a clear icon on the right and a filter that undoes typed input judged to
 * contain emoji. A TextWatcher snapshots the text before each change; when an insertion of two or
 * more chars contains a char outside the accepted ranges, the text is reset to that snapshot and
 * the cursor is moved to the end. The resetText flag lets the watcher tell its own setText apart
 * from user input. After every change the watcher calls setDrawable, and onTouchEvent clears the
 * text, or calls clearListener, when the icon's strip is tapped.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;

/**
 * 带有清除功能的edittext
 *
 */
public class ClearEditText extends EditText {

    private static final String TAG = "EditTextWithDel";
    private Context  mContext;
    private Drawable imgAble;
    /**
     * When set, a tap on the icon calls this instead of clearing the text, so the listener decides
     * what clearing means.
     */
    public ClearClickListener clearListener;

    /**
     * Set just before the restoring setText, which re-enters the watcher: beforeTextChanged then
     * skips the snapshot, and onTextChanged clears the flag instead of checking again, so the
     * restore is neither filtered nor recorded as new input.
     */
    private boolean resetText;
    private int     cursorPos;
    /**
     * The text as it was before the current change; the emoji filter restores this.
     */
    private String  inputAfterText;

    /**
     * Icon edge in dp, converted to px by ScreenUtil.dip2px wherever bounds are set, and also the
     * width of the tap strip in onTouchEvent.
     */
    private int drawableSize = 30;

    private boolean isAlwaysShowClear = false;

    public ClearEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }


    private void init() {
        // Bounds must be set here because setCompoundDrawables draws each drawable with its
        // current bounds rather than its intrinsic size.
        imgAble = mContext.getResources().getDrawable(R.drawable.frame_ic_delete_icon1);
        imgAble.setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil.dip2px
                (drawableSize));
        initDrawable();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    if (!resetText) {
                        // count is the number of chars inserted at start; a single char cannot
                        // hold a surrogate pair, so shorter inserts skip the check. Example: with
                        // text "ab", adding a two-char emoji at 2 makes s four chars long, input
                        // is s[2..4], and the text goes back to "ab".
                        if (count >= 2) {//表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                resetText = true;
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                setText(inputAfterText);
                                CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable)text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } else {
                        resetText = false;
                    }
                }catch (Exception e){}


                // Empty text hides the icon unless isAlwaysShowClear is set; otherwise
                // setDrawable(false) shows it only while the view has focus.
                if (StringUtil.isEmpty(s.toString()) && !isAlwaysShowClear) {
                    setDrawable(true);
                } else {
                    setDrawable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
                try{
                    if (!resetText) {
                        // Snapshot of the cursor and the text before the change; the text is
                        // used to restore it.
                        cursorPos = getSelectionEnd();
                        // 这里用s.toString()而不直接用s是因为如果用s，
                        // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                        //inputAfterText也就改变了，那么表情过滤就失败了
                        inputAfterText = s.toString();
                    }
                }catch (Exception e){}

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called once from init: when the view already holds text, resizes the left drawable and drops
     * the other three, so no clear icon shows until the first text change.
     */
    private void initDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length > 0 && length() >= 1) {
            if (drawables[0] != null) {
                drawables[0].setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil
                        .dip2px(drawableSize));
            }
            setCompoundDrawables(drawables[0], null, null, null);
        }
    }

    /**
     * Keeps the left drawable, resized to drawableSize, in every case and only toggles imgAble on
     * the right. The icon is hidden when isAlwaysShowClear is false and the text is empty or the
     * view lacks focus.
     */
    public void setDrawable(boolean isEmpty) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            if ((isEmpty || !hasFocus()) && !isAlwaysShowClear) {
                if (drawables[0] != null) {
                    drawables[0].setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil
                            .dip2px(drawableSize));
                }
                setCompoundDrawables(drawables[0], null, null, null);
            } else {
                if (drawables[0] != null) {
                    drawables[0].setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil
                            .dip2px(drawableSize));
                }
                setCompoundDrawables(drawables[0], null, imgAble, null);
            }
        } else {
            if ((isEmpty || !hasFocus()) && !isAlwaysShowClear) {
                setCompoundDrawables(null, null, null, null);
            } else {
                setCompoundDrawables(null, null, imgAble, null);
            }
        }
    }

    /**
     * Moves the cursor to the end of the current text.
     */
    public void setPos() {
        String content = getText().toString();
        int length = content.length();

        Editable editable = getText();

        if (editable instanceof Spannable) {
            Spannable spannable = editable;
            Selection.setSelection(spannable, length);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Reacts only to ACTION_UP and only while the right drawable is showing, so a hidden icon
        // cannot be tapped.
        if (imgAble != null && getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit strip is the rightmost drawableSize dp of the on-screen rect, and the second
            // test accepts any raw x inside it whatever the y. Example: a right edge at 1000 px
            // with 30 dp at 3x density gives a strip from 910 to 1000.
            rect.left = rect.right - ScreenUtil.dip2px(drawableSize);
            if (rect.contains(eventX, eventY) || (rect.left <= eventX && rect.right >= eventX)) {
                if (clearListener != null) {
                    clearListener.clear(this);
                } else {
                    setText("");
                }
            }
        }

        // The event always reaches EditText too, so cursor placement and focus still happen after
        // a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置总是显示清除按钮
     *
     * @param isAlwaysShowClear
     */
    public void setAlwaysShowClear(boolean isAlwaysShowClear) {
        // Turning it on shows the icon at once; turning it off changes nothing until the next
        // setDrawable call, such as on a text change.
        this.isAlwaysShowClear = isAlwaysShowClear;
        if (isAlwaysShowClear) {
            setDrawable(false);
        }
    }

    /**
     * 设置清除键的图标
     *
     * @param resId
     */
    public void setClearIcon(int resId) {
        imgAble = mContext.getResources().getDrawable(resId);
        imgAble.setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil.dip2px(drawableSize));
        setDrawable(false);
    }

    /**
     * 设置清除键的大小
     *
     * @param dpSize
     */
    public void setClearIconSize(int dpSize) {
        // Only resizes the current icon; setClearIcon and the other bounds calls pick up the new
        // size later.
        this.drawableSize = dpSize;
        imgAble.setBounds(0, 0, ScreenUtil.dip2px(drawableSize), ScreenUtil.dip2px
                (drawableSize));
    }

    /**
     * 设置点击清除按钮的监听器
     *
     * @param listener
     */
    public void setClearListener(ClearClickListener listener) {
        this.clearListener = listener;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 检测是否包含表情符号
     *
     * @param source
     * @return 含有表情符号时返回true
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as any char falls outside the ranges isEmojiCharacter accepts, such
        // as either half of a surrogate pair (0xD800 to 0xDFFF), which is how a Java string stores
        // characters above 0xFFFF, including most emoji. Empty input gives false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为普通字符（非表情符号时返回true）
     *
     * @param codePoint
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for ordinary chars: NUL, tab, newline, carriage return and the BMP ranges outside
        // the surrogate block.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) &&
                (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public interface ClearClickListener {
        void clear(View view);
    }
}
