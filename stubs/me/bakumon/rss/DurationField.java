package me.bakumon.rss;

/**
 * Base of the named duration units CenturyField and MillisecondUnit (its library is not
 * identified): a unit's name and its length in milliseconds.
 */
public abstract class DurationField {
    private long unitMillis;

    protected final void setUnitMillis(long unitMillis) {
        this.unitMillis = unitMillis;
    }

    protected abstract String getName();
}
