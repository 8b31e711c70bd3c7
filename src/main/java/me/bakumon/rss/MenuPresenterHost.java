package me.bakumon.rss;

import android.content.Context;

/**
 * Shows a menu and handles expanding, collapsing and closing its items, selecting submenus and
 * updating the menu view.
 */
public interface MenuPresenterHost {
    boolean expandItemActionView(androidx.appcompat.view.menu.zzzzzzzzzzzz menu, androidx.appcompat.view.menu.zzzzzzzzzzzzzzz item);

    boolean collapseItemActionView(androidx.appcompat.view.menu.zzzzzzzzzzzz menu, androidx.appcompat.view.menu.zzzzzzzzzzzzzzz item);

    boolean flagActionItems();

    void initForMenu(Context context, androidx.appcompat.view.menu.zzzzzzzzzzzz menu);

    void onCloseMenu(androidx.appcompat.view.menu.zzzzzzzzzzzz menu, boolean closeAll);

    boolean onSubMenuSelected(androidx.appcompat.view.menu.zzzzzzzzzzzzzzzzzzzzzzzzzzzzz subMenu);

    void setCallback(MenuCallback callback);

    void updateMenuView(boolean cleared);
}
