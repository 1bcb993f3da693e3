/*
 * Maps a job tag to a new job instance for the job library: "order" maps to OrderJob, and each
 * other job class's TAG constant maps to that class. An unknown tag returns null, which tells the
 * library that this creator has no job for it.
 */
package com.bribeza.famulus.schedular;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class MyJobCreator implements JobCreator {
    @Override
    @Nullable
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "order":
                return new OrderJob();
            case PrintHistoryJob.TAG:
                return new PrintHistoryJob();
            case FPOrderJob.TAG:
                return new FPOrderJob();
            case PrintReceiptJob.TAG:
                return new PrintReceiptJob();
            default:
                return null;
        }
    }
}
