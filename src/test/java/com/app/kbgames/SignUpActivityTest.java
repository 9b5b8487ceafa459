/*
 * Checks SignUpActivity in both modes. In SIGNUP mode, a valid form first gets a one-time code
 * that shows the OTP layout, and a matching code finishes registration, stores the user and opens
 * home. A second test walks through each refusal in order. In UPDATE mode, the form is filled from
 * the stored UserDetail with the saved account type selected in the spinner, and a change is sent
 * to the server and saved locally.
 */
package com.app.kbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.kbgames.datamodel.UserDetail;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTest {

    private static SignUpActivity open(String type) {
        Intent intent = new Intent().putExtra("TYPE", type);
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    /**
     * Types all four fields, then presses the button, so each call is one attempt. Fields typed
     * earlier, such as the account number, keep their text.
     */
    private static void fill(SignUpActivity signUp, String name, String password, String confirm, String mobile) {
        type(signUp, R.id.input_user_name_txt, name);
        type(signUp, R.id.input_password_edit_txt, password);
        type(signUp, R.id.input_confirm_password_edit_txt, confirm);
        type(signUp, R.id.input_mobile_edit_txt, mobile);
        signUp.signup_btn.performClick();
    }

    @Test
    public void registerWithPaytmStoresUserAndOpensHome() throws Exception {
        SignUpActivity signUp = open("SIGNUP");
        // Item 1 is the account type saved as P, as asserted below. Idling runs the selection
        // listener, which hides the three bank fields and leaves only the account number shown.
        signUp.account_detail_spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, signUp.txtinput_bank_name_txt.getVisibility());
        assertEquals(View.GONE, signUp.txtinput_bank_ifsc_edit_txt.getVisibility());
        assertEquals(View.GONE, signUp.txtinput_bank_holder_name_edit_txt.getVisibility());
        assertEquals(View.VISIBLE, signUp.txtaccount_num_edit_txt.getVisibility());
        type(signUp, R.id.account_num_edit_txt, "9876543210@paytm");
        fill(signUp, "asha", "secret", "secret", "9876543210");
        // The OTP layout appears only after the server's answer arrives, hence the wait.
        waitFor(() -> signUp.otpLay.getVisibility() == View.VISIBLE);
        // The test treats signUp.vcode as the expected code, so typing it back is the correct OTP.
        signUp.otpEdt.setText(signUp.vcode);
        signUp.verifyBtn.performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(signUp).getComponent().getClassName());
        // The typed wallet id must be saved as ac_no, with P as the account type.
        assertTrue(signUp.isFinishing());
        UserDetail user = UserDetail.getUser();
        assertEquals("asha", user.username);
        assertEquals("P", user.account_type);
        assertEquals("9876543210@paytm", user.ac_no);
        assertEquals("9876543210", signUp.getSharedPreferences("KMAPP", Context.MODE_PRIVATE).getString("mobileNo", null));
    }

    @Test
    public void registerRejectsEmptyFieldsUnequalPasswordsBadMobileWrongOtpAndTakenNameOrMobile() throws Exception {
        register("asha", "9876543210", "B");
        SignUpActivity signUp = open("SIGNUP");
        // Refusals come in this order, each as a toast: an empty mobile gives fill_all_fields,
        // unequal passwords give password_not_match, and the five-digit 98765 gives mobile_valid.
        fill(signUp, "asha", "secret", "secret", "");
        assertEquals(signUp.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        fill(signUp, "asha", "secret", "other", "9876543210");
        assertEquals(signUp.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        fill(signUp, "asha", "secret", "secret", "98765");
        assertEquals(signUp.getString(R.string.mobile_valid), ShadowToast.getTextOfLatestToast());

        // A new name with asha's mobile is stopped at the code request, and the server's
        // ALREADY_REGISTERED status is the alert title.
        fill(signUp, "ravi", "secret", "secret", "9876543210");
        assertEquals("ALREADY_REGISTERED", shadowOf(awaitAlert()).getTitle().toString());

        // A free mobile with the taken name passes the code request, so the name clash shows only
        // after the OTP.
        fill(signUp, "asha", "secret", "secret", "9123456789");
        waitFor(() -> signUp.otpLay.getVisibility() == View.VISIBLE);
        // Prefixing 1 changes the code, so 123456 becomes 1123456 and is rejected on the field
        // without an alert.
        signUp.otpEdt.setText("1" + signUp.vcode);
        signUp.verifyBtn.performClick();
        assertEquals("Enter Valid OTP No.", signUp.otpEdt.getError().toString());
        signUp.otpEdt.setText(signUp.vcode);
        signUp.verifyBtn.performClick();
        AlertDialog alert = awaitAlert();
        assertEquals("USERNAME_TAKEN", shadowOf(alert).getTitle().toString());
        assertEquals("UserName allready registerd..", shadowOf(alert).getMessage().toString());
        // After the failed registration, no progress dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void updateShowsAndSavesTheStoredAccountType() throws Exception {
        // PE must show as PhonePay in the spinner. The server's new id is stored as user_id so
        // that the update can name this user.
        JsonObject details = register("asha", "9876543210", "PE").getAsJsonObject("userdetails");
        UserDetail stored = new UserDetail();
        stored.user_id = details.get("id").getAsString();
        stored.username = "asha";
        stored.mobile_no = "9876543210";
        stored.account_type = "PE";
        stored.save();

        SignUpActivity update = open("UPDATE");
        // Idling lets the form be filled from the stored user before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.update_your_acc), update.title_txt.getText().toString());
        assertEquals("PhonePay", update.account_detail_spinner.getSelectedItem());
        assertEquals("asha", update.input_user_name_txt.getText().toString());
        // Only the mobile number changes; the account type must survive the round trip as PE.
        type(update, R.id.input_mobile_edit_txt, "9000000001");
        update.signup_btn.performClick();

        assertEquals("User profile is successfully updated", shadowOf(awaitAlert()).getMessage().toString());
        UserDetail saved = UserDetail.getUser();
        // The local row is updated from the answer, with the new mobile and the same type.
        assertEquals("9000000001", saved.mobile_no);
        assertEquals("PE", saved.account_type);
    }
}
