/*
 * Runs a four-level category picker inside one inflated view. A single RecyclerView shows the
 * current level's list, and four tab labels above it let the user step back to an earlier level.
 * Each level's list arrives through retrieveType1 to retrieveType4, which post a message so the
 * adapter swap and the tab, progress and indicator updates happen in the handler. Tapping a row
 * records its position, clears every deeper level and asks the matching getTypeNDataListener for
 * that item's children; the owner answers by calling the next retrieveTypeN. An empty level, or a
 * tap on a fourth-level row, hands the chosen entities to the OnAddressSelectedListener.
 */
package com.draratra.frame.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;

import java.util.List;

public class TypeSelector {

    /**
     * Message "what" codes for the handler; each says which level's list is carried in
     * Message.obj.
     */
    private static final int WHAT_PROVINCES_PROVIDED = 0;
    private static final int WHAT_CITIES_PROVIDED = 1;
    private static final int WHAT_COUNTIES_PROVIDED = 2;
    private static final int WHAT_STREETS_PROVIDED = 3;

    /**
     * Tab indices are the values tabIndex takes; INDEX_INVALID (-1) is the "nothing chosen" marker
     * for the per-level selection indices below.
     */
    private static final int INDEX_INVALID = -1;
    private static final int INDEX_TAB1 = 0;
    private static final int INDEX_TAB2 = 1;
    private static final int INDEX_TAB3 = 2;
    private static final int INDEX_TAB4 = 3;


    private final Context context;
    private final LayoutInflater inflater;

    //初始添加控件
    private View view;
    private ImageView ivColse;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TabLayout tab;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private TextView type4;
    private LinearLayout layoutTab; //tab线性布局

    //底部滚动条
    private View indicator;

    //设置颜色
    private int selectedColor;
    private int unSelectedColor;
    //监听器
    private getType2DataListener type2Listener;
    private getType3DataListener type3Listener;
    private getType4DataListener type4Listener;

    private OnAddressSelectedListener listener;
    private onSelectorAreaPositionListener selectorAreaPositionListener; //选择地区的监听
    private OnDialogCloseListener dialogCloseListener;                   //关闭Dialog的接口

    private Adapter1 mAdapter1;
    private Adapter2 mAdapter2;
    private Adapter3 mAdapter3;
    private Adapter4 mAdapter4;
    /**
     * Decides which adapter a row tap reads from and which tab is disabled. The handler moves it
     * forward when a non-empty deeper list arrives, and tab clicks move it back.
     */
    private int tabIndex = INDEX_TAB1;  //当前选中的tab index
    private List<ResCategoryEnitity> list1; //一级
    private List<ResCategoryEnitity> list2; //二级
    private List<ResCategoryEnitity> list3; //三级
    private List<ResCategoryEnitity> list4; //四级

    /**
     * Used only by the adapters to draw the check mark. Choosing a row at one level sets that
     * level's index and resets every deeper one to -1.
     */
    private int provinceIndex = INDEX_INVALID;
    private int cityIndex = INDEX_INVALID;
    private int countyIndex = INDEX_INVALID;
    private int streetIndex = INDEX_INVALID;
    /**
     * Positions of the last tapped row per level, reported to onSelectorAreaPositionListener and
     * read by callbackInternal. They start at 0, and a shallower tap does not reset them.
     */
    public int postion1;
    public int postion2;
    public int postion3;
    public int postion4;

    /**
     * Order matters: views must exist before adapters are created and given to the RecyclerView's
     * layout manager. Adapters must exist before the first list is queued, because the handler
     * pushes it into mAdapter1. The handler field is already initialised when the constructor body
     * runs, and the queued list is applied only after the constructor returns.
     */
    public TypeSelector(Context context, List<ResCategoryEnitity> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
        initAdapters();
        retrieveType1(list);
        initListener();
    }

    private void initViews() {
        // Inflated without a parent; the owner gets it through getView and attaches it.
        view = inflater.inflate(R.layout.type_selector, null);
        ivColse = (ImageView) view.findViewById(R.id.iv_colse);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Asks the list's parent and its ancestors not to intercept touch events, so an enclosing
        // container does not take the list's scroll gestures.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        type1 = (TextView) view.findViewById(R.id.type1);
        type2 = (TextView) view.findViewById(R.id.type2);
        type3 = (TextView) view.findViewById(R.id.type3);
        type4 = (TextView) view.findViewById(R.id.type4);
        indicator = view.findViewById(R.id.indicator);
    }

