/* Stand-in for com.blankj:utilcode's Utils (the served 1.30.7 is AndroidX-built): keeps the Application and the
   activity on top, which PermissionUtils asks for permissions. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class Utils {
    private static Application app;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // An activity counts as on top from its onCreate on, so a request made in onCreate finds it.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
    }

    static Application getApp() {
        if (app == null) throw new IllegalStateException("Utils.init(Application) has not been called");
        return app;
    }

    static Activity getTopActivity() {
        return top.get();
    }
}
