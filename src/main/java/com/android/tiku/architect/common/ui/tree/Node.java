package com.android.tiku.architect.common.ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a TreeListViewAdapter tree: the model's id, its parent's id and the object the row
 * shows.
 */
public class Node {
    private long id;
    private long pId;
    private Object obj;
    private boolean isExpand;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(long id, long pId, Object obj) {
        this.id = id;
        this.pId = pId;
        this.obj = obj;
    }

    public long getId() {
        return id;
    }

    public long getpId() {
        return pId;
    }

    public Object getObj() {
        return obj;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node also collapses its whole subtree.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A root is level 0, its children level 1, and so on.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }
}
