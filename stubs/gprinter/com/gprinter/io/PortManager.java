package com.gprinter.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

/**
 * Stand-in for the Gprinter SDK's printer port (no registry serves that SDK, and no printer is
 * attached to this machine). The printer behind the port keeps every byte sent to it, per printer
 * address (getPrinted), and answers each real-time status query (DLE EOT n) with 0x12, the status
 * byte of a ready printer; readData hands those answers on.
 */
public abstract class PortManager {

    private static final Map<String, ByteArrayOutputStream> printed = new HashMap<>();

    private final String address;
    private final Queue<Byte> answers = new ArrayDeque<>();
    private boolean open;

    protected PortManager(String address) {
        this.address = address;
    }

    /** All that was sent to the printer at this address so far. */
    public static byte[] getPrinted(String address) {
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            return out == null ? new byte[0] : out.toByteArray();
        }
    }

    public synchronized boolean openPort() {
        open = true;
        return true;
    }

    public synchronized boolean closePort() {
        open = false;
        answers.clear();
        notifyAll();
        return true;
    }

    public synchronized void writeDataImmediately(Vector<Byte> data) throws IOException {
        if (!open) {
            throw new IOException("port not open: " + address);
        }
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
            if (i >= 2 && bytes[i - 2] == 0x10 && bytes[i - 1] == 0x04) {
                answers.add((byte) 0x12);
            }
        }
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            if (out == null) {
                out = new ByteArrayOutputStream();
                printed.put(address, out);
            }
            out.write(bytes);
        }
        notifyAll();
    }

    /** Waits for the printer's answers; returns how many bytes were read, or -1 once the port is closed. */
    public synchronized int readData(byte[] buffer) throws IOException {
        while (open && answers.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (!open) {
            return -1;
        }
        int count = 0;
        while (count < buffer.length && !answers.isEmpty()) {
            buffer[count++] = answers.remove();
        }
        return count;
    }
}
