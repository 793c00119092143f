package com.draratra.eshangle.view.activity.sprt_printer;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

/**
 * Implementations connect a printer over USB or Bluetooth, and getPrinter returns the
 * PrinterInstance that the print utilities write to.
 */
public interface IPrinterOpertion {

	void open(Intent data);
	// close device connection
	void close();
	// auto connect usb printer 
	void usbAutoConn(UsbManager usbManager);
	
	// choose device to print
	void chooseDevice();
	// auto connect bluetooth printer
	void btAutoConn(Context mContext, Handler handler);
	// 返回当前打印机
	PrinterInstance getPrinter();
}
