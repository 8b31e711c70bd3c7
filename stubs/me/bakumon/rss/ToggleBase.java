package me.bakumon.rss;

/**
 * Base of ToggleItem (its library is not identified): an item created with an on/off state.
 */
public class ToggleBase {
    private final boolean checked;

    public ToggleBase(boolean checked) {
        this.checked = checked;
    }
}
