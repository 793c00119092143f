/*
 * FragmentActivity base with the same worker wiring as the plain activity and fragment bases.
 * onCreate builds one BaseWorkerClass with this activity as listener, every OnWorkerListener
 * method forwards to it, and onDestroy quits its background looper. Subclasses override
 * handleBackgroundMessage and handleUiMessage to run code on the worker thread and on the main
 * thread.
 */
package com.draratra.frame.base;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseWorkerFragmentActivity extends FragmentActivity implements BaseWorkerClass.OnWorkerListener {
    public BaseWorkerClass worker;

    public BaseWorkerFragmentActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Send methods called before this point find worker null and throw.
        worker = new BaseWorkerClass(this);
    }

    @Override
    public void handleBackgroundMessage(Message message) {
        // Unless overridden, this ends in the worker's empty handler and the message is dropped.
        worker.handleBackgroundMessage(message);
    }

    @Override
    public void sendBackgroundMessage(Message message) {
        worker.sendBackgroundMessage(message);
    }

    @Override
    public void sendBackgroundMessageDelayed(Message message, long delayMillis) {
        worker.sendBackgroundMessageDelayed(message, delayMillis);
    }

    @Override
    public void sendEmptyBackgroundMessage(int what) {
        worker.sendEmptyBackgroundMessage(what);
    }

    @Override
    public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        worker.sendEmptyBackgroundMessageDelayed(what, delayMillis);
    }

    @Override
    public void handleUiMessage(Message message) {
        worker.handleUiMessage(message);
    }

    @Override
    public void sendUiMessage(Message message) {
        worker.sendUiMessage(message);
    }

    @Override
    public void sendUiMessageDelayed(Message message, long delayMillis) {
        worker.sendUiMessageDelayed(message, delayMillis);
    }

    @Override
    public void sendEmptyUiMessage(int what) {
        worker.sendEmptyUiMessage(what);
    }

    @Override
    public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        worker.sendEmptyUiMessageDelayed(what, delayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After quit, background messages are no longer handled, while UI sends still go to the
        // handler on the thread that built the worker.
        worker.quit();
    }

}
