package com.draratra.eshangle.view.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Same rules as CashierInputFilter, but the value may not exceed 1. Both "0.5" and "1" pass,
 * because only values above 1 are refused, while "1.5" is rejected.
 */
public class CashierInputFilter2 implements InputFilter {

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = 1;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //新输入的文本
        String sourceText = source.toString();
        //原始内容
        String destText = dest.toString();
        //替换后的内容
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {   //非数字
                return "";
            } else {
                if (resultText.indexOf(POINTER) != resultText.lastIndexOf(POINTER)) {   //只能输入一个小数点
                    return "";
                }
            }
            //验证小数点精度，保证小数点后只能输入两位
            int index = resultText.indexOf(POINTER);
            // Counts the characters after the point in the resulting text. For "0.253" with the
            // point at 1 this gives 3, so a third decimal is refused.
            int length = index < 0 ? 0 : resultText.length() - index - 1;
            if (length > POINTER_LENGTH) {  //超过两位，则不接受新内容
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {   //非数字
                return "";
            } else {
                if (POINTER.equals(source)) {   //第一位不能是小数点
                    // A point is refused when it would be the whole content. After a digit it is
                    // accepted, so "0." parses as 0.0.
                    if (POINTER.equals(resultText)) {
                        return "";
                    }
                }
            }
        }
        //验证输入金额的大小
        double sumText = Double.parseDouble(resultText);
        // 值很大时
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
