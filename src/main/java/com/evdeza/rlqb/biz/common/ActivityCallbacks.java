package com.evdeza.rlqb.biz.common;

import android.content.Context;
import android.content.Intent;

/**
 * Small callback contracts shared by screens.
 */
public class ActivityCallbacks {

    public interface Callback {
        void execute();
    }

    /**
     * A presenter: attachView hands it its view, detachView lets the view go.
     */
    public interface BasePresenter<T extends ContextHost> {

        void detachView();

        void attachView(T t);

    }

    public interface ContextHost {

        Context getContext();

        Intent getLaunchIntent();

    }

    public interface ProgressView extends ContextHost {

        void showLoading(boolean show);

    }

}
