/*
 * Lets the user pick a province, then a city, then a district from AddressHelper data, all shown
 * in one ListView whose backing list mDataList is cleared and refilled at each level. curPos
 * tracks the level. The picked entities are kept in provEnitity, cityEnitity and areaEnitity, and
 * result gathers their names. A final pick finishes with RESULT_OK and an Intent holding the
 * address string and the three entities. The back button steps up one level through setData rather
 * than leaving.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.controller.parse.AddressHelper;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.CommonAdapter;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mLvCommon;
    private BaseAdapter mAdapter;
    private List<AddressEnitity> mDataList;

    /**
     * Level currently listed. onItemClick only moves it from 1 to 2 and from 2 to 3, and setData
     * moves it back one step, so it stays within 1 to 3.
     */
    private int curPos=1; // 1--省 2--市 3--区
    private AddressEnitity provEnitity;// 省

    private AddressEnitity cityEnitity;// 市

    private AddressEnitity areaEnitity;// 区

    /**
     * Names picked so far, joined with no separator, so a province then a city gives the two names
     * back to back. setData resets it to empty or to the province name when going back.
     */
    private String result="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mLvCommon=findViewById(R.id.lvCommon);
    }

    @Override
    protected void initListener() {
        mLvCommon.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择省份");

        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        List<AddressEnitity> provs = AddressHelper.getInstance().getAllProv(); // 获取省
        mDataList.addAll(provs);
        setAdapter();
    }

    /**
     * Builds the adapter only on the first call, over mDataList itself. Each level refills that
     * same list with clear and addAll, so later calls only need notifyDataSetChanged.
     */
    private void setAdapter() {
        if(mAdapter==null){
            mAdapter=new CommonAdapter(this,mDataList,R.layout.layout_com_item_text);
            mLvCommon.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v==imvBack){
            setData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String areaCode="";
        if(curPos==1){
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // The row id, not position, is used as the index into mDataList.
            provEnitity=mDataList.get((int)id);
            areaCode=provEnitity.getAreaCode();
            result+=provEnitity.getAreaName();

            // These three regions end the pick at province level, returning new empty city and
            // district entities.
            if(provEnitity.getAreaName().contains("台湾")
                    || provEnitity.getAreaName().contains("香港")
                    || provEnitity.getAreaName().contains("澳门")){
                Intent intent=new Intent();
                intent.putExtra("address",result);
                intent.putExtra("provEnitity",provEnitity);
                intent.putExtra("cityEnitity",new AddressEnitity());
                intent.putExtra("areaEnitity",new AddressEnitity());
                setResult(RESULT_OK,intent);
                finishToActivity();
                return;
            }
            tvTitle.setText("选择城市");

            // Example: tapping a province sets result from empty to that province name, swaps the
            // rows for its cities by its area code, and moves curPos to 2.
            mDataList.clear();
            List<AddressEnitity> citys = AddressHelper.getInstance().getCitys(areaCode);
            mDataList.addAll(citys);
            setAdapter();
            curPos++;
        }else if(curPos==2){
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            cityEnitity=mDataList.get((int)id);
            areaCode=cityEnitity.getAreaCode();
            result+=cityEnitity.getAreaName();

            tvTitle.setText("选择地区");

            mDataList.clear();
            List<AddressEnitity> areas = AddressHelper.getInstance().getAreas(areaCode);
            mDataList.addAll(areas);

            // A city with no districts ends the pick here, returning a new empty district entity.
            if(mDataList.size()<=0){
                Intent intent=new Intent();
                intent.putExtra("address",result);
                intent.putExtra("provEnitity",provEnitity);
                intent.putExtra("cityEnitity",cityEnitity);
                intent.putExtra("areaEnitity",new AddressEnitity());
                setResult(RESULT_OK,intent);
                finishToActivity();
                return;
            }

            setAdapter();
            curPos++;
        }else if(curPos==3){
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            areaEnitity=mDataList.get((int)id);
            result+=areaEnitity.getAreaName();

            Intent intent=new Intent();
            // The address is rebuilt from the three entities, not from result, and is exactly the
            // province, city and district names joined.
            intent.putExtra("address",provEnitity.getAreaName()+cityEnitity.getAreaName()+areaEnitity.getAreaName());
            intent.putExtra("provEnitity",provEnitity);
            intent.putExtra("cityEnitity",cityEnitity);
            intent.putExtra("areaEnitity",areaEnitity);
            setResult(RESULT_OK,intent);
            finishToActivity();
        }
    }

    /**
     * Back handling. Level 1 leaves the screen. Level 2 clears result and reloads provinces. Level
     * 3 keeps only the province name in result and reloads that province's cities, so the state
     * matches having just picked the province.
     */
    private void setData(){
        if(curPos==1){
            finishToActivity();
        }else if(curPos==2){
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            result="";

            tvTitle.setText("选择省份");

            mDataList.clear();
            List<AddressEnitity> provs = AddressHelper.getInstance().getAllProv(); // 获取省
            mDataList.addAll(provs);

            setAdapter();
            curPos--;
        }else if(curPos==3){
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            String areaCode=provEnitity.getAreaCode();
            result=provEnitity.getAreaName();

            tvTitle.setText("选择城市");

            mDataList.clear();
            List<AddressEnitity> citys = AddressHelper.getInstance().getCitys(areaCode);
            mDataList.addAll(citys);

            setAdapter();
            curPos=2;
        }
    }
}
