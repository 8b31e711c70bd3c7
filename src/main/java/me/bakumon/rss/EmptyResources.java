/*
 * Resources subclass constructed by passing null to the superclass constructor.
 */
package me.bakumon.rss;

import android.content.res.Resources;

class EmptyResources extends Resources {
    protected EmptyResources() {
        super(null);
    }

}
