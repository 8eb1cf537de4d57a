/*
 * Binds each tree node to a recycled row that shows the node's icon and indent, its name, and its
 * done/total counts. A tap on the row's practice view is passed to the listener, if one is set.
 * Every node's object must be an ExerciseTreeModel.ChapterOrKnowledge, because getConvertView
 * casts it.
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
import com.android.tiku.architect.model.view.ExerciseTreeModel;

import java.util.List;

/**
 * The chapter exercise tree: each row shows a chapter or knowledge point with its done and total
 * question counts, and a practice button that calls the OnPracticeClickListener.
 */
public class ExerciseTreeAdapter extends TreeListViewAdapter<ExerciseTreeModel> {

	public interface OnPracticeClickListener {
		void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge obj, int pos);
	}

	private OnPracticeClickListener mOnPracticeClickListener;

	/**
	 * Passes on the IllegalAccessException that the tree base constructor declares.
	 */
	public ExerciseTreeAdapter(ListView tree, Context context, List<ExerciseTreeModel> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);
	}

	public void setOnPracticeClickListener(OnPracticeClickListener onPracticeClickListener) {
		mOnPracticeClickListener = onPracticeClickListener;
	}

	/**
	 * Empties the tree; call notifyDataSetChanged afterwards.
	 */
	public void clear() {
		// Both node lists are cleared, so the shown rows and the full tree stay in step.
		mAllNodes.clear();
		mNodes.clear();
	}

	@Override
	public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each new row stores its views in a ViewHolder tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_exercise_tree, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_tree_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_tree_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_tree_count);
			holder.practice = (TextView) convertView.findViewById(R.id.tv_tree_practice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
		TreeRows.bindIcon(holder.icon, node, convertView);
		holder.name.setText(obj.name);
		holder.count.setText(mContext.getString(R.string.exercise_tree_count, obj.done_total, obj.question_total));
		// The listener is set again on every bind. A recycled row therefore reports the node and
		// position it shows now, not the ones it was first built for.
		holder.practice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it may be set or replaced after the rows
				// exist.
				if (mOnPracticeClickListener != null) {
					mOnPracticeClickListener.onPracticeClick(obj, position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView count;
		TextView practice;
	}
}
