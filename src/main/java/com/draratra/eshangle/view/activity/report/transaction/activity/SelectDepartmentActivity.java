/*
 * Lets the user tick departments, individual users and the eyd option, then hands the chosen ids
 * back to the caller. The caller's id list comes from the intent, and request 2000003 fetches the
 * department tree. Ids already in that list are marked on the tree before it is shown. Each
 * checkbox handler updates both the select flags on the department and user beans and the shared
 * usersList, then refreshes the department and all-select checkboxes. Confirming returns usersList
 * as the "department" extra with RESULT_OK, while the right title button calls finishToActivity
 * without setting a result.
 */
package com.draratra.eshangle.view.activity.report.transaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.DepartmentInfo;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectDepartmentActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    private LinearLayout llAllSelect,llEydSelect;
    private ImageView imgAllSelect,imgEydSelect;
    private RecyclerView recDepartment;
    /**
     * Back the all and eyd checkboxes. isEydSelect tracks whether "0" is in usersList, and
     * isAllSelect is either recomputed by setAllSelect or set directly by the all toggle.
     */
    private boolean isAllSelect,isEydSelect;
    private DepartmentAdapter mAdapter;
    private DepartmentInfo mDepartmentInfo;
    /**
     * Holds the selected user ids plus "0" for the eyd option. initData replaces it with the
     * intent's list, each toggle edits it in place, and confirm returns it. Every add is guarded
     * by contains, so the handlers never store an id twice.
     */
    private List<String> usersList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that any view lookup made during the base
        // class's creation finds this layout's views.
        setContentView(R.layout.activity_select_department);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvBack.setVisibility(View.GONE);
        llAllSelect  = (LinearLayout)findViewById(R.id.linear_all_select);
        imgAllSelect = (ImageView)findViewById(R.id.img_all_select);
        llEydSelect  = (LinearLayout)findViewById(R.id.linear_eyd_select);
        imgEydSelect = (ImageView)findViewById(R.id.img_eyd_select);
        recDepartment = (RecyclerView)findViewById(R.id.rec_department);
        recDepartment.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new DepartmentAdapter();
        recDepartment.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // The confirm button, both option rows and the right title button all route to onClick.
        // Taps on a department header arrive through the adapter's child-click listener instead.
        findViewById(R.id.tv_determine).setOnClickListener(this);
        llEydSelect.setOnClickListener(this);
        llAllSelect.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Replaces the empty default list with the caller's own list, so the toggles edit, and
        // confirm returns, that same list object.
        usersList = (List<String>)getIntent().getSerializableExtra("userList");
        tvTitle.setText("选择部门/员工");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("取消");
        // The checkboxes stay unmarked until this request succeeds and marks the preselected ids
        // on the fetched tree.
        request2000003();
    }

    private void request2000003(){
        WeakHashMap<String,Object> param = new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className,"2000003",param ),
                "2000003",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String data) throws Exception {
                        mDepartmentInfo = ParseResponse.getRespObj(data, DepartmentInfo.class);
                        // If the parse returns null, the list stays empty and no flag changes.
                        if(mDepartmentInfo == null) return;
                        List<DepartmentInfo.EslBean> esBeans = mDepartmentInfo.getEsl();
                        // For each preselected id, the "0" entry turns on the eyd option and any
                        // other id marks matching users. Example: ["0","u5"] against one
                        // department with users u5 and u6 checks eyd and u5, but leaves the
                        // department and all-select unchecked.
                        for(int n=0; n<usersList.size(); n++){
                            String temp = usersList.get(n);
                            if(temp.equals("0")){
                                isEydSelect = true;
                                imgEydSelect.setBackgroundResource(R.drawable.icon_check);
                            }
                            for (int i=0; i<esBeans.size(); i++){
                                DepartmentInfo.EslBean bean = esBeans.get(i);
                                for (int j=0; j<bean.getUsers().size(); j++){
                                    DepartmentInfo.EslBean.UsersBean usersBean = bean.getUsers().get(j);
                                    if(temp.equals(usersBean.getUserId())){
                                        usersBean.setSelect(true);
                                    }
                                }
                                // Each department's flag is recomputed after its users are marked,
                                // once per preselected id. With an empty usersList this loop never
                                // runs, so department flags keep their parsed values.
                                setSelectEslBean(bean);
                            }
                        }
                        mAdapter.setNewData(esBeans);
                        // All-select is derived only after the adapter holds the new data, because
                        // setAllSelect reads mAdapter.getData().
                        setAllSelect();
                    }

                    @Override
                    public void onError(String tag, String errs) throws Exception {
                        ToastUtil.showToast(errs);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }



    /**
     * Checks all-select only when every department is selected and the eyd option is on. With no
     * departments, the result follows the eyd option alone. Example: two selected departments with
     * eyd off give an unchecked box.
     */
    private void setAllSelect(){
        List<DepartmentInfo.EslBean> list = mAdapter.getData();
        boolean isAll = true;
        for (int i=0; i<list.size(); i++){
            if(!list.get(i).isSelect()){
                isAll = false;
            }
        }
        if(isAll && isEydSelect){
            isAllSelect = true;
            imgAllSelect.setBackgroundResource(R.drawable.icon_check);
        }else {
            isAllSelect = false;
            imgAllSelect.setBackgroundResource(R.drawable.icon_weigouxuan);
        }
    }

    /**
     * Binds one row per department, each holding a nested list of that department's users.
     */
    public class DepartmentAdapter extends BaseQuickAdapter<DepartmentInfo.EslBean, BaseViewHolder>{
        public DepartmentAdapter(){
            super(R.layout.item_select_department,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DepartmentInfo.EslBean item) {
            if(item.isSelect()){
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_check);
            }else {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_weigouxuan);
            }
            helper.setText(R.id.tv_deptName,item.getDeptName());
            helper.setText(R.id.tv_number,item.getNumber());
            // Registers the department header so taps on it reach onItemChildClick with this row's
            // position.
            helper.addOnClickListener(R.id.linear_select_department);
            RecyclerView rec = (RecyclerView)helper.getView(R.id.rec_department_child);
            rec.setLayoutManager(new MyLinearLayoutManager(SelectDepartmentActivity.this));
            // A new child adapter is built on every bind, so selection state lives only on the
            // beans and survives rebinding.
            final DepartmentChildAdapter childAdapter = new DepartmentChildAdapter();
            rec.setAdapter(childAdapter);
            childAdapter.setNewData(item.getUsers());
            childAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DepartmentInfo.EslBean.UsersBean bean = childAdapter.getItem(position);
                    // Toggles one user and keeps usersList in step, then recomputes the owning
                    // department's flag from all its users.
                    if(bean.isSelect()){
                        bean.setSelect(false);
                        if(usersList.contains(bean.getUserId())){
                            usersList.remove(bean.getUserId());
                        }
                        setSelectEslBean(item);
                    }else {
                        bean.setSelect(true);
                        if(!usersList.contains(bean.getUserId())){
                            usersList.add(bean.getUserId());
                        }
                        setSelectEslBean(item);
                    }
                    // Rebinding the whole outer list redraws the department checkbox and rebuilds
                    // its child list from the updated beans.
                    mAdapter.notifyDataSetChanged();
                    setAllSelect();
                }
            });
        }
    }

    /**
     * A department counts as selected only if every user is selected, and one with no users comes
     * out selected. Example: user flags [true, false] give false.
     */
    private void setSelectEslBean(DepartmentInfo.EslBean eslBean){
        List<DepartmentInfo.EslBean.UsersBean> list = eslBean.getUsers();
        boolean isSelect = true;
        for (int i=0; i<list.size(); i++){
            if(!list.get(i).isSelect()){
                isSelect = false;
            }
        }
        if(isSelect){
            eslBean.setSelect(true);;
        }else{
            eslBean.setSelect(false);;
        }
    }

    public class DepartmentChildAdapter extends BaseQuickAdapter<DepartmentInfo.EslBean.UsersBean,BaseViewHolder>{
        public DepartmentChildAdapter(){
            super(R.layout.item_select_department_child,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepartmentInfo.EslBean.UsersBean item) {
            if(item.isSelect()) {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_check);
            }else {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_weigouxuan);
            }
            View v = helper.getView(R.id.view_line);
            // The divider is hidden above the first user, so lines appear only between users.
            if(helper.getLayoutPosition() == 0){
                v.setVisibility(View.GONE);
            }else {
                v.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_userName,item.getUserName());
        }
    }

    /**
     * Toggles a whole department based on its current flag. Unchecking clears every user and
     * removes their ids; checking selects every user and adds any missing ids.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DepartmentInfo.EslBean eslBean = (DepartmentInfo.EslBean) adapter.getItem(position);
        List<DepartmentInfo.EslBean.UsersBean> list = eslBean.getUsers();
        if(eslBean.isSelect()){
            eslBean.setSelect(false);
            for(int i=0; i<list.size(); i++){
               list.get(i).setSelect(false);
                if(usersList.contains(list.get(i).getUserId())){
                    usersList.remove(list.get(i).getUserId());
                }
            }
        }else {
            eslBean.setSelect(true);
            for(int i=0; i<list.size(); i++){
               list.get(i).setSelect(true);
                if(!usersList.contains(list.get(i).getUserId())){
                    usersList.add(list.get(i).getUserId());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Rechecks all-select, because a department change can complete or break the full
        // selection.
        setAllSelect();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Confirm returns the edited usersList and closes the screen.
            case R.id.tv_determine:
                Intent intent = new Intent();
                intent.putExtra("department", (Serializable) usersList);
                setResult(Activity.RESULT_OK, intent);
                finishToActivity();
                break;
            case R.id.tv_right:
                finishToActivity();
                break;
            // Flips everything based on the current all-select state. The clear branch empties
            // usersList entirely, including ids that matched no listed user. The select branch
            // adds "0" and every user id that is not already present.
            case R.id.linear_all_select:
                if(isAllSelect){
                    isAllSelect = false;
                    imgAllSelect.setBackgroundResource(R.drawable.icon_weigouxuan);
                    usersList.clear();
                    isEydSelect = false;
                    imgEydSelect.setBackgroundResource(R.drawable.icon_weigouxuan);
                    if(usersList.contains("0")){
                        usersList.remove("0");
                    }
                    for(int i=0; i<mAdapter.getData().size(); i++){
                        //遍历部门
                        DepartmentInfo.EslBean eslBean = mAdapter.getData().get(i);
                        eslBean.setSelect(false);
                        for (int j=0; j<eslBean.getUsers().size(); j++){
                            //遍历用户
                            DepartmentInfo.EslBean.UsersBean usersBean = eslBean.getUsers().get(j);
                            usersBean.setSelect(false);
                        }
                    }
                }else {
                    isAllSelect = true;
                    imgAllSelect.setBackgroundResource(R.drawable.icon_check);
                    isEydSelect = true;
                    imgEydSelect.setBackgroundResource(R.drawable.icon_check);
                    if(!usersList.contains("0")){
                        usersList.add("0");
                    }
                    for(int i=0; i<mAdapter.getData().size(); i++){
                        //遍历部门
                        DepartmentInfo.EslBean eslBean = mAdapter.getData().get(i);
                        eslBean.setSelect(true);
                        for (int j=0; j<eslBean.getUsers().size(); j++){
                            //遍历用户
                            DepartmentInfo.EslBean.UsersBean usersBean = eslBean.getUsers().get(j);
                            usersBean.setSelect(true);
                            if(!usersList.contains(usersBean.getUserId())){
                                usersList.add(usersBean.getUserId());
                            }
                        }
                    }
                }
                // This branch sets isAllSelect directly rather than calling setAllSelect, and the
                // rebind redraws every department and user checkbox.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.linear_eyd_select:
                // Toggles only the "0" entry, then recomputes all-select, since eyd is one of its
                // two conditions.
                if(isEydSelect){
                    isEydSelect = false;
                    imgEydSelect.setBackgroundResource(R.drawable.icon_weigouxuan);
                    if(usersList.contains("0")){
                        usersList.remove("0");
                    }
                }else {
                    isEydSelect = true;
                    imgEydSelect.setBackgroundResource(R.drawable.icon_check);
                    if(!usersList.contains("0")){
                        usersList.add("0");
                    }
                }
                setAllSelect();
                break;
        }
    }
}
