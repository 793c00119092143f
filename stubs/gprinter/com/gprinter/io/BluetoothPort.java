package com.gprinter.io;

/** Stand-in for the Gprinter SDK's Bluetooth port: the printer with this MAC address (see PortManager). */
public class BluetoothPort extends PortManager {
    public BluetoothPort(String macAddress) {
        super(macAddress);
    }
}
