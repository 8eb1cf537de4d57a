/*
 * Builds the settings menu by inflating its layout into this LinearLayout and routing clicks on
 * all six controls to the one onClick. A text size or theme click first writes the new value to
 * EduPrefStore or ThemePlugin and only then calls the matching delegate method. A favourite click
 * only calls the delegate. Every click ends with render(), which re-reads the favourite state from
 * the delegate and the size and theme from storage, so the controls always show stored values
 * rather than the last tap.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;

/**
 * Content of the question screen's settings menu: favourite, text size (small, normal, big) and
 * day/night. Text size and theme are stored here before the delegate is told; the favourite click
 * is left to the delegate, and render() shows the delegate's current favourite state.
 */
public class QuestionSettingMenuPopupWindow extends LinearLayout implements View.OnClickListener {

    /**
     * These are the values written to the font size preference; render() reads any stored value
     * back into three bands split at 14 and 18.
     */
    public static final int FONT_SIZE_SMALL = 14;
    public static final int FONT_SIZE_NORMAL = 16;
    public static final int FONT_SIZE_BIG = 18;

    public interface QuestionSettingMenuPopupWindowDelegate {
        void onDisplayListCollectClick();

        void onDisplayListSizeSmallClick();

        void onDisplayListSizeNormalClick();

        void onDisplayListSizeBigClick();

        void onRadioButtonDayClick();

        void onRadioButtonNightClick();

        boolean getCollectStatus();
    }

    /**
     * Must be non-null when the constructor runs, because render() already queries it there.
     */
    private final QuestionSettingMenuPopupWindowDelegate mDelegate;
    private final TextView mTvCollect;
    private final RadioButton mRbSizeSmall;
    private final RadioButton mRbSizeNormal;
    private final RadioButton mRbSizeBig;
    private final RadioButton mRbDay;
    private final RadioButton mRbNight;

    public QuestionSettingMenuPopupWindow(Context context,
                                          QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        mDelegate = delegate;
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_question_setting_menu, this, true);
        mTvCollect = (TextView) findViewById(R.id.menu_tv_collect);
        mRbSizeSmall = (RadioButton) findViewById(R.id.menu_rb_size_small);
        mRbSizeNormal = (RadioButton) findViewById(R.id.menu_rb_size_normal);
        mRbSizeBig = (RadioButton) findViewById(R.id.menu_rb_size_big);
        mRbDay = (RadioButton) findViewById(R.id.menu_rb_day);
        mRbNight = (RadioButton) findViewById(R.id.menu_rb_night);
        mTvCollect.setOnClickListener(this);
        mRbSizeSmall.setOnClickListener(this);
        mRbSizeNormal.setOnClickListener(this);
        mRbSizeBig.setOnClickListener(this);
        mRbDay.setOnClickListener(this);
        mRbNight.setOnClickListener(this);
        // Sets the initial checked and selected states before the menu is first shown.
        render();
    }

    /**
     * Shows the favourite state the delegate reports and the stored text size and theme.
     */
    public void render() {
        boolean collected = mDelegate.getCollectStatus();
        mTvCollect.setSelected(collected);
        mTvCollect.setText(collected ? R.string.question_menu_collected
            : R.string.question_menu_collect);
        int fontSize = EduPrefStore.getInstance().getFontSize(getContext());
        // The three conditions cover every int exactly once: a stored 12 checks small, 15 or 16
        // normal, 20 big.
        mRbSizeSmall.setChecked(fontSize <= FONT_SIZE_SMALL);
        mRbSizeBig.setChecked(fontSize >= FONT_SIZE_BIG);
        mRbSizeNormal.setChecked(fontSize > FONT_SIZE_SMALL && fontSize < FONT_SIZE_BIG);
        // Any theme other than NIGHT, including none, shows as day.
        boolean night = ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.NIGHT;
        mRbDay.setChecked(!night);
        mRbNight.setChecked(night);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.menu_tv_collect:
                mDelegate.onDisplayListCollectClick();
                break;
            case R.id.menu_rb_size_small:
                // Writing before the delegate call means a delegate that reads EduPrefStore
                // already sees the new size.
                EduPrefStore.getInstance().setFontSize(context, FONT_SIZE_SMALL);
                mDelegate.onDisplayListSizeSmallClick();
                break;
            case R.id.menu_rb_size_normal:
                EduPrefStore.getInstance().setFontSize(context, FONT_SIZE_NORMAL);
                mDelegate.onDisplayListSizeNormalClick();
                break;
            case R.id.menu_rb_size_big:
                EduPrefStore.getInstance().setFontSize(context, FONT_SIZE_BIG);
                mDelegate.onDisplayListSizeBigClick();
                break;
            case R.id.menu_rb_day:
                // The theme changes before the delegate is told, in the same order as the size
                // buttons.
                ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.DAY);
                mDelegate.onRadioButtonDayClick();
                break;
            case R.id.menu_rb_night:
                ThemePlugin.getInstance().changeTheme(ThemePlugin.THEME.NIGHT);
                mDelegate.onRadioButtonNightClick();
                break;
            default:
                break;
        }
        // Runs after every branch, including the favourite one, so the label follows whatever
        // getCollectStatus returns once the delegate has handled the click.
        render();
    }
}
