/*
 * Starts ProgressDialogTask subclasses and checks where and with what their callbacks run. call()
 * must run off the main looper's thread, while onSuccess gets its value and onException gets the
 * very exception thrown, both on that thread. Values come back through AtomicReferences because
 * they are written from other threads.
 */
package com.zenmerex.af.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTaskTest {
    /**
     * The main looper's thread, which the callbacks are expected on and call() is expected not to
     * be.
     */
    private final Thread main = Looper.getMainLooper().getThread();
    private final AtomicReference<Object> got = new AtomicReference<Object>();
    private final AtomicReference<Thread> callThread = new AtomicReference<Thread>();
    private final AtomicReference<Thread> resultThread = new AtomicReference<Thread>();

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper each
     * time so a callback posted there can run; it returns without failing when nothing arrives and
     * leaves that to the assertions.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultReachesOnSuccessOnMainThread() throws Exception {
        new ProgressDialogTask<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public String call() {
                callThread.set(Thread.currentThread());
                return "ok";
            }

            @Override
            protected void onSuccess(String result) {
                resultThread.set(Thread.currentThread());
                got.set(result);
            }
        }.start();
        awaitResult();
        assertEquals("ok", got.get());
        assertNotSame(main, callThread.get());
        assertSame(main, resultThread.get());
    }

    @Test
    public void exceptionReachesOnExceptionUnwrappedOnMainThread() throws Exception {
        final IOException thrown = new IOException("down");
        new ProgressDialogTask<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public String call() throws Exception {
                // Thrown as a checked exception; assertSame below needs this same object, so a
                // wrapper would fail the test.
                throw thrown;
            }

            @Override
            protected void onException(Exception e) {
                resultThread.set(Thread.currentThread());
                got.set(e);
            }
        }.start();
        awaitResult();
        assertSame(thrown, got.get());
        assertSame(main, resultThread.get());
    }
}
