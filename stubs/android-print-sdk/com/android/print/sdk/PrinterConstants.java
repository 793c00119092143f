package com.android.print.sdk;

/** Stand-in for the receipt printer SDK's constants: what PrinterInstance reports to its handler. */
public class PrinterConstants {

    public static class Connect {
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
        public static final int CLOSED = 103;
        public static final int NODEVICE = 104;
    }
}
