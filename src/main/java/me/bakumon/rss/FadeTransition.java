/*
 * Fades views in or out when their visibility or parent differs between the captured start and end
 * scene states. Capture records visibility, parent and on-screen location for both states, plus
 * the current transition alpha for the start state. getVisibilityChangeInfo reduces a start/end
 * pair to whether the view appears or disappears. createTransitionAnimator uses that result and
 * the mode flags to build either a fade-in on the end view or a fade-out. A fade-out runs on the
 * view itself, kept visible, or on an overlay placed where the view was on screen. createAnimator
 * builds every ObjectAnimator, which drives ViewUtils.TRANSITION_ALPHA.
 */
package me.bakumon.rss;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;

public class FadeTransition extends VisibilityTransition {
    /**
     * Keys under which captured values are stored in TransitionValues.values; the visibility key's
     * presence also marks a state as captured.
     */
    private static final String PROPNAME_VISIBILITY = "android:visibility:visibility";
    private static final String PROPNAME_PARENT = "android:visibility:parent";
    private static final String PROPNAME_SCREEN_LOCATION = "android:visibility:screenLocation";
    private static final String PROPNAME_TRANSITION_ALPHA = "android:fade:transitionAlpha";
    private static final int MODE_IN = 1;
    private static final int MODE_OUT = 2;

    /**
     * Only visibility and parent are declared as transition properties; screen location and alpha
     * are captured but not declared here.
     */
    private static final String[] transitionProperties =
            new String[] {PROPNAME_VISIBILITY, PROPNAME_PARENT};

    /**
     * Bit flags for the fade directions that are enabled; both directions are on by default, and
     * the int constructor can narrow them.
     */
    private int mode = MODE_IN | MODE_OUT;

    public FadeTransition() {
    }

    /**
     * Shared by start and end capture. The screen location is stored so a fade-out overlay can
     * later be placed where the view was on screen.
     */
    private void captureValues(TransitionValues transitionValues) {
        int visibility = transitionValues.view.getVisibility();
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        transitionValues.values.put(PROPNAME_PARENT, transitionValues.view.getParent());
        int[] loc = new int[2];
        transitionValues.view.getLocationOnScreen(loc);
        transitionValues.values.put(PROPNAME_SCREEN_LOCATION, loc);
    }

    /**
     * Returns null when there is nothing to animate, for example 0→0, so callers treat null as "no
     * fade". The start alpha is applied before the animator is built, so the view shows the start
     * value even before the first frame.
     */
    private Animator createAnimator(final View view, float startAlpha, float endAlpha) {
        if (startAlpha == endAlpha) {
            return null;
        }
        ViewUtils.setTransitionAlpha(view, startAlpha);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, ViewUtils.TRANSITION_ALPHA, endAlpha);
        FadeAnimatorListener listener = new FadeAnimatorListener(view);
        anim.addListener(listener);
        addTransitionListener(new FadeRunnable(this, view, 0));

