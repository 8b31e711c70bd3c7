package me.bakumon.rss;

/**
 * A node of a tree as SystemDns.traverseTree walks it (the shape of jsoup's Node: childNodeSize, childNode,
 * nextSibling, parent).
 */
interface TreeNode {
    int childCount();

    TreeNode getChild(int index);

    TreeNode getNextSibling();

    TreeNode getParent();
}
