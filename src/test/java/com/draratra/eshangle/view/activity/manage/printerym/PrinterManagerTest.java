/*
 * Drives the Jolimark printer manager through configure, connect and send, and collects the Event
 * codes it posts on the default EventBus to check their order. The test subscribes before each
 * test and unsubscribes after it. The manager's config is reset on both sides, so each test starts
 * with no printer configured.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jolimark.printerlib.RemotePrinter;
import com.jolimark.printerlib.VAR;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Printing an order on the Jolimark printer: the settings screen connects it, the order screens
 * send to it, and every step reports the Event code their handlers switch on.
 */
public class PrinterManagerTest {
    private final List<Integer> events = new ArrayList<>();
    private final PrinterManager manager = PrinterManager.getInstance();

    @Subscribe
    public void onEvent(Event event) {
        // Only the code is kept, so the assertions compare plain Integer lists.
        events.add(event.msg);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        manager.resetConfig();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        manager.resetConfig();
    }

    @Test
    public void connectsThenSendsAndReconnectsALostLink() {
        // A send before any printer is configured yields MSG_CONFIG_NULL, the first expected
        // event.
        manager.sendData(new byte[]{1}, null);
        manager.initRemotePrinter(VAR.TransType.TRANS_BT, "00:11:22:33:44:55");
        manager.connect();
        // A second connect to the same printer reports MSG_CONNECT_EXIST instead of connecting
        // again.
        manager.connect();
        byte[] data = PrintContent.getFeedByteData();
        manager.sendData(data, null);
        assertEquals(Arrays.asList(PrinterManager.MSG_CONFIG_NULL, PrinterManager.MSG_CONNECT_OK, PrinterManager.MSG_CONNECT_EXIST,
                PrinterManager.MSG_SEND_SUCCESS), events);
        // The printer type is known only after connecting.
        assertEquals(VAR.PrinterType.PT_DOT24, manager.getPrinterType());

        // A new address with no connect call makes the next send connect first, so MSG_CONNECTING
        // and MSG_CONNECTED come before the send result.
        manager.initRemotePrinter(VAR.TransType.TRANS_BT, "00:11:22:33:44:66");
        events.clear();
        manager.sendData(data, null);
        assertEquals(Arrays.asList(PrinterManager.MSG_CONNECTING, PrinterManager.MSG_CONNECTED, PrinterManager.MSG_SEND_SUCCESS), events);
        assertArrayEquals(data, RemotePrinter.getPrinted("00:11:22:33:44:66"));
    }
}
