/*
 * Handles sign-in. Both fields must be filled and a connection present before the credentials go
 * to the login endpoint. An OK response replaces the stored UserDetail row, saves user name,
 * mobile number, user id and a verified flag in the "KMAPP" preferences, sets the login flag and
 * opens MainActivity. The forgot links open ForgotOTP with intentType "1" or "2", and the register
 * button opens SignUpActivity with TYPE "SIGNUP".
 */
package com.app.kbgames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.kbgames.api.ApiUtils;
import com.app.kbgames.api.LoginAndSignup;
import com.app.kbgames.datamodel.UserDetail;
import com.app.kbgames.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener  {


    EditText input_password_edit_txt,input_email_edit_txt;
    Button  login_btn;
    TextView signup_txt;
    Button register_btn;
    TextView forgot_password,forgot_userid;
    /**
     * Retrofit client from ApiUtils, used for the login request.
     */
    LoginAndSignup loginAndSignup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Load Activity
         */
        setContentView(R.layout.activity_login);

        /**
         * Find View By ID
         */
        viewByID();

        /**
         * API Client
         */
        loginAndSignup = ApiUtils.getLoginAndSignup();

        /**
         * On Click Listners
         */
        onClickListners();


    }

    /**
     * On Click Listners
     */
    private void onClickListners(){
        // Both buttons route to this class's onClick, which dispatches on the view id; the forgot
        // links get their own listeners in viewByID.
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }


    private void viewByID() {
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_email_edit_txt = findViewById(R.id.input_email_edit_txt);
        login_btn = findViewById(R.id.login_btn);
        signup_txt = findViewById(R.id.signup_txt);
        register_btn = findViewById(R.id.register_btn);
        forgot_password = findViewById(R.id.forgot_password);
        forgot_userid = findViewById(R.id.forgot_userid);

        // ForgotOTP reads this extra in onCreate without a default, so each link must set it; "1"
        // selects the forgot-password flow.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ForgotOTP.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("intentType","1");
                startActivity(i);
            }
        });

        forgot_userid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ForgotOTP.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // "2" selects the forgot-user-id flow in ForgotOTP.
                i.putExtra("intentType","2");
                startActivity(i);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.login_btn:
                checkValidation();
                break;

            case R.id.register_btn:
                Intent signup_intent = new Intent(this, SignUpActivity.class);
                signup_intent.putExtra("TYPE","SIGNUP");
                startActivity(signup_intent);
                break;

        }
    }

    /*==================================
        FUNCTION CHECK VALIDATION
    ==================================*/
    private void checkValidation()
    {
        // Emptiness is checked on the raw text, so a field holding only spaces passes and is sent
        // as typed.
        if(!(input_email_edit_txt.getText().toString().isEmpty()) &&  !(input_password_edit_txt.getText().toString().isEmpty())){

            if (checkInternetConnection(this)) {
                // The progress dialog must be open before callLoginApi runs, because both of its
                // callbacks dismiss it.
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callLoginApi();
            }else{
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        }
    }


    /*================================
        FUNCTION LOGIN API CALL
    ================================*/
    private void callLoginApi() {
        // Sends the email field as the login identifier, together with the password, both
        // untrimmed.
        loginAndSignup.callLoginApi(AUTH_KEY, input_email_edit_txt.getText().toString(),input_password_edit_txt.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try{
                    final JsonObject jsonObject = response.body();

                    if(jsonObject.get("status").getAsString().equals("OK")) {

                        try {
                            // Clears every stored UserDetail row before the new one is inserted,
                            // so a single user record is kept; a failed delete is only logged, and
                            // login continues.
                            new Delete().from(UserDetail.class).execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        JsonObject jsonObjectUser=jsonObject.getAsJsonObject("userdetails");

                        UserDetail userDetails = new UserDetail();
                        userDetails.user_id=jsonObjectUser.get("id").getAsString();
                        userDetails.first_name=jsonObjectUser.get("first_name").getAsString();

                        // Email is the one optional field: if it is missing, it is left unset. Any
                        // other missing field throws and falls to the outer catch, after the
                        // delete above has already run.
                        try{
                            userDetails.email=jsonObjectUser.get("email").getAsString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        userDetails.username=jsonObjectUser.get("username").getAsString();
                        userDetails.bank_name=jsonObjectUser.get("bank_name").getAsString();
                        userDetails.bank_ifsc=jsonObjectUser.get("bank_ifsc").getAsString();
                        userDetails.ac_no=jsonObjectUser.get("ac_no").getAsString();
                        userDetails.ac_holder_name=jsonObjectUser.get("ac_holder_name").getAsString();
                        userDetails.mobile_no=jsonObjectUser.get("mobile_no").getAsString();
                        userDetails.account_type=jsonObjectUser.get("account_type").getAsString();

                        String userName=jsonObjectUser.get("username").getAsString();
                        String mobileNo=jsonObjectUser.get("mobile_no").getAsString();

                        // ForgotOTP later reads these keys to prefill the mobile number and send
                        // the user name; commit writes them before MainActivity starts.
                        try {
                            SharedPreferences sharedPref = getSharedPreferences("KMAPP", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("mobile_varify", "1");
                            editor.putString("userName", userName);
                            editor.putString("mobileNo", mobileNo);
                            editor.putString("UserId", jsonObjectUser.get("id").getAsString());
                            System.out.println("userName>>"+userName);
                            System.out.println("mobileNo>>"+mobileNo);
                            editor.commit();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Reached only after every required field has parsed, so a record with
                        // missing required fields is never saved.
                        userDetails.save();
                        PreferencesManager.setPreferenceBooleanByKey(LoginActivity.this,"ISCHECKFORLOGIN",true);
                        Intent login_intent=new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(login_intent);
                        finish();

                    }else{
                        // A non-OK status shows a fixed message along with the server's status
                        // string.
                        messageAlertDialogBox(LoginActivity.this,"Enter valid user login detail",jsonObject.get("status").getAsString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    messageAlertDialogBox(LoginActivity.this,"Enter valid user login detail","failed");
                }
                // Placed after the try/catch, so the dialog is dismissed whether parsing succeeded
                // or failed.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                messageAlertDialogBox(LoginActivity.this,"Enter valid user login detail","failed");
            }
        });
    }



   private void setTextFieldEmpty(){
        input_email_edit_txt.setText("");
        input_password_edit_txt.setText("");
    }
}
