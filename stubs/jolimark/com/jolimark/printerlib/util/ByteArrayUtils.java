package com.jolimark.printerlib.util;

import java.nio.charset.Charset;

/** Stand-in for the Jolimark printer library's byte helpers (no registry serves that library). */
public class ByteArrayUtils {

    /** The two arrays one after the other; a null array counts as empty. */
    public static byte[] twoToOne(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    /** The text in GBK, the encoding the printer's Chinese mode reads. */
    public static byte[] stringToByte(String text) {
        return text.getBytes(Charset.forName("GBK"));
    }
}
