package com.cyvelia.fastive.photoframes.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;

/**
 * Runtime permission checks and requests, and the rationale dialog shown after a denial.
 */
public class PermissionUtils {

    /**
     * The rationale dialog currently shown, kept so dismissDialog can close it. Only one exists at
     * a time.
     */
    private static Dialog permissionDialog;

    private PermissionUtils() {
    }

    /**
     * True only when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True if the system would explain any of the permissions. False for all of them after
     * "don't ask again", when only the settings screen can grant them.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the rationale dialog. An empty title uses R.string.permission_title. Each button
     * dismisses the dialog before calling its listener.
     */
    public static void showPermissionDialog(Activity activity, String message, String title,
                                            final View.OnClickListener acceptListener,
                                            final View.OnClickListener denyListener) {
        dismissDialog();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_permission);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // 90% of the screen width, like DialogHelper's dialogs; full width if it is not known yet.
            lp.width = AppState.screenWidth > 0 ? AppState.screenWidth - (AppState.screenWidth / 10)
                    : WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        TextView tvTitle = dialog.findViewById(R.id.tvPermissionTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvPermissionMsg);
        TextView tvAllow = dialog.findViewById(R.id.tvAllow);
        TextView tvDeny = dialog.findViewById(R.id.tvDeny);
        tvTitle.setText(TextUtils.isEmpty(title) ? activity.getString(R.string.permission_title) : title);
        tvMessage.setText(message);
        tvAllow.setOnClickListener(v -> {
            dialog.dismiss();
            if (acceptListener != null) {
                acceptListener.onClick(v);
            }
        });
        tvDeny.setOnClickListener(v -> {
            dialog.dismiss();
            if (denyListener != null) {
                denyListener.onClick(v);
            }
        });
        permissionDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the rationale dialog if one is showing.
     */
    public static void dismissDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }
}
