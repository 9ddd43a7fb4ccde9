package com.galrezo.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.BookClassApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.server.ServerState;
import com.galrezo.server.StubServer;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ThreadPoolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a fresh server stand-in for each test. Requests run at once on the
 * calling thread; their answers arrive through the main looper, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("api.base.url", server.baseUrl());
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        UserInfoApi.clear();
        BookApi.setInstanceUrl();
        BookClassApi.instance = null;
    }

    @After
    public void stopServer() throws InterruptedException {
        RxJavaHooks.reset();
        server.stop();
        drainThreadPool();
    }

    /**
     * Waits for the app's pool tasks (such as the me tab saving the profile) to end, so none writes
     * into the next test's preferences. The pool's three threads can only all take one of these
     * waiting tasks once every earlier task has ended.
     */
    private static void drainThreadPool() throws InterruptedException {
        int threads = 3;
        CountDownLatch started = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            ThreadPoolUtils.getInstance().execute(() -> {
                started.countDown();
                try {
                    started.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        started.await(10, TimeUnit.SECONDS);
    }

    /**
     * Signs the user in on the server and stores what LoginActivity stores.
     */
    protected ServerState.Account signIn(String uid) {
        ServerState.Account account = server.state.accounts.get(uid);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.putString("uid", uid);
        prefs.putString("token", server.state.signIn(account));
        prefs.putBoolean(Constant.IS_LOGIN, true);
        Constant.NEED_LOGIN = false;
        return account;
    }

    /**
     * Lets the main looper run what is due, answers included.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The next screen the activity started, which must be of that type.
     */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
