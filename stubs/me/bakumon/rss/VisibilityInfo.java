package me.bakumon.rss;

import android.view.ViewGroup;

/**
 * androidx.transition.Visibility.VisibilityInfo (private in the library): what changed between a
 * view's start and end values.
 */
final class VisibilityInfo {
    boolean visibilityChange;
    boolean fadeIn;
    int startVisibility;
    int endVisibility;
    ViewGroup startParent;
    ViewGroup endParent;
}
