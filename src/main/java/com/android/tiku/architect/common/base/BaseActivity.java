/*
 * Base screen class that registers itself with the application's activity list on create and
 * removes itself on destroy, tracks paused and visible flags across the lifecycle, and forwards
 * resume and pause to the push and analytics SDKs. Its environment tag is the class simple name
 * plus the creation timestamp, and onDestroy passes that tag to the HTTP client's cancel, so calls
 * tagged with it are cancelled when the screen goes away. A theme change requested while paused is
 * deferred through needApplyTheme and applied on the next onResume. Loading is shown either by
 * toggling a view that a subclass names through getLoadViewId or by adding a dialog fragment
 * tagged with its class's simple name.
 */
package com.android.tiku.architect.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.theme.BaseThemeConfig;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"InflateParams", "ClickableViewAccessibility", "ShowToast"})
public abstract class BaseActivity extends FragmentActivity implements IEnvironment,IThemable,ISimpleLoading{

    // Set by tryToApplyTheme when the screen is paused; applyThemeIfNeeded consumes and clears it
    // in onResume.
    private boolean needApplyTheme = false;
    private boolean paused = false;
    // True from onResume until onStop (onPause does not clear it);
    // BaseApplication.appRunningStatus reads it through visibility() to tell VISIBLE from
    // INVISIBLE.
    private boolean mVisibility=false;
    // Fixed at construction, so each instance gets its own suffix; a value of 1234 gives ":1234".
    private final long mTimeTagSuffix=System.currentTimeMillis();
    // Set by showLoading and by showDialogFragment for any dialog class, and cleared by
    // dismissLoading and dismissDialogFragment.
    protected boolean mIsLoadingShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        paused=false;
        // Runs after paused is cleared, so a theme change that was deferred while paused is
        // applied now.
        applyThemeIfNeeded();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        mVisibility=true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVisibility=false;
    }

    public String getTimeTagSuffix() {
        return ":"+mTimeTagSuffix;
    }

    @Override
    public String getEnvironmentTag() {
        // Example: a subclass named MainActivity created at time 1234 yields "MainActivity:1234",
        // which is the tag onDestroy cancels on.
        return getClass().getSimpleName()+getTimeTagSuffix();
    }
    
    public boolean isPaused(){
        return paused;
    }

    public boolean visibility(){
        return mVisibility;
    }
    
    @Override
    protected void onDestroy() {
        LogUtils.d(this,"onDestroy getEnvironmentTag="+getEnvironmentTag());
        // Cancels in-flight HTTP calls tagged with this screen's environment tag before the
        // activity is torn down.
        HttpUtils.getOkHttpClient().cancel(getEnvironmentTag());
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
    
    // Does nothing when themes are disabled by the day-only config; fromOnCreate is passed through
    // so the recursive view walk is skipped for views that were just built.
    protected void tryToApplyTheme(boolean fromOnCreate) {
        if (isThemeEnable()) {
            if (isPaused()) {
                needApplyTheme = true;
            } else {
                applyActivityTheme(fromOnCreate);
            }
        }
    }
    
    private void applyThemeIfNeeded() {
        if (needApplyTheme) {
            applyActivityTheme(false);
            // Cleared after applying, so the next resume does not apply the theme again.
            needApplyTheme = false;
        }
    }

    private ThemePlugin.THEME getCurrentTheme() {
        return getThemePlugin().getCurrentTheme();
    }

    // DAY switches to NIGHT; any other current theme, NIGHT included, switches to DAY.
    protected void changeTheme() {
        ThemePlugin.THEME theme;
        if (getCurrentTheme() == ThemePlugin.THEME.DAY) {
            theme=ThemePlugin.THEME.NIGHT;
        } else {
            theme=ThemePlugin.THEME.DAY;
        }
        getThemePlugin().changeTheme(theme);
    }
    
    // Calls the subclass hook applyTheme first, then, unless called from onCreate, re-themes every
    // view under the decor view.
    public void applyActivityTheme(boolean fromOnCreate) {
        applyTheme();
        if (!fromOnCreate) {
            ThemeUtils.applyThemeRecursively(getWindow().getDecorView());
        }
    }

    @Override
    public boolean isThemeEnable() {
        return !BaseThemeConfig.getInstance().isDayThemeOnly(BaseActivity.this);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {}
    
    /**
     * Show a dialog fragment, reusing the one already added under the class's simple name.
     *
     * @param fragmentClass
     *            -- class of the dialog fragment to show
     * @return the dialog fragment, or null if it could not be created
     */
    public BaseDialogFragment showDialogFragment(Class<? extends BaseDialogFragment> fragmentClass) {
        // Lookup by simple name allows at most one added dialog per class; a second call returns
        // the existing instance without adding it again.
        BaseDialogFragment dialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        if (dialog == null) {
            try {
                // newInstance needs an accessible no-argument constructor; on failure the
                // exception is printed and null is returned.
                dialog = fragmentClass.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, fragmentClass.getSimpleName());
                transaction.commitAllowingStateLoss();
                // Executes the add at once, so a later findFragmentByTag, such as the one in
                // dismissDialogFragment, finds the fragment.
                getSupportFragmentManager().executePendingTransactions();
                mIsLoadingShown = true;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    public void dismissDialogFragment(Class<? extends BaseDialogFragment> fragmentClass) {
        BaseDialogFragment dialog
                = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(dialog).commitAllowingStateLoss();
            mIsLoadingShown = false;
        }
    }

    protected Class<? extends BaseDialogFragment> getLoadingFragmentClass() {
        return BaseFullLoadingFragment.class;
    }

    @Override
    public void showLoading() {
        // Does nothing when there is no content view. A nonzero getLoadViewId means the subclass
        // supplies an inline loading view under the content root; zero falls back to the loading
        // dialog fragment.
        if (getRootView() != null) {
            mIsLoadingShown = true;
            if (getLoadViewId() != 0) {
                getRootView().findViewById(getLoadViewId()).setVisibility(View.VISIBLE);
            } else {
                showDialogFragment(getLoadingFragmentClass());
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (getRootView() != null) {
            mIsLoadingShown = false;
            if (getLoadViewId() != 0) {
                getRootView().findViewById(getLoadViewId()).setVisibility(View.GONE);
            } else {
                dismissDialogFragment(getLoadingFragmentClass());
            }
        }
    }

    @Override
    public int getLoadViewId() {
        // Zero selects the dialog-fragment path in showLoading and dismissLoading.
        return 0;
    }

    protected View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

}
