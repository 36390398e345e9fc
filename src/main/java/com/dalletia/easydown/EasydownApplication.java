package com.dalletia.easydown;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalletia.easydown.service.ErrorLogger;
import com.google.firebase.FirebaseApp;
import com.pridabex.datamanagersdk.ENDataManager;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's Application. Starts Firebase and sets up the data-manager SDK that every event call of
 * the app goes through, and keeps {@link #currentActivity} on the activity in the foreground,
 * which the push service reads to tell whether the app is open and to show its in-app banner.
 */
public class EasydownApplication extends Application {
    @Nullable
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity and the push service use Firebase messaging, which needs the default app.
        FirebaseApp.initializeApp(this);
        ENDataManager.init(this);
        // A download's work can still fail after it was cancelled (disposed); such errors are
        // logged like the others instead of ending the process.
        RxJavaPlugins.setErrorHandler(new ErrorLogger(0));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
