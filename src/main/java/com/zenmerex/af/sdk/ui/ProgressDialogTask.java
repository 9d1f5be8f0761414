/*
 * Runs one piece of background work and hands its outcome back through overridable callbacks.
 * execute submits a single Runnable to the executor, and a Handler bound to the main looper
 * carries the result or exception back. The context is used only by getContext and getString.
 */
package com.zenmerex.af.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A Callable run on an executor (a shared pool unless one is given). Its result goes to
 * onSuccess, or its exception, unwrapped, to onException (as does one thrown by onSuccess);
 * onFinally follows. All three run on the main thread. No dialog is shown.
 */
public abstract class ProgressDialogTask<E> implements Callable<E> {
    /**
     * Shared by every task built without an executor; a cached pool reuses idle threads and
     * creates new ones as needed.
     */
    private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private final Executor executor;

    protected ProgressDialogTask(Context context) {
        this(context, DEFAULT_EXECUTOR);
    }

    protected ProgressDialogTask(Context context, Executor executor) {
        this.context = context;
        // A null executor falls back to the shared pool.
        this.executor = executor != null ? executor : DEFAULT_EXECUTOR;
    }

    @Override
    public abstract E call() throws Exception;

    protected void onSuccess(E result) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final E result = call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            } finally {
                                // Runs even when onException itself throws.
                                onFinally();
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Only Exception is caught, so an Error thrown by call is never posted and no
                    // callback runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onException(e);
                            } finally {
                                onFinally();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each call submits the work again; returning this allows chaining after construction.
     */
    public ProgressDialogTask<E> start() {
        execute();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
