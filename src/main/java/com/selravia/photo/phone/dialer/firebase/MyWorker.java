/*
 * Lets WorkManager schedule a job of this class. Each run ends in the succeeded state, so retry
 * and failure handling never come into play.
 */
package com.selravia.photo.phone.dialer.firebase;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Does no work. It returns ListenableWorker.Result.success() straight away.
 */
public class MyWorker extends Worker {
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override // androidx.work.Worker
    public ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }
}
