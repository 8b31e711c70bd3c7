package me.bakumon.rss;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable outline while the document is read; null attributes start an empty map.
 */
final class OpmlNode {
    final Map<String, String> attributes;
    final List<OpmlNode> children = new ArrayList<>();

    OpmlNode(Map<String, String> attributes) {
        this.attributes = attributes != null ? attributes : new LinkedHashMap<>();
    }
}
