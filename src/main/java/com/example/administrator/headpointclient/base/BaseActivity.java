package com.example.administrator.headpointclient.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Every screen: onCreate runs initVariables, initViews, then loadData. Requests started through
 * RxHttp are cancelled when the activity is destroyed, unless they were unbound from its life.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final List<Activity> activities = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        initVariables();
        initViews();
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract void loadData();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Finishes every activity still open, e.g. before the app exits.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        activities.remove(this);
        super.onDestroy();
    }
}
