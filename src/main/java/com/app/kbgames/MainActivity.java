/*
 * Shows a tappable list built from the nav_items string array and routes taps through
 * onClickNavigationItem, where only the first row opens SignUpActivity with a TYPE extra of
 * UPDATE.
 */
package com.app.kbgames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.kbgames.interfaces.OnClickNavigation;

/**
 * Home screen, opened after login or registration; its navigation list leads to the profile.
 */
public class MainActivity extends BaseActivity implements OnClickNavigation {

    /**
     * Assigned in onCreate after setContentView, so it is null before then.
     */
    ListView nav_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nav_list = findViewById(R.id.nav_list);
        // Rows follow the order of the nav_items array, so a tapped position equals that item's
        // array index.
        nav_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.nav_items)));
        nav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickNavigationItem(MainActivity.this, position);
            }
        });
    }

    @Override
    public void onClickNavigationItem(Context context, int position) {
        // Any position other than 0 is ignored, so a new nav_items entry needs its own branch
        // here.
        if (position == 0) {
            Intent profile_intent = new Intent(context, SignUpActivity.class);
            profile_intent.putExtra("TYPE", "UPDATE");
            startActivity(profile_intent);
        }
    }
}
