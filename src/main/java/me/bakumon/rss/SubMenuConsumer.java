/*
 * One-argument function that checks that the SubMenu it receives is non-null and then asks its
 * owner to animate the menu.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.view.SubMenu;

final class SubMenuConsumer extends Lambda implements Function1 {
    final ViewAnimationAction owner;

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkNotNullParameter((SubMenu) value, "it");
        // The sub-menu itself is not passed on: animateMenu takes no argument, unlike animateItem
        // for single items.
        this.owner.animateMenu();
        return Unit.INSTANCE;
    }

    SubMenuConsumer(ViewAnimationAction owner, androidx.appcompat.view.menu.MenuBuilder menu) {
        super(1);
        this.owner = owner;
    }
}
