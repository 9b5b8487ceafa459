/*
 * Base of the Robolectric tests. Before each test it starts an ApiServer on a free port and points
 * kbgames.api.url at it, so every client that ApiUtils builds afterwards talks to that server. The
 * server is stopped after the test. The helpers pump the main looper until an expected dialog or
 * intent appears, register users straight through the API, and fill text fields.
 */
package com.app.kbgames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.kbgames.api.ApiUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Runs each test against a fresh stand-in API server on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. Each start builds a new ApiServer object, so
        // every test begins with no users.
        server = ApiServer.start(0);
        System.setProperty("kbgames.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds. Each round first runs the pending
        // main-looper tasks, where Retrofit delivers callbacks, then sleeps while the HTTP call
        // proceeds on another thread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more so that a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog awaitAlert() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so it is excluded. Otherwise the spinner shown
        // during a call would be taken for the answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity then
        // removes it, so a later call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static JsonObject register(String name, String mobile, String accountType) throws IOException {
        // Runs blocking on the test thread. Password and confirmation are both "secret", and the
        // bank fields derive from the name: "asha" gives ac-asha, Bank of asha and IFSC0asha.
        return ApiUtils.getLoginAndSignup().callRegisterApi(BaseActivity.AUTH_KEY, name, "secret", "secret", mobile,
                accountType, "ac-" + name, "Bank of " + name, "IFSC0" + name, name).execute().body();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
