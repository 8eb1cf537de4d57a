/*
 * Shows the app's version and whether an update is pending, and handles taps on the header title
 * and three rows. Tapping the title goes back, and the service row places a phone call after a
 * confirmation dialog. The update row runs a check through the Umeng update agent, and the website
 * row opens a browser. onCreate reads the version from PackageManager. checkUpdate registers a
 * listener on the static update agent, and onDestroy clears it.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 描述当前程序的相关信息
 */
public class AppAboutActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.about_text_content)
    TextView aboutTextContent;
    @Bind(R.id.about_text_version)
    TextView aboutTextVersion;

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.rlty_service_phone)
    RelativeLayout mRltyServicePhone;
    @Bind(R.id.rlty_check_version)
    RelativeLayout rltyCheckVersion;
    @Bind(R.id.rlty_web_official)
    RelativeLayout rltyWebOfficial;
    @Bind(R.id.iv_updatesuffix)
    ImageView mUpdateSuffix;

    @Bind(R.id.tv_have_new_version)
    TextView tv_have_new_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initHeader and the version lookup, because both write to the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ButterKnife.bind(this);
        initHeader();
        // If the package lookup fails, only the stack trace is printed and the version text keeps
        // its layout default.
        try {
            // 获取当前程序在清单文件中配置好的版本号 versionName
            String packageName = getPackageName();
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String version = packageInfo.versionName;
            // For example, a versionName of 2.1 is shown as "V 2.1".
            version = String.format("V %s", version);
            // 设置版本号
            aboutTextVersion.setText(version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 检查是否需要提示用户更新
        if (EduPrefStore.getInstance().isHaveUpdate(this)) {
            mUpdateSuffix.setVisibility(View.VISIBLE);
            tv_have_new_version.setText("有新版本可以更新");
        }
    }

    /**
     * Registers this activity as the one click listener for the title and the three rows; onClick
     * then dispatches by view id.
     */
    private void initHeader() {
        mTvArrowTitle.setText("关于");
        mTvArrowTitle.setOnClickListener(this);
        mRltyServicePhone.setOnClickListener(this);
        rltyCheckVersion.setOnClickListener(this);
        rltyWebOfficial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.rlty_service_phone:
                // Each branch logs a MobclickAgent analytics event before it acts.
                MobclickAgent.onEvent(this, "Service_tel");
                // The call is attempted only when the user confirms; cancel passes null, so it
                // does nothing beyond closing the dialog.
                DialogUtil.showAlertDialog(this, "提示",
                        "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                //权限的问题
                                if (checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                    ToastUtils.showShort(AppAboutActivity.this, "用户已禁止拨打电话权限");
                                    return;
                                }
                                startActivity(intent);
                            }
                        }, null);
                break;
            case R.id.rlty_check_version:
                MobclickAgent.onEvent(this, "update");
                checkUpdate();
                break;
            case R.id.rlty_web_official:
                MobclickAgent.onEvent(this, "Official_website");
                Uri uri = Uri.parse("http://www.official-site.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Clearing the static listener means the update agent no longer holds the anonymous
        // listener, which references this activity.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    private void checkUpdate() {
        // With the automatic popup off, the listener below decides what to show, so an available
        // update appears only through the explicit showUpdateDialog call.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // The listener is set on the static update agent until onDestroy clears it.
        // Statuses other than the three below show nothing.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case UpdateStatus.Yes: // has update
                        // Builds the update dialog from the response that the agent handed to this
                        // callback.
                        UmengUpdateAgent.showUpdateDialog(AppAboutActivity.this, updateInfo);
                        break;
                    case UpdateStatus.NoneWifi: // none wifi
                        ToastUtils.show(AppAboutActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT);
                        break;
                    case UpdateStatus.Timeout: // time out
                        ToastUtils.show(AppAboutActivity.this, "更新超时", Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
        // Starts the asynchronous check; its result comes back through the listener registered
        // above.
        UmengUpdateAgent.update(this);
    }
}
