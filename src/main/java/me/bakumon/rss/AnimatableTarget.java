/*
 * Glide view target for an ImageView that starts and stops animated results along with the
 * target's lifecycle. Every load callback goes through displayResource, which hands the resource
 * to the subclass's setResource and keeps it only if it is Animatable, so onStart and onStop can
 * resume or halt it later. Failure, start and clear callbacks pass null, which drops the kept
 * animation, and then put the supplied drawable straight on the view.
 */
package me.bakumon.rss;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableTarget extends ViewTarget<ImageView, Object> {

    /**
     * Current animated resource, or null when the shown resource isn't Animatable; onStart, onStop
     * and onLoadCleared act on it.
     */
    private Animatable animatable;

    public AnimatableTarget(ImageView imageView) {
        super(imageView);
    }

    private void displayResource(Object resource) {
        setResource(resource);
        if (resource instanceof Animatable) {
            Animatable anim = (Animatable) resource;
            this.animatable = anim;
            anim.start();
            return;
        }
        this.animatable = null;
    }

    @Override
    public void onStart() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        displayResource(null);
        this.view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        displayResource(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public void onStop() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    /**
     * Stops the running animation before dropping it, so a cleared target leaves nothing
     * animating.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        displayResource(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Object resource, Transition glideAnimation) {
        displayResource(resource);
    }

    /**
     * Subclass puts the resource on the view; it receives null on failure, load start and clear,
     * just before the drawable is set directly.
     */
    protected abstract void setResource(Object resource);
}
