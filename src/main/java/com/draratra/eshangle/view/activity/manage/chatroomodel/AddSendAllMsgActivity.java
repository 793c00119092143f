/*
 * Builds a bulk message and posts it to the server as request 3001003, either as a submission or
 * as a draft. The message has a title, text, at most one image, a send time and a recipient scope.
 * initData can prefill the form from an EcloundMsgListEnitity passed in the intent. The three
 * scope tabs set type to 0, 1 or 2, and tapping rl2 opens a picker whose result onActivityResult
 * stores in ids or type1Value. A picked image is uploaded through HttpUtil, and its URL comes back
 * to handleUiMessage as message 531. The save icon opens a popup whose rows set msgStatus and call
 * commitMsg, which validates, sends, and on success resets the form.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.EcloundMsgListEnitity;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * The fields, not the views, hold most of what commitMsg sends (imgUrl, ids, type1Value, type,
 * msgStatus, msgId), so any code that changes the screen must keep these fields in step with it.
 */
public class AddSendAllMsgActivity extends BaseActivity {

    private TextView et_title, tv_time;
    private TextView tv_all, tv_dingxiang, tv_zidingyi;//发送类型
    private View splitselect1, splitselect2, splitselect3;//发送类型
    private TextView tv_memberobj, tv_selectnum;
    private ImageView iv_good;
    private TextView et_send, tv_addimg;
    private RelativeLayout rl2;
    /**
     * Written by the date dialog as "yyyy-MM-dd HH:mm:ss", but commitMsg reads tv_time again
     * before it uses this value.
     */
    private String sendTime = "";
    /**
     * Paths returned by SelectPicActivity; only the first entry is uploaded.
     */
    private ArrayList<String> picsUrilTemp = new ArrayList<>();
    /**
     * An empty value means no image; commitMsg rejects the message only when both this and the
     * text are empty.
     */
    private String imgUrl = "";
    /**
     * Comma-separated member ids for type 2, filled by the member picker (request 286) or by
     * initData.
     */
    private String ids = "";
    private String title = "";
    private int type = 0;//发送类型 0全部会员 1定向会员 2自定义会员
    private String remark = "";
    private EcloundMsgListEnitity enitity;//上个页面跳转过来携带的数据
    /**
     * Empty for a new message; initData fills it from getPkId when editing, and commitMsg sends it
     * as pkId.
     */
    private String msgId = "";//消息编号
    /**
     * Level id for type 1, taken from the picker's pkId extra (request 774) or from the entity's
     * getFkLevelid.
     */
    private String type1Value = "";//类型id
    /**
     * Each popup row assigns this right before calling commitMsg, and the success callback reads
     * it to pick the toast before resetting it to "2".
     */
    private String msgStatus = "2";//默认提交  0:标记草稿 2:已提交
    private AlertDialog dateTimeDialog;
    /**
     * Set only in the date dialog's OK handler; arrive_month is stored 1-based.
     */
    private int arrive_year;
    private int arrive_month;
    private int arrive_day;
    private int arrive_hour;
    private int arrive_min;
    private PopupWindow window;
    private TextView tv_cancel;
    /**
     * Member count reported by either picker, shown in tv_selectnum followed by "人".
     */
    private int number;
    private ResMemberListEnitity member;
    /**
     * saveOrCommit dismisses this only when it is non-null.
     */
    private AlertDialog dialog = null;

