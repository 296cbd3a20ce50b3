/*
 * Service that refuses binding, since onBind returns null, and turns Handler messages into Intent
 * calls. ServiceHandler holds the service only through a WeakReference, so a queued message does
 * not keep it alive; once the service is collected, messages are dropped. Each handled message's
 * obj is cast to Intent and passed to onHandleIntent, which is empty here for subclasses to fill.
 */
package com.mirevo.happyapp.io.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class IOService extends Service {

    private static final String TAG = "IOService";

    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    private IOServiceHelper mHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class ServiceHandler extends Handler {

        private WeakReference<IOService> mReference;

        public ServiceHandler(IOService service, Looper looper) {
            super(looper);
            mReference = new WeakReference<IOService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            IOService s = mReference.get();
            if (s != null) {
                s.process(msg);
            }
        }
    }

    private void process(Message msg) {
        // obj must be an Intent or null; any other type throws ClassCastException.
        Intent intent = (Intent) msg.obj;
        onHandleIntent(intent);
    }

    protected void onHandleIntent(Intent intent) {
    }

}
