/*
 * One-argument function that checks that the MenuItem it receives is non-null and then passes it
 * to its owner's animateItem.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.view.MenuItem;

final class MenuItemConsumer extends Lambda implements Function1 {
    final ViewAnimationAction owner;

    @Override
    public final Object invoke(Object value) {
        MenuItem item = (MenuItem) value;
        Intrinsics.checkNotNullParameter(item, "it");
        // Every item goes through the same stored owner.
        this.owner.animateItem(item);
        return Unit.INSTANCE;
    }

    MenuItemConsumer(ViewAnimationAction owner, androidx.appcompat.view.menu.MenuBuilder menu) {
        super(1);
        this.owner = owner;
    }
}
