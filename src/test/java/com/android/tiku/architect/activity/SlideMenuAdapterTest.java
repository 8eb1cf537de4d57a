/*
 * Checks that SlideMenuAdapter keeps a single box selected and draws each row from its box's
 * selection flag and permission. Boxes built by box() go into the adapter, and setCheckItem picks
 * one of them. getView then inflates each row with no recycled view, and resId reads back which
 * drawable resource each ImageView was created from.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.adapter.SlideMenuAdapter;
import com.android.tiku.architect.storage.bean.QuestionBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuAdapterTest {

    /**
     * Sets only the three fields this test drives: name, permission and selection. Permission
     * values 0, 1 and 2 are the cases checked below.
     */
    private static QuestionBox box(String name, int permission, boolean selected) {
        QuestionBox box = new QuestionBox();
        box.setName(name);
        box.setPermission(permission);
        box.setIsSelected(selected);
        return box;
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable came from, so assertions
     * compare resource ids instead of images; a view that is absent or not an ImageView throws
     * here.
     */
    private static int resId(View row, int viewId) {
        return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void singleSelectionAndPermissionIcons() {
        List<QuestionBox> boxes = new ArrayList<>();
        // Two boxes start selected, so setCheckItem has to clear box 2 as well as set box 1.
        boxes.add(box("free", 0, true));
        boxes.add(box("bought", 1, false));
        boxes.add(box("locked", 2, true));
        SlideMenuAdapter adapter = new SlideMenuAdapter(RuntimeEnvironment.getApplication(), boxes);

        // Selecting index 1 must leave exactly one flag set: box 1 on, boxes 0 and 2 off.
        adapter.setCheckItem(1);
        assertFalse(boxes.get(0).getIsSelected());
        assertTrue(boxes.get(1).getIsSelected());
        assertFalse(boxes.get(2).getIsSelected());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes every row inflate its own views, so nothing carries over
        // between rows.
        View row0 = adapter.getView(0, null, parent);
        View row1 = adapter.getView(1, null, parent);
        View row2 = adapter.getView(2, null, parent);
        // The check icon follows the selection flag: unchecked for box 0 and checked for box 1.
        assertEquals(R.mipmap.menu_unchecked, resId(row0, R.id.img_active));
        assertEquals(R.mipmap.menu_checked, resId(row1, R.id.img_active));
        // Permission drives the arrow: permission 0 hides it, permission 1 shows the active icon
        // and permission 2 shows the inactive one.
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.img_arrow).getVisibility());
        assertEquals(R.mipmap.menu_active, resId(row1, R.id.img_arrow));
        assertEquals(R.mipmap.menu_inactive, resId(row2, R.id.img_arrow));
        // The divider is visible on row 1 and invisible on row 2.
        assertEquals(View.VISIBLE, row1.findViewById(R.id.menu_divider).getVisibility());
        assertEquals(View.INVISIBLE, row2.findViewById(R.id.menu_divider).getVisibility());
    }
}
