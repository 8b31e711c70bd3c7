/*
 * Immutable set of four menu hooks: a background callback and handlers for the list, the title and
 * each item. The constructor substitutes a do-nothing default for each hook whose bit is set in
 * the mask, then rejects any hook that is still null.
 */
package me.bakumon.rss;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MenuConfig {
    private final ConfirmCallback background;
    private final Function1 menuList;
    private final Function1 menuTitle;
    private final Function1 menuItem;

    public final ConfirmCallback getBackground() {
        return this.background;
    }

    public final Function1 getMenuList() {
        return this.menuList;
    }

    public final Function1 getMenuTitle() {
        return this.menuTitle;
    }

    public final Function1 getMenuItem() {
        return this.menuItem;
    }

    // Each set bit in defaults replaces the matching argument with its default
    public MenuConfig(ConfirmCallback background, Function1 menuList, Function1 menuTitle, Function1 menuItem, int defaults) {
        // Bit 1 selects NullAction. For example, defaults = 5 (binary 101) replaces background and
        // menuTitle but keeps the passed menuList and menuItem.
        if ((defaults & 1) != 0) {
            background = NullAction.INSTANCE;
        }

        if ((defaults & 2) != 0) {
            menuList = RecyclerViewConsumer.INSTANCE;
        }

        if ((defaults & 4) != 0) {
            menuTitle = ItemConsumer.INSTANCE;
        }

        if ((defaults & 8) != 0) {
            menuItem = ActionConsumer.INSTANCE;
        }

        // These checks run after defaulting, so a null argument is accepted when its bit is set.
        Intrinsics.checkNotNullParameter(background, "background");
        Intrinsics.checkNotNullParameter(menuList, "menuList");
        Intrinsics.checkNotNullParameter(menuTitle, "menuTitle");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        this.background = background;
        this.menuList = menuList;
        this.menuTitle = menuTitle;
        this.menuItem = menuItem;
    }
}
