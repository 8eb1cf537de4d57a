/*
 * Shows question boxes as a single-choice side menu. Each row shows a check icon and text color
 * for the selected state, an arrow for permission, and a divider except under the last row.
 * setCheckItem moves the sole selection and setData replaces the list, and both redraw it. Row
 * views are reused through a ButterKnife-bound holder kept in the view tag.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.storage.bean.QuestionBox;

import java.util.List;

public class SlideMenuAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QuestionBox> questionBoxes;
	private Context mContext;
	public SlideMenuAdapter(Context context, List<QuestionBox> questionBoxes) {
		mInflater = LayoutInflater.from(context);
		this.questionBoxes = questionBoxes;
		this.mContext = context;
	}

	@Override
	public int getCount() {

		// A null list, possible after setData(null), counts as zero rows.
		return questionBoxes != null ? questionBoxes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return questionBoxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row's layout params come from
			// the list.
			convertView = mInflater.inflate(R.layout.item_slide_menu, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionBox questionBox = questionBoxes.get(position);
		holder.ttxText.setText(questionBox.getName());
		// Both branches set icon and color, so a recycled row never keeps the previous box's
		// selection look.
		if(questionBox.getIsSelected()){
			holder.imgActive.setImageResource(R.mipmap.menu_checked);
			holder.ttxText.setTextColor(mContext.getResources().getColor(R.color.main_blue_0b86e5));
		}else{
			holder.imgActive.setImageResource(R.mipmap.menu_unchecked);
			holder.ttxText.setTextColor(Color.parseColor("#000000"));
		}
		int permission = questionBox.getPermission();
		// Permission 0 hides the arrow, 1 shows the active icon, 2 the inactive icon; other values
		// leave the recycled state.
		switch (permission) {
		case 0:
			holder.imgArrow.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.imgArrow.setImageResource(R.mipmap.menu_active);
			break;
		case 2:
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.imgArrow.setImageResource(R.mipmap.menu_inactive);
			break;
		
		}
		
		// The divider is hidden only on the last row; e.g. with 5 boxes, position 4 has none.
		if(position == questionBoxes.size()-1){
			holder.divider.setVisibility(View.INVISIBLE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Clears every box before selecting the one at position, so exactly one is selected
	 * afterwards.
	 */
	public void setCheckItem(int position) {

		for (QuestionBox questionBox : questionBoxes) {
			questionBox.setIsSelected(false);
		}
		questionBoxes.get(position).setIsSelected(true);
		notifyDataSetChanged();
	}
	public void setData(List<QuestionBox> data){
		this.questionBoxes = data;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		@Bind(R.id.img_active) ImageView imgActive;
		@Bind(R.id.ttx_text) TextView ttxText;
		@Bind(R.id.img_arrow) ImageView imgArrow;
		@Bind(R.id.menu_divider) View divider;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
