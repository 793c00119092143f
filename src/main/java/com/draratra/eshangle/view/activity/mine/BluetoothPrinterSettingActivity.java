/*
 * Settings screen for Bluetooth printing. It shows one fixed order-printer supplier that is always
 * checked, and three ticket-printer suppliers, exactly one of which is marked checked from the
 * saved preference. The ticket section is made visible only for user type "4", and each supplier
 * list is shown and hidden by taps on its header text, tracked by its own flag. Choosing a ticket
 * supplier stores its index (0, 1 or 2) in the private "ticketPrinterTypeShare" preferences, so
 * the choice is restored on the next visit. The disconnect button clears both printer MAC
 * addresses held in ProjectApplication.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.printer.PrinterSetEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设置
 */
public class BluetoothPrinterSettingActivity extends BaseActivity {
    private ListView lvOrderPrintersupplier;//订单设置电子小票供应商
    private ListView lvTicketPrintersupplier;//小票设置电子小票供应商
    private Button btnClose;//断开连接的点击按钮
    private List<PrinterSetEnitity> orderPrinterSupplier;
    private List<PrinterSetEnitity> ticketPrintersupplier;
    private MyAdapter myAdapter01;
    private MyAdapter myAdapter02;
    private TextView select_orderPrinter;
    private TextView select_tiketPrinter;
    /**
     * Track whether each supplier list is currently shown; each tap on its header flips the flag
     * and the list's visibility together.
     */
    private boolean orderPrinterFlag=false;
    private boolean ticketPrinterFlag=false;
    private View llTicket;
    /**
     * Starting checked state for the three ticket suppliers; since it is false, only the one
     * picked from preferences below ends up checked.
     */
    private boolean morenChecked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bluetooth_printer_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        lvOrderPrintersupplier = (ListView) findViewById(R.id.lv_order_printer_supplier);
        lvTicketPrintersupplier = (ListView) findViewById(R.id.lv_ticket_printer_supplier);
        llTicket=findViewById(R.id.ll_ticket);
        btnClose = (Button) findViewById(R.id.btn_close);
        select_orderPrinter=(TextView) findViewById(R.id.select_orderPrinter);
        select_tiketPrinter=(TextView) findViewById(R.id.select_tiketPrinter);
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(this);
        select_orderPrinter.setOnClickListener(this);
        select_tiketPrinter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("蓝牙打印设置");
        if(User.userType.equals("4")){
            llTicket.setVisibility(View.VISIBLE);
        }
        //订单电子小票供应商信息
        orderPrinterSupplier = new ArrayList<>();
        PrinterSetEnitity orderPrinter = new PrinterSetEnitity();
        orderPrinter.setDeviceName("得实");
        orderPrinter.setChecked(true);
        orderPrinterSupplier .add(orderPrinter);


        //小票打印机供应商信息
        ticketPrintersupplier=new ArrayList<>();
        PrinterSetEnitity jp = new PrinterSetEnitity();
        jp.setDeviceName("佳博");
        jp.setChecked(morenChecked);

        PrinterSetEnitity xp = new PrinterSetEnitity();
        xp.setDeviceName("斯普瑞特");
        xp.setChecked(morenChecked);

        PrinterSetEnitity tp = new PrinterSetEnitity();
        tp.setDeviceName("映美");
        tp.setChecked(morenChecked);

        SharedPreferences sp = getSharedPreferences("ticketPrinterTypeShare", Activity.MODE_PRIVATE);
        // The stored index picks the checked supplier: 0 (also the default when nothing was saved)
        // marks the first entry, 1 the second, and any other value the third.
        int ticketPrinterType = sp.getInt("ticketPrinterType", 0);
        if(ticketPrinterType==0){
            jp.setChecked(true);
        }else if(ticketPrinterType==1){
            xp.setChecked(true);
        }else{
            tp.setChecked(true);
        }
        // The add order must stay first, second, third so list positions match the stored indices
        // read above and written by the item click listener.
        ticketPrintersupplier.add(jp);
        ticketPrintersupplier.add(xp);
        ticketPrintersupplier.add(tp);
        myAdapter01 = new MyAdapter(this,orderPrinterSupplier,R.layout.layout_printer_supplier_item);
        myAdapter02 = new MyAdapter(this,ticketPrintersupplier,R.layout.layout_printer_supplier_item);

        lvOrderPrintersupplier.setAdapter(myAdapter01);
        lvTicketPrintersupplier.setAdapter(myAdapter02);

        //有蓝牙连接时显示断开连接按钮
        if(ProjectApplication.printerMac01 !=null || ProjectApplication.printerMac02!=null){
            btnClose.setVisibility(View.VISIBLE);
        }

        //点击条目修改选中状态
        lvTicketPrintersupplier.setOnItemClickListener(new MyTicketPrinterItemClickListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing both addresses and hiding the button means the button only shows again when
        // this screen is reopened with an address set, since only initData makes it visible.
        if(v==btnClose){
            //当点击断开连接
            ProjectApplication.printerMac02 =null;
            ProjectApplication.printerMac01 =null;
            ToastUtil.showToast("蓝牙已断开");
            btnClose.setVisibility(View.GONE);
        }else if(v==select_orderPrinter){
            if(!orderPrinterFlag){
                lvOrderPrintersupplier.setVisibility(View.VISIBLE);
                orderPrinterFlag=true;
            }else{
                lvOrderPrintersupplier.setVisibility(View.GONE);
                orderPrinterFlag=false;
            }
        }else if(v==select_tiketPrinter){
            if(!ticketPrinterFlag){
                lvTicketPrintersupplier.setVisibility(View.VISIBLE);
                ticketPrinterFlag=true;
            }else{
                lvTicketPrintersupplier.setVisibility(View.GONE);
                ticketPrinterFlag=false;
            }
        }
    }

    /**
     * 小票选择器条目监听
     */
    private class MyTicketPrinterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped entry is checked here and every other entry is unchecked in the loop
            // below, so exactly one stays checked before the adapter is refreshed.
            PrinterSetEnitity printerSetEnitity = ticketPrintersupplier.get(position);
            printerSetEnitity.setChecked(true);
            String deviceName = printerSetEnitity.getDeviceName();
            SharedPreferences sp = getSharedPreferences("ticketPrinterTypeShare", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // edit.clear() wipes every key in this preference file before the new index is
            // written; a name matching none of the three leaves the editor empty, so commit stores
            // nothing.
            if("佳博".equals(deviceName)){
                edit.clear();
                edit.putInt("ticketPrinterType",0);
            }else if("斯普瑞特".equals(deviceName)){
                edit.clear();
                edit.putInt("ticketPrinterType",1);
            }else if("映美".equals(deviceName)){
                edit.clear();
                edit.putInt("ticketPrinterType",2);
            }
            // commit() writes synchronously, so the new index is saved before the list redraws.
            edit.commit();
            for (int i = 0 ; i< ticketPrintersupplier.size() ; i++) {
                if(i!=position){
                    PrinterSetEnitity printerSetEnitity1 = ticketPrintersupplier.get(i);
                    printerSetEnitity1.setChecked(false);
                }
                
            }
            myAdapter02.notifyDataSetChanged();
        }
    }
}
