/*
 * Robolectric tests of CourseManagerActivity, the screen that lists question boxes per category
 * and returns the picked box to its caller. setUp starts ApiStandIn, signs in and empties
 * CourseStorage, so every test begins without cached courses. openOnline builds the screen and
 * polls until the expandable list has an adapter. The offline tests clear the active network on
 * the shadow ConnectivityManager: one after an online run has filled the cache, one with the cache
 * still empty.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.storage.CourseStorage;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The course screen: online load, cached load without a network, and the empty selection. */
@RunWith(RobolectricTestRunner.class)
public class CourseManagerActivityTest {

    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(context);
        // The storages are singletons that outlive a test's application: start with no courses.
        CourseStorage.g().deleteAll();
    }

    /** Opens the screen online and waits until the permissions came back and the list is set. */
    private ActivityController<CourseManagerActivity> openOnline() {
        ActivityController<CourseManagerActivity> c = Robolectric.buildActivity(CourseManagerActivity.class).setup();
        // The adapter is set only after the permissions have answered, so its presence marks the
        // list as ready to read.
        ApiStandIn.waitFor(() -> c.get().expandListview.getExpandableListAdapter() != null);
        return c;
    }

    private static QuestionBox box(ExpandableListAdapter adapter, int child) {
        // Children of group 0 are cast to QuestionBox, the bean type whose name, permission and
        // selection the tests check.
        return (QuestionBox) adapter.getChild(0, child);
    }

    @Test
    public void onlineShowsBoxesWithPermissionsAndReturnsThePickedBox() {
        CourseManagerActivity activity = openOnline().get();
        ExpandableListAdapter adapter = activity.expandListview.getExpandableListAdapter();
        // Category 3 is hidden and not configured: only category 2 is listed, with its two boxes.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("基础心理学题库", box(adapter, 0).getName());
        assertEquals(1, box(adapter, 0).getPermission());
        assertEquals(2, box(adapter, 1).getPermission());
        // A null convertView makes the adapter build the row for box 102, so its name and arrow
        // can be read without layout.
        View row = adapter.getChildView(0, 1, true, null, activity.expandListview);
        assertEquals("基础心理学真题", ((TextView) row.findViewById(R.id.ttx_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_arrow).getVisibility());

        activity.expandListview.expandGroup(0);
        activity.expandListview.performItemClick(null, 2, 0); // group row, box 101, box 102
        // The right title button confirms the pick. With box 102 chosen, it stores "102" in
        // EduPrefStore, returns RESULT_OK with the box id and the category name, and finishes.
        activity.btnTitleRight.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("102", result.getStringExtra("question_ids"));
        assertEquals("基础心理学", result.getStringExtra("second_category_name"));
        assertEquals("102", EduPrefStore.getInstance().getQuestionIds(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheCachedBoxesAndRestoresTheSavedSelection() {
        // A full online lifecycle fills the cache with both boxes, and then the activity is torn
        // down so the offline run starts from a new one.
        openOnline().pause().stop().destroy();
        // The saved selection "101" must come back as the selected box once the cached boxes are
        // restored.
        EduPrefStore.getInstance().setQuestionIds(context, "101");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        CourseManagerActivity activity = Robolectric.buildActivity(CourseManagerActivity.class).setup().get();
        ExpandableListAdapter adapter = activity.expandListview.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        assertTrue(box(adapter, 0).getIsSelected());
        assertFalse(box(adapter, 1).getIsSelected());
        // Permissions 1 and 2 come back from the cache as well, not only from an online load.
        assertEquals(1, box(adapter, 0).getPermission());
        assertEquals(2, box(adapter, 1).getPermission());
    }

    @Test
    public void doneWithoutSelectionAsksToChooseAndStays() {
        CourseManagerActivity activity = openOnline().get();
        // With no box picked, the confirm button shows the toast and leaves the screen open.
        activity.btnTitleRight.performClick();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineWithoutCacheShowsTheErrorPageThatRetriesOnTap() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the test can go back online further down.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CourseManagerActivity activity = Robolectric.buildActivity(CourseManagerActivity.class).setup().get();
        assertTrue(activity.mErrorPage.isShown());
        TextView text = activity.findViewById(R.id.tv_error_dest);
        assertEquals("网络不可用,点击重试", text.getText().toString());

        // Back online, a tap on the page finds no cache and loads from the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.llyt_error_page).performClick();
        // The tap hides the error page at once; the list adapter arrives only when the server load
        // answers.
        assertFalse(activity.mErrorPage.isShown());
        ApiStandIn.waitFor(() -> activity.expandListview.getExpandableListAdapter() != null);
    }
}
