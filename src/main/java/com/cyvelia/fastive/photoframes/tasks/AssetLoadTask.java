package com.cyvelia.fastive.photoframes.tasks;

import android.os.AsyncTask;

import com.cyvelia.fastive.photoframes.ads.EditorActionListener;

/**
 * Runs a screen's loading work off the main thread through its EditorActionListener:
 * onLoadStarted before (main thread, e.g. show progress), loadInBackground in the background (the
 * loading itself) and onLoadFinished after (main thread, e.g. hide progress and show the result).
 * onLoadFinished is skipped when the task was cancelled.
 */
public class AssetLoadTask extends AsyncTask<Void, Void, Void> {

    private final EditorActionListener listener;

    public AssetLoadTask(EditorActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        listener.loadInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        listener.onLoadFinished();
    }
}
