/*
 * Checks LoginActivity. It must be the launcher screen and show its inputs and links. A good login
 * must store the user locally, save the mobile number and user id in KMAPP and set
 * ISCHECKFORLOGIN, then open MainActivity and finish. The test also checks the message that
 * follows empty fields, a wrong password, a stopped server and no network, and that the register
 * button opens SignUpActivity in SIGNUP mode.
 */
package com.app.kbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.activeandroid.query.Select;
import com.app.kbgames.datamodel.UserDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void appStartsAtLoginWithItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the app's manifest, so this proves LoginActivity is the
        // launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.input_email_edit_txt, R.id.input_password_edit_txt, R.id.login_btn, R.id.signup_txt,
                R.id.register_btn, R.id.forgot_password, R.id.forgot_userid}) {
            assertNotNull(login.findViewById(id));
        }
    }

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        register("ravi", "9876543210", "P");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty row saved before login. The count of one afterwards shows that login does not
        // leave an old row beside the new user.
        new UserDetail().save();
        type(login, R.id.input_email_edit_txt, "ravi");
        type(login, R.id.input_password_edit_txt, "secret");
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // Login closes itself after opening home.
        assertTrue(login.isFinishing());
        assertEquals(1, new Select().from(UserDetail.class).execute().size());
        UserDetail user = UserDetail.getUser();
        assertEquals("ravi", user.username);
        assertEquals("P", user.account_type);
        SharedPreferences prefs = login.getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
        assertEquals("9876543210", prefs.getString("mobileNo", null));
        // UserId in KMAPP must equal the user_id saved in the table.
        assertEquals(user.user_id, prefs.getString("UserId", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("ISCHECKFORLOGIN", false));
    }

    @Test
    public void loginRejectsEmptyFieldsWrongPasswordAndNoNetwork() throws Exception {
        register("ravi", "9876543210", "P");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_email_edit_txt, "ravi");
        // The password is still empty, so the form is refused with the fill_all_fields toast.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_password_edit_txt, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        AlertDialog alert = awaitAlert();
        // The server's status becomes the alert title, and a fixed text becomes the message.
        assertEquals("WRONG_PASSWORD", shadowOf(alert).getTitle().toString());
        assertEquals("Enter valid user login detail", shadowOf(alert).getMessage());

        // With the server stopped the request fails, and the failure path titles its alert
        // "failed".
        server.stop(0);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("failed", shadowOf(awaitAlert()).getTitle().toString());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes checkInternetConnection false, so the
        // check_internet_connection toast is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerButtonOpensSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        assertEquals("SIGNUP", intent.getStringExtra("TYPE"));
        // The title text proves SIGNUP mode. UPDATE mode shows update_your_acc instead, as
        // SignUpActivityTest checks.
        assertEquals(signUp.getString(R.string.register_your_acc), signUp.title_txt.getText().toString());
    }
}
