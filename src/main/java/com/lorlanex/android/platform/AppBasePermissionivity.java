/*
 * Gates phone calls and camera use behind Android runtime permissions for activities that extend
 * this class. callPhone stores the number and checks CALL_PHONE, and on some devices also AppOps;
 * it dials only when both checks allow it. requestCameraPermission stores a listener and either
 * answers at once or asks the system. The system's answer comes back through
 * onRequestPermissionsResult, which routes it by request code to handlePermissionResult. That
 * method then dials, shows a toast, or offers a dialog that leads to the app settings. Subclasses
 * may override onPermissionGranted and onPermissionDeniedAgain to change what happens.
 */
package com.lorlanex.android.platform;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlanex.android.platform.utils.DeviceUtils;
import com.lorlanex.android.platform.utils.ImageCaptureManager;
import com.lorlanex.android.platform.utils.IntentUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.CommonDialog;

/**
 * 动态授权
 */

public abstract class AppBasePermissionivity extends BaseActivity {

    /**
     * Kept so that, after the user grants CALL_PHONE, onPermissionGranted can retry the call with
     * the same number; it is overwritten even when callPhone gets an empty number.
     */
    private String phoneNumber;
    /**
     * Created lazily by startCamera and reused on later calls.
     */
    protected ImageCaptureManager imageCaptureManager;
    /**
     * Set only by requestCameraPermission; it answers CAMERA requests only, so calls still dial.
     */
    OnPermissonAndDeniedGrantListener listener;

    /**
     * Entry point for dialing: an empty or null number is logged and ignored, and any other number
     * goes through the permission checks.
     */
    protected void callPhone(@Nullable String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            Log.e("TAG", "AppBasePermissionivity checkPermissionAndCallPhone phoneNumber cannot be empty!");
            return;
        }
        checkCallPhonePermission(phoneNumber);
    }

    private void checkCallPhonePermission(@NonNull String phoneNumber) {
        // Below Android M the permission is granted at install time, so the runtime check is
        // skipped; when it is not yet granted, the request goes out with code 4096 and dialing
        // resumes only from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        4096);
                return;
            }
        }

        boolean callAllowed = true;
        // 部分机型需额外通过AppOps检查拨打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DeviceUtils.needCheckCallPhoneOps()) {
            AppOpsManager opsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // MODE_IGNORED is the only mode treated as blocked; any other mode lets the call
            // proceed.
            int callPhoneOps = opsManager.checkOp(AppOpsManager.OPSTR_CALL_PHONE, Process.myUid(), getPackageName());
            if (callPhoneOps == AppOpsManager.MODE_IGNORED) {
                callAllowed = false;
            }
        }
        if (callAllowed) {
            IntentUtils.callPhone(this,phoneNumber);
        } else {
            // The runtime permission may be granted while AppOps still blocks it; asking again
            // would be granted at once and blocked again, so the user is sent to the settings.
            onPermissionDeniedAgain(Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Launches the capture screen with request code 1; if building the intent throws, the stack
     * trace is printed and nothing starts. This method does not check CAMERA itself;
     * requestCameraPermission covers that.
     */
    protected void startCamera() {
        if (imageCaptureManager == null) {
            imageCaptureManager = new ImageCaptureManager(this);
        }
        Intent intent = null;
        try {
            intent = imageCaptureManager.createTakePictureIntent();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Codes 4096 and 4097 match the requests made for calling and for the camera; any other
        // code is passed to the superclass.
        if (requestCode == 4096) {
            handlePermissionResult(grantResults, Manifest.permission.CALL_PHONE);
        } else if (requestCode == 4097) {
            handlePermissionResult(grantResults, Manifest.permission.CAMERA);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 处理授权结果
     */
    private void handlePermissionResult(@NonNull int[] grantResults, String permission) {
        // An empty result array, which Android delivers when a request is interrupted, counts as a
        // denial. Only the first entry is read, because each request here asks for a single
        // permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A camera grant goes to the stored listener when there is one; a call grant, or a
            // camera grant with no listener, goes to onPermissionGranted.
            if (listener != null && Manifest.permission.CAMERA.equals(permission)) {
                listener.onGrant();
            } else {
                onPermissionGranted(permission);
            }
        } else {
            // 判断是否需要再次询问，没授权拒绝时返回true; 不在询问时返回false
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                // 由监听回调决定是否弹出授权失败的提示
                if (listener!=null && Manifest.permission.CAMERA.equals(permission)){
                    // onDenied returning true means the listener showed its own message, so the
                    // toast is skipped.
                    if (!listener.onDenied()){
                        showPermissionDeniedToast(permission);
                    }
                }else{
                    showPermissionDeniedToast(permission);
                }
            } else {
                // The rationale check returns false once the user has chosen not to be asked
                // again, so the settings dialog is the only way left to grant the permission.
                onPermissionDeniedAgain(permission);
            }
        }
    }

    /**
     * 显示授权取消的Toast提示
     */
    private void showPermissionDeniedToast(String permission) {
        // Permissions other than CALL_PHONE and CAMERA produce no toast.
        if (TextUtils.isEmpty(permission)){
            return;
        }
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            ToastUtil.showMessage(getApplicationContext(), "关闭拨打电话权限将导致您无法拨打电话");
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            ToastUtil.showMessage(getApplicationContext(), "关闭拍照权限将导致您无法进行拍照");
        }
    }

    /**
     * 当授予某个权限时回调
     * @param permission 授予的权限
     */
    protected void onPermissionGranted(String permission) {
        if (TextUtils.isEmpty(permission)){
            return;
        }
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Re-enters callPhone instead of dialing directly, so the AppOps check still runs
                // after the runtime grant.
                callPhone(phoneNumber);
            }
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            // NO OP
        }
    }

    /**
     * 当授权拒绝时并点击了"don't ask again"后调用
     * @param permission 授权失败的权限名
     */
    protected void onPermissionDeniedAgain(String permission) {
        // Called both after a permanent denial and when AppOps blocks calling; permissions other
        // than the two handled here show nothing.
        if (TextUtils.isEmpty(permission)){
            return;
        }
        // 授权取消，再次点击点击了"don't ask again"不再询问
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            showSettingsDialog(getString(R.string.message_call_phone_deny_again));
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            showSettingsDialog(getString(R.string.message_take_phote_deny_again));
        }
    }

    /**
     * The left button has no listener, and the right one opens this app's settings page before
     * dismissing; the dialog can also be cancelled with back or a tap outside it.
     */
    private void showSettingsDialog(String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setLeftButton("取消", null);
        builder.setRightButton("确定", new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int which) {
                IntentUtils.openAppSettings(AppBasePermissionivity.this);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 请求相机权限
     */
    public void requestCameraPermission(OnPermissonAndDeniedGrantListener listener) {
        // The listener is stored before any check so that a later result in handlePermissionResult
        // can reach it; it stays set after the request ends.
        this.listener = listener;
        // On devices below M, or when CAMERA is already granted, onGrant is called synchronously;
        // otherwise the answer arrives later through request code 4097.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, 4097);
            } else {
                if (this.listener != null) {
                    this.listener.onGrant();
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onGrant();
            }
        }
    }

    /**
     * Lets a caller react to the camera outcome in place of the default handling; a permanent
     * denial still bypasses it and shows the settings dialog.
     */
    public interface OnPermissonAndDeniedGrantListener {
        /**
         * 授权通过
         */
        void onGrant();

        /**
         * 授权拒绝后调用
         * @return true 由调用者处理提示; false 未处理,由AppBasePermissionivity处理
         */
        boolean onDenied();
    }

}
