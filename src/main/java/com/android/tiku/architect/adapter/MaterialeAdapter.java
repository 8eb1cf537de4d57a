/*
 * Lists Materiale entries as checkable text rows, reading each row's check state from the entry's
 * isChecked field. setChecked makes one position the sole checked entry but does not redraw the
 * list itself.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.storage.bean.Materiale;

import java.util.List;

public class MaterialeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Materiale> materiales;
	
	class MaterialeHolder{
		CheckedTextView ctv_materiale;
	}
	
	

	public MaterialeAdapter(Context context, List<Materiale> listMateriales) {
		inflater = LayoutInflater.from(context);
		this.materiales = listMateriales;
		
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list shows no rows instead of failing.
		int count = 0;
		if (materiales != null) {
			count = materiales.size();
			Log.w("MaterialeAdapter", "getCount=" + count);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		return materiales.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.w("MaterialeAdapter", "getView=" + position);
		MaterialeHolder holder;
		Materiale materiale = materiales.get(position);
		
		// Rows without a holder tag are re-inflated; the tag is set after binding on every call.
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.item_materiale_title, null);
			holder = new MaterialeHolder();
			holder.ctv_materiale = (CheckedTextView) convertView.findViewById(R.id.ctv_materiale);
		} else {
			holder = (MaterialeHolder) convertView.getTag();
		}
		
		holder.ctv_materiale.setChecked(materiale.isChecked);
		holder.ctv_materiale.setText(materiale.getName());

		convertView.setTag(holder);
		return convertView;
	}

	
	/**
	 * Checks only pos and unchecks every other entry; a pos outside the list leaves all unchecked.
	 * The caller must call notifyDataSetChanged for the rows to update.
	 */
	public void setChecked(int pos){
		for(int i=0;i<materiales.size();i++){
			Materiale materiale = materiales.get(i);
			if(i != pos){
				materiale.isChecked = false;
			}else {
				materiale.isChecked = true;
			}
		}
	}
}
