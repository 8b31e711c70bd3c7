/*
 * Abstract Session base over SessionBase whose public constructor ignores its Kotlin marker
 * argument.
 */
package me.bakumon.rss;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractSession extends SessionBase implements Session {
    private AbstractSession() {
    }

    public AbstractSession(DefaultConstructorMarker marker) {
    }
}
