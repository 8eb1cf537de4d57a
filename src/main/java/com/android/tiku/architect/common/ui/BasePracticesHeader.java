/*
 * Header bar view that inflates its own layout into itself, keeps references to its left, right
 * and middle controls, and routes clicks on four of them to a single OnViewClickListener. Each
 * constructor inflates first and then applies the theme background, so the child views exist
 * before any setter is called. Theme support is always on for this view, and its background color
 * goes through the shared ThemePlugin.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;

public class BasePracticesHeader extends RelativeLayout implements IThemable, View.OnClickListener {

    /**
     * Set in inflaterView to the context the constructor received.
     */
    private Context mContext;
    protected ImageView mIvLeft;
    protected RelativeLayout mRlytMiddleRight;
    protected ImageView mIvMiddleLeft;
    protected ImageView mIvMiddleRight;
    /**
     * Only its visibility and text are set here; clicks for the middle-right area are taken on
     * mRlytMiddleRight instead.
     */
    private TextView mTvMiddleRight;
    protected ImageView mIvRight;
    private OnViewClickListener mOnViewClickListener;

    public interface OnViewClickListener {
        /**
         * 右上角响应函数
         * @param view
         */
        void onRightClick(View view);

        /**
         * 中间左侧图标响应函数
         * @param view
         */
        void onMiddleLeftClick(View view);

        /**
         * 中间右侧按钮响应函数
         * @param view
         */
        void onMiddleRightClick(View view);

        /**
         * 左上角响应函数
         * @param view
         */
        void onLeftClick(View view);
    }

    public BasePracticesHeader(Context context) {
        super(context);
        inflaterView(context);
        applyTheme();
    }

    public BasePracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
        applyTheme();
    }

    /**
     * Passes defStyle to the superclass; inflation and theming are the same as in the other
     * constructors.
     */
    public BasePracticesHeader(Context context, AttributeSet attrs, int defStyle, Context mContext) {
        super(context, attrs, defStyle);
        inflaterView(context);
        applyTheme();
    }

    private void inflaterView(Context context) {
        this.mContext = context;
        // With attachToRoot true, the layout's views are added under this RelativeLayout and this
        // view is returned, so the lookups below search this header's children.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.header_act_practices, this, true);
        mIvLeft = (ImageView) view.findViewById(R.id.practices_header_iv_left);
        mIvRight = (ImageView) view.findViewById(R.id.practices_header_iv_right);
        mIvMiddleLeft = (ImageView) view.findViewById(R.id.practices_header_iv_middle_left);
        mIvMiddleRight = (ImageView) view.findViewById(R.id.practices_header_iv_middle_right);
        mTvMiddleRight = (TextView) view.findViewById(R.id.practices_header_tv_middle_right);
        mRlytMiddleRight = (RelativeLayout) view
                .findViewById(R.id.practices_header_rlyt_middle_right);
        // Only these four views get this listener; mIvMiddleRight and mTvMiddleRight are not
        // registered themselves.
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);
    }

    /**
     * 设置中间左侧图标
     * @param rid
     */
    public void setMiddleLeftImg(int rid) {
        mIvMiddleLeft.setImageResource(rid);
    }

    /**
     * 设置中间右侧图标及文字的可见性
     * @param rid
     */
    public void setMiddleRightImg(int rid, int visible) {
        // visible is a View visibility constant and is applied only to the text; for example
        // View.GONE hides the text while the icon's visibility stays as it was.
        mIvMiddleRight.setImageResource(rid);
        mTvMiddleRight.setVisibility(visible);
    }

    /**
     * 设置中间右侧文字
     * @param content
     */
    public void setMiddleRightTxt(String content) {
        mTvMiddleRight.setText(content);
    }

    /**
     * 设置点击响应回调
     * @param onViewClickListener
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    @Override
    public void applyTheme() {
        // Passes the main blue color resource to ThemePlugin, which sets this header's background
        // from it.
        getThemePlugin().applyBackgroundColor(getContext(), this, R.color.main_blue_0b86e5);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch checks the listener for null, so clicks before
        // setOnViewClickListener is called are ignored.
        switch (v.getId()) {
            case R.id.practices_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            case R.id.practices_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            case R.id.practices_header_iv_middle_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(v);
                }
                break;
            case R.id.practices_header_rlyt_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;
            default:
                break;
        }
    }
}
