package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TUIKit's emoji manager (no registry serves TUIKit, and its emoji pictures came with
 * it): the emojis of this stand-in are Unicode faces, each written in a text as its code "[name]".
 */
public class FaceManager {

    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[害羞]", "\uD83D\uDE0A"}, {"[调皮]", "\uD83D\uDE1C"},
            {"[酷]", "\uD83D\uDE0E"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[流泪]", "\uD83D\uDE22"}, {"[生气]", "\uD83D\uDE20"},
            {"[睡觉]", "\uD83D\uDE34"}, {"[疑问]", "\u2753"}, {"[爱心]", "\u2764"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[强]", "\uD83D\uDC4D"}, {"[OK]", "\uD83D\uDC4C"}, {"[握手]", "\uD83E\uDD1D"}, {"[再见]", "\uD83D\uDC4B"},
    };

    private static final Map<String, Emoji> emojis = new LinkedHashMap<>();

    static {
        for (String[] face : FACES) {
            emojis.put(face[0], new Emoji(face[0], face[1]));
        }
    }

    public static List<Emoji> getEmojiList() {
        return Collections.unmodifiableList(new ArrayList<>(emojis.values()));
    }

    /** Whether the text is exactly one emoji's code. */
    public static boolean isFaceChar(String faceChar) {
        return emojis.containsKey(faceChar);
    }

    /**
     * Sets the text into the view with each emoji code shown as its picture, at the text's size.
     * While typing into an EditText the cursor stays where it was.
     */
    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        SpannableString text = new SpannableString(content);
        int size = (int) textView.getTextSize();
        int start = content.indexOf('[');
        while (start >= 0) {
            int end = content.indexOf(']', start);
            if (end < 0) {
                break;
            }
            Emoji emoji = emojis.get(content.substring(start, end + 1));
            if (emoji != null) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), emoji.getIcon());
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = content.indexOf('[', end + 1);
            } else {
                start = content.indexOf('[', start + 1);
            }
        }
        int selection = textView.getSelectionStart();
        textView.setText(text);
        if (typing && textView instanceof EditText && selection >= 0) {
            ((EditText) textView).setSelection(Math.min(selection, textView.length()));
        }
    }
}
