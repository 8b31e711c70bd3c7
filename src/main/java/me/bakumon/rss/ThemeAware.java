package me.bakumon.rss;

/**
 * A view that re-reads its colours from the current theme when asked.
 */
public interface ThemeAware {
    void applyTheme();
}
