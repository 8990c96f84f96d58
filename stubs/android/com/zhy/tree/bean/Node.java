/*
 * Stand-in for the tree-list library com.zhy.tree, which no registry serves: one node of the tree,
 * made from an object whose fields carry @TreeNodeId, @TreeNodePid and @TreeNodeLabel.
 */
package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final long id;
    private final long pId;
    private final String name;
    private Node parent;
    private final List<Node> children = new ArrayList<Node>();
    private boolean expand;

    public Node(long id, long pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, one more for each level down. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses the nodes under it too. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    /** Shown when every node above it is expanded. */
    public boolean isVisible() {
        return parent == null || parent.isExpand() && parent.isVisible();
    }
}
