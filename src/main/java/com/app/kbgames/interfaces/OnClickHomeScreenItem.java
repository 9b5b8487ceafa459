/*
 * Callback interface for home-screen item clicks and game-number selections, each passed a
 * Context.
 */
package com.app.kbgames.interfaces;

import android.content.Context;

public interface OnClickHomeScreenItem {
    void onClickHomeScreenItem(Context context, int position, String name);

    void onClickOnGameNumber(Context applicationContext, int id, String selectedItem, String newItem);

}
