/*
 * Drives CouponDetailActivity under Robolectric against ApiStandIn, with user 1 signed in before
 * each test. Each test opens the screen through its static start and the intent it records, then
 * waits for the load to end before asserting. The name's tag is read by drawing its span onto a
 * recording Canvas. One test measures text natively to check layout, and one covers the error
 * state and a retry.
 */
package com.zaltenex.newclass.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.architect.testsupport.ApiStandIn;
import com.lorlanex.android.platform.widgets.TextRoundBackgroundSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The coupon screen against the API stand-in (coupons of user 1 in stubs/api/data/coupons.json). */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    private Application app;

    @Before
    public void signIn() {
        // The server is started and the user saved before any screen opens, because the coupon
        // route resolves the user from the request's token.
        ApiStandIn.start();
        app = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(app);
    }

    /** Starts the screen through its start(Context, long) and waits until the load has ended. */
    private CouponDetailActivity open(long couponInstId) {
        CouponDetailActivity.start(app, couponInstId);
        // start only records the intent on the application. The activity is then built from that
        // intent and brought through setup, so it starts with the coupon id.
        CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Loading counts as over once the status view is hidden or shows anything but the loading
        // text, so the error text ends the wait too.
        ApiStandIn.waitFor(() -> a.statusView.getVisibility() == View.GONE
                || !"加载中…".contentEquals(a.statusView.getText()));
        return a;
    }

    /** The text the tag span at the start of the name draws. */
    private static String tagOf(TextView name) {
        Spanned text = (Spanned) name.getText();
        // The span is looked up on character 0 only, and exactly one is required there.
        TextRoundBackgroundSpan[] spans = text.getSpans(0, 1, TextRoundBackgroundSpan.class);
        assertEquals(1, spans.length);
        StringBuilder drawn = new StringBuilder();
        // The Canvas override records each string passed to drawText, so the tag's text is read
        // back instead of painted. All other drawing calls go to Canvas unchanged.
        spans[0].draw(new Canvas() {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.append(s);
            }
        }, text, 0, 1, 0, 0, 30, 40, name.getPaint());
        return drawn.toString();
    }

    @Test
    public void thirdPartyCouponShowsItsCodeAndCopiesIt() {
        CouponDetailActivity a = open(103);

        assertEquals(View.GONE, a.statusView.getVisibility());
        // The name text begins with one space at index 0, which is where tagOf reads the span.
        assertEquals(" 合作酒店住宿券", a.textName.getText().toString());
        assertEquals("满减", tagOf(a.textName));
        assertEquals("有效期：2026-07-01至2026-09-30", a.textDeadline.getText().toString());
        assertEquals("凭券号在酒店前台使用", a.textRule.getText().toString().trim());
        assertEquals("券号：HZ2026ABCD", a.textCode.getText().toString());
        assertEquals(View.VISIBLE, a.textCopyCode.getVisibility());

        a.textCopyCode.performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Only the code, without its label, goes to the clipboard, and a toast confirms it.
        assertEquals("HZ2026ABCD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCouponsGetTheirTagsAndNoCodeRow() {
        // 101: discount, 102: reduction, 104: third-party discount without a code
        long[] ids = {101, 102, 104};
        String[] tags = {"折扣", "满减", "折扣"};
        for (int i = 0; i < ids.length; i++) {
            CouponDetailActivity a = open(ids[i]);
            assertEquals(tags[i], tagOf(a.textName));
            // For these coupons both the code line and its copy view stay hidden.
            assertEquals(View.GONE, a.textCode.getVisibility());
            assertEquals(View.GONE, a.textCopyCode.getVisibility());
        }
    }

    /** Real text measuring (NATIVE): at 320dp the tagged name of 103 takes two lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTwoLineNameKeepsNameDescriptionAndDatesApart() {
        // In native mode text is really measured, so line count and view bounds are real. Each
        // check only requires a view to start at or below the previous one's bottom.
        CouponDetailActivity a = open(103);
        assertEquals(2, a.textName.getLineCount());
        assertTrue(a.textDescription.getTop() >= a.textName.getBottom());
        assertTrue(a.textDeadline.getTop() >= a.textDescription.getBottom());
        assertTrue(a.goodsItemView.getBottom() >= a.textDeadline.getBottom());
        // The right-hand view must end exactly where the goods item ends.
        assertEquals(a.goodsItemView.getBottom(), a.viewCouponRight.getBottom());
    }

    @Test
    public void unknownCouponShowsTheErrorAndATapRetries() {
        // Id 999 is not among user 1's coupons, so the server answers with a non-zero code and the
        // screen shows the retry text.
        CouponDetailActivity a = open(999);
        assertEquals(View.VISIBLE, a.statusView.getVisibility());
        assertEquals("加载失败，点击重试", a.statusView.getText().toString());

        a.statusView.performClick();
        // The tap switches to the loading text at once, before the retried request answers.
        // waitFor then sees the same error again.
        assertEquals("加载中…", a.statusView.getText().toString());
        ApiStandIn.waitFor(() -> "加载失败，点击重试".contentEquals(a.statusView.getText()));
    }
}
