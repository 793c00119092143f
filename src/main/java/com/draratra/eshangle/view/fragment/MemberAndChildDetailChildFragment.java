package com.draratra.eshangle.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.model.enitity.response.MemberAndChildDetailChildFragmentAdapter;
import com.draratra.eshangle.model.enitity.response.MemberAndChildDetailEnitity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;

/**
 * Lists the rows of the enitity passed to the constructor.
 */
public class MemberAndChildDetailChildFragment extends BaseFragment {
    private ListView lv;
    private MemberAndChildDetailEnitity enitity;
    /**
     * The system makes the fragment again through this one; initView then reads enitity back from
     * the arguments. Without them it stays null, and initData then leaves the list empty.
     */
    public MemberAndChildDetailChildFragment(){

    }

    public MemberAndChildDetailChildFragment(MemberAndChildDetailEnitity enitity){
        Bundle args = new Bundle();
        args.putSerializable("enitity", enitity);
        setArguments(args);
    }
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.memberandchilddetailchildfragment_layout, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            this.enitity = (MemberAndChildDetailEnitity) getArguments().getSerializable("enitity");
        }
        this.lv = view.findViewById(R.id.lv);
    }

    @Override
    protected void initData() {
        if (this.enitity == null){
            return;
        }
        setAdapter();
    }


    private BaseAdapter baseAdapter;
    /**
     * The adapter is built once from getRows(). Later calls reattach it to a new list view if needed
     * and notify, so changes show only if
     * that same list is edited in place.
     */
    private void setAdapter(){
        if(baseAdapter == null){
            baseAdapter = new MemberAndChildDetailChildFragmentAdapter(getContext(), this.enitity.getRows(), R.layout.memberandchilddetailfragment_lvitem_layout);
            this.lv.setAdapter(baseAdapter);
        }else{
            if(this.lv.getAdapter() != baseAdapter){
                this.lv.setAdapter(baseAdapter);
            }
            this.baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {

    }
}
