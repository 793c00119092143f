package com.fendario.print;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Z64 encoding of image data for the printer: ":Z64:", the zlib-compressed data in Base64, ":"
 * and the CRC-16 (CCITT, initial 0) of the Base64 text as four hex digits.
 */
public class Z64coder {

    public static byte[] encode(byte[] data, int offset, int length) throws IOException {
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
        deflater.write(data, offset, length);
        deflater.close();
        String base64 = Base64.encodeToString(compressed.toByteArray(), Base64.NO_WRAP);
        int crc = 0;
        for (byte b : base64.getBytes("US-ASCII")) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return String.format(":Z64:%s:%04X", base64, crc & 0xffff).getBytes("US-ASCII");
    }
}
