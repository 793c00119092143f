package com.jolimark.printerlib;

/** Stand-in for the Jolimark printer library's constants (no registry serves that library). */
public class VAR {

    /** How the printer is reached. */
    public enum TransType {
        TRANS_BT
    }

    /** The kind of printer, which decides how an image is sent: a 24-pin dot-matrix printer. */
    public enum PrinterType {
        PT_DOT24
    }
}
