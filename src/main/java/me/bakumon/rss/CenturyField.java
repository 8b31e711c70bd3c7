package me.bakumon.rss;

public class CenturyField extends DurationField {
    @Override
    protected String getName() {
        return "Century";
    }

    /**
     * 3,155,692,597,470 ms / 100 / 86,400,000 ≈ 365.2422 days per year.
     */
    public CenturyField() {
        // roughly one hundred years in milliseconds
        this.setUnitMillis(3155692597470L);
    }
}
