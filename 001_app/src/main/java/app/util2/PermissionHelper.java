/*
 * Runtime permission helpers. requestPermissions checks each permission and asks the system only
 * for those not yet granted. The results come back to the fragment's permission callback, where
 * allGranted can test them and showDeniedDialog turns the denied ones into readable group names.
 * showPermissionDialog then offers a button to this app's system settings page, and all dialog
 * texts come from LanguageManager.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final String TAG = PermissionHelper.class.getSimpleName();

    /**
     * 檢查權限，沒有則請求
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> unGrantedPermissions = new ArrayList<>();
        // An exception stops the loop silently, so the list then holds only the ungranted
        // permissions found before it.
        try {
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(fragment.getActivity(), permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissions.add(permission);
                }
            }
        } catch (Exception ignored) {}
        // Returns false when a request was sent, with results arriving later in the fragment's
        // callback, and true when nothing was missing. Example: CAMERA granted and
        // ACCESS_FINE_LOCATION not gives a request for the location permission alone and false.
        if (unGrantedPermissions.size() > 0) {
            String[] permissionStrings = unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]);
            String[] permissionsList = permissionStrings;
            try {
                fragment.requestPermissions(permissionsList, requestCode);
            } catch (Exception ignored) {
            }
            return false;
        }
        return true;
    }

    /**
     * Only checks and never asks; an empty array returns true.
     */
    public static boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showPermissionDialog(Context context,
                                            String formatText,
                                            DialogInterface.OnClickListener negativeListener) {
        LanguageManager languageManager = LanguageManager.getInstance(context);
        String message = languageManager.getText("APP_POPUP_PERMISSION_REQUIRED");
        // The localized message is expected to hold one placeholder, %@ or %s, which receives the
        // joined permission labels.
        message = TextFormats.formatPlaceholders(message, formatText);
        String positive = languageManager.getText("APP_BTN_GO");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The intent opens this app's details page in system settings. NEW_TASK lets a
                // non-activity context start it, and NO_HISTORY and EXCLUDE_FROM_RECENTS keep the
                // settings screen out of the back stack and the recents list.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        };
        String negative = languageManager.getText("APP_BTN_CANCEL");
        DialogUtils.showConfirmDialog(context, message, positive, listener, negative, negativeListener,
                false);
    }

    public static void showDeniedDialog(Context context,
                                        String[] permissions,
                                        int[] grantResults,
                                        DialogInterface.OnClickListener negativeListener) {
        // With no results there is nothing to report, so no dialog is shown.
        if (grantResults.length < 1) {
            return;
        }

        List<String> labels = new ArrayList<>();
        // permissions and grantResults are read as parallel arrays, with index i of each
        // describing the same permission.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String permission = permissions[i];
                String label = "";
                try {
                    PackageManager pm = context.getApplicationContext().getPackageManager();
                    PermissionInfo info = pm.getPermissionInfo(permission, 0);
                    PermissionGroupInfo group = null;
                    if (info.group != null) {
                        group = pm.getPermissionGroupInfo(info.group, 0);
                    }
                    if (group != null) {
                        String key = null;
                        // The storage, camera and location groups use the app's localized names;
                        // any other group uses the label the system supplies.
                        switch (group.name) {
                            case "android.permission-group.STORAGE":
                                key = "APP_STORAGE";
                                break;
                            case "android.permission-group.CAMERA":
                                key = "APP_CAMERA";
                                break;
                            case "android.permission-group.LOCATION":
                                key = "APP_LOCATION";
                                break;
                        }
                        if (key != null) {
                            label = LanguageManager.getInstance(context).getText(key);
                        } else {
                            label = group.loadLabel(pm).toString();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                // Duplicates are dropped, so two denied permissions in one group produce a single
                // label.
                if (!labels.contains(label)) {
                    labels.add(label);
                }
            }
        }
        if (labels.isEmpty()) {
            return;
        }

        // Labels are joined with the conjunction between each pair: [A, B, C] with conjunction X
        // gives "AXBXC".
        String formatText = labels.get(0);
        if (labels.size() > 1) {
            String connect = context.getString(R.string.dialog_permission_label_conjunction);
            for (int i = 1; i < labels.size(); i++) {
                formatText = formatText.concat(connect).concat(labels.get(i));
            }
        }

        showPermissionDialog(context, formatText, negativeListener);
    }

    /**
     * 確認是否獲取到所有權限
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
