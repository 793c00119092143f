package org.vudroid.core;

import android.net.Uri;

import org.vudroid.core.codec.CodecContext;
import org.vudroid.core.codec.CodecDocument;
import org.vudroid.core.codec.CodecPage;

/** Stand-in for VuDroid's decode service (no registry serves VuDroid): opens a file with a codec and hands out its pages. */
public class DecodeServiceBase {

    private final CodecContext codecContext;
    private CodecDocument document;

    public DecodeServiceBase(CodecContext codecContext) {
        this.codecContext = codecContext;
    }

    public void open(Uri fileUri) {
        document = codecContext.openDocument(fileUri.getPath());
    }

    public CodecPage getPage(int pageNumber) {
        return document.getPage(pageNumber);
    }

    public int getPageCount() {
        return document.getPageCount();
    }
}
