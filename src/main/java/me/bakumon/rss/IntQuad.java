/*
 * Final class whose constructor takes four int values.
 */
package me.bakumon.rss;

public final class IntQuad {

    public IntQuad(int i, int i2, int i3, int i4) {
    }

}
