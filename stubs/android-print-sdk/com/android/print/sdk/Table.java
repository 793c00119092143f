package com.android.print.sdk;

import java.nio.charset.Charset;

/**
 * Stand-in for the receipt printer SDK's text table (no registry serves com.android.print.sdk):
 * rows of cells split by the separator, each cell padded to its column's width in printed
 * characters (a Chinese character takes two), one line per row.
 */
public class Table {

    private final String separator;
    private final int[] columnWidth;
    private final StringBuilder text = new StringBuilder();

    /** The first row holds the column titles. */
    public Table(String column, String separator, int[] columnWidth) {
        this.separator = separator;
        this.columnWidth = columnWidth;
        addRow(column);
    }

    public void addRow(String row) {
        String[] cells = row.split(java.util.regex.Pattern.quote(separator), -1);
        for (int i = 0; i < cells.length; i++) {
            text.append(cells[i]);
            if (i < columnWidth.length) {
                for (int w = cells[i].getBytes(Charset.forName("GBK")).length; w < columnWidth[i]; w++) {
                    text.append(' ');
                }
            }
        }
        text.append('\n');
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
