package com.sylarix.common;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. The instance is kept in a static field from attachBaseContext on,
 * so framework helpers can reach resources and system services without a Context argument.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * Null until the Application has been attached.
     */
    public static BaseApplication getApplication() {
        return application;
    }
}
