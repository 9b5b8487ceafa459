/*
 * ActiveAndroid model of the logged-in user. Each public field maps to a text column of the
 * UserDetail table and is filled from the server's userdetails. Two static lookups read the rows
 * back.
 */
package com.app.kbgames.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * The logged-in user, as the server's userdetails gave it.
 */
@Table(name = "UserDetail")
public class UserDetail extends Model {

    /**
     * Holds the server's user id as text; getUserByUserId matches on it.
     */
    @Column(name = "user_id")
    public String user_id;
    @Column(name = "first_name")
    public String first_name;
    @Column(name = "email")
    public String email;
    @Column(name = "username")
    public String username;
    @Column(name = "bank_name")
    public String bank_name;
    @Column(name = "bank_ifsc")
    public String bank_ifsc;
    @Column(name = "ac_no")
    public String ac_no;
    @Column(name = "ac_holder_name")
    public String ac_holder_name;
    @Column(name = "mobile_no")
    public String mobile_no;
    @Column(name = "account_type")
    public String account_type;

    /**
     * Gives one row, or null when the table is empty. The row taken when several exist is not
     * chosen here. LoginActivityTest checks that login leaves exactly one row.
     */
    public static UserDetail getUser() {
        return new Select().from(UserDetail.class).executeSingle();
    }

    /**
     * The id is a bound argument ("?") rather than text joined into the SQL. The result is null
     * when no row matches.
     */
    public static UserDetail getUserByUserId(String userId) {
        return new Select().from(UserDetail.class).where("user_id = ?", userId).executeSingle();
    }
}