        return anim;
    }

    /**
     * Missing or uncaptured states read as visibility -1 and parent null. With both states
     * present, the rules are as follows. Equal visibility and parent means no change. When
     * visibility differs, it is a fade-out if the start is VISIBLE and a fade-in if the end is
     * VISIBLE; other pairs, such as INVISIBLE→GONE, count as no change. When visibility is the
     * same, losing the parent is a fade-out and gaining one is a fade-in. With only one state
     * present, the view fades in if the end is VISIBLE, or out if the start is VISIBLE.
     */
    private VisibilityInfo getVisibilityChangeInfo(TransitionValues startValues,
                                                   TransitionValues endValues) {
        final VisibilityInfo visInfo = new VisibilityInfo();
        visInfo.visibilityChange = false;
        visInfo.fadeIn = false;
        if (startValues == null || !startValues.values.containsKey(PROPNAME_VISIBILITY)) {
            visInfo.startVisibility = -1;
            visInfo.startParent = null;
        } else {
            visInfo.startVisibility = (Integer) startValues.values.get(PROPNAME_VISIBILITY);
            visInfo.startParent = (ViewGroup) startValues.values.get(PROPNAME_PARENT);
        }
        if (endValues == null || !endValues.values.containsKey(PROPNAME_VISIBILITY)) {
            visInfo.endVisibility = -1;
            visInfo.endParent = null;
        } else {
            visInfo.endVisibility = (Integer) endValues.values.get(PROPNAME_VISIBILITY);
            visInfo.endParent = (ViewGroup) endValues.values.get(PROPNAME_PARENT);
        }
        if (startValues != null && endValues != null) {
            // Parents are compared by reference, so moving to a different parent object is not
            // treated as "same".
            if (visInfo.startVisibility == visInfo.endVisibility && visInfo.startParent == visInfo.endParent) {
                return visInfo;
            }

            if (visInfo.startVisibility != visInfo.endVisibility) {

                if (visInfo.startVisibility == View.VISIBLE) {
                    visInfo.fadeIn = false;
                    visInfo.visibilityChange = true;
                } else if (visInfo.endVisibility == View.VISIBLE) {
                    visInfo.fadeIn = true;
                    visInfo.visibilityChange = true;
                }
            }
            else {

                if (visInfo.endParent == null) {
                    visInfo.fadeIn = false;
                    visInfo.visibilityChange = true;
                } else if (visInfo.startParent == null) {
                    visInfo.fadeIn = true;
                    visInfo.visibilityChange = true;
                }
            }
            return visInfo;
        }
        if (startValues == null && visInfo.endVisibility == View.VISIBLE) {
            visInfo.fadeIn = true;
            visInfo.visibilityChange = true;
        } else if (endValues == null && visInfo.startVisibility == View.VISIBLE) {
            visInfo.fadeIn = false;
            visInfo.visibilityChange = true;
        }
        return visInfo;
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
        // Only the start state records transition alpha, so a new fade can begin from whatever
        // alpha the view has at capture time.
        transitionValues.values.put(PROPNAME_TRANSITION_ALPHA,
                ViewUtils.getTransitionAlpha(transitionValues.view));
    }

    @Override
    public Animator createTransitionAnimator(ViewGroup sceneRoot,
                              TransitionValues startValues, TransitionValues endValues) {
        // Each path that does not produce an animator falls through to the final null, so the view
        // gets no animation.
        final VisibilityInfo visInfo = getVisibilityChangeInfo(startValues, endValues);
        if (visInfo.visibilityChange) {
            // A view with no parent in either state cannot be shown, so it is not faded.
            if (visInfo.startParent == null && visInfo.endParent == null) {
                return null;
            }
            if (visInfo.fadeIn) {
                if ((mode & MODE_IN) != MODE_IN || endValues == null) {
                    return null;
                }
                // For a newly appearing view, if its parent is itself appearing or disappearing,
                // no separate animator is made for the child.
                if (startValues == null) {
                    View endParent = (View) endValues.view.getParent();
                    TransitionValues startParentValues = getMatchedTransitionValues(endParent, false);
                    TransitionValues endParentValues = getTransitionValues(endParent, false);
                    VisibilityInfo parentVisibilityInfo = getVisibilityChangeInfo(startParentValues,
                            endParentValues);
                    if (parentVisibilityInfo.visibilityChange) {
                        return null;
                    }
                }
                final View endView = endValues.view;
                Float startAlpha = startValues != null ? (Float) startValues.values.
                        get(PROPNAME_TRANSITION_ALPHA) : null;
                // The fade starts from the captured transition alpha, or 0 when none was captured.
                // For example, a captured 0.4 fades 0.4→1.
                float start = startAlpha != null ? startAlpha : 0;
                // A fully opaque start alpha fades in from transparent instead.
                if (start == 1) {
                    start = 0;
                }
                float end = 1;
                return createAnimator(endView, start, end);
            } else {
                // Fade-out requires MODE_OUT and a start state, because the start view and its
                // captured alpha and location are read below.
                final int endVisibility = visInfo.endVisibility;
                if ((mode & MODE_OUT) != MODE_OUT || startValues == null) {
                    return null;
                }
                View startView = startValues.view;
                View endView = (endValues != null) ? endValues.view : null;
                View overlayView = null;
                View viewToKeep = null;
                boolean createOverlay = false;
                boolean viewIsOverlaid = false;

                // The code picks what to fade. With no end view, it makes an overlay. If the end
                // view is detached, the end view itself becomes the overlay. If the end view is
                // INVISIBLE or is the same view as the start, it stays in place. Otherwise, for
                // example a GONE view, it makes an overlay.
                if (endView == null || endView.getParent() == null) {
                    if (endView == null) {
                        createOverlay = true;
                    } else {
                        overlayView = endView;
                    }
                } else if (endVisibility == View.INVISIBLE || startView == endView) {
                    viewToKeep = endView;
                } else {
                    createOverlay = true;
                }
                // A view tagged by an earlier run already has an overlay, so that overlay is
                // reused and is not added to the scene again.
                View view = (View) startView.getTag(R.id.save_overlay_view);
                if (view != null) {
                    viewToKeep = null;
                    overlayView = view;
                    createOverlay = false;
                    viewIsOverlaid = true;
                }
                if (createOverlay) {

                    // A detached start view can be the overlay itself. If the start view is
                    // attached and its parent is not changing visibility, an image of it is taken
                    // instead. If the parent is itself fading, no overlay is made and this method
                    // returns null.
                    if (startView.getParent() == null) {
                        overlayView = startView;
                    } else if (startView.getParent() instanceof View) {
                        View startParent = (View) startView.getParent();
                        TransitionValues startParentValues = getTransitionValues(startParent, true);
                        TransitionValues endParentValues = getMatchedTransitionValues(startParent, true);
                        VisibilityInfo parentVisibilityInfo = getVisibilityChangeInfo(startParentValues, endParentValues);

                        if (!parentVisibilityInfo.visibilityChange) {
                            overlayView = OverlayUtils.createOverlayImage(sceneRoot, startView, startParent);
                        } else {
                            int startId = startParent.getId();
                            if (startParent.getParent() == null && startId != View.NO_ID) {
                                // The lookup result is not used.
                                sceneRoot.findViewById(startId);
                            }
                        }
                    }
                }
                if (overlayView != null) {
                    if (!viewIsOverlaid) {

                        // Moves the overlay to the start view's captured screen position relative
                        // to sceneRoot. For example, with screenX 300, sceneRoot at x 100 and
                        // overlay left 0, the overlay is offset by 200.
                        int[] screenLocation = (int[]) startValues.values.get(PROPNAME_SCREEN_LOCATION);
                        int screenX = screenLocation[0];
                        int screenY = screenLocation[1];
                        int[] loc = new int[2];
                        sceneRoot.getLocationOnScreen(loc);
                        overlayView.offsetLeftAndRight((screenX - loc[0]) - overlayView.getLeft());
                        overlayView.offsetTopAndBottom((screenY - loc[1]) - overlayView.getTop());

                        GroupOverlay overlay = new GroupOverlay(sceneRoot);
                        overlay.add(overlayView);
                    }
                    // The fade runs from the captured alpha, or 1, down to 0.
                    Animator animator = createDisappearAnimator(overlayView, startValues);
                    // Without an animator the overlay is removed at once. Otherwise the start view
                    // is tagged and cleanup goes to OverlayTransitionListener.
                    if (!viewIsOverlaid) {
                        if (animator == null) {
                            GroupOverlay overlay = new GroupOverlay(sceneRoot);
                            overlay.remove(overlayView);
                        } else {

                            // The tag lets a later run find this overlay, and
                            // OverlayTransitionListener receives the scene root, overlay and start
                            // view for cleanup.
                            startView.setTag(R.id.save_overlay_view, overlayView);
                            addTransitionListener(new OverlayTransitionListener(this, sceneRoot, overlayView, startView));
                        }
                    }

                    return animator;
                } else if (viewToKeep != null) {

                    // The view is forced VISIBLE while the fade runs so it can be seen. Its
                    // current visibility is put back right away if no animator results.
                    final int finalVisibility = viewToKeep.getVisibility();
                    ViewUtils.setTransitionVisibility(viewToKeep, View.VISIBLE);
                    Animator animator = createDisappearAnimator(viewToKeep, startValues);
                    if (animator != null) {
                        // The same listener receives animator end and pause events and transition
                        // events, and is given the target end visibility.
                        final TransitionCleanupListener listener = new TransitionCleanupListener(viewToKeep, endVisibility, true);
                        animator.addListener(listener);
                        animator.addPauseListener(listener);
                        addTransitionListener(listener);
                    } else {
                        ViewUtils.setTransitionVisibility(viewToKeep, finalVisibility);
                    }
                    return animator;
                }
            }
        }
        return null;
    }

    @Override
    public String[] getTransitionProperties() {
        return transitionProperties;
    }

    @Override
    public boolean isTransitionRequired(TransitionValues startValues, TransitionValues endValues) {
        // A transition is required only when getVisibilityChangeInfo reports a change in which one
        // side is VISIBLE. If both states are missing, or the visibility key was captured on one
        // side only, no transition is run.
        if (startValues == null && endValues == null) {
            return false;
        }
        if (startValues != null && endValues != null &&
                endValues.values.containsKey(PROPNAME_VISIBILITY) !=
                        startValues.values.containsKey(PROPNAME_VISIBILITY)) {
            return false;
        }
        VisibilityInfo changeInfo = getVisibilityChangeInfo(startValues, endValues);
        if (changeInfo.visibilityChange && (changeInfo.startVisibility == View.VISIBLE || changeInfo.endVisibility == View.VISIBLE)) {
            return true;
        }
        return false;
    }

    /**
     * startValues must not be null; both internal callers run only after the fade-out path has
     * checked this. The fade goes from the captured transition alpha, defaulting to 1, to 0.
     */
    public Animator createDisappearAnimator(View view, TransitionValues startValues) {
        ViewUtils.saveNonTransitionAlpha(view);
        Float startAlpha = (Float) startValues.values.get(PROPNAME_TRANSITION_ALPHA);
        float start = (startAlpha != null) ? startAlpha : 1;
        return createAnimator(view, start, 0);
    }

    /**
     * Accepts only bits 1 (in) and 2 (out). For example, 3 enables both and 4 throws. A value of 0
     * passes and makes every animator request return null.
     */
    public FadeTransition(int mode) {
        if ((mode & ~(MODE_IN | MODE_OUT)) != 0) {
            throw new IllegalArgumentException("Only MODE_IN and MODE_OUT flags are allowed");
        }
        this.mode = mode;
    }
}
