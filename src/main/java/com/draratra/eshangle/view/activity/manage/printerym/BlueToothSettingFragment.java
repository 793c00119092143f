/*
 * Lists paired and newly discovered Bluetooth devices, and connects the application's shared
 * PrinterManager to the device the user taps. initView fills the lists and registers the discovery
 * receiver. The search icon restarts discovery, and ACTION_FOUND broadcasts feed the new-devices
 * list. A tap cancels discovery, takes the MAC from the end of the item text and connects on a
 * worker thread while a progress dialog shows. The outcome arrives as an Event on the main thread,
 * which dismisses the dialog and updates the status label; btdAddress_all is static, so the last
 * tapped item's text carries over into later instances.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jolimark.printerlib.VAR;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tvTitle and imvRight are not declared here; they are inherited, and imvRight serves as the
 * search button.
 */
public class BlueToothSettingFragment extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; only REQUEST_ENABLE_BT is ever started here, and
     * REQUEST_CONNECT_DEVICE does nothing in onActivityResult. 292 also appears as
     * msg_connect_fail, but request codes and Event.msg values are matched in separate places, so
     * they never clash.
     */
    private static final int REQUEST_CONNECT_DEVICE  =  290;
    private static final int REQUEST_ENABLE_BT       =  292;

    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 256;

    /**
     * Set to this in initView; onDestroy unregisters the receiver through it.
     */
    private Activity activity = null;
    /**
     * Full text of the last tapped list item, such as "Name：X\nMac：00:11:22:33:44:55". Because it
     * is static it outlives this activity, so a reopened screen can label the connected printer
     * with it.
     */
    private static String btdAddress_all;
    /**
     * The 17-character MAC cut from the end of btdAddress_all.
     */
    private String btdAddress = null;
    /**
     * Taken from the application, so connection state is shared with other screens rather than
     * owned here.
     */
    private PrinterManager printerManager = null;
    private ProjectApplication myapplication;
    /**
     * Shown by btConnect and dismissed only in onEventMainThread.
     */
    private ProgressDialog m_pDialog;

    private ListView lv_paired_devices;
    private ListView lv_new_devices;
    private TextView tv_connected_dev;
    private Button btn_bluetooth_search;
    private ArrayAdapter<String> pairedDevicesArrayAdapters;
    private ArrayAdapter<String> newDevicesArrayAdapters;

    private BluetoothAdapter btAdapter;

    /**
     * Values expected in Event.msg; onEventMainThread switches on them, and any other value just
     * dismisses the dialog.
     */
    private static final int msg_connect_ok = 291;
    private static final int msg_connect_fail = 292;
    private static final int msg_connect_exist = 293;
    private static final int msg_config_null = 294;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. The layout is set before super.onCreate so that
        // anything super.onCreate does with views already finds it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_setting_bluetooth);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Search: stops a running scan, empties the new-devices list and starts a fresh scan whose
        // results arrive through mReceiver.
        imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btAdapter == null) {
                    ToastUtil.showToast("您的设备不支持蓝牙");
                    return;
                }
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }
                newDevicesArrayAdapters.clear();//  清除之前的数据
                btAdapter.startDiscovery();//开启扫描
            }
        });
    }

    @Override
    protected void initView() {

        tvTitle.setText("蓝牙连接");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);

        // Cannot be cancelled by an outside touch, so it covers the screen until onEventMainThread
        // dismisses it.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);

        activity = this;

        myapplication = (ProjectApplication) getApplication();
        printerManager = myapplication.getPrinterManager();

        lv_paired_devices = (ListView) findViewById(R.id.lv_paired_devices);
        lv_new_devices = (ListView) findViewById(R.id.lv_new_devices);
        tv_connected_dev = (TextView) findViewById(R.id.tv_connected_dev);

        pairedDevicesArrayAdapters = new ArrayAdapter<String>(this, R.layout.item_device);
        newDevicesArrayAdapters = new ArrayAdapter<String>(this, R.layout.item_device);

        lv_paired_devices.setAdapter(pairedDevicesArrayAdapters);
        lv_paired_devices.setOnItemClickListener(mDeviceClickListener);
        lv_new_devices.setAdapter(newDevicesArrayAdapters);
        lv_new_devices.setOnItemClickListener(mDeviceClickListener);

        // The same receiver is registered for ACTION_FOUND and ACTION_DISCOVERY_FINISHED, though
        // onReceive acts only on ACTION_FOUND. Registration happens before the Bluetooth support
        // check, so the unregister in onDestroy always has a matching registration.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        //获取到蓝牙适配器
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        //判断是否支持蓝牙
        if (btAdapter == null) {
            // Returning here skips the paired list and the status label, since everything below
            // needs an adapter.
            ToastUtil.showToast("您的设备不支持蓝牙");
            return;
        }

        //判断当前蓝牙是否开启
        if (!btAdapter.isEnabled()) {
            // The paired list is filled later, in onActivityResult, once the user agrees to turn
            // Bluetooth on.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            Bt_ReadyForScan();
        }

        // The label shows only when the manager holds a ready Bluetooth configuration; its text
        // comes from the static btdAddress_all, not from the manager.
        if (printerManager.isPrinterReady() && (printerManager.getTransType() == VAR.TransType.TRANS_BT)) {
            printerManager.getAddress();

            if (printerManager.isConnected()) {
                tv_connected_dev.setText("已连接" + btdAddress_all);
            } else {
                tv_connected_dev.setText("已匹配" + btdAddress_all);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from onCreate and the receiver registration from
        // initView before the activity goes away.
        EventBus.getDefault().unregister(this);
        this.activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    // btd_Address : mac address of the printer
    private void btConnect(final String btd_Address) {

        m_pDialog.show();
        printerManager.initRemotePrinter(VAR.TransType.TRANS_BT, btd_Address);
        new Thread() {
            public void run() {
                printerManager.connect();
            }
        }.start();
    }

    /**
     * MAIN delivery runs this handler on the UI thread, so views can be updated even when the
     * event is posted from the connect thread. The dialog is dismissed before the switch, for
     * every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

        m_pDialog.dismiss();

        switch (event.msg) {

            case msg_connect_ok:
                Log.d("tag", "-------------------------连接成功");
                tv_connected_dev.setText(btdAddress_all);
                ToastUtil.showToast(getString(R.string.test_connect_success));
                break;

            case msg_connect_fail:
                Log.d("tag", "-------------------------连接失败");
                tv_connected_dev.setText("无");
                ToastUtil.showToast(getString(R.string.connect_faile));
                // Clears the failed configuration, so a later initView finds the manager not ready
                // and leaves the label alone.
                printerManager.resetConfig();
                break;

            case msg_connect_exist:
                Log.d("tag", "-------------------------已连接");
                ToastUtil.showToast(getString(R.string.connect_exist));
                break;

            case msg_config_null:
                Log.d("tag", "-------------------------空");
                ToastUtil.showToast(getString(R.string.config_null));
                break;
        }
    }

    /**
     * Shared by both lists. Discovery is stopped first because a running scan competes with the
     * connection for the radio.
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            //每次连接的时候先取消搜索
            btAdapter.cancelDiscovery();

            // 得到蓝牙设备句柄
            btdAddress_all = ((TextView) v).getText().toString();
            // Items whose text equals the no_found_bt or prepare_bt string are not devices and are
            // ignored.
            if (btdAddress_all.equals(getResources().getString(R.string.no_found_bt))) {
                return;
            }
            if (btdAddress_all.equals(getResources().getString(R.string.prepare_bt))) {
                return;
            }

            // Items end with the address, so the last 17 characters are the MAC: for
            // "Name：X\nMac：00:11:22:33:44:55" this yields "00:11:22:33:44:55".
            btdAddress = btdAddress_all.substring(btdAddress_all.length() - 17);
            printerManager.setOpenTwoWayFlag(false);
            // 连接远端打印机
            btConnect(btdAddress);//连接蓝牙设备
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable request does anything; REQUEST_CONNECT_DEVICE falls through to nothing.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                break;

            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    // Next Step: Read List Of Pairing Devices
                    ToastUtil.showToast("打开蓝牙成功");
                    Bt_ReadyForScan();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    ToastUtil.showToast("打开蓝牙失败");
                }
        }
    }

    /**
     * Appends every bonded device to the paired list without clearing it. initView reaches this
     * once per creation, either directly or through onActivityResult. Needs a non-null btAdapter.
     */
    private void Bt_ReadyForScan() {
        // Get a set of currently paired devices and append them to
        // the paired devices list
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

        // If there are paired devices, add
        // Loop through paired devices
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // The address must stay last in this text, because the click listener cuts the MAC
                // from its final 17 characters.
                pairedDevicesArrayAdapters.add("Name：" + device.getName() + "\nMac：" + device.getAddress());
            }
        }
    }

    /**
     * The BroadcastReceiver that listens for discovered devices
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Bonded devices are skipped because Bt_ReadyForScan already lists them in the paired
        // list.
        @Override
        public void onReceive(Context context, Intent intent) {//当搜索到新蓝牙设备和状态改变的时候调用
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {//new
                    newDevicesArrayAdapters.add("Name：" + device.getName() + "\nMac：" + device.getAddress());
                }
            }
        }
    };
}
