/*
 * Single-method callback receiving a Context and the clicked navigation item's position.
 */
package com.app.kbgames.interfaces;

import android.content.Context;

public interface OnClickNavigation {
    void onClickNavigationItem(Context context, int position);
}
