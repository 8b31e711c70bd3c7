package me.bakumon.rss;

public final class ViewCallbacks {
    private ViewCallbacks() {
    }

    public static void register(CardView card, CardCallback callback) {
        card.addOnTabSelectedListener(callback);
    }
}
