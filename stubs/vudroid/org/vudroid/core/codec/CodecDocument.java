package org.vudroid.core.codec;

/** Stand-in for VuDroid's open document: its pages. */
public interface CodecDocument {
    CodecPage getPage(int pageNumber);

    int getPageCount();
}
