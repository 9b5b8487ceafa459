/*
 * Taps the first row of MainActivity's list and checks that it starts SignUpActivity with TYPE set
 * to UPDATE.
 */
package com.app.kbgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void profileItemOpensUpdateProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 reaches the item listener directly. The null view is harmless because the
        // listener reads only the position.
        main.nav_list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UPDATE", intent.getStringExtra("TYPE"));
    }
}
