/*
 * Duration field for one millisecond: unit size 1 and name "Millisecond".
 */
package me.bakumon.rss;

public class MillisecondUnit extends DurationField {

    public MillisecondUnit() {
        super();
        setUnitMillis(1);
    }

    @Override
    protected String getName() {
        return "Millisecond";
    }

}
