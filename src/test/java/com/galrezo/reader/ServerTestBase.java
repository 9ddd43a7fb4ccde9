package com.galrezo.reader;

import android.os.Looper;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.BookClassApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.server.ServerState;
import com.galrezo.server.StubServer;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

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
    public void stopServer() {
        RxJavaHooks.reset();
        server.stop();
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
}
