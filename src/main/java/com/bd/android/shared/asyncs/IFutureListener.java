package com.bd.android.shared.asyncs;

/**
 * Result of a task submitted to an INotifyingExecutorService: status 0 with the task's value, or
 * a non-zero status (the task failed or was canceled) with null.
 */
public interface IFutureListener<T> {
    /**
     * BdExecutorService calls it on the looper given to setListener.
     */
    void onResult(T data, int status);
}
