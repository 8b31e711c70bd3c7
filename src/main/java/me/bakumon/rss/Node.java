/*
 * Cloneable, serializable node with a parent, jsoup attributes, and operations to insert a Token
 * at a position or test for one.
 */
package me.bakumon.rss;

import java.io.Serializable;

import org.jsoup.nodes.Attributes;

public interface Node extends Cloneable, Serializable {
    public Node getParent();
    public Attributes getAttributes();

    public void insertToken(Token newToken, int where, boolean sibling);
    public boolean containsToken(Token node);
}
