/*
 * Forwards adapter change and invalidation notifications to the owning PagerTabLayout by calling
 * its populateFromAdapter in both cases.
 */
package me.bakumon.rss;

import android.database.DataSetObserver;

class DataSetRelay extends DataSetObserver {
    final PagerTabLayout owner;

    DataSetRelay(PagerTabLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.populateFromAdapter();
    }

    @Override
    public void onInvalidated() {
        this.owner.populateFromAdapter();
    }
}
