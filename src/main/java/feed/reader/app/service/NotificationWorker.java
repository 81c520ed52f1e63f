/*
 * Shows a notification from WorkManager input data by passing the whole Data to
 * NotificationHelper.showNotification.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import util.NotificationHelper;

public class NotificationWorker extends Worker {
    public final Context appContext;

    public NotificationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            Data notificationData = getInputData();
            NotificationHelper notificationHelper = new NotificationHelper(appContext);
            notificationHelper.showNotification(notificationData);
        } catch (Exception e) { }
        // Reports success even when showing failed, so WorkManager never retries this work.
        return ListenableWorker.Result.success();
    }

}
