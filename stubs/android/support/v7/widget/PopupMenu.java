/*
 * Stand-in for the Android Support Library's android.support.v7.widget.PopupMenu (served only as
 * an AAR): the called members, handing on to the framework's android.widget.PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Shows the platform's popup menu, unlike the support library class, which draws an AppCompat
 * popup of its own.
 */
public class PopupMenu {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final android.widget.PopupMenu popupMenu;

    public PopupMenu(Context context, View anchor) {
        popupMenu = new android.widget.PopupMenu(context, anchor);
    }

    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    public void inflate(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void show() {
        popupMenu.show();
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(listener == null ? null : new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }
}
