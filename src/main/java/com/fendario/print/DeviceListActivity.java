/*
 * Fills two lists of "name\naddress" rows: paired devices once in initData, and devices found by
 * discovery through a receiver registered in initView and removed in onDestroy. The search icon
 * restarts discovery. A tap on either list stops discovery, takes the address from the row, stores
 * it and finishes with RESULT_OK. Without a Bluetooth adapter a toast shows, the lists stay empty,
 * and both search and the taps skip the adapter.
 */
package com.fendario.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * The Bluetooth printer picker: lists the paired devices and, after a tap on search, the ones
 * found nearby. A tap on a device returns its address under "address" and keeps it as
 * BluetoothService.chosenAddress for BT_Link().
 */
public class DeviceListActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ADDRESS = "address";

    private BluetoothAdapter btAdapter;
    private ArrayAdapter<String> pairedDevices;
    private ArrayAdapter<String> newDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_setting_bluetooth);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择打印机");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
        pairedDevices = new ArrayAdapter<>(this, R.layout.item_device);
        newDevices = new ArrayAdapter<>(this, R.layout.item_device);
        ListView lvPaired = findViewById(R.id.lv_paired_devices);
        ListView lvNew = findViewById(R.id.lv_new_devices);
        lvPaired.setAdapter(pairedDevices);
        lvNew.setAdapter(newDevices);
        lvPaired.setOnItemClickListener(deviceClickListener);
        lvNew.setOnItemClickListener(deviceClickListener);
        // Only ACTION_FOUND is listened for; the matching unregister is in onDestroy.
        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btAdapter == null) {
                    return;
                }
                // A running scan is cancelled before the list is cleared and a new scan starts, so
                // the second list shows only what this scan finds.
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }
                newDevices.clear();
                btAdapter.startDiscovery();
            }
        });
    }

    @Override
    protected void initData() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            ToastUtil.showToast("您的设备不支持蓝牙");
            return;
        }
        // Bonded devices are known without a scan, so they are listed right away.
        for (BluetoothDevice device : btAdapter.getBondedDevices()) {
            pairedDevices.add(device.getName() + "\n" + device.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        if (btAdapter != null) {
            btAdapter.cancelDiscovery();
        }
        // Pairs with the registerReceiver in initView.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Each row ends with the 17-character MAC address.
     */
    private final AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (btAdapter != null) {
                btAdapter.cancelDiscovery();
            }
            String text = ((TextView) view).getText().toString();
            // For a row "Printer\n00:11:22:33:44:55", the last 17 characters are exactly the
            // address. A name that holds newlines or is null (printed as "null") does not change
            // this.
            BluetoothService.chosenAddress = text.substring(text.length() - 17);
            // The address goes both to the caller in the result and to the static field that
            // BT_Link() reads.
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, BluetoothService.chosenAddress));
            finishToActivity();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Devices already bonded are in the paired list from initData, so only unbonded ones
            // are added here.
            if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                newDevices.add(device.getName() + "\n" + device.getAddress());
            }
        }
    };
}
