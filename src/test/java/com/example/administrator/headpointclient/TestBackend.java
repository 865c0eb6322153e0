package com.example.administrator.headpointclient;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import rx.android.schedulers.AndroidSchedulers;
import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A JUnit rule: a fresh backend stand-in on a free port for each test, the app pointed at it, and
 * a clean EventBus, and taps accepted. waitFor runs the main looper until a condition holds.
 */
public class TestBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("base.url", server.baseUrl());
        System.setProperty("wechat.api.url", server.baseUrl());
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AndroidSchedulers.reset();
        // ButterKnife ignores taps until a post re-enables them: such a post may be lost with a former test's looper
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("base.url");
        System.clearProperty("wechat.api.url");
    }

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
