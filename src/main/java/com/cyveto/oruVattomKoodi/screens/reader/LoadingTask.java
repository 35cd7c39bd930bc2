/*
 * Calls the listener's onLoadStarted on the UI thread, then its onLoadInBackground on a worker
 * thread. No completion callback is sent.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public class LoadingTask extends AsyncTask<Void, Void, Void> {

    private final LoadingListener listener;

    LoadingTask(LoadingListener listener) {

        this.listener = listener;
    }

    protected Void runInBackground(Void... params) {

        listener.onLoadInBackground();

        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        listener.onLoadStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        return runInBackground(voids);
    }

    public interface LoadingListener {

        void onLoadStarted();

        void onLoadInBackground();
    }
}
