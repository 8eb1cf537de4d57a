/*
 * Shows the details of one coupon instance whose id arrives as an intent extra. onCreate binds the
 * views and creates a presenter that shares a CompositeSubscription with the activity. It then
 * registers dataEventListener and calls loadData, which passes the account token and id to the
 * presenter and shows the loading state. On success the listener styles the coupon card from its
 * third-party type and coupon type, then fills in the name, deadline, description, rule and code.
 * On failure or error the status view shows an error, and tapping it reloads; onDestroy
 * unsubscribes the shared subscription.
 */
package com.zaltenex.newclass.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.edu24.data.server.coupon.entity.CouponDetail;
import com.zaltenex.newclass.coupon.presenter.CouponDetailPresenter;
import com.zaltenex.newclass.order.R;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.utils.ClipboardUtils;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.TextRoundBackgroundSpan;
import com.lorlanex.android.service.ServiceFactory;

import java.text.SimpleDateFormat;

import rx.subscriptions.CompositeSubscription;

public class CouponDetailActivity extends BaseActivity {


    CouponConditionItemView goodsItemView;
    TextView textName;
    TextView textDescription;
    TextView textDeadline;
    TextView textRule;
    View viewCouponRight;
    TextView textCopyCode;
    TextView textCode;
    protected LoadingDataStatusView statusView;

    protected CompositeSubscription subscription;

    /**
     * Defaults to 0 when the extra is missing, and is sent unchanged on every reload.
     */
    long couponInstId;



    /**
     * Null until the first successful load; the copy-code click reads it.
     */
    CouponDetail couponDetail;

