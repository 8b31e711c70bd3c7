package me.bakumon.rss;

/**
 * Callback of SystemDns.traverseTree (the shape of jsoup's NodeVisitor: head, tail).
 */
interface TreeVisitor {
    void enter(TreeNode node, int depth);

    void exit(TreeNode node, int depth);
}
