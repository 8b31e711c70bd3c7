/*
 * Binder interface whose only call delivers an array of name strings.
 */
package me.bakumon.rss;

import android.os.IInterface;
import android.os.RemoteException;

public interface NamesCallback extends IInterface {
    public void onNames(String[] done) throws RemoteException;
}
