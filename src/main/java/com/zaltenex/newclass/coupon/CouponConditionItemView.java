/*
 * A vertical, centred pair of white text views built in code: a 24sp value line above a 12sp
 * condition line. setData fills both from a CouponDetail's type, couponValue and minPrice, and
 * formats the numbers through BigDecimal so that no trailing zeros show.
 */
package com.zaltenex.newclass.coupon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu24.data.server.coupon.entity.CouponDetail;

import java.math.BigDecimal;

/**
 * The left part of a coupon: its value (8.5折 for a discount, ¥20 for a reduction) above the
 * condition it applies from (满100元可用, or 无门槛 with no threshold).
 */
public class CouponConditionItemView extends LinearLayout {

    private final TextView textValue;
    private final TextView textCondition;

    public CouponConditionItemView(Context context) {
        this(context, null);
    }

    public CouponConditionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textValue = new TextView(context);
        textValue.setTextColor(Color.WHITE);
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        addView(textValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textCondition = new TextView(context);
        textCondition.setTextColor(Color.WHITE);
        textCondition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(textCondition, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a drawable resource id; View.setBackground(Drawable) remains available alongside it.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setData(CouponDetail detail) {
        String value = plain(detail.getCouponValue());
        // Type 0 appends 折 (8.5 gives "8.5折"). Any other type is prefixed with ¥ (20.0 gives
        // "¥20").
        textValue.setText(detail.getType() == 0 ? value + "折" : "¥" + value);
        // A minPrice of 100.0 gives "满100元可用". A minPrice of 0 or below gives "无门槛".
        textCondition.setText(detail.getMinPrice() > 0 ? "满" + plain(detail.getMinPrice()) + "元可用" : "无门槛");
    }

    /** 8.50 -> "8.5", 20.0 -> "20". */
    private static String plain(double v) {
        // valueOf goes through Double.toString, so 8.5 stays exactly 8.5. stripTrailingZeros turns
        // 20.0 into 2E+1, and toPlainString prints that as "20".
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }
}
