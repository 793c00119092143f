/*
 * Runs messages for one OnWorkerListener on two queues: a background HandlerThread started in the
 * constructor, and the looper of the thread that builds the worker, which is the main thread when
 * it is built from onCreate. Each send method posts to one of the two handlers. Each handler calls
 * back into the listener's handleBackgroundMessage or handleUiMessage through a weak reference, so
 * a listener that has been collected simply stops receiving messages. quit stops only the
 * background looper.
 */
package com.draratra.frame.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseWorkerClass {
    protected BackgroundHandler mBackgroundHandler;
    protected HandlerThread mHandlerThread;
    protected UiHandler mUiHandler;

    public BaseWorkerClass(OnWorkerListener w) {
        // getClass gives the runtime class, so a subclass named Foo yields a thread named
        // "worker:Foo", and this class itself yields "worker:BaseWorkerClass".
        mHandlerThread = new HandlerThread("worker:"
                + getClass().getSimpleName());
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready.
        mHandlerThread.start();

        mBackgroundHandler = new BackgroundHandler(w, mHandlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Holding the listener weakly keeps queued or delayed messages from keeping it
                // alive; once it is collected, the message is dropped.
                if (getFragmentReference() != null
                        && getFragmentReference().get() != null) {
                    getFragmentReference().get()
                            .handleBackgroundMessage(msg);
                }
            }
        };
        // With no looper argument, the handler binds to the looper of the constructing thread,
        // which must already have one.
        mUiHandler = new UiHandler(w) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getFragmentReference() != null
                        && getFragmentReference().get() != null) {
                    getFragmentReference().get()
                            .handleUiMessage(msg);
                }
            }
        };
    }

    public void sendBackgroundMessage(Message msg) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendMessage(msg);
    }

    public void sendBackgroundMessageDelayed(Message msg, long delayMillis) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyBackgroundMessage(int what) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendEmptyMessage(what);
    }

    public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void postBackgroundHandler(Runnable r) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.post(r);
    }

    /**
     * Unlike the background methods these have no null check; the constructor always sets
     * mUiHandler.
     */
    public void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    public void sendUiMessageDelayed(Message msg, long delayMillis) {
        mUiHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Fallback that quits the background thread if the worker is garbage-collected without quit
     * having been called.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        quit();
    }

    /**
     * Looper.quit drops pending background messages, delayed ones included; the UI handler and its
     * queued messages are not touched.
     */
    public void quit() {
        if (mBackgroundHandler != null
                && mBackgroundHandler.getLooper() != null)
            mBackgroundHandler.getLooper().quit();
    }

    /**
     * Empty defaults. The activity and fragment base classes forward their handle methods here, so
     * messages reach real code only if a subclass overrides those methods.
     */
    public void handleBackgroundMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    private static class BackgroundHandler extends Handler {
        private final WeakReference<OnWorkerListener> mFragmentReference;

        public BackgroundHandler(OnWorkerListener fragment, Looper looper) {
            super(looper);
            this.mFragmentReference = new WeakReference<OnWorkerListener>(
                    fragment);
        }

        public WeakReference<OnWorkerListener> getFragmentReference() {
            return mFragmentReference;
        }
    }

    public static abstract interface OnWorkerListener {
        public abstract void handleBackgroundMessage(Message paramMessage);

        public abstract void handleUiMessage(Message paramMessage);

        public abstract void sendBackgroundMessage(Message paramMessage);

        public abstract void sendBackgroundMessageDelayed(Message paramMessage,
                                                          long paramLong);

        public abstract void sendEmptyBackgroundMessage(int paramInt);

        public abstract void sendEmptyBackgroundMessageDelayed(int paramInt,
                                                               long paramLong);

        public abstract void sendEmptyUiMessage(int paramInt);

        public abstract void sendEmptyUiMessageDelayed(int paramInt,
                                                       long paramLong);

        public abstract void sendUiMessage(Message paramMessage);

        public abstract void sendUiMessageDelayed(Message paramMessage,
                                                  long paramLong);
    }

    private static class UiHandler extends Handler {
        private final WeakReference<OnWorkerListener> mFragmentReference;

        public UiHandler(OnWorkerListener fragment) {
            this.mFragmentReference = new WeakReference<OnWorkerListener>(
                    fragment);
        }

        public WeakReference<OnWorkerListener> getFragmentReference() {
            return mFragmentReference;
        }
    }

}