    /**
     * The content view is set before super.onCreate, so the view tree already exists when the base
     * class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sendall_msg_activity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("新增群发消息");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        et_title = (TextView) findViewById(R.id.et_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_dingxiang = (TextView) findViewById(R.id.tv_dingxiang);
        tv_zidingyi = (TextView) findViewById(R.id.tv_zidingyi);
        splitselect1 = findViewById(R.id.splitselect1);
        splitselect2 = findViewById(R.id.splitselect2);
        splitselect3 = findViewById(R.id.splitselect3);
        tv_memberobj = (TextView) findViewById(R.id.tv_memberobj);
        tv_selectnum = (TextView) findViewById(R.id.tv_selectnum);

        iv_good = (ImageView) findViewById(R.id.iv_good);
        tv_addimg = (TextView) findViewById(R.id.tv_addimg);
        et_send = (TextView) findViewById(R.id.et_send);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);

        // Registers sendimg_default as the default image before loading imgUrl, which is still
        // empty at this point for a new message.
        ImageUtil.setDefaultImage(R.drawable.sendimg_default);
        GlideUtils.loadImage(this, imgUrl, iv_good);
    }

    @Override
    protected void initListener() {
        // Every tap goes to onClick below; tv_cancel gets its listener later, in commitOrSave,
        // because it lives inside the popup layout.
        imvRight.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_dingxiang.setOnClickListener(this);
        tv_zidingyi.setOnClickListener(this);
        rl2.setOnClickListener(this);
        tv_addimg.setOnClickListener(this);
        iv_good.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A null entity means a new message; otherwise the form is filled for editing that
        // message.
        enitity = (EcloundMsgListEnitity) getIntent().getSerializableExtra("ecloundMsgListEnitity");
        if (enitity != null) {
            et_title.setText(enitity.getTitle());


            tv_selectnum.setVisibility(View.VISIBLE);
            tv_time.setText(enitity.getSendTime());
            tv_selectnum.setText(enitity.getNumber());
            et_send.setText(enitity.getMsg());
            String imgStr = enitity.getImgUrl();
            GlideUtils.loadImage(this, imgStr, iv_good);
            // The server's type label chooses the tab. seletSendObj runs first because it
            // overwrites tv_memberobj, and the "定向会员" branch then replaces that label with the
            // level name and discount.
            String type = enitity.getType();
            if ("定向会员".equals(type)) {
                seletSendObj(tv_dingxiang);
                this.type = 1;
                type1Value = enitity.getFkLevelid();//类型id
                tv_memberobj.setText(enitity.getLevelName() + "|折扣：" + enitity.getDiscount());
            } else if ("全部会员".equals(type)) {
                tv_memberobj.setText(type);
                seletSendObj(tv_all);
                this.type = 0;
            } else if ("自定义会员".equals(type)) {
                tv_memberobj.setText(type);
                // Prepends a comma, which commitMsg strips again before sending.
                this.ids = "," + enitity.getIds();
                seletSendObj(tv_zidingyi);
                this.type = 2;
            }
            // Keeping the image URL and pkId in fields makes the later commit send them back,
            // instead of an empty image and an empty pkId.
            imgUrl = enitity.getImgUrl();
            msgId = enitity.getPkId();
            GlideUtils.loadImage(this, imgUrl, iv_good);
            //消息状态  0:标记草稿 2:已提交
            String status = enitity.getMsgStatus();
            // Only the label "草稿" maps to "0"; any other value maps to "2". Either way, the popup
            // row the user picks sets the final value.
            if ("草稿".equals(status)) {
                msgStatus = "0";
            } else {
                msgStatus = "2";
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            commitOrSave();
        } else if (v == tv_time) {
            showDateTimeDialog(tv_time);
        } else if (v == tv_all) {
            seletSendObj(tv_all);
            this.type = 0;
            ids = "";
            type1Value = "";
        } else if (v == tv_dingxiang) {
            seletSendObj(tv_dingxiang);
            this.type = 1;
            ids = "";
            type1Value = "";
        } else if (v == tv_zidingyi) {
            seletSendObj(tv_zidingyi);
            this.type = 2;
            ids = "";
            type1Value = "";
        } else if (v == rl2) {
            toSelectMember(type);
        } else if (v == tv_addimg) {
            AddImg();
        } else if (v == iv_good) {
            AddImg();
        } else if (tv_cancel == v) {
            window.dismiss();
        }
    }

    /**
     * Builds a new bottom popup on every call, with row 0 "提交" and row 1 "保存草稿", and replaces the
     * window field each time. The rows are handled by MyOnItemClicklistener.
     */
    public void commitOrSave() {
        View view = LayoutInflater.from(this).inflate(R.layout.eclound_compopwindow_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.eclound_compoplv);
        TextView tv_comwindowtitle = (TextView) view.findViewById(R.id.tv_comwindowtitle);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_comwindowtitle.setText("");
        ArrayList<String> list = new ArrayList<>();
        list.add("提交");
        list.add("保存草稿");
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.eclound_compopwindow_lvitem_layout, list));

        // Passing true makes the popup focusable, so it takes key events while it is shown.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        listView.setOnItemClickListener(new MyOnItemClicklistener());
        // A non-null background is what lets the popup dismiss on touches outside it on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(imvRight, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Validates in a fixed order: text or image present, a send time chosen, then a send time not
     * before now. Each failure shows a toast and returns without sending anything.
     */
    private void commitMsg() {
        title = et_title.getText().toString();
        remark = et_send.getText().toString();

        if ("".equals(remark) && "".equals(imgUrl)) {
            ToastUtil.showToast("发送内容为图片或者文字至少一种");
            return;
        } else {
            long current = System.currentTimeMillis();
            sendTime = tv_time.getText().toString();
            if ("".equals(sendTime)) {
                ToastUtil.showToast("请选择发送时间");
                return;
            }
            // Strips the separators so that "yyyy-MM-dd HH:mm:ss" becomes a 14-digit number in
            // yyyyMMddHHmmss order. The current time is formatted into the same digit order, so
            // comparing the two longs compares the two times.
            long r = Long.parseLong((sendTime.replaceAll("-", "")
                    .replaceAll(":", "")).replace(" ", ""));
            long t = Long.parseLong(new SimpleDateFormat(
                    "yyyy-MM-dd-HH:mm:ss").format(new Date(current))
                    .replaceAll("-", "").replaceAll(":", ""));
            // An equal value passes, so a time within the current second is accepted.
            if (r < t) {
                ToastUtil.showToast("发送时间不能小于当前时间");
                return;
            }
        }

        // pkId is empty for a new message. ids is empty unless type 2 members were picked, and
        // type1Value is empty unless a type 1 level was picked.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("title", title);
        params.put("type", type);
        params.put("sendTime", sendTime);
        params.put("remark", remark);
        params.put("imgUrl", imgUrl);
        params.put("pkId", msgId);
        // Removes only a leading comma. For example, ",12,15" from initData becomes "12,15".
        ids = ids.replaceFirst("^,", "");
        params.put("ids", ids);
        params.put("type1Value", type1Value);
        params.put("msgStatus", msgStatus);

        //接口号 3001003
        RequestManager.reqAPI(this, RequestParamsManager.addParams(
                className, "3001003", params), "3001003",
                className, true, new NetStatusListener() {
                    // Picks the toast from msgStatus, then resets every field and view to the
                    // new-message state, msgId included, so the next commit sends an empty pkId.
                    @Override
                    public void onSuccess(String response, String hintMsg)
                            throws Exception {

                        if ("0".equals(msgStatus)) {
                            ToastUtil.showToast("保存成功");
                        } else if ("2".equals(msgStatus)) {
                            ToastUtil.showToast("提交成功");
                        }
                        //提交成功后  清空页面原数据
                        et_send.setText("");
                        et_title.setText("");
                        tv_time.setText("");
                        sendTime = "";
                        remark = "";
                        imgUrl = "";
                        msgId = "";
                        ids = "";
                        type1Value = "";
                        msgStatus = "2";
                        type = 0;
                        // Reloading with the now-empty imgUrl puts iv_good back to its default
                        // image.
                        GlideUtils.loadImage(AddSendAllMsgActivity.this, imgUrl, iv_good);
                        if (window != null) {
                            window.dismiss();
                        }
                        tv_selectnum.setText("");
                        // Also resets the tv_memberobj label, matching type 0 set above.
                        seletSendObj(tv_all);
                    }

                    // Does nothing, so the form keeps its contents.
                    @Override
                    public void onFailure() throws Exception {
                    }

                    @Override
                    public void onError(String response, String hintMsg)
                            throws Exception {
                        // Shows the server's hint; the form is not cleared, so the user can retry.
                        ToastUtil.showToast(hintMsg);
                    }
                });
    }

    /**
     * Colours the chosen tab com_blue, shows only its underline and resets the tv_memberobj label.
     * It does not change type, so callers set type themselves; a view other than the three tabs
     * changes nothing.
     */
    private void seletSendObj(View view) {
        if (view == tv_all) {
            tv_dingxiang.setTextColor(Color.BLACK);
            tv_all.setTextColor(getResources().getColor(R.color.com_blue));
            tv_zidingyi.setTextColor(Color.BLACK);
            splitselect2.setVisibility(View.GONE);
            splitselect1.setVisibility(View.VISIBLE);
            splitselect3.setVisibility(View.GONE);
            tv_memberobj.setText("全部会员");
        } else if (view == tv_dingxiang) {
            tv_dingxiang.setTextColor(getResources().getColor(R.color.com_blue));
            tv_all.setTextColor(Color.BLACK);
            tv_zidingyi.setTextColor(Color.BLACK);
            splitselect2.setVisibility(View.VISIBLE);
            splitselect1.setVisibility(View.GONE);
            splitselect3.setVisibility(View.GONE);
            tv_memberobj.setText("定向会员");
        } else if (view == tv_zidingyi) {
            tv_dingxiang.setTextColor(Color.BLACK);
            tv_all.setTextColor(Color.BLACK);
            tv_zidingyi.setTextColor(getResources().getColor(R.color.com_blue));
            splitselect2.setVisibility(View.GONE);
            splitselect1.setVisibility(View.GONE);
            splitselect3.setVisibility(View.VISIBLE);
            tv_memberobj.setText("自定义会员");
        }
    }

    /**
     * Type 0 has no picker. Type 1 opens the group list with request 774, and type 2 opens the
     * member list with request 286; both pass the extra type = 1. onActivityResult handles both
     * results.
     */
    private void toSelectMember(int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                Intent intent1 = new Intent(AddSendAllMsgActivity.this, SendAllSelectMemberGroupListActivity.class);
                intent1.putExtra("type", 1);
                startToActivityForResult(intent1, 774);
                break;
            case 2:
                Intent intent = new Intent(AddSendAllMsgActivity.this,
                        SendAllSelectMemberListActivity.class);
                intent.putExtra("type", 1);
                startToActivityForResult(intent, 286);
                break;
        }
    }

    /**
     * 选择图片
     */
    private void AddImg() {
        // Limits the picker to one picture; the result returns under request 257.
        Intent intent = new Intent(AddSendAllMsgActivity.this,
                SelectPicActivity.class);
        intent.putExtra("max", 1);
        startActivityForResult(intent, 257);

    }

    /**
     * Both pickers start at the current date and time. Only the OK button writes a value, so
     * closing the dialog any other way leaves the previous time in place.
     */
    private void showDateTimeDialog(final TextView v) {
        View view = View.inflate(this,
                R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.new_act_time_picker);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrive_year = datePicker.getYear();
                arrive_month = datePicker.getMonth() + 1;// 月份从0开始
                arrive_day = datePicker.getDayOfMonth();
                arrive_hour = timePicker.getCurrentHour();
                arrive_min = timePicker.getCurrentMinute();

                // Each part is zero-padded, for example month 3 becomes "03" and minute 5 becomes
                // "05". The string therefore always has the fixed "yyyy-MM-dd HH:mm:00" shape, and
                // commitMsg relies on that shape when it strips separators into digits.
                String p_arrive_month = "";
                if (arrive_month < 10) {
                    p_arrive_month = "0" + arrive_month;
                } else {
                    p_arrive_month = "" + arrive_month;
                }
                String p_arrive_day = "";
                if (arrive_day < 10) {
                    p_arrive_day = "0" + arrive_day;
                } else {
                    p_arrive_day = "" + arrive_day;
                }
                String p_arrive_hour = "";
                if (arrive_hour < 10) {
                    p_arrive_hour = "0" + arrive_hour;
                } else {
                    p_arrive_hour = "" + arrive_hour;
                }
                String p_arrive_min = "";
                if (arrive_min < 10) {
                    p_arrive_min = "0" + arrive_min;
                } else {
                    p_arrive_min = "" + arrive_min;
                }
                String date_str = arrive_year + "-" + p_arrive_month + "-"
                        + p_arrive_day;
                String time_str = p_arrive_hour + ":" + p_arrive_min + ":"
                        + "00";
                // The same text goes to sendTime and to the clicked view. Seconds are always "00".
                sendTime = date_str + " " + time_str;
                v.setText(date_str + " " + time_str);
            }
        });
        dateTimeDialog = builder.create();
        dateTimeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 257:
                picsUrilTemp = (ArrayList<String>) data
                        .getSerializableExtra("paths");
                // A null or empty list means nothing was picked, so no upload starts.
                if (picsUrilTemp == null) {
                    return;
                }
                if (picsUrilTemp.size() == 0) {
                    return;
                }
                // Starts the upload and shows the loading dialog; the resulting URL arrives later
                // in handleUiMessage as message 531.
                HttpUtil.uploadPicture(AddSendAllMsgActivity.this,
                        picsUrilTemp.get(0));
                loadDlg.show();
                break;
            case 286:
                tv_selectnum.setVisibility(View.VISIBLE);
                // Replaces ids outright, with no leading comma, unlike the prefill in initData.
                ids = data.getStringExtra("ids");
                number = data.getIntExtra("number", 0);
                tv_selectnum.setText(number + "人");
                break;
            case 774:
                // In this result "number" is a string that is parsed, unlike the int extra read
                // for request 286.
                number = Integer.parseInt(data.getStringExtra("number"));
                String merberLeverName = data.getStringExtra("levelName");
                type1Value = data.getStringExtra("pkId");
                String discount = data.getStringExtra("discount");
                String str = merberLeverName + "|折扣：" + discount;
                tv_memberobj.setText(str);
                tv_selectnum.setText(number + "人");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // 图片上传完成
        if (msg.what == 531) {
            imgUrl = msg.obj.toString();
            if (!"".equals(imgUrl)) {
                tv_addimg.setVisibility(View.VISIBLE);
                ImageUtil.setDefaultImage(R.drawable.sendimg_default);
                GlideUtils.loadImage(this, imgUrl, iv_good);
            }
        }
    }

    /**
     * Offers the same choices as the popup, keyed by the view ids tv_commit1, tv_save1 and
     * tv_cancel1: it sets msgStatus before calling commitMsg.
     */
    public void saveOrCommit(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_commit1:
                msgStatus = "2";
                commitMsg();
                break;
            case R.id.tv_save1:
                msgStatus = "0";
                commitMsg();
                break;
            case R.id.tv_cancel1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For an ArrayAdapter, the item id equals the row position, so row 0 submits and row 1 saves a
     * draft. The popup is not dismissed here; the success callback in commitMsg dismisses it.
     */
    public class MyOnItemClicklistener implements AdapterView.OnItemClickListener {
        public MyOnItemClicklistener() {
            super();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (id == 0) {
                msgStatus = "2";
                commitMsg();
            } else if (id == 1) {
                msgStatus = "0";
                commitMsg();
            }
        }
    }
}
