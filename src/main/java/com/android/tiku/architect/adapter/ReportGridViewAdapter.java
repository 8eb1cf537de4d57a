/*
 * Builds header bookkeeping once, in the constructor, from the item list's order. Each run of
 * equal groupIndex values becomes one header. getView numbers and colours a cell, and
 * getHeaderView titles a header from its first item, or uses a fixed string for a random exercise.
 * The list is read, not copied, so changing it later leaves the header maps stale.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.android.tiku.architect.model.view.ReportQuestionItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report's question grid: one numbered cell per question, coloured right, wrong or unanswered,
 * grouped under a header per run of items with the same groupIndex.
 */
public class ReportGridViewAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

	private final Context mContext;
	private final List<ReportQuestionItem> mItems;
	private final int mHeaderLayout;
	private final int mItemLayout;
	private boolean mIsRandomExercise;
	/** Header index (0, 1, ... in item order) to the number of items under it. */
	private final Map<Integer, Integer> mHeaderIndexToItemCountMap = new LinkedHashMap<Integer, Integer>();
	/** Header index to the position of its first item. */
	private final Map<Integer, Integer> mHeaderIndexToFirstItem = new LinkedHashMap<Integer, Integer>();

	public ReportGridViewAdapter(Context context, List<ReportQuestionItem> items, int headerLayout, int itemLayout) {
		mContext = context;
		mItems = items;
		mHeaderLayout = headerLayout;
		mItemLayout = itemLayout;
		// Starts at -1 so that the first item opens header 0.
		int header = -1;
		for (int i = 0; i < items.size(); i++) {
			// A header opens at the first item and wherever groupIndex changes from the item
			// before. groupIndex values [0, 0, 1, 1, 1, 0] give header 0 with 2 items from
			// position 0, header 1 with 3 items from position 2, and header 2 with 1 item from
			// position 5. A repeated group that is not adjacent gets a new header. An empty list
			// gives no headers.
			if (i == 0 || items.get(i).groupIndex != items.get(i - 1).groupIndex) {
				header++;
				mHeaderIndexToItemCountMap.put(header, 0);
				mHeaderIndexToFirstItem.put(header, i);
			}
			mHeaderIndexToItemCountMap.put(header, mHeaderIndexToItemCountMap.get(header) + 1);
		}
	}

	/**
	 * A random exercise's header reads "智能练习" instead of the group name.
	 */
	public void setIsRandomExercise(boolean isRandomExercise) {
		mIsRandomExercise = isRandomExercise;
	}

	/**
	 * Returns the adapter's own map, so changing it changes what the grid reports.
	 */
	public Map<Integer, Integer> getHeaderIndexToItemCountMap() {
		return mHeaderIndexToItemCountMap;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ReportQuestionItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		}
		ReportQuestionItem item = getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_grid_item);
		// Cells show childIndex plus one, so childIndex 0 reads as 1.
		tv.setText(String.valueOf(item.childIndex + 1));
		// 2 is right, -1 unanswered, anything else wrong.
		int bg = item.isCorrect == 2 ? R.drawable.report_item_right
				: item.isCorrect == -1 ? R.drawable.report_item_unanswered : R.drawable.report_item_wrong;
		tv.setBackgroundResource(bg);
		return convertView;
	}

	@Override
	public int getNumHeaders() {
		return mHeaderIndexToItemCountMap.size();
	}

	@Override
	public int getCountForHeader(int header) {
		// The header must be between 0 and getNumHeaders() minus 1.
		return mHeaderIndexToItemCountMap.get(header);
	}

	@Override
	public View getHeaderView(int header, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mHeaderLayout, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_grid_header);
		// The group name is read from the first item under this header.
		tv.setText(mIsRandomExercise ? mContext.getString(R.string.report_random_exercise)
				: getItem(mHeaderIndexToFirstItem.get(header)).groupName);
		return convertView;
	}
}
