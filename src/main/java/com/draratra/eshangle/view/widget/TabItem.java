/*
 * A tab cell built on RelativeLayout, holding a title, an icon and a red-point badge, set up from
 * XML attributes and later changed through setters. init reads the attributes from the MysItem
 * styleable by position and recycles the array. It then inflates widget_tabitem into this layout
 * and applies only the values that were set. The badge starts visible only when the attribute read
 * at index 9 is 0; its default of 1 hides it.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

public class TabItem extends RelativeLayout {

    private TextView tvTip;
    private ImageView imvIcon;
    private TextView tvRedPoint;

    private String title;
    private int iconId;
    private String amount;
    private int redPointVisiable;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by fixed positions in the styleable array, not by generated
        // constants, so reordering the styleable's attributes changes which value each read gets.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            title = a.getString(15);
            iconId = a.getResourceId(3, 0);
            amount = a.getString(8);
            redPointVisiable = a.getInt(9, 1);

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        setBackgroundResource(com.draratra.ey.app.R.drawable.com_selector_bg_displayitem);
        View v= LayoutInflater.from(context).inflate(com.draratra.ey.app.R.layout.widget_tabitem,this,true);
        tvTip=(TextView) v.findViewById(com.draratra.ey.app.R.id.tvTip);
        imvIcon=(ImageView) v.findViewById(com.draratra.ey.app.R.id.imvIcon);
        tvRedPoint=(TextView) v.findViewById(com.draratra.ey.app.R.id.tvRedPoint);

        if(title!=null){
            tvTip.setText(title);
        }
        if(iconId!=0){
            imvIcon.setImageResource(iconId);
        }
        if(amount!=null){
            tvRedPoint.setText(amount);
        }
        // Any value other than 0, including the missing-attribute default of 1, hides the badge.
        if(redPointVisiable==0){
            tvRedPoint.setVisibility(VISIBLE);
        }else{
            tvRedPoint.setVisibility(GONE);
        }

    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and leaves the badge text
     * unchanged.
     */
    public void setRedPointVisibility(int visibility){
        tvRedPoint.setVisibility(visibility);
    }

    /**
     * An amount of 150 shows "99+" at 10dip, 0 hides the badge, and 7 shows "7" at 13dip. The text
     * size is set on every call so that a shrunk "99+" does not carry over to smaller counts.
     */
    public void setRedPointAmount(int amount){
        tvRedPoint.setVisibility(VISIBLE);
        if(amount>99){
            tvRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvRedPoint.setText("99+");
        }else if(amount==0){
            tvRedPoint.setVisibility(GONE);
        }else{
            tvRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvRedPoint.setText(amount+"");
        }
    }

    public void setTipText(String tip) {
        tvTip.setText(tip);
    }

    public void setIcon(int resId) {
        imvIcon.setImageResource(resId);
    }


    public void setTipTextColor(int color) {
        tvTip.setTextColor(color);
    }
}
