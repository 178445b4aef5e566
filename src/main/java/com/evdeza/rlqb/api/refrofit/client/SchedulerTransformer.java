/*
 * Provides one shared helper that hands out RxJava schedulers and a transformer that moves
 * subscription work onto the IO pool and emissions onto the Android main thread. Callers get the
 * single instance through getInstance and compose transformer() into their Observable chains.
 */
package com.evdeza.rlqb.api.refrofit.client;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer {
    private static SchedulerTransformer instance;

    private SchedulerTransformer() {
    }

    /**
     * Synchronizing the whole method makes the lazy creation race-free, so concurrent first
     * callers still share one instance.
     */
    public static synchronized SchedulerTransformer getInstance() {
        if (instance == null) {
            instance = new SchedulerTransformer();
        }
        return instance;
    }

    public Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    // Subscribes upstream on the IO scheduler and delivers results on the main thread
    public <T> ObservableTransformer<T, T> transformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(ioScheduler())
                        .observeOn(mainScheduler());
            }
        };
    }
}
