/*
 * Binds each tree node to a row with the node's icon and indent, its name, and, for knowledge
 * points only, the correct/total counts from this report. Rows are recycled but keep no holder, so
 * the views are looked up on every bind. Every node's object must be a
 * ReportTreeModel.ChapterOrKnowledge.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.common.ui.tree.TreeListViewAdapter;
import com.android.tiku.architect.model.view.ReportTreeModel;

import java.util.List;

/**
 * The report's knowledge tree: chapters and knowledge points, each knowledge point with its correct
 * and total counts in this report.
 */
public class ReportTreeViewAdapter extends TreeListViewAdapter<ReportTreeModel> {

	/**
	 * Passes on the IllegalAccessException that the tree base constructor declares.
	 */
	public ReportTreeViewAdapter(ListView tree, Context context, List<ReportTreeModel> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_report_tree, parent, false);
		}
		ReportTreeModel.ChapterOrKnowledge obj = (ReportTreeModel.ChapterOrKnowledge) node.getObj();
		TreeRows.bindIcon((ImageView) convertView.findViewById(R.id.iv_tree_icon), node, convertView);
		((TextView) convertView.findViewById(R.id.tv_tree_name)).setText(obj.name);
		TextView count = (TextView) convertView.findViewById(R.id.tv_tree_count);
		// Chapters carry no counts of their own.
		count.setVisibility(obj.isKnowledge() ? View.VISIBLE : View.GONE);
		// The count text is set even when hidden, so a recycled row never keeps an older node's
		// counts.
		count.setText(mContext.getString(R.string.report_tree_count, obj.correct, obj.total));
		return convertView;
	}
}