    private void initAdapters() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Adapters start empty; each gets its data only when the handler receives the matching
        // message.
        mAdapter1 = new Adapter1(null);
        mAdapter2 = new Adapter2(null);
        mAdapter3 = new Adapter3(null);
        mAdapter4 = new Adapter4(null);
    }

    private void initListener() {
        // A tab click redisplays that level's adapter with whatever list it last received; nothing
        // is requested again. The tab being shown is disabled by updateTabsVisibility, so only
        // other tabs react.
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_TAB1;
                recyclerView.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();
                updateTabsVisibility();
                updateIndicator();
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_TAB2;
                recyclerView.setAdapter(mAdapter2);
                mAdapter2.notifyDataSetChanged();
                updateTabsVisibility();
                updateIndicator();
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_TAB3;
                recyclerView.setAdapter(mAdapter3);
                mAdapter3.notifyDataSetChanged();
                updateTabsVisibility();
                updateIndicator();
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_TAB4;
                recyclerView.setAdapter(mAdapter4);
                mAdapter4.notifyDataSetChanged();
                updateTabsVisibility();
                updateIndicator();
            }
        });
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });

        // One listener serves all four adapters; it tells levels apart by tabIndex, not by the
        // adapter argument.
        mAdapter1.setOnItemClickListener(mItemClickListener);
        mAdapter2.setOnItemClickListener(mItemClickListener);
        mAdapter3.setOnItemClickListener(mItemClickListener);
        mAdapter4.setOnItemClickListener(mItemClickListener);
    }


    /**
     * 显示一级分类布局
     */
    private void retrieveType1(List<ResCategoryEnitity> list) {
        handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, list));
    }

    /**
     * Meant as the owner's reply to getType2DataListener. A null or empty list ends the selection
     * at level one through callbackInternal.
     */
    public void retrieveType2(List<ResCategoryEnitity> list) {
        handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, list));
    }

    public void retrieveType3(List<ResCategoryEnitity> list) {
        handler.sendMessage(Message.obtain(handler, WHAT_COUNTIES_PROVIDED, list));
    }

    public void retrieveType4(List<ResCategoryEnitity> list) {
        handler.sendMessage(Message.obtain(handler, WHAT_STREETS_PROVIDED, list));
    }

    /**
     * Built without an explicit Looper, so it handles messages on the looper of the thread that
     * created the TypeSelector. A list sent from another thread is applied on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROVINCES_PROVIDED:
                    list1 = (List<ResCategoryEnitity>) msg.obj;
                    mAdapter1.setNewData(list1);
                    mAdapter1.notifyDataSetChanged();
                    recyclerView.setAdapter(mAdapter1);
                    break;
                case WHAT_CITIES_PROVIDED:
                    list2 = (List<ResCategoryEnitity>) msg.obj;
                    mAdapter2.setNewData(list2);
                    mAdapter2.notifyDataSetChanged();
                    // A non-empty list moves the display forward to that level. An empty one means
                    // the chosen parent has no children, so the selection is reported as finished
                    // and tabIndex stays where it was. Example: a level-one row whose children
                    // come back empty reports list1 at postion1 and a null city.
                    if (Lists.notEmpty(list2)) {
                        recyclerView.setAdapter(mAdapter2);
                        tabIndex = INDEX_TAB2;
                    } else {
                        callbackInternal();
                    }
                    break;
                case WHAT_COUNTIES_PROVIDED:
                    list3 = (List<ResCategoryEnitity>) msg.obj;
                    mAdapter3.setNewData(list3);
                    mAdapter3.notifyDataSetChanged();
                    if (Lists.notEmpty(list3)) {
                        recyclerView.setAdapter(mAdapter3);
                        tabIndex = INDEX_TAB3;
                    } else {
                        callbackInternal();
                    }
                    break;
                case WHAT_STREETS_PROVIDED:
                    list4 = (List<ResCategoryEnitity>) msg.obj;
                    mAdapter4.setNewData(list4);
                    mAdapter4.notifyDataSetChanged();
                    if (Lists.notEmpty(list4)) {
                        recyclerView.setAdapter(mAdapter4);
                        tabIndex = INDEX_TAB4;
                    } else {
                        callbackInternal();
                    }
                    break;
            }
            // Runs after every message, so tab visibility, the progress bar and the indicator
            // follow both the new list and any change to tabIndex.
            updateTabsVisibility();
            updateProgressVisibility();
            updateIndicator();
            return true;
        }
    });

    /**
     * Tapping at level N relabels tab N with the item's name and resets the deeper tab labels to
     * the placeholder. It also requests level N+1 by the item's gcId and clears the deeper lists,
     * adapters and indices so stale children never show. tabIndex is not advanced here; that
     * happens when the requested list reaches the handler.
     */
    public BaseQuickAdapter.OnItemClickListener mItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
            switch (tabIndex) {
                case INDEX_TAB1:
                    ResCategoryEnitity province = mAdapter1.getItem(postion);
                    postion1 = postion;
                    type1.setText(province.getGcName());
                    type2.setText("请选择");
                    type3.setText("请选择");
                    type4.setText("请选择");
                    // type2Listener must be registered through getType2Data before the user can
                    // tap a level-one row, as it is called without a null check.
                    type2Listener.getType2Data(province.getGcId(), 2);
                    // Nulling the deeper lists hides their tabs, but only at the next
                    // updateTabsVisibility, which runs when the requested list arrives.
                    list2 = null;list3 = null;list4 = null;
                    mAdapter2.setNewData(null);mAdapter3.setNewData(null);mAdapter4.setNewData(null);
                    provinceIndex = postion;
                    cityIndex = INDEX_INVALID;
                    countyIndex = INDEX_INVALID;
                    streetIndex = INDEX_INVALID;
                    mAdapter1.notifyDataSetChanged();
                    break;
                case INDEX_TAB2:
                    ResCategoryEnitity city = mAdapter2.getItem(postion);
                    postion2 = postion;
                    type2.setText(city.getGcName());
                    type3.setText("请选择");
                    type4.setText("请选择");
                    // Same precondition as level one: type3Listener must be registered through
                    // getType3Data first.
                    type3Listener.getType3Data(city.getGcId(), 3);
                    list3 = null;list4 = null;
                    mAdapter3.setNewData(null);mAdapter4.setNewData(null);
                    cityIndex = postion;
                    countyIndex = INDEX_INVALID;
                    streetIndex = INDEX_INVALID;
                    mAdapter2.notifyDataSetChanged();
                    break;
                case INDEX_TAB3:
                    ResCategoryEnitity county = mAdapter3.getItem(postion);
                    postion3 = postion;
                    type3.setText(county.getGcName());
                    type4.setText("请选择");
                    // type4Listener must likewise be registered through getType4Data first.
                    type4Listener.getType4Data(county.getGcId(), 4);
                    list4 = null;
                    mAdapter4.setNewData(null);
                    countyIndex = postion;
                    streetIndex = INDEX_INVALID;
                    mAdapter3.notifyDataSetChanged();
                    break;
                // Last level: no further request is made; the choice is reported to the address
                // listener and then, if set, the position listener.
                case INDEX_TAB4:
                    ResCategoryEnitity street = mAdapter4.getItem(postion);
                    postion4 = postion;
                    type4.setText(street.getGcName());
                    streetIndex = postion;
                    mAdapter4.notifyDataSetChanged();
                    callbackInternal();
                    if (selectorAreaPositionListener != null){

                        selectorAreaPositionListener.selectorAreaPosition(postion1, postion2, postion3, postion4);
                    }
                    break;
            }
        }
    };

    /**
     * A tab is shown only while its level's list is non-empty, and the current tab is disabled.
     * Text colours are applied only after both colour setters have stored non-zero resource ids.
     */
    private void updateTabsVisibility() {
        type1.setVisibility(Lists.notEmpty(list1) ? View.VISIBLE : View.GONE);
        type2.setVisibility(Lists.notEmpty(list2) ? View.VISIBLE : View.GONE);
        type3.setVisibility(Lists.notEmpty(list3) ? View.VISIBLE : View.GONE);
        type4.setVisibility(Lists.notEmpty(list4) ? View.VISIBLE : View.GONE);

        type1.setEnabled(tabIndex != INDEX_TAB1);
        type2.setEnabled(tabIndex != INDEX_TAB2);
        type3.setEnabled(tabIndex != INDEX_TAB3);
        type4.setEnabled(tabIndex != INDEX_TAB4);

        if (selectedColor != 0 && unSelectedColor != 0) {
            updateTabTextColor();
        }
    }

    /**
     * Resolves the stored colour resource ids through getColor on every call, so they must be
     * valid colour resources of this context.
     */
    private void updateTabTextColor() {
        if (tabIndex != INDEX_TAB1) {
            type1.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            type1.setTextColor(context.getResources().getColor(unSelectedColor));
        }

        if (tabIndex != INDEX_TAB2) {
            type2.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            type2.setTextColor(context.getResources().getColor(unSelectedColor));
        }

        if (tabIndex != INDEX_TAB3) {
            type3.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            type3.setTextColor(context.getResources().getColor(unSelectedColor));
        }

        if (tabIndex != INDEX_TAB4) {
            type4.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            type4.setTextColor(context.getResources().getColor(unSelectedColor));
        }
    }

    private void updateIndicator() {
        // Deferred with post so the target tab's position and measured width are read after the
        // visibility changes just made, not in the same pass.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB1:
                        buildIndicatorAnimatorTowards(type1).start();
                        break;
                    case INDEX_TAB2:
                        buildIndicatorAnimatorTowards(type2).start();
                        break;
                    case INDEX_TAB3:
                        buildIndicatorAnimatorTowards(type3).start();
                        break;
                    case INDEX_TAB4:
                        buildIndicatorAnimatorTowards(type4).start();
                        break;
                }
            }
        });
    }

    private AnimatorSet buildIndicatorAnimatorTowards(TextView tab) {
        // Slides from the indicator's current X to the tab's X while resizing it to the tab's
        // width. Example: from x=0, width 120 to a tab at x=140, width 90.
        ObjectAnimator translation = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), tab.getX());
        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width has no animatable property here, so each frame writes the value into the
                // layout params and reapplies them to trigger a relayout.
                params.width = (Integer) animation.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(translation, widthAnimator);
        return set;
    }

    public View getView() {
        return view;
    }

    private void updateProgressVisibility() {
        // Reads the data of whichever adapter is attached. The spinner shows while that list is
        // empty and hides once it has rows. If a deeper level came back empty, the earlier adapter
        // stays attached, so the spinner stays hidden.
        List data = ((BaseQuickAdapter) recyclerView.getAdapter()).getData();
        int visibility = (data.size() > 0) ? View.GONE : View.VISIBLE;
        progressBar.setVisibility(visibility);
    }

    public void setTextSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTextUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public void setTextSize(float size) {
        type1.setTextSize(size);
        type2.setTextSize(size);
        type3.setTextSize(size);
        type4.setTextSize(size);
    }

    /**
     * Takes a colour resource id; the String overload below takes a colour string parsed by
     * Color.parseColor, such as "#FF0000".
     */
    public void setIndicatorBackgroundColor(int colorResId) {
        indicator.setBackgroundColor(context.getResources().getColor(colorResId));
    }

    public void setIndicatorBackgroundColor(String color) {
        indicator.setBackgroundColor(Color.parseColor(color));
    }

    public void setBackgroundColor(int colorResId) {

    }


    /**
     * Picks entities by the stored positions. Province needs list1 non-null, city needs list2
     * non-empty, and county needs list3 non-empty. When list4 has data, its entry replaces county,
     * and the fourth argument is passed as null. Example: postion1=2, postion2=0, postion3=1 with
     * list4 empty gives list1[2], list2[0], list3[1], null.
     */
    private void callbackInternal() {
        if (listener != null) {
            ResCategoryEnitity province = list1 != null && postion1 != INDEX_INVALID ? list1.get(postion1) : null;
            ResCategoryEnitity city = Lists.notEmpty(list2) && postion2 != INDEX_INVALID ? list2.get(postion2) : null;
            ResCategoryEnitity county = null;
            if (list3 != null && list3.size() > 0) {
                county = list3.get(postion3);
            }
            ResCategoryEnitity street = null;
            if (list4 != null && list4.size() > 0) {
                street = list4.get(postion4);
                county = street;
            }
            listener.onAddressSelected(province, city, county, null);
        }
    }

    public OnAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener selectorAreaPositionListener){

        this.selectorAreaPositionListener = selectorAreaPositionListener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    /**
     * Marks a row when its gcId matches that of the list1 entry at provinceIndex. The matched
     * row's text is disabled and its check mark shown.
     */
    private class Adapter1 extends BaseQuickAdapter<ResCategoryEnitity, BaseViewHolder> {
        public Adapter1(@Nullable List<ResCategoryEnitity> data) {
            super(R.layout.item_type,data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ResCategoryEnitity item) {
            TextView textView = (TextView) holder.getView(R.id.textView);
            textView.setText(item.getGcName());
            ImageView imageView = (ImageView) holder.getView(R.id.imageViewCheckMark);
            boolean isSelected = (provinceIndex !=-1 && list1.get(provinceIndex).getGcId() == item.getGcId() )? true:false;
            textView.setEnabled(!isSelected);
            imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same marking rule as Adapter1, using cityIndex into list2.
     */
    private class Adapter2 extends BaseQuickAdapter<ResCategoryEnitity, BaseViewHolder> {

        public Adapter2(@Nullable List<ResCategoryEnitity> data) {
            super(R.layout.item_type,data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ResCategoryEnitity item) {
            TextView textView = (TextView) holder.getView(R.id.textView);
            textView.setText(item.getGcName());
            ImageView imageView = (ImageView) holder.getView(R.id.imageViewCheckMark);
            boolean isSelected = ( cityIndex !=-1 && list2.get(cityIndex).getGcId() == item.getGcId() ) ? true:false;
            textView.setEnabled(!isSelected);
            imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same marking rule, using countyIndex into list3.
     */
    private class Adapter3 extends BaseQuickAdapter<ResCategoryEnitity, BaseViewHolder> {

        public Adapter3(@Nullable List<ResCategoryEnitity> data) {
            super(R.layout.item_type,data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ResCategoryEnitity item) {
            TextView textView = (TextView) holder.getView(R.id.textView);
            textView.setText(item.getGcName());
            ImageView imageView = (ImageView) holder.getView(R.id.imageViewCheckMark);
            boolean isSelected = (  countyIndex !=-1 && list3.get(countyIndex).getGcId() == item.getGcId() ) ? true:false;
            textView.setEnabled(!isSelected);
            imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same marking rule, using streetIndex into list4.
     */
    private class Adapter4 extends BaseQuickAdapter<ResCategoryEnitity, BaseViewHolder> {

        public Adapter4(@Nullable List<ResCategoryEnitity> data) {
            super(R.layout.item_type,data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ResCategoryEnitity item) {
            TextView textView = (TextView) holder.getView(R.id.textView);
            textView.setText(item.getGcName());
            ImageView imageView = (ImageView) holder.getView(R.id.imageViewCheckMark);
            boolean isSelected = ( streetIndex !=-1 && list4.get(streetIndex).getGcId() == item.getGcId() ) ? true:false;
            textView.setEnabled(!isSelected);
            imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Receives the final selection from callbackInternal; any argument may be null when that level
     * had no data.
     */
    public interface OnAddressSelectedListener {
        /**
         *
         * @param province 省（市）
         * @param city 市
         * @param county 区（县）
         * @param street 街道
         */
        void onAddressSelected(ResCategoryEnitity province, ResCategoryEnitity city,
                               ResCategoryEnitity county, ResCategoryEnitity street);
    }
    /**
     * Receives postion1 to postion4 after a fourth-level row is tapped.
     */
    public interface onSelectorAreaPositionListener{
        /**
         * 监听最后选择的地区的index
         * @param type1 省（市）
         * @param type2 市
         * @param type3 区（县）
         * @param type4 街道
         */
        void selectorAreaPosition(int type1,int type2,int type3,int type4);
    }

    /**
     * Fired by the close icon; the selector itself dismisses nothing.
     */
    public interface OnDialogCloseListener{
        void dialogclose();
    }

    /**
     * Despite its name, this registers a callback rather than fetching anything. The callback
     * receives a level-one item's gcId and level 2, and the owner is expected to answer with
     * retrieveType2.
     */
    public void getType2Data(getType2DataListener type2Listener){

        this.type2Listener = type2Listener;
    }
    public interface getType2DataListener{

        void getType2Data(String gid, int level);
    }
    /**
     * Registers the callback that receives a level-two item's gcId and level 3; the owner answers
     * with retrieveType3.
     */
    public void getType3Data(getType3DataListener type3Listener){

        this.type3Listener = type3Listener;
    }
    public interface getType3DataListener{

        void getType3Data(String gid, int level);
    }
    /**
     * Registers the callback that receives a level-three item's gcId and level 4; the owner
     * answers with retrieveType4.
     */
    public void getType4Data(getType4DataListener type4Listener){

        this.type4Listener = type4Listener;
    }
    public interface getType4DataListener{

        void getType4Data(String gid, int level);
    }
}
