/*
 * Runs the account-recovery screen opened from the login screen. An "intentType" extra of "1"
 * sends the entered mobile number to the forgot-password endpoint, and "2" sends it to the
 * forgot-user-id endpoint; each shows the server's message, whose OK button returns to
 * LoginActivity. Values saved in the "KMAPP" preferences at login prefill the number and feed the
 * verification call. A three-minute countdown started by the resend button drives the timer label,
 * and the verify button checks the typed code before calling the verification endpoint. Each
 * request opens the inherited progress dialog and dismisses it in both callbacks.
 */
package com.app.kbgames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.kbgames.api.ApiUtils;
import com.app.kbgames.api.LoginAndSignup;
import com.app.kbgames.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotOTP extends BaseActivity {

    RelativeLayout otpLay;
    TextView resendOTPBtn;
    EditText mobEdt;
    TextView submitBtn,verifyBtn,timer,mobNotxt;
    EditText otpEdt;
    LinearLayout mobLay;
    LoginAndSignup loginAndSignup;
    /**
     * vcode is the value the typed OTP is compared against; userName and mobileNoStr are loaded
     * from preferences in onCreate, and mobile_varify holds the stored verification flag read at
     * start.
     */
    String vcode="",userName="",mobileNoStr="",mobile_varify="";
    CountDownTimer countDownTimer;
    /**
     * intentType picks which recovery request submit sends; mobileNo is the trimmed number
     * captured on each submit or resend click and sent by all three requests.
     */
    String intentType,mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpvarified_lay);

        // All three reads use the same "KMAPP" file that LoginActivity writes after a successful
        // login; a missing key yields an empty string, so the number field starts blank when
        // nothing was saved.
        SharedPreferences sharedPrefMobileVerify = getApplicationContext().getSharedPreferences("KMAPP", MODE_PRIVATE);
        mobile_varify=sharedPrefMobileVerify.getString("mobile_varify", "");
        System.out.println("mobile_varify>>>>>"+mobile_varify);

        SharedPreferences sharedPrefUserName = getApplicationContext().getSharedPreferences("KMAPP", MODE_PRIVATE);
        userName=sharedPrefUserName.getString("userName", "");
        System.out.println("userName>>>>>"+userName);

        SharedPreferences sharedPrefMobileNo = getApplicationContext().getSharedPreferences("KMAPP", MODE_PRIVATE);
        mobileNoStr=sharedPrefMobileNo.getString("mobileNo", "");
        System.out.println("mobileNoStr>>>>>"+mobileNoStr);


        // The launching intent must carry an "intentType" extra; LoginActivity supplies "1" for a
        // forgotten password and "2" for a forgotten user id.
        intentType=getIntent().getExtras().getString("intentType");

        System.out.println("intentType>>"+intentType);

        loginAndSignup = ApiUtils.getLoginAndSignup();

        mobLay=findViewById(R.id.mobLay);
        mobEdt=findViewById(R.id.mobEdt);
        submitBtn=findViewById(R.id.submitBtn);
        mobEdt.setText(mobileNoStr);

        verifyBtn=findViewById(R.id.verifyBtn);
        otpEdt=findViewById(R.id.otpEdt);
        otpLay=findViewById(R.id.otpLay);
        resendOTPBtn=findViewById(R.id.resendOTPBtn);
        mobNotxt=findViewById(R.id.mobNotxt);
        timer=findViewById(R.id.timer);

        // Counts down 180000 ms (three minutes) in 1000 ms steps; it is not started here, and the
        // resend click starts or restarts it.
        countDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The label is read before this tick updates it, so the resend button appears on
                // the tick after "0 : 2" was shown. This exact string matches because
                // millisecondsToTime does not zero-pad.
                if(timer.getText().toString().equalsIgnoreCase("0 : 2")){
                    resendOTPBtn.setVisibility(View.VISIBLE);
                }
                timer.setText("" + millisecondsToTime(millisUntilFinished));
                System.out.println("secs>>>>>>"+millisecondsToTime(millisUntilFinished).toString());
            }

            public void onFinish() {
                // Clears the label when the countdown ends; the resend button keeps whatever
                // visibility it already had.
                timer.setText("");
                countDownTimer.cancel();
            }
        };

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vcode>>>"+vcode);
                // Blank input is rejected first. Otherwise the trimmed input must equal vcode,
                // ignoring case, before the progress dialog opens and varifyopt runs; varifyopt
                // relies on that dialog being open, since it dismisses it.
                if (otpEdt.getText().toString().trim().equalsIgnoreCase("")) {
                    otpEdt.setError("Enter OTP No.");
                }
                else if (otpEdt.getText().toString().trim().equalsIgnoreCase(vcode)) {
                    setProgressforSignup(getResources().getString(R.string.please_wait));
                    varifyopt();
                } else {
                    otpEdt.setError("Enter Valid OTP No.");
                }
            }
        });

        resendOTPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vcode>>>"+vcode);
                // Captures the number again because the field may have been edited since the last
                // submit; restarting the timer resets the three-minute count.
                mobileNo=mobEdt.getText().toString().trim();
                countDownTimer.start();
                otpApi();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before validation so otpApi or forgotUserId send the trimmed value; a
                // blank field only shows an error and sends nothing.
                mobileNo=mobEdt.getText().toString().trim();
                if(mobEdt.getText().toString().trim().equalsIgnoreCase("")){
                    mobEdt.setError("Enter Valid Mobile No.");
                }else{
                    mobLay.setVisibility(View.VISIBLE);
                    otpLay.setVisibility(View.GONE);
                    // Any intentType other than "1" or "2" still switches the layouts but sends no
                    // request.
                    if(intentType.equalsIgnoreCase("1")){
                        otpApi();
                    }else if(intentType.equalsIgnoreCase("2")){
                        forgotUserId();
                    }
                }
            }
        });
    }

    /**
     * Splits a duration into whole minutes and leftover seconds without zero padding. For example,
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "2 : 5"; 2000 ms gives "0 : 2".
     */
    public String millisecondsToTime(long milliseconds) {

        return String.format("%d : %d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds)- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));

    }


    /**
     * Sends the forgot-password request for mobileNo; the progress dialog opened here is dismissed
     * in both callbacks before any result dialog is shown.
     */
    private void otpApi() {
        setProgressforSignup(getResources().getString(R.string.please_wait));
        loginAndSignup.forgotpassword(AUTH_KEY, mobileNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("forgotpassword>>>" + response);
                progressDialog.dismiss();

                // A null body, or a missing "status" or "message" field, throws inside this block
                // and ends in the generic connection-error dialog.
                try {
                    //noinspection ConstantConditions
                    final JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        final String message = jsonObject.get("message").getAsString();

                        System.out.println("forgotpassword>>>"+message);
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only this success path leaves the screen: confirming the
                                        // server message opens LoginActivity without animation and
                                        // finishes this activity.
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss the dialog
                                    }
                                })
                                .show();

                    }else{
                        // On a non-OK status the server's message is shown, and the user stays on
                        // this screen to correct the number.
                        String message = jsonObject.get("message").getAsString();
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss the dialog
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
            }
        });
    }

    /**
     * Works like otpApi but calls the forgot-user-id endpoint, with the same response handling:
     * success returns to LoginActivity and failure keeps the user here.
     */
    private void forgotUserId() {
        setProgressforSignup(getResources().getString(R.string.please_wait));
        loginAndSignup.forgotuserid(AUTH_KEY, mobileNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("forgotuserid>>>" + String.valueOf(response.body()));
                progressDialog.dismiss();

                try {
                    //noinspection ConstantConditions
                    final JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsString().equals("OK")) {
                        final String message = jsonObject.get("message").getAsString();

                        System.out.println("forgotuserid>>>"+message);
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss the dialog
                                    }
                                })
                                .show();

                    }else{
                        String message = jsonObject.get("message").getAsString();
                        new AlertDialog.Builder(ForgotOTP.this)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //dismiss the dialog
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
            }
        });
    }


    /**
     * Sends the stored user name with the captured mobileNo. It opens no progress dialog of its
     * own and depends on the one opened by the verify click.
     */
    private void varifyopt() {
        loginAndSignup.varifyopt(AUTH_KEY,userName,mobileNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                System.out.println("varifyopt>>>"+response.code());

                try{
                    final JsonObject jsonObject = response.body();

                    if(jsonObject.get("status").getAsString().equals("OK")) {

                        try {
                            SharedPreferences sharedPref = getSharedPreferences("KMAPP", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Marks the mobile as verified in the shared "KMAPP" file; commit
                            // writes synchronously. The printed value is the flag as read in
                            // onCreate, not the new "1".
                            editor.putString("mobile_varify", "1");
                            System.out.println("mobile_varify>>"+mobile_varify);
                            editor.commit();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Sets the login flag, then replaces this screen with MainActivity so that
                        // back does not return here.
                        PreferencesManager.setPreferenceBooleanByKey(ForgotOTP.this,"ISCHECKFORLOGIN",true);
                        Intent login_intent=new Intent(ForgotOTP.this,MainActivity.class);
                        startActivity(login_intent);
                        finish();


                    }else{
                        // Any non-OK status shows this fixed message and passes the server's
                        // status string along.
                        messageAlertDialogBox(ForgotOTP.this,"UserName already registered..",jsonObject.get("status").getAsString());
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(ForgotOTP.this,"Unable to establish connection with server","failed");
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Back first closes the OTP panel and stops the countdown so it stops updating the label;
        // a second back, with the panel hidden, closes the screen.
        if(otpLay.getVisibility()==View.VISIBLE){
            otpLay.setVisibility(View.GONE);
            countDownTimer.cancel();
        }else{
            finish();
        }

    }
}
