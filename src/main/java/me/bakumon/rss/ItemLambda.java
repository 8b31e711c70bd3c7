/*
 * One-argument Kotlin function object, shared through a single static instance, that requires a
 * non-null Folder argument and returns Unit.
 */
package me.bakumon.rss;

final class ItemLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final me.bakumon.rss.ItemLambda instance = new me.bakumon.rss.ItemLambda();

    ItemLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object folder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((me.bakumon.rss.Folder) folder, "it");
        return kotlin.Unit.INSTANCE;
    }
}
