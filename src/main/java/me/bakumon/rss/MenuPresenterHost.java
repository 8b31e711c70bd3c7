/*
 * Declares appcompat menu-presenter operations: attaching to a MenuBuilder, registering a
 * callback, refreshing the menu view, reacting to close and submenu selection, and expanding or
 * collapsing an item's action view.
 */
package me.bakumon.rss;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenterHost {
    boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item);

    boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item);

    boolean flagActionItems();

    void initForMenu(Context context, MenuBuilder menu);

    void onCloseMenu(MenuBuilder menu, boolean closeAll);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void setCallback(MenuPresenter.Callback callback);

    void updateMenuView(boolean cleared);
}
