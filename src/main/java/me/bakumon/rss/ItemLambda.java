package me.bakumon.rss;

final class ItemLambda extends me.bakumon.rss.Lambda implements me.bakumon.rss.Function1 {
    public static final me.bakumon.rss.ItemLambda instance = new me.bakumon.rss.ItemLambda();

    ItemLambda() {
        super(1);
    }

    /**
     * Rejects only a null argument. Otherwise it does nothing and returns Unit.
     */
    @Override
    public Object invoke(Object folder) {
        me.bakumon.rss.Intrinsics.checkNotNullParameter((me.bakumon.rss.Folder) folder, "it");
        return me.bakumon.rss.Unit.INSTANCE;
    }
}
