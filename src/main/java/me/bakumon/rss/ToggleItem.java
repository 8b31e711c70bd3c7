/*
 * ToggleBase subclass that always passes false to its parent constructor.
 */
package me.bakumon.rss;

public final class ToggleItem extends me.bakumon.rss.ToggleBase {
    public ToggleItem() {
        super(false);
    }
}
