/*
 * Constant printer command byte sequences that PrintContent joins into print jobs with
 * ByteArrayUtils.twoToOne. The arrays are shared public static instances, so callers must pass
 * them along without modifying their contents.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

public class Command {
    public static final byte[] lineBreakCrlf = {0x0D, 0x0A};
    public static final byte[] chineseModeOn = {0x1c, 0x26};
    public static final byte[] chineseModeOff = {0x1c, 0x2e};
    public static final byte[] initPrinter = {0x1B, 0x40};
    public static final byte[] italicOn = {0x1B, 0x34};
    public static final byte[] italicOff = {0x1B, 0x35};
    public static final byte[] boldOn = {0x1B, 0x45};
    public static final byte[] boldOff = {0x1B, 0x46};
    public static final byte[] doubleStrikeOn = {0x1B, 0x47};
    public static final byte[] doubleStrikeOff = {0x1B, 0x48};
    /**
     * The three underline sequences differ only in their last byte (0x01, 0x05, 0x00); the first
     * seven bytes are common.
     */
    public static final byte[] underlineThin = {0x1B, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x01};
    public static final byte[] underlineThick = {0x1B, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x05};
    public static final byte[] underlineOff = {0x1B, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x00};
    /**
     * The on/off pairs here and below differ only in their final byte.
     */
    public static final byte[] doubleWidthOn = {0x1B, 0x57, 0x01};
    public static final byte[] doubleWidthOff = {0x1B, 0x57, 0x00};
    public static final byte[] chineseDoubleWidthOn = {0x1C, 0x57, 0x01};
    public static final byte[] chineseDoubleWidthOff = {0x1C, 0x57, 0x00};
    /**
     * Same bytes as chineseDoubleHeightMode, and chineseNormalSize matches chineseNormalMode;
     * either name yields an identical array.
     */
    public static final byte[] chineseDoubleHeight = {0x1C, 0x21, 0x08};
    public static final byte[] chineseNormalSize = {0x1C, 0x21, 0x00};
    public static final byte[] formFeed = {(byte) 0x0C};
    public static final byte[] rotateOn = {0x1C, 0x76, 1};
    public static final byte[] rotateOff = {0x1C, 0x76, 0};
    public static final byte[] chineseDoubleWidthMode = {0x1c, 0x21, 0x04};
    public static final byte[] chineseDoubleHeightMode = {0x1C, 0x21, 0x08};
    public static final byte[] chineseDoubleWidthHeightMode = {0x1C, 0x21, 0x0C};
    public static final byte[] chineseNormalMode = {0x1C, 0x21, 0x00};
    /**
     * 0x80 is above the byte maximum of 127, so the cast is required and stores it as -128.
     */
    public static final byte[] fontUnderlineMode = {0x1B, 0x21, (byte) 0x80};
    public static final byte[] fontDoubleHeightMode = {0x1B, 0x21, 0x10};
    /**
     * 0x30 is double height and double width combined, 0x10 | 0x20.
     */
    public static final byte[] fontDoubleWidthHeightMode = {0x1B, 0x21, 0x30};
    public static final byte[] fontNormalMode = {0x1B, 0x21, 0x00};
}
