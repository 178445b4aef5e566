package com.evdeza.rlqb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;

import backend.BackendServer;

/**
 * Starts the backend stand-in (stubs/backend) once for the test classes and points the app at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Call from @BeforeClass: the app's RetrofitClient.init() reads the property in onCreate. */
    public static void start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("rlqb.baseUrl", server.baseUrl());
    }

    /** Call from @Before: drops the service cached by an earlier test. */
    public static void connect() {
        RetrofitClient.getInstance().reset();
    }

    /** Runs the main looper until the condition holds (Rx results are observed on the main thread). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A ResultCallback that keeps what arrived. */
    public static class Result<T> implements RequestHelper.ResultCallback<T> {
        public T value;
        public Throwable error;
        public boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        public Result<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }
}
