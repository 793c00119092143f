/*
 * Holds one RFCOMM link to a printer at a time. BT_Link checks the address, closes any earlier
 * link and starts a thread that connects and then stays in read until the link ends; BT_Send and
 * BTdone write through the stream that thread stored. Each BT_Close raises the generation counter,
 * so a thread can tell that its attempt was replaced; a stale thread then closes its own socket
 * and reports nothing. The state and the streams are volatile because the UI thread reads them
 * while the worker thread sets them.
 */
package com.fendario.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth (serial port profile) link of SmartPrint. Connecting runs on its own thread and
 * reports to the handler: 4 with "device_name" when connected, 5 with "toast" when it failed,
 * 1 on each state change (0 none, 2 connecting, 3 connected) and 2 with what the printer sends.
 */
public class BluetoothService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    /**
     * The printer last chosen in DeviceListActivity.
     */
    public static String chosenAddress;
    /**
     * The last text the printer sent.
     */
    public static String readMessage = "";

    private final Handler handler;
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private volatile OutputStream out;
    /**
     * The number of the current attempt. A connect thread keeps the value it started with and
     * compares it under the lock before each step that would publish its socket or stream.
     */
    private volatile int generation;
    private String address;
    private String errorCode = "";

    public BluetoothService(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * Makes sure Bluetooth is on.
     */
    public static void BT_Open(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /**
     * Connects to the printer last chosen in DeviceListActivity.
     */
    public void BT_Link() {
        // With no printer chosen yet, chosenAddress is null, so this sends the failure toast and
        // connects nothing.
        BT_Link(chosenAddress);
    }

    /**
     * Starts connecting to the printer with this MAC address; false when the address is not one.
     */
    public boolean BT_Link(final String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            fail("invalid address");
            return false;
        }
        // Closing first raises generation, so any thread still connecting to an earlier address
        // gives up; id is read after that and is the new attempt's number.
        BT_Close();
        final int id = generation;
        this.address = address;
        setState(STATE_CONNECTING);
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    // Discovery running during a connect slows it down, so it is stopped first.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    synchronized (BluetoothService.this) {
                        // For example, BT_Link(A) runs as attempt 1; a BT_Link(B) before A
                        // connects makes generation 2, so A's thread closes its socket here or
                        // below and sends no state, name or toast.
                        if (id != generation) {
                            s.close();
                            return;
                        }
                        // The socket is published before the blocking connect so that BT_Close can
                        // close it, which aborts connect with an IOException.
                        socket = s;
                    }
                    s.connect();
                    synchronized (BluetoothService.this) {
                        if (id != generation) {
                            s.close();
                            return;
                        }
                        out = s.getOutputStream();
                        setState(STATE_CONNECTED);
                    }
                } catch (IOException | SecurityException e) {
                    if (s != null) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // A failure of a replaced attempt stays silent; only the current attempt sets
                    // state 0 and sends the toast.
                    synchronized (BluetoothService.this) {
                        if (id == generation) {
                            fail(e.getMessage());
                        }
                    }
                    return;
                }
                Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", device.getName());
                msg.setData(bundle);
                handler.sendMessage(msg);
                read(s);
            }
        }.start();
        return true;
    }

    private void read(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            int count;
            // Loops until the stream ends or fails, as it does when the socket is closed. Each
            // chunk, decoded with the platform charset, replaces readMessage and goes to the
            // handler with its byte count as arg1.
            while ((count = in.read(buffer)) > 0) {
                readMessage = new String(buffer, 0, count);
                handler.obtainMessage(SmartPrint.MESSAGE_READ, count, -1, readMessage).sendToTarget();
            }
        } catch (IOException | NullPointerException e) {
            // the link was closed
        }
        synchronized (this) {
            // Only the link still in use reports state 0; after BT_Close or a newer link, the
            // field no longer holds s and nothing is sent.
            if (socket == s) {
                setState(STATE_NONE);
            }
        }
    }

    private void fail(String error) {
        // The toast text is fixed; the cause is kept for _getErrorCode.
        errorCode = error == null ? "" : error;
        setState(STATE_NONE);
        Message msg = handler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void setState(int state) {
        this.state = state;
        handler.obtainMessage(SmartPrint.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized void BT_Close() {
        generation++;
        BluetoothSocket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sets the state without a handler message, so closing sends no state change.
        state = STATE_NONE;
    }

    /**
     * 0 not linked, 2 connecting, 3 linked.
     */
    public int BT_isLinked() {
        return state;
    }

    public int getState() {
        return state;
    }

    public boolean BT_Send(byte[] data) {
        // Reads the volatile stream once, so a BT_Close on another thread cannot null it between
        // the check and the write. Returns false when not linked, for null data, or when the write
        // fails.
        OutputStream output = out;
        if (output == null || data == null) {
            return false;
        }
        try {
            output.write(data);
            return true;
        } catch (IOException e) {
            errorCode = String.valueOf(e.getMessage());
            return false;
        }
    }

    /**
     * Pushes what was sent out to the printer.
     */
    public void BTdone() {
        OutputStream output = out;
        if (output != null) {
            try {
                output.flush();
            } catch (IOException e) {
                errorCode = String.valueOf(e.getMessage());
            }
        }
    }

    public String BT_GetBTAddress() {
        return address;
    }

    public String _getErrorCode() {
        return errorCode;
    }
}
