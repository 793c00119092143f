/*
 * EditText that stores images as <img src="url" /> tags in its text and covers each tag's
 * characters with an ImageSpan, so the bitmap shows in their place. After every text change,
 * parseHtmlToEdt rescans the text and rebuilds the maps keyed by tag start position, and sortMap
 * puts their entries in text order in mapKeyList. The click listener reads these maps to move the
 * cursor out of a tag. setText and addPic(String) fetch bitmaps through ImageUtil's loader, scale
 * them and swap them into the tag ranges.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class RichEditText extends EditText {

    /**
     * 图片ID。
     */
    private ArrayList<String> mImageIds;

    /**
     * 图片源。
     */
    private HashMap<String, Bitmap> mImageMap;

    /**
     * 图片地址
     */
    private ArrayList<String> mPhotoList;

    private Context context;

    /**
     * 图片URL
     */
    private HashMap<Integer, String> mapImageUrl;

    /**
     * mapImageUrl的key List
     */
    private ArrayList<Map.Entry<Integer, String>> mapKeyList;

    /**
     * 图片代码长度
     */
    private HashMap<Integer, Integer> mapImgUrlLen;

    /**
     * 图片标签的起始位置和中间位置
     */
    private HashMap<Integer, Integer> mapUrlCutRange;

    /**
     * 默认的图片URL
     */
    private String imgDefUrl = "jdoe";

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    private void initData() {
        if (mImageIds == null) {
            mImageIds = new ArrayList<String>();
        }

        if (mImageMap == null) {
            mImageMap = new HashMap<String, Bitmap>(5); // 存放“图片id-图片源
        }

        if (mPhotoList == null) {
            mPhotoList = new ArrayList<String>();
        }

        if (mapImageUrl == null) {
            mapImageUrl = new HashMap<>();
        }

        if (mapImgUrlLen == null) {
            mapImgUrlLen = new HashMap<>();
        }

        if (mapUrlCutRange == null) {
            mapUrlCutRange = new HashMap<>();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RichEditText et = (RichEditText) v;
                Log.d("xyzxyz", "content=" + et.getText());
                Log.d("xyzxyz", "start=" + RichEditText.this.getSelectionStart());
                Log.d("xyzxyz", "end=" + RichEditText.this.getSelectionEnd());
                int start = RichEditText.this.getSelectionStart();

                // Snaps the cursor out of a tag: from the tag start to its midpoint it moves to
                // the start, and from the midpoint to the end it moves to the end. With a
                // 19-character tag at 5 (midpoint 14, end 24), a click at 10 goes to 5 and a click
                // at 20 goes to 24.
                if (RichEditText.this.mapKeyList != null) {
                    for (Map.Entry<Integer, String> entry : RichEditText.this.mapKeyList) {
                        int nStartPos = (int) entry.getKey();
                        // Start keys map to the midpoint and midpoint keys map to the end, so two
                        // lookups give both halves of a tag.
                        int nMidPos = RichEditText.this.mapUrlCutRange.get(nStartPos);
                        if (start >= nStartPos && start <= nMidPos
                                && RichEditText.this.mapImageUrl.get(nStartPos) != null) {
                            RichEditText.this.setSelection(nStartPos);
                            break;
                        }
                        if (start >= nMidPos && start <= (int) RichEditText.this.mapUrlCutRange.get(nMidPos)) {
                            RichEditText.this.setSelection((int) RichEditText.this.mapUrlCutRange.get(nMidPos));
                            break;
                        }
                    }
                }
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {
                Log.e("xyzxyz", "CharSequence arg0=" + arg0);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
                Log.e("xyzxyz", "CharSequence arg0=" + arg0);

                if (RichEditText.this.mapImgUrlLen == null || RichEditText.this.mapImgUrlLen.size() <= 0) {
                    return;
                }

                if (RichEditText.this.mapImgUrlLen.get(start) == null) {
                    return;
                }

                // An edit that starts at a tag start and replaces exactly the tag's length with a
                // different length is taken as deleting that image, so its URL and one id are
                // dropped.
                if (count == RichEditText.this.mapImgUrlLen.get(start) && after != RichEditText.this.mapImgUrlLen.get(start)) {
                    if (RichEditText.this.mapImageUrl.get(start) == null) {
                        return;
                    }
                    if (RichEditText.this.mImageIds != null && RichEditText.this.mImageIds.size() > 0) {
                        RichEditText.this.mapImageUrl.remove(start);
                    }
                    RichEditText.this.mImageIds.remove(0);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                Log.e("xyzxyz", "CharSequence arg0=" + arg0);

                // Reparsing the whole text after every change keeps each stored position in step
                // with edits made before a tag.
                RichEditText.this.parseHtmlToEdt(arg0.toString());
            }
        });
    }

    public void setText(String strContent) {
        super.setText(strContent);
        parseHtmlToEdt(strContent);

        // The parse above fills mapKeyList, so every tag in the new content gets an asynchronous
        // load aimed at its recorded range.
        if (mapKeyList != null) {
            for (Map.Entry<Integer, String> entry : mapKeyList) {
                int nPos = (int) entry.getKey();
                String strUrl = entry.getValue();
                asycAddPicView(strUrl, nPos, nPos + mapImgUrlLen.get(nPos));
            }
        }
    }

    /**
     * Uses imgDefUrl as the tag's URL; asycAddPicView skips that URL, so such a tag only ever
     * shows the bitmap given here.
     */
    public void addPic(Bitmap bitmap) {
        saveInfo(imgDefUrl);
        addPic(bitmap, imgDefUrl, -1, -1);
    }

    public void addPic(Bitmap bitmap, String strUrl) {
        saveInfo(strUrl);
        addPic(bitmap, strUrl, -1, -1);
    }

    public void addPic(String strUrl) {
        saveInfo(strUrl);
        asycAddPicView(strUrl, -1, -1);
    }

    private void saveInfo(String strUrl) {
        int nStartPos = RichEditText.this.getSelectionStart();
        int nImgCodeLen = getHtmlImgTag(strUrl).length();

        mapImageUrl.put(nStartPos, strUrl);
        mImageIds.add(strUrl);
        mapImgUrlLen.put(nStartPos, nImgCodeLen);

        // The tag is split at half its length: for "a.png" the tag is 19 characters, so at
        // position 5 this stores 5 to 14 and 14 to 24.
        mapUrlCutRange.put(nStartPos, nStartPos + nImgCodeLen / 2);
        mapUrlCutRange.put(nStartPos + nImgCodeLen / 2, nStartPos + nImgCodeLen);

        sortMap();
    }

    /**
     * Nothing is inserted on load failure or cancellation. Positions of -1 mean the image goes at
     * the current selection.
     */
    private void asycAddPicView(final String strUrl, final int nStartPos, final int nEndPos) {
        if (strUrl.equals(imgDefUrl)) {
            return;
        }

        ImageUtil.getLoader().loadImage(strUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap zoomBm = loadedImage;
                // Images wider than the screen width minus 30 are scaled down to that width; on a
                // 1080 screen, a 2100-wide image gets factor 1050/2100 = 0.5.
                if (loadedImage.getWidth() > (ScreenUtil.getScreenWidth() - 30)) {
                    float factor = (ScreenUtil.getScreenWidth() - 30) / (float) loadedImage.getWidth();
                    zoomBm = ImageUtil.ZooImage(loadedImage, factor);
                }

                RichEditText.this.addPic(zoomBm, strUrl, nStartPos, nEndPos);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * The span covers the whole tag text, so getText still returns the tag while the bitmap is
     * drawn in its place.
     */
    private void addPic(Bitmap bitmap, String strUrl, int nStartPos, int nEndPos) {
        Drawable dr = new BitmapDrawable(getResources(), bitmap);
        dr.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ImageSpan span = new ImageSpan(dr);
        SpannableString ss = new SpannableString(getHtmlImgTag(strUrl));
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable et = getText();

        int nStart = getSelectionStart();
        int nEnd = getSelectionEnd();

        //结束位置
        if (nStartPos >= 0 && nEndPos >= 0) {
            nStart = nStartPos;
            nEnd = nEndPos;
            String strTag = ss.toString();
            // If the text changed during loading and the range no longer holds this tag, the first
            // occurrence of the tag text is used instead, so tags sharing a URL all resolve to the
            // first one. With no occurrence, nothing is inserted.
            if (nEnd > et.length() || !strTag.equals(et.subSequence(nStart, nEnd).toString())) {
                nStart = et.toString().indexOf(strTag);
                if (nStart == -1) {
                    return;
                }
                nEnd = nStart + strTag.length();
            }
        }
        // Without given positions, this replaces the current selection, or inserts at the cursor
        // when nothing is selected.
        et.replace(nStart, nEnd, ss);
    }

    /**
     * Null or empty text returns before the maps are cleared, leaving them as they were.
     */
    private void parseHtmlToEdt(String strText) {
        if (strText == null || strText.equals("")) {
            return;
        }

        mapImageUrl.clear();
        mImageIds.clear();
        mapImgUrlLen.clear();
        mapUrlCutRange.clear();

        String strLeft = "<img src=";
        String strRight = "/>";
        String strUrl = null;
        int nStartPos = 0;
        int nEndPos = 0;

        while (nStartPos != -1 && nEndPos != -1) {
            nStartPos = strText.indexOf(strLeft, nStartPos);
            // The search for "/>" starts 3 characters past "<img src=". The URL runs from after
            // the opening quote to 2 characters before "/>". For <img src="a.png" /> at 0, "/>" is
            // found at 17 and substring(10, 15) gives a.png.
            nEndPos = strText.indexOf(strRight, nStartPos + strLeft.length() + 3);
            if (nStartPos != -1 && nEndPos != -1) {
                strUrl = strText.substring(nStartPos + strLeft.length() + 1, nEndPos - 2);
                // The stored length comes from the form getHtmlImgTag builds, so it matches the
                // text only when the tag is written exactly that way.
                int nImgCodeLen = getHtmlImgTag(strUrl).length();

                mapImageUrl.put(nStartPos, strUrl);
                mImageIds.add(strUrl);
                mapImgUrlLen.put(nStartPos, nImgCodeLen);

                mapUrlCutRange.put(nStartPos, nStartPos + (nImgCodeLen / 2));
                mapUrlCutRange.put(nStartPos + (nImgCodeLen / 2), nStartPos + nImgCodeLen);

                // Moves the scan to the "/>" just found, so the next search starts after this tag;
                // the loop ends once either search returns -1.
                nStartPos += (nEndPos - nStartPos);
            }
        }
        sortMap();
    }

    private void sortMap() {
        if (mapImageUrl == null) {
            return;
        }

        // Sorting by start position lets the click handler and setText walk tags in text order.
        mapKeyList = new ArrayList<Map.Entry<Integer, String>>(mapImageUrl.entrySet());

        Collections.sort(mapKeyList, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(Map.Entry<Integer, String> left, Map.Entry<Integer, String> right) {
                return (left.getKey()).compareTo(right.getKey());
            }
        });
    }

    /**
     * Every stored length and span text relies on this exact form: 10 characters before the URL
     * and 4 after it.
     */
    private String getHtmlImgTag(String strUrl) {
        return "<img src=\"" + strUrl + "\" />";
    }
}
