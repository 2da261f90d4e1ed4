package com.bd.android.shared.asyncs;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Executor whose tasks report their result to a listener on a chosen looper.
 */
public interface INotifyingExecutorService {

    interface NotifyingFuture<T> extends java.util.concurrent.Future<T> {
        /**
         * Returns the same future for chaining; the listener runs on looper.
         */
        NotifyingFuture<T> setListener(IFutureListener<T> listener, Looper looper);
    }

    <T> NotifyingFuture<T> submit(Callable<T> task);
}
