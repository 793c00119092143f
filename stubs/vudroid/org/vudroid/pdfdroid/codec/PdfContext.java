/*
 * Opens the file read-only into one PdfRenderer shared by every page, each page locking on it as
 * it allows only one open page at a time. A page reads its size once, then renders a slice, given
 * as page fractions, stretched over a white bitmap.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import org.vudroid.core.codec.CodecContext;
import org.vudroid.core.codec.CodecDocument;
import org.vudroid.core.codec.CodecPage;

/**
 * Stand-in for VuDroid's PDF codec (no registry serves VuDroid, which decodes with native MuPDF):
 * the pages are read and rendered with the platform's android.graphics.pdf.PdfRenderer instead
 * (on a device; Robolectric's native runtime has no PDF engine, so there it cannot open a file).
 */
public class PdfContext implements CodecContext {

    @Override
    public CodecDocument openDocument(String fileName) {
        try {
            final PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY));
            return new CodecDocument() {
                @Override
                public CodecPage getPage(int pageNumber) {
                    return new Page(renderer, pageNumber);
                }

                @Override
                public int getPageCount() {
                    return renderer.getPageCount();
                }
            };
        } catch (IOException e) {
            throw new RuntimeException("cannot open " + fileName, e);
        }
    }

    private static class Page implements CodecPage {
        private final PdfRenderer renderer;
        private final int width;
        private final int height;
        private final int index;

        Page(PdfRenderer renderer, int index) {
            this.renderer = renderer;
            this.index = index;
            synchronized (renderer) {
                PdfRenderer.Page page = renderer.openPage(index);
                width = page.getWidth();
                height = page.getHeight();
                page.close();
            }
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Bitmap renderBitmap(int bitmapWidth, int bitmapHeight, RectF pageSliceBounds) {
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            float scaleX = bitmapWidth / (width * pageSliceBounds.width());
            float scaleY = bitmapHeight / (height * pageSliceBounds.height());
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(-pageSliceBounds.left * width * scaleX, -pageSliceBounds.top * height * scaleY);
            synchronized (renderer) {
                PdfRenderer.Page page = renderer.openPage(index);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                page.close();
            }
            return bitmap;
        }
    }
}
