package com.lormenix.superfan;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.kakao.auth.Session;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement for each test and points the app at it. */
public abstract class ServerTest {
    protected StandInServer server;
    /** Activity starts not yet looked at, newest first. */
    private static final List<Intent> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        started.clear();
        server = StandInServer.start();
        Constants.setServerUrl(server.url());
        LoginManager.setDeviceAccount(null);
        AccessToken.setCurrentAccessToken(null);
        Session.setDeviceAccount(null);
        Session.getCurrentSession().close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, while the requests go on in the background. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for an activity to start the target (the last such start), and returns its intent. */
    public static Intent awaitStarted(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                started.add(next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = intent;
                    started.remove(intent);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
