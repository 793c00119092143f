/*
 * Runs a fake printer on a loopback socket that records every byte it reads and answers 0x12 each
 * time it sees 0x10 0x04 0x01. The test builds a WiFi connection to it and polls until the manager
 * has picked its command type. It then sends a receipt ending in those same three bytes and checks
 * the order of the broadcasts and the exact bytes the printer got. Broadcasts reach the receiver
 * only when the main looper is idled, so the test idles it while waiting and again after closing.
 */
package com.draratra.eshangle.view.activity.manage.sale.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Receipt printing on a GP printer: the connection finds out that the printer speaks ESC from its
 * answer to the status query, sends the receipt bytes as they are, and reports the connection
 * states and each later status answer (which starts the next copy) by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnFactoryManagerTest {

    @Test
    public void escPrinterOverWifiGetsTheReceiptAndReportsStates() throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 1 and loopback address keep
        // the server to this single local client.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread printer = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    int b;
                    int last = -1, beforeLast = -1;
                    while ((b = in.read()) != -1) {
                        // The printer thread writes into this buffer while the test thread reads
                        // it later, so both sides lock on it.
                        synchronized (received) {
                            received.write(b);
                        }
                        // last and beforeLast keep the two bytes before b, so the answer goes out
                        // only after the full three-byte sequence, wherever it falls in the
                        // stream.
                        if (beforeLast == 0x10 && last == 0x04 && b == 0x01) {
                            out.write(0x12);
                            out.flush();
                        }
                        beforeLast = last;
                        last = b;
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        });
        printer.start();
        final List<String> broadcasts = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(DeviceConnFactoryManager.ACTION_CONN_STATE);
        filter.addAction(DeviceConnFactoryManager.ACTION_QUERY_PRINTER_STATE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction().equals(DeviceConnFactoryManager.ACTION_CONN_STATE)
                        ? String.valueOf(intent.getIntExtra("state", -1)) : "query");
            }
        }, filter);

        new DeviceConnFactoryManager.Build().setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                .setIp("127.0.0.1").setId(0).setPort(server.getLocalPort()).build();
        DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
        manager.openPort();
        assertTrue(DeviceConnFactoryManager.isOpenPort);
        // The command type is set after the printer's answer comes back, so this waits up to 50 ×
        // 50 ms = 2.5 s for it.
        for (int i = 0; i < 50 && manager.getCurrentPrinterCommand() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(PrinterCommand.ESC, manager.getCurrentPrinterCommand());

        // The trailing 0x10 0x04 0x01 makes the fake printer answer a second time, which yields
        // the "query" broadcast.
        byte[] receipt = {0x1B, 0x40, 'H', 'i', 0x0A, 0x10, 0x04, 0x01};
        Vector<Byte> data = new Vector<>();
        for (byte b : receipt) {
            data.add(b);
        }
        manager.sendDataImmediately(data);
        // Each pass idles the main looper, because Robolectric delivers the registered broadcasts
        // only then.
        for (int i = 0; i < 50 && !broadcasts.contains("query"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DeviceConnFactoryManager.closeAllPort();
        // Idling here delivers the broadcast sent on close before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceConnFactoryManager.isOpenPort);
        // Expected order: two state broadcasts while opening, the query from the receipt's answer,
        // then one state broadcast on close.
        assertEquals("[288, 1152, query, 144]", broadcasts.toString());
        byte[] all;
        synchronized (received) {
            all = received.toByteArray();
        }
        // The manager's 3-byte status query comes first, followed by the 8 receipt bytes
        // unchanged, 11 bytes in all.
        byte[] expected = new byte[3 + receipt.length];
        System.arraycopy(DeviceConnFactoryManager.ESC_STATUS_QUERY, 0, expected, 0, 3);
        System.arraycopy(receipt, 0, expected, 3, receipt.length);
        assertArrayEquals(expected, all);
        server.close();
    }
}
