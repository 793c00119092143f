/*
 * Wraps a title, a status view and a remark EditText into one layout, and strips inserted text
 * that contains characters the filter rejects. Before each edit the watcher saves the full prior
 * text. After an insert of two or more characters, it checks only the inserted slice with
 * containsEmoji. On a hit it restores the saved text and puts the caret at the end. The resetText
 * flag is shared by both callbacks so that the restore's own setText events pass through
 * unchecked.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.ey.app.R;

public class RemarkEditItem extends RelativeLayout {
	private TextView texTitle;
	private View mViewStatus;
	private EditText mEtRemark;

	// State used by the emoji filter
	private int cursorPos;
	private String inputAfterText;
	/**
	 * True only between the restoring setText and the nested onTextChanged it triggers; that call
	 * clears it, so the next real edit is checked again.
	 */
	private boolean resetText;

	public RemarkEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/***
	 * 功能说明：初始化控件信息及配置信息
	 */
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.widget_remarkedititem, this, true);

		texTitle = (TextView) view.findViewById(R.id.texTitle);
		mViewStatus = view.findViewById(R.id.view_status);
		mEtRemark = (EditText) view.findViewById(R.id.edtRemark);
		mEtRemark.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
					if (!resetText) {
						// Inserts of a single char are never checked; a surrogate pair inserts two
						// chars, so count is 2 and it is checked.
						if (count >= 2) {//emoji表情在输入框中占两个字节  
							// start and count give the range of s that this edit inserted.
							CharSequence input = s.subSequence(start, start + count);
							if(containsEmoji(input.toString())){
								resetText = true;
								//过滤掉emoji表情
								mEtRemark.setText(inputAfterText);
								CharSequence text = mEtRemark.getText();  
								if (text instanceof Spannable) {
									Spannable spanText = (Spannable) text;
									// Moves the caret to the end of the restored text.
									Selection.setSelection(spanText, text.length());  
								}
							}
						}
					} else {
						resetText = false;
					}
				}catch (Exception e){
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				try{
					if (!resetText) {

						// Skipped during a restore so the snapshot still holds the text from
						// before the rejected insert.
						cursorPos = mEtRemark.getSelectionEnd();
						// 这里用s.toString()而不直接用s是因为如果用s，
						// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
						// inputAfterText也就改变了，那么表情过滤就失败了
						inputAfterText = s.toString();
					}

				}catch (Exception e){
				}
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void setHint(String hint){//设置hint
		mEtRemark.setHint(hint);
	}

	public void setRemark(String remark){
		mEtRemark.setText(remark);
	}

	public void setTitleText(String title){
		texTitle.setText(title);
	}

	public String getRemark() {
		return mEtRemark.getText().toString();
	}

	public void setIsNecessary(boolean necessary) {
		if(necessary) {
			mViewStatus.setVisibility(View.VISIBLE);
		} else {
			mViewStatus.setVisibility(View.GONE);
		}
	}

	public void setFocous(boolean focous) {
		if(focous) {
			mEtRemark.setFocusable(true);
		} else {
			mEtRemark.setFocusable(false);
		}
	}

	public void setEditEnable(boolean editEnable){
		mEtRemark.setEnabled(editEnable);
	}

	public void setEditTextColor(int textColor){
		mEtRemark.setTextColor(textColor);
	}

	/**
	 * 判断字符串是否包含Emoji 
	 */  
	public static boolean containsEmoji(String source) {   
		// Returns true as soon as one char fails isEmojiCharacter; an empty string returns false.
		int len = source.length();   
		for (int i = 0; i < len; i++) {   
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断是否是Emoji 
	 */  
	private static boolean isEmojiCharacter(char codePoint) {
		// True for 0x0, tab, newline, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD; any
		// surrogate half in 0xD800–0xDFFF, other control chars below 0x20, and 0xFFFE–0xFFFF
		// return false, which containsEmoji counts as a hit.
		return (codePoint == 0x0) 
				|| (codePoint == 0x9)                            
				|| (codePoint == 0xA)                            
				|| (codePoint == 0xD)                            
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))                            
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))                            
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
