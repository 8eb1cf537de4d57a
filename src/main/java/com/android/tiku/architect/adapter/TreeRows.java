/*
 * Sets a tree row's expand icon and its left indent from the node's leaf flag, expanded state and
 * level.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.utils.DpUtils;

/**
 * What the two tree adapters' rows share: the indent by level and the expand icon.
 */
class TreeRows {
	private static final int INDENT_DP = 20;

	static void bindIcon(ImageView icon, Node node, View row) {
		if (node.isLeaf()) {
			// INVISIBLE keeps the icon's space, so leaf names line up with their siblings.
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.isExpand() ? R.mipmap.tree_expanded : R.mipmap.tree_collapsed);
		}
		// Level 2 gives 40 dp; on a screen of density 2.0 that is 80 px. Adding 0.5 rounds to the
		// nearest pixel.
		int indent = (int) (DpUtils.dp2px(row.getResources(), node.getLevel() * INDENT_DP) + 0.5f);
		row.setPadding(indent, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
	}
}
