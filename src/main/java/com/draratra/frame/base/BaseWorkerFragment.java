/*
 * Fragment base that owns one BaseWorkerClass: onCreate builds it with this fragment as listener,
 * and onDestroy quits its background looper. Every OnWorkerListener method forwards to the worker.
 * Subclasses override handleBackgroundMessage and handleUiMessage to process messages on the
 * worker thread and on the main thread.
 */
package com.draratra.frame.base;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

public abstract class BaseWorkerFragment extends Fragment implements BaseWorkerClass.OnWorkerListener {
    public BaseWorkerClass worker;

    public BaseWorkerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // worker is null until this point, so a send before onCreate throws; the worker's handlers
        // hold this fragment only weakly.
        worker = new BaseWorkerClass(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker is built in onCreate and stopped here, so it outlives view recreation.
        worker.quit();
    }

    @Override
    public void handleBackgroundMessage(Message message) {
        // Without an override, messages end in the worker's empty method.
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

}
