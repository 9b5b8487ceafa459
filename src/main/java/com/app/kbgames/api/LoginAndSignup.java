/*
 * Declares the account calls as Retrofit form posts. Each method names a path under the client's
 * base URL, sends its arguments as url-encoded fields, and returns a Call whose body is parsed
 * into a JsonObject. A Call sends nothing until execute() runs it blocking, as AppTest.register
 * does, or enqueue() runs it in the background. An argument that is null leaves its field out of
 * the form.
 */
package com.app.kbgames.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account calls of the API server; every answer carries a "status", "OK" on success.
 */
public interface LoginAndSignup {

    /**
     * Sends only the key, username and password. In LoginActivityTest, a WRONG_PASSWORD status
     * becomes the title of the alert.
     */
    @FormUrlEncoded
    @POST("login")
    Call<JsonObject> callLoginApi(@Field("auth_key") String authKey, @Field("username") String username,
                                  @Field("password") String password);

    /**
     * Ten fields. ac_no also carries a wallet id such as 9876543210@paytm when a non-bank account
     * type is chosen, as SignUpActivityTest shows.
     */
    @FormUrlEncoded
    @POST("register")
    Call<JsonObject> callRegisterApi(@Field("auth_key") String authKey, @Field("username") String username,
                                     @Field("password") String password, @Field("confirm_password") String confirmPassword,
                                     @Field("mobile_no") String mobileNo, @Field("account_type") String accountType,
                                     @Field("ac_no") String acNo, @Field("bank_name") String bankName,
                                     @Field("bank_ifsc") String bankIfsc, @Field("ac_holder_name") String acHolderName);

    /**
     * The parameter order differs from register: user_id picks the user, and the password fields
     * come last. A caller moving code between the two must match arguments by field name, not by
     * position.
     */
    @FormUrlEncoded
    @POST("updateprofile")
    Call<JsonObject> callUpdateProfileApi(@Field("auth_key") String authKey, @Field("username") String username,
                                          @Field("mobile_no") String mobileNo, @Field("account_type") String accountType,
                                          @Field("ac_no") String acNo, @Field("bank_name") String bankName,
                                          @Field("bank_ifsc") String bankIfsc, @Field("ac_holder_name") String acHolderName,
                                          @Field("user_id") String userId, @Field("password") String password,
                                          @Field("confirm_password") String confirmPassword);

    /**
     * Sends the mobile number and a vcode field. SignUpActivityTest shows the OTP layout appearing
     * only after this answer arrives.
     */
    @FormUrlEncoded
    @POST("varifymobileno")
    Call<JsonObject> varifymobilenoRegisster(@Field("auth_key") String authKey, @Field("mobile_no") String mobileNo,
                                             @Field("vcode") String vcode);

    /**
     * Takes only the mobile number. ForgotOTPTest expects the answer's message to be shown in an
     * alert.
     */
    @FormUrlEncoded
    @POST("forgotpassword")
    Call<JsonObject> forgotpassword(@Field("auth_key") String authKey, @Field("mobile_no") String mobileNo);

    /**
     * Same shape as forgotpassword; only the path differs.
     */
    @FormUrlEncoded
    @POST("forgotuserid")
    Call<JsonObject> forgotuserid(@Field("auth_key") String authKey, @Field("mobile_no") String mobileNo);

    /**
     * Sends the username and mobile number, with no code field.
     */
    @FormUrlEncoded
    @POST("varifyopt")
    Call<JsonObject> varifyopt(@Field("auth_key") String authKey, @Field("username") String username,
                               @Field("mobile_no") String mobileNo);
}
