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
     * Listeners receive a result that also exposes a Context and an Intent.
     */
    public interface ListCallback<T extends ContextHost> {

        void onLoadStart();

        void attachView(T t);

        /**
         * Callers that name the teardown detachView get onLoadStart.
         */
        default void detachView() {
            onLoadStart();
        }

    }

    public interface ContextHost {

        Context getContext();

        Intent getIntent2();

    }

    public interface ProgressView extends ContextHost {

        void showLoading(boolean show);

    }

}
