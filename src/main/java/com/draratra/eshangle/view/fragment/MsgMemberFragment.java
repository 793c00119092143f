/*
 * Lists the rows of a message entity in a ListView through MsgMemberFragmentAdapter. The entity
 * comes from the constructor or, after recreation, from the saved state under "enitity". initData
 * and onResume both call setAdapter, which builds the adapter once and afterwards only notifies
 * it.
 */
package com.draratra.eshangle.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.model.enitity.response.MsgAndMemberDetailEnitity;
import com.draratra.eshangle.model.enitity.response.MsgMemberFragmentAdapter;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;

public class MsgMemberFragment extends BaseFragment {
    private MsgAndMemberDetailEnitity enitity;
    private BaseAdapter baseAdapter;
    private ListView lv;
    private View view;

    public MsgMemberFragment() {
    }

    /**
     * Holds the entity only in a field; onSaveInstanceState is what preserves it across
     * recreation.
     */
    public MsgMemberFragment(MsgAndMemberDetailEnitity enitity) {
        this.enitity = enitity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.msgmemberfragment_layout, null);
        super.onCreateView(view);
        if (savedInstanceState != null) {
            enitity = (MsgAndMemberDetailEnitity) savedInstanceState.getSerializable("enitity");
        }
        return view;
    }

    @Override
    protected void initView() {
        lv = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    protected void initListener() {


    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }

    @Override
    protected void initData() {
        setAdapter();
    }

    private void setAdapter() {
        // The adapter takes enitity.getRows() when it is created; later calls only notify it and
        // never call getRows() again.
        if (baseAdapter == null) {
            baseAdapter = new MsgMemberFragmentAdapter(getContext(), enitity.getRows(), R.layout.sendallselectmemberlist_layout);
            lv.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("enitity", enitity);
    }
}
