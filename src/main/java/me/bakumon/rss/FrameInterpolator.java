/*
 * Turns linear animation progress into progress that follows an AnimationDrawable's frame
 * durations, in forward or reverse frame order. The constructor copies the durations and their sum
 * once, so later changes to the drawable are not seen. getInterpolation then finds which frame an
 * input time falls in.
 */
package me.bakumon.rss;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

class FrameInterpolator implements TimeInterpolator {
    private int frameCount;
    private int[] durations;
    private int totalDuration;

    FrameInterpolator(AnimationDrawable animationDrawable, boolean reverse) {
        frameCount = animationDrawable.getNumberOfFrames();

        if (durations == null || durations.length < frameCount) {
            durations = new int[frameCount];
        }

        int[] durations = this.durations;
        int totalDuration = 0;
        for (int i = 0; i < frameCount; i++) {
            // In reverse, slot 0 holds the last frame's duration.
            int index = reverse ? frameCount - i - 1 : i;
            durations[i] = animationDrawable.getDuration(index);
            totalDuration += durations[i];
        }

        this.totalDuration = totalDuration;
    }

    @Override
    public float getInterpolation(float input) {
        float frame;
        // Rounds input time to the nearest millisecond.
        int elapsed = (int) (input * totalDuration + 0.5f);
        int frameCount = this.frameCount;
        int[] durations = this.durations;
        int i = 0;
        // Each loop pass removes one whole frame's duration, leaving the time spent inside frame
        // i.
        while ((i < frameCount) && (elapsed >= durations[i])) {
            elapsed -= durations[i];
            i++;
        }

        // Example with durations 100,100 (total 200): input 0.75 gives elapsed 150, so i is 1 with
        // 50 left, and the result is 0.5 + 50/200 = 0.75. Input 1.0 passes both frames and returns
        // exactly 1.
        frame = i / (float) frameCount;

        if (i < frameCount) {
            frame += (elapsed / (float) totalDuration);
        }

        return frame;
    }

    int getTotalDuration() {
        return totalDuration;
    }
}
