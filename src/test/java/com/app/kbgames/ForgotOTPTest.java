/*
 * Drives the ForgotOTP screen, opened from LoginActivity's forgot-password and forgot-user-id
 * links. A stored mobile number is pre-filled. A known number gets the server's message in an
 * alert, and in the password case OK leads back to login. An empty number is refused on the field,
 * and an unknown number gets an alert that OK only closes. With the server stopped, each link
 * reports failed and hides the progress dialog.
 */
package com.app.kbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotOTPTest extends AppTest {

    /** Opens ForgotOTP from the login screen's link, the stored mobile number given. */
    private static ForgotOTP openFromLogin(int link, String storedMobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The number is stored before the click so that it reaches ForgotOTP; the first test sees
        // it in mobEdt. commit() writes at once, before the click.
        login.getSharedPreferences("KMAPP", Context.MODE_PRIVATE).edit().putString("mobileNo", storedMobile).commit();
        login.findViewById(link).performClick();
        // Robolectric does not launch the started activity itself, so the recorded intent is used
        // to build ForgotOTP.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ForgotOTP.class, intent).setup().get();
    }

    @Test
    public void forgotPasswordSendsItAndReturnsToLogin() throws Exception {
        // Registering first makes 9876543210 a known number on this test's new server.
        register("asha", "9876543210", "B");
        ForgotOTP forgot = openFromLogin(R.id.forgot_password, "9876543210");
        assertEquals("9876543210", forgot.mobEdt.getText().toString());
        forgot.submitBtn.performClick();

        AlertDialog alert = awaitAlert();
        assertEquals("Your password has been sent to 9876543210", shadowOf(alert).getMessage().toString());
        // OK leads back to LoginActivity here. In the unknown-number case below, OK starts
        // nothing.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(forgot).getComponent().getClassName());
    }

    @Test
    public void forgotUserIdSendsIt() throws Exception {
        register("asha", "9876543210", "B");
        ForgotOTP forgot = openFromLogin(R.id.forgot_userid, "9876543210");
        forgot.submitBtn.performClick();
        assertEquals("Your user id has been sent to 9876543210", shadowOf(awaitAlert()).getMessage().toString());
    }

    @Test
    public void forgotPasswordAndUserIdRejectEmptyAndUnknownNumbersAndReportFailedCalls() throws Exception {
        for (int link : new int[]{R.id.forgot_password, R.id.forgot_userid}) {
            // An empty stored number leaves the field empty, so submitting sets an error on the
            // field itself.
            ForgotOTP forgot = openFromLogin(link, "");
            forgot.submitBtn.performClick();
            assertEquals("Enter Valid Mobile No.", forgot.mobEdt.getError().toString());

            forgot.mobEdt.setText("9111111111");
            forgot.submitBtn.performClick();
            AlertDialog alert = awaitAlert();
            assertEquals("Mobile number 9111111111 is not registered", shadowOf(alert).getMessage().toString());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the dismissal run before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(alert.isShowing());
            assertNull(shadowOf(forgot).getNextStartedActivity());
            // The screen must stay open so the user can correct the number.
            assertFalse(forgot.isFinishing());
        }
        // From here on every call fails to connect, which takes the failure path whose alert is
        // titled "failed".
        server.stop(0);
        for (int link : new int[]{R.id.forgot_password, R.id.forgot_userid}) {
            ForgotOTP forgot = openFromLogin(link, "9111111111");
            forgot.submitBtn.performClick();
            assertEquals("failed", shadowOf(awaitAlert()).getTitle().toString());
            // The progress dialog shown for the call must be hidden again when the call fails.
            assertFalse(forgot.progressDialog.isShowing());
        }
    }
}
