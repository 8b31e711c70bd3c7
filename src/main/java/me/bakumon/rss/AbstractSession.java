package me.bakumon.rss;

public abstract class AbstractSession extends SessionBase implements Session {
    private AbstractSession() {
    }

    /**
     * The marker is not used; it only tells this constructor apart from the private one.
     */
    public AbstractSession(ConstructorMarker marker) {
    }
}