    private void initViews() {
        goodsItemView = findViewById(R.id.goods_item_view);
        textName = findViewById(R.id.text_name);
        textDescription = findViewById(R.id.text_description);
        textDeadline = findViewById(R.id.text_deadline);
        textRule = findViewById(R.id.text_rule);
        viewCouponRight = findViewById(R.id.view_coupon_right);
        textCopyCode = findViewById(R.id.text_copy_code);
        // Copies only the third-party code, without the 券号： prefix shown in textCode.
        textCopyCode.setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(CouponDetailActivity.this, couponDetail.getThirdPartyCode());
            Toast.makeText(CouponDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        });
        textCode = findViewById(R.id.text_code);
        statusView = findViewById(R.id.status_view);
        // The whole status view is the retry target after an error.
        statusView.setOnClickListener(v -> {
            loadData();
        });
    }

    /**
     * Each call starts a new request and switches the status view to loading; a successful result
     * hides it again.
     */
    private void loadData() {
        presenter.getCouponDetail(ServiceFactory.getAccountService()
                .getHqToken(), couponInstId);
        statusView.showLoading();
    }

    private CouponDetailPresenter presenter;
    private CouponDetailPresenter.OnGetDataEventListener dataEventListener = new CouponDetailPresenter.OnGetDataEventListener() {
        @Override
        public void onGetGoodsInfoSuccess(CouponDetail detail) {
            statusView.hide();
            couponDetail = detail;
            int tagColor;
            TextRoundBackgroundSpan textRoundBackgroundSpan;
            // dip2px converts these dp sizes to pixels for the current screen density.
            int tagRadius = DisplayUtils.dip2px(CouponDetailActivity.this, 12f);
            int tagPadding = DisplayUtils.dip2px(CouponDetailActivity.this, 11f);
            int tagMarginHorizontal = DisplayUtils.dip2px(CouponDetailActivity.this, 8f);
            int tagMarginVertical = DisplayUtils.dip2px(CouponDetailActivity.this, 5f);
            // Third-party type 1 gets its own tag color and backgrounds whatever the coupon type
            // is. Only this branch constrains the name's end to the right-hand view and shows the
            // code row, which stays hidden when the code is empty.
            if (detail.getThirdPartyType() == 1) {
                tagColor = getResources().getColor(R.color.coupon_tag_bg_third);

                goodsItemView.setBackground(R.mipmap.bg_integration_coupon_left_huazhu);
                viewCouponRight.setBackgroundResource(R.mipmap.bg_integration_coupon_right_huazhu);
                ((ConstraintLayout.LayoutParams) textName.getLayoutParams()).endToStart = R.id.view_coupon_right;
                if (TextUtils.isEmpty(detail.getThirdPartyCode())) {
                    textCopyCode.setVisibility(View.GONE);
                    textCode.setVisibility(View.GONE);
                } else {
                    textCopyCode.setVisibility(View.VISIBLE);
                    textCode.setVisibility(View.VISIBLE);
                    SpannableString ssb = new SpannableString("券号：" + detail.getThirdPartyCode());
                    // Indexes 0 to 3 cover exactly the three characters of the prefix, so for code
                    // AB12 the text is 券号：AB12 with only 券号： in primary black.
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_black)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textCode.setText(ssb);
                }
            } else {
                // Type 0 gets the discount color and backgrounds; any other type gets the reduce
                // color and backgrounds.
                if (detail.getType() == 0) {
                    tagColor = getResources().getColor(R.color.coupon_tag_bg_discount);
                    goodsItemView.setBackground(R.mipmap.bg_integration_coupon_left_1);
                    viewCouponRight.setBackgroundResource(R.mipmap.bg_integration_coupon_right_1);
                } else {
                    tagColor = getResources().getColor(R.color.coupon_tag_bg_reduce);
                    goodsItemView.setBackground(R.mipmap.bg_integration_coupon_left);
                    viewCouponRight.setBackgroundResource(R.mipmap.bg_integration_coupon_right);
                }
            }
            // The tag text depends only on the type, so a third-party coupon still reads 折扣 or 满减
            // while keeping the third-party color.
            if (detail.getType() == 0) {
                textRoundBackgroundSpan = new TextRoundBackgroundSpan(CouponDetailActivity.this, "折扣", tagColor, tagRadius, Color.WHITE, tagPadding);
            } else {
                textRoundBackgroundSpan = new TextRoundBackgroundSpan(CouponDetailActivity.this, "满减", tagColor, tagRadius, Color.WHITE, tagPadding);
            }

            textRoundBackgroundSpan.setMargin(tagMarginHorizontal, tagMarginVertical, tagMarginHorizontal, tagMarginVertical);

            // Both ends of the range use the yyyy-MM-dd pattern and are joined by 至 after the 有效期：
            // label.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            textDeadline.setText("有效期：" + simpleDateFormat.format(detail.getBeginTime()) + "至" + simpleDateFormat.format(detail.getEndTime()));
            goodsItemView.setData(detail);




            // A single space holds the tag span at index 0 so the name follows it;
            // EXCLUSIVE_EXCLUSIVE keeps the appended name outside the span.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(" ");
            sb.setSpan(textRoundBackgroundSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(detail.getName());

            textName.setText(sb);
            textDescription.setText(detail.getDescription());
            // The rule is HTML: empty text clears the view, Android N and later parse it in
            // compact mode, and older versions use the one-argument call.
            if (TextUtils.isEmpty(detail.getUseRule())) {
                textRule.setText("");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textRule.setText(Html.fromHtml(detail.getUseRule(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                textRule.setText(Html.fromHtml(detail.getUseRule()));
            }
        }

        @Override
        public void onGetGoodsInfoFailed(String msg) {
            // A failure reported by message and one reported by exception both leave the status
            // view in its error state, and a tap on it reloads.
            statusView.showError();
        }

        // Loading is shown through statusView in loadData, so these dialog callbacks do nothing
        // here.
        @Override
        public void showLoadingDialog() {

        }

        @Override
        public void dismissLoadingDialog() {

        }

        @Override
        public void onError(Throwable t) {
            statusView.showError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_activity_coupon_detail);
        // The key must match the one written by start.
        couponInstId = getIntent().getLongExtra("couponInstId", 0);
        initViews();
        // The subscription must exist before the presenter that receives it, and the listener is
        // set before loadData so the first result reaches the views.
        subscription = new CompositeSubscription();
        presenter = new CouponDetailPresenter(subscription);
        presenter.setOnGetDataEventListener(dataEventListener);
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends every subscription held in the composite shared with the presenter.
        subscription.unsubscribe();
    }

    /**
     * Builds the intent with the couponInstId extra that onCreate reads.
     */
    public static void start(Context context, long couponInstId) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("couponInstId", couponInstId);
        context.startActivity(intent);
    }

}
