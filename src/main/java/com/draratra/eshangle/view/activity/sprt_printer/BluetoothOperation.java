package com.draratra.eshangle.view.activity.sprt_printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.android.print.sdk.PrinterConstants;
import com.android.print.sdk.PrinterInstance;
import com.fendario.print.BluetoothService;
import com.fendario.print.DeviceListActivity;

/**
 * Connects a Bluetooth receipt printer. chooseDevice asks to turn Bluetooth on (request 2) or
 * opens the printer picker (request 1); open connects the picked printer, and the printer reports
 * to the handler: 101 connected, 102 failed, 103 closed, 104 no device.
 */
public class BluetoothOperation implements IPrinterOpertion {
    public static final int CONNECT_DEVICE = 1;
    public static final int ENABLE_BT = 2;

    private final Context mContext;
    private final Handler mHandler;
    private PrinterInstance mPrinter;

    public BluetoothOperation(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * data is the picker's result, with the printer's MAC address under "address".
     */
    @Override
    public void open(Intent data) {
        connect(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }

    private void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            mHandler.obtainMessage(PrinterConstants.Connect.NODEVICE).sendToTarget();
            return;
        }
        mPrinter = new PrinterInstance(mContext, adapter.getRemoteDevice(address), mHandler);
        mPrinter.openConnection();
    }

    @Override
    public void close() {
        if (mPrinter != null) {
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }

    /**
     * A Bluetooth operation has no USB printer to connect.
     */
    @Override
    public void usbAutoConn(UsbManager usbManager) {
    }

    @Override
    public void chooseDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Activity activity = (Activity) mContext;
        if (adapter != null && !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT);
        } else {
            activity.startActivityForResult(new Intent(mContext, DeviceListActivity.class), CONNECT_DEVICE);
        }
    }

    /**
     * Connects again the printer last picked, without asking.
     */
    @Override
    public void btAutoConn(Context context, Handler handler) {
        connect(BluetoothService.chosenAddress);
    }

    @Override
    public PrinterInstance getPrinter() {
        return mPrinter;
    }
}
