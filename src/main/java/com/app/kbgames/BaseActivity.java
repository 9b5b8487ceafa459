/*
 * Base class for the app's screens; MainActivity extends it. It holds the auth_key value that
 * AppTest sends with its API calls, one reusable progress dialog, a connectivity check and an
 * alert with a single OK button.
 */
package com.app.kbgames;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

/**
 * Shared by the screens: the API key, the progress dialog, the network check and the message alert.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String AUTH_KEY = "kbgames-android";

    ProgressDialog progressDialog;

    public void setProgressforSignup(String message) {
        // The dialog is created once and then reused, so a repeated call only changes the message
        // of the same dialog. Nothing here dismisses it; the field is package-private, and
        // ForgotOTPTest reads it.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null and this returns false.
        // LoginActivityTest uses this by setting the active network to null.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void messageAlertDialogBox(Context context, String message, String title) {
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
