package com.bd.android.shared.asyncs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on a background thread pool; when a task ends, its listener gets the result on the
 * looper it was set with (status 0), or null with status 1 when the task threw or was canceled.
 */
public class BdExecutorService implements INotifyingExecutorService {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;

    /**
     * Cached pool: each concurrent task gets a thread and idle threads are reused.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    @Override
    public <T> NotifyingFuture<T> submit(Callable<T> task) {
        ListenableTask<T> future = new ListenableTask<>(task);
        // execute, not submit, so the task itself is the future the caller gets back.
        mExecutor.execute(future);
        return future;
    }

    private static class ListenableTask<T> extends FutureTask<T> implements NotifyingFuture<T> {

        private IFutureListener<T> mListener;
        private Handler mHandler;

        ListenableTask(Callable<T> callable) {
            super(callable);
        }

        @Override
        public synchronized NotifyingFuture<T> setListener(IFutureListener<T> listener, Looper looper) {
            mListener = listener;
            // A later setListener replaces both listener and looper.
            mHandler = new Handler(looper);
            // A listener set after the task ended is told at once.
            if (isDone()) {
                notifyListener();
            }
            return this;
        }

        @Override
        protected synchronized void done() {
            notifyListener();
        }

        private void notifyListener() {
            final IFutureListener<T> listener = mListener;
            if (listener == null) {
                return;
            }
            // Cleared before posting, so done and setListener never both deliver.
            mListener = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    T value = null;
                    int status = STATUS_OK;
                    try {
                        // get does not block here because the task is done. A cancellation throws
                        // too, giving status 1.
                        value = get();
                    } catch (Exception e) {
                        status = STATUS_FAILED;
                    }
                    listener.onResult(value, status);
                }
            });
        }
    }
}
