package com.android.tiku.architect.common.ui.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items come in groups, each group under one header. Items are numbered across
 * groups: the first getCountForHeader(0) items belong to header 0, the next ones to header 1.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {
    int getNumHeaders();

    int getCountForHeader(int header);

    View getHeaderView(int header, View convertView, ViewGroup parent);
}
