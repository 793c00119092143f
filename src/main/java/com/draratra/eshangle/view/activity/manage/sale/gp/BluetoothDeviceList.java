package com.draratra.eshangle.view.activity.manage.sale.gp;

import com.fendario.print.DeviceListActivity;

/**
 * The Bluetooth picker of the receipt (GP) printers: the device list that returns the chosen
 * printer's MAC address under "address".
 */
public class BluetoothDeviceList extends DeviceListActivity {
}
