package me.bakumon.rss;

/**
 * Makes the empty models that JsonFields.readList fills from a JSON array.
 */
public interface JsonCreator {
    JsonModel create();
}
