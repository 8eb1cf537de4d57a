/*
 * Backs a two-level expandable list: each group is a child category of one Course, and its rows
 * are the question boxes stored under that category's id in childMap. The rows show name, a
 * permission icon and a selected state. Selection lives on the QuestionBox objects themselves, so
 * setChecked edits the shared map and getChildMap returns that same map to callers. setRefreshData
 * swaps in a new map and redraws.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.QuestionBox;

import java.util.List;
import java.util.Map;

public class CourseManagerAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<CourseSecond> groupArray;
	private Map<Long, List<QuestionBox>> childMap;
	private Context mContext;
	public CourseManagerAdapter(Context context, Course result,
			Map<Long, List<QuestionBox>> map) {
		mInflater = LayoutInflater.from(context);
		this.groupArray = result.getChildren();
		this.childMap = map;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	public int getChildrenCount(int groupNumber) {

		// Returns 0 for a group whose id has no entry in the map, so such groups expand to
		// nothing.
		return childMap.get(groupArray.get(groupNumber).getId())!=null?childMap.get(groupArray.get(groupNumber).getId()).size():0;

	}

	public Object getGroup(int groupNumber) {
		return groupArray.get(groupNumber);
	}

	public Object getChild(int groupNumber, int childNumber) {
		// Unlike getChildrenCount, this assumes the group's id has an entry in the map.
		return (childMap.get(groupArray.get(groupNumber).getId()))
				.get(childNumber);
	}

	public long getGroupId(int groupNumber) {
		// Ids are plain positions and hasStableIds is false, so the list cannot keep state across
		// data changes by id.
		return groupNumber;
	}

	public long getChildId(int groupNumber, int childNumber) {
		return childNumber;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupNumber, boolean isExpanded,
			View convertView, ViewGroup parent) {

		return getParentView(groupNumber, isExpanded, convertView, parent);
	}

	public View getChildView(int groupNumber, int childNumber,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getGenericView(groupNumber, childNumber, isLastChild,
				convertView, parent);
	}

	public boolean isChildSelectable(int groupNumber, int childNumber) {
		return true;
	}

	private View getParentView(int groupNumber, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String data = groupArray.get(groupNumber).getName();

		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the holder stored in the tag lets recycled group rows
			// skip the view lookups.
			convertView = mInflater.inflate(R.layout.item_course_group, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tvGroup.setText(data);
		// The arrow image tracks expansion state each time the row is bound, since a recycled row
		// may come from a group in the other state.
		if (isExpanded) {
			holder.ivPic.setImageResource(R.mipmap.setting_coursemanager_expanded);
		} else {
			holder.ivPic.setImageResource(R.mipmap.setting_coursemanager_unexpanded);
		}

		return convertView;
	}

	private View getGenericView(int groupNumber, int childNumber,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String data = (childMap.get(groupArray.get(groupNumber).getId()))
				.get(childNumber).getName();
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_manager, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			// A recycled view whose tag is null gets a freshly inflated row instead of binding
			// into it.
			if (holder == null) {
				convertView = mInflater.inflate(R.layout.item_course_manager, null);
				holder = new ChildViewHolder(convertView);
				convertView.setTag(holder);
			}
		}

		holder.tvTitle.setText(data);
		// 设置课程、章节的权限
		int permission = childMap.get(groupArray.get(groupNumber).getId())
				.get(childNumber).getPermission();
		// Permission 0 hides the arrow, 1 shows the active icon, 2 the inactive icon; any other
		// value leaves whatever the recycled row last showed.
		switch (permission) {
		case 0:
			holder.ivArrow.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.ivArrow.setImageResource(R.mipmap.menu_active);
			break;
		case 2:
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.ivArrow.setImageResource(R.mipmap.menu_inactive);
			break;

		}

		// Selected rows get blue text and a visible check image; others get black text and a
		// hidden image, so both branches reset recycled rows.
		if (childMap.get(groupArray.get(groupNumber).getId())
				.get(childNumber).getIsSelected()) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_blue_0b86e5));
			holder.ivPic.setVisibility(View.VISIBLE);
		} else {
			holder.tvTitle.setTextColor(Color.parseColor("#000000"));
			holder.ivPic.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setRefreshData(Map<Long, List<QuestionBox>> map) {
		this.childMap = map;
		notifyDataSetChanged();
	}

	/**
	 * Clears selection in every other group, then toggles the tapped child. Rows in the same group
	 * are left as they are: with child 2 of group 1 selected, tapping child 0 of group 1 leaves
	 * both selected.
	 */
	public void setChecked(int groupNumber, int childNumber) {

		for (int i = 0; i < groupArray.size(); i++) {
			if (i != groupNumber) {
				List<? extends QuestionBox> list = childMap.get(groupArray.get(
						i).getId());
				for (QuestionBox questionBox : list) {
					questionBox.setIsSelected(false);
				}
			}
		}
		if (childMap.get(groupArray.get(groupNumber).getId())
				.get(childNumber).getIsSelected())//选择时
			childMap.get(groupArray.get(groupNumber).getId())
					.get(childNumber).setIsSelected(false);
		else
			childMap.get(groupArray.get(groupNumber).getId())
					.get(childNumber).setIsSelected(true);
		
		notifyDataSetChanged();
	}

	public Map<Long, List<QuestionBox>> getChildMap() {
		return childMap;
	}

	private class ViewHolder {
		TextView tvGroup;
		ImageView ivPic;

		public ViewHolder(View view) {
			tvGroup = (TextView) view.findViewById(R.id.group_text);

			ivPic = (ImageView) view.findViewById(R.id.img_arrow);
		}
	}

	private class ChildViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		ImageView ivArrow;
		public ChildViewHolder(View view) {
			ivPic = (ImageView) view.findViewById(R.id.img_active);
			tvTitle = (TextView) view.findViewById(R.id.ttx_text);
			ivArrow = (ImageView) view.findViewById(R.id.img_arrow);
		}
	}
}
