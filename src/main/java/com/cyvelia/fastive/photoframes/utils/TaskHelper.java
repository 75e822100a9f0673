package com.cyvelia.fastive.photoframes.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of started AsyncTasks so a screen can cancel all of them when it closes.
 */
public class TaskHelper {

    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    /**
     * Cancels (with interruption) every kept task that has not finished, then forgets them all.
     */
    public void cancelAll() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        tasks.clear();
    }
}
