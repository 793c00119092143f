package com.draratra.eshangle.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.frame.controller.util.PatternUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush broadcasts and branches on the intent action. Per-type message counts are kept in
 * User.msgAmount, and listeners are told to re-read them through the "updateMsg" broadcast.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private int badgeCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // The counts are updated and "updateMsg" is sent before the raw extras reach EventBus
            // subscribers, so subscribers already see the new counts.
            processCustomMessage(context, bundle);

            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            EventBus.getDefault().post(new EventBean.DataSynEvent(extras));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            getMsgAmount(context, extras);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // The receiver context is not an Activity, so NEW_TASK is required to start one.
            // CLEAR_TOP reuses a running MainActivity and drops any activities above it. The whole
            // push bundle is forwarded to it.
            Intent i = new Intent(context, MainActivity.class);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // This is false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they need the matching getter.
            // getString would return null for them.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string is logged and left out of the dump.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each top-level JSON field becomes its own line under the EXTRA_EXTRA
                        // key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        getMsgAmount(context, extras);
    }

    /**
     * Parses the extras by plain string splitting, not as JSON. It expects a flat object whose
     * keys and values are all quoted and contain no commas, colons or braces. Example:
     * {"4002002":"3","5002001":"1"} gives the pairs "4002002" → "3" and "5002001" → "1".
     */
    public static void getMsgAmount(Context context, String extras) {
        if (extras == null) {
            extras = "";
        }
        extras = extras.replace("{", "");
        extras = extras.replace("}", "");
        String[] ms = extras.split(",");
        for (int i = 0; i < ms.length; i++) {
            String msg = ms[i];
            String[] strs = msg.split(":");
            if (strs.length > 1) {
                String typeName = "";
                String type = strs[0];
                String amount = strs[1];
                // Only the leading quote goes here: the second substring keeps the whole remainder
                // because it uses the original length. "4002002" becomes 4002002" here, and the
                // next line drops the trailing quote.
                type = type.substring(1).substring(0, type.length() - 1);
                type = type.substring(0, type.length() - 1);
                // Same two-step stripping: "3" becomes 3" and then 3. A value shorter than two
                // characters makes the next substring throw.
                amount = amount.substring(1).substring(0, amount.length() - 1);
                amount = amount.substring(0, amount.length() - 1);
                // Codes not listed leave typeName empty. None of the get...Amount sums below read
                // that key.
                if (type.equals("4002002")) {
                    typeName = "销售出库";
                } else if (type.equals("4002099")) {
                    typeName = "销售配货出库";
                } else if (type.equals("4002003")) {
                    typeName = "采购退货出库";
                } else if (type.equals("4002005")) {
                    typeName = "采购入库";
                } else if (type.equals("4002006")) {
                    typeName = "销售退货入库";
                } else if (type.equals("5002001")) {
                    typeName = "销售订单审核";
                } else if (type.equals("5002002")) {
                    typeName = "销售退货审核";
                } else if (type.equals("6002001")) {
                    typeName = "采购订单审核";
                } else if (type.equals("6002002")) {
                    typeName = "采购退货审核";
                } else if (type.equals("9003001")) {
                    typeName = "加盟管理";
                } else if (type.equals("11004001")) {
                    typeName = "销售单";
                } else if (type.equals("11004002")) {
                    typeName = "退货单";
                } else if (type.equals("7001004")) {    //盘盈盘亏处理
                    typeName = "盘盈盘亏处理";
                }
                // Non-numeric amounts are skipped, so that type keeps its previous count. put
                // replaces the value rather than adding to it, so the latest push wins.
                if (PatternUtil.isAllNumber(amount)) {
                    User.msgAmount.put(typeName, Integer.valueOf(amount));
                }
            }
        }
        // This is sent even when no pair was parsed.
        context.sendBroadcast(new Intent("updateMsg"));
    }

    /**
     * Stock total is the sum of the 4002002, 4002003, 4002005 and 4002099 counts. A missing type
     * adds 0, so the result is 0 before any push.
     */
    public static int getStockMsgAmount() {
        int amount = 0;
        if (User.msgAmount.containsKey("销售出库")) {
            amount += User.msgAmount.get("销售出库");
        }
        if (User.msgAmount.containsKey("采购退货出库")) {
            amount += User.msgAmount.get("采购退货出库");
        }
        if (User.msgAmount.containsKey("采购入库")) {
            amount += User.msgAmount.get("采购入库");
        }
        if (User.msgAmount.containsKey("销售配货出库")) {
            amount += User.msgAmount.get("销售配货出库");
        }
        return amount;
    }

    /**
     * Review total is the sum of the four order and return review counts. Missing types add 0.
     */
    public static int getVerifyMsgAmount() {
        int amount = 0;
        if (User.msgAmount.containsKey("销售订单审核")) {
            amount += User.msgAmount.get("销售订单审核");
        }
        if (User.msgAmount.containsKey("销售退货审核")) {
            amount += User.msgAmount.get("销售退货审核");
        }
        if (User.msgAmount.containsKey("采购订单审核")) {
            amount += User.msgAmount.get("采购订单审核");
        }
        if (User.msgAmount.containsKey("采购退货审核")) {
            amount += User.msgAmount.get("采购退货审核");
        }
        return amount;
    }

    /**
     * Sum of the sales-slip and return-slip counts.
     */
    public static int getEcloundMsgAmount() {
        int amount = 0;
        if (User.msgAmount.containsKey("销售单")) {
            amount += User.msgAmount.get("销售单");
        }
        if (User.msgAmount.containsKey("退货单")) {
            amount += User.msgAmount.get("退货单");
        }
        return amount;
    }

    /**
     * 得到盘盈盘亏处理的数量
     */
    public static int getFinancialManagementAmount(){
        int amount = 0;
        if (User.msgAmount.containsKey("盘盈盘亏处理")) {
            amount += User.msgAmount.get("盘盈盘亏处理");
        }
        return amount;
    }
}
