package me.bakumon.rss;

/**
 * What owns a shown popup and is told when it is dismissed (see PopupDismissListener).
 */
public interface PopupOwner {
}
