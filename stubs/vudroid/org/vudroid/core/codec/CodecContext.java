package org.vudroid.core.codec;

/** Stand-in for VuDroid's decoder of one document format (no registry serves VuDroid). */
public interface CodecContext {
    CodecDocument openDocument(String fileName);
}
