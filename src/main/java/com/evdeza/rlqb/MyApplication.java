/*
 * Process-wide setup. On creation it stores the application context in a static field, initializes
 * the shared Retrofit client, and opens the rlqb.db database through greenDAO. It keeps one
 * DaoSession for the whole process. Other code reads the context statically and the session
 * through getDaoSession. stopServices and releaseResources are the teardown hooks: one stops
 * LocateService, the other clears the session's entity cache.
 */
package com.evdeza.rlqb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.task.LocateService;
import com.evdeza.rlqb.greendao.DaoMaster;
import com.evdeza.rlqb.greendao.DaoSession;

public class MyApplication extends Application {
    /**
     * Set once in onCreate, so getContext returns null if it is called before the Application is
     * created.
     */
    private static Context context;

    private DaoSession daoSession;

    /**
     * The application context, for code that has no Activity at hand (token refresh, interceptor).
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so holding it in a static field keeps
        // no screen alive.
        context = getApplicationContext();
        // Runs in onCreate, before any activity of the process is created, so the client is ready
        // before any screen can make a request.
        RetrofitClient.getInstance().init();
        // getWritableDb creates or opens rlqb.db on the main thread, and the session keeps that
        // connection for the life of the process.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "rlqb.db").getWritableDb()).newSession();
    }

    /**
     * LocateService keeps the running patrol and its points in this session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void stopServices() {
        stopService(new Intent(this, LocateService.class));
    }

    /**
     * Drops the entities the database session caches. The database stays open, since the process
     * may live on and a later patrol uses it again.
     */
    public void releaseResources() {
        daoSession.clear();
    }
}
