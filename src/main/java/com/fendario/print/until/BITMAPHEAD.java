package com.fendario.print.until;

/**
 * The header fields of a BMP image (file header and info header) that the picture printing reads
 * and fills in. One shared instance.
 */
public class BITMAPHEAD {
    private static final BITMAPHEAD bitmaphead = new BITMAPHEAD();

    public long bfSize;
    public long bfOffBits;
    public long biWidth;
    public long biHeight;
    public long biBitCount;
    public long biSizeImage;

    public static BITMAPHEAD getbitmaphead() {
        return bitmaphead;
    }
}
