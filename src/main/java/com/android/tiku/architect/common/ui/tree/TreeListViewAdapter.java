package com.android.tiku.architect.common.ui.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A ListView tree. Each model is read through its fields "id", "pid" (numbers) and "data" (the
 * object the row shows, see Node.getObj). A model whose pid matches no id is a root. Clicking a
 * row expands or collapses it, then the OnTreeNodeClickListener is told.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** Every node, depth first. */
    protected List<Node> mAllNodes = new ArrayList<Node>();
    /** The rows shown: roots and the children of expanded nodes, depth first. */
    protected List<Node> mNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener mOnTreeNodeClickListener;

    /**
     * @param defaultExpandLevel nodes above this level start expanded; 0 starts all collapsed
     * @throws IllegalAccessException when a model's id, pid or data field cannot be read
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mTree = tree;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        List<Node> nodes = new ArrayList<Node>();
        if (datas != null) {
            for (T t : datas) {
                nodes.add(new Node(readLong(t, "id"), readLong(t, "pid"), readField(t, "data")));
            }
        }
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getId() == n.getpId()) {
                    n.setParent(m);
                    m.getChildren().add(n);
                    break;
                }
            }
        }
        for (Node n : nodes) {
            if (n.isRoot()) {
                addDepthFirst(n, defaultExpandLevel);
            }
        }
        filterVisibleNodes();

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of header views added to the list come first and are not tree nodes.
                int treePosition = position - mTree.getHeaderViewsCount();
                if (treePosition < 0 || treePosition >= mNodes.size()) {
                    return;
                }
                expandOrCollapse(treePosition);
                if (mOnTreeNodeClickListener != null) {
                    mOnTreeNodeClickListener.onClick(mNodes.get(treePosition), treePosition);
                }
            }
        });
    }

    private static Object readField(Object model, String name) throws IllegalAccessException {
        Class<?> c = model.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(model);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new IllegalAccessException(model.getClass().getName() + " has no field " + name);
    }

    private static long readLong(Object model, String name) throws IllegalAccessException {
        Object value = readField(model, name);
        if (!(value instanceof Number)) {
            throw new IllegalAccessException(model.getClass().getName() + "." + name + " is not a number");
        }
        return ((Number) value).longValue();
    }

    private void addDepthFirst(Node node, int defaultExpandLevel) {
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addDepthFirst(child, defaultExpandLevel);
        }
    }

    private void filterVisibleNodes() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            if (isParentExpanded(n)) {
                mNodes.add(n);
            }
        }
    }

    private boolean isParentExpanded(Node n) {
        for (Node p = n.getParent(); p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }

    private void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        mOnTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    /**
     * The row of one visible node; node.getLevel() gives its depth.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
