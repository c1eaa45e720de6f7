/*
 * Checks runtime permissions and either requests them from the system or, when the system prompt
 * would not appear, shows a notice dialog. That dialog sends the user to this app's settings
 * screen or finishes the activity. Each request method returns true only when nothing is missing.
 * A false result means a request or dialog is pending, and the caller must wait for the permission
 * result or the return from settings. A per-permission flag read through SPUtils, defaulting to
 * true, lets a permission reach the system prompt before any rationale state exists.
 */
package com.dralalia.xldutils.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dralalia.xldutils.R;

import java.util.ArrayList;

public class PermissionManager  {

   /**
    * Request code for the settings screen started from the notice dialogs; callers can match it in
    * onActivityResult to check again.
    */
   public static final int REQUEST_CODE = 110;

   public static boolean request(final Activity activity, String permission, String permissionName, int requestCode){
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The flag is keyed by the permission string. If SPUtils was never initialized,
            // getBoolean returns false and only the rationale check decides.
            boolean isFirst =  (boolean) SPUtils.getBoolean(permission,true);
	            // The rationale check is false both before the first request and after the user
	            // blocks the prompt, so the stored flag is what distinguishes the first case.
	            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission) || isFirst) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);   
            } else {

                // The dialog is not cancelable, so the user must either open app settings or press
                // cancel, and cancel finishes the activity.
                DialogUtils.createNoticeDialog(activity, permissionName, String.format("Please check %s %s enabled,otherwise it can't work ！Go\"Setting\"－\"Apps\"-\"Permissions\" enable it。",activity.getResources().getString(R.string.app_name),permissionName), false, "Go setting", "Cancel",

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                intent.setData(uri);
                                activity.startActivityForResult(intent,REQUEST_CODE);

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
            }
			// Returns false both after requesting and after showing the dialog, because the
			// outcome arrives later.
			return  false;
        }
		return  true;
    }
	
   /**
    * Splits the missing permissions into positiveButton, which can still be requested, and
    * negativeButton, which need the settings screen. Despite their names, these lists hold
    * permissions, not dialog buttons.
    */
   public static boolean request(final Activity activity, String[] permission, String permissionName, int requestCode){
       ArrayList<String> negativeButton = new ArrayList<>();
        ArrayList<String> positiveButton = new ArrayList();

       // A null or empty array counts as all granted.
       if(permission!=null&&permission.length>0){
            for(String str : permission){
                if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {

                    boolean isFirst =   SPUtils.getBoolean(str,true);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,str) || isFirst) {
                        positiveButton.add(str);
                    }else{
                        negativeButton.add(str);
                    }
                }
            }
            if(positiveButton.size()>0||negativeButton.size()>0){
                // One dialog covers every blocked permission, named by permissionName; its button
                // labels differ from the single-permission version.
                if(negativeButton.size()>0){
                    DialogUtils.createNoticeDialog(activity, permissionName, String.format("Please check %s %s enabled,otherwise it can't work ！Go\"Setting\"－\"Apps\"-\"Permissions\" enable it。",activity.getResources().getString(R.string.app_name),permissionName), false, "去设置", "取消",

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                                    intent.setData(uri);
                                    activity.startActivityForResult(intent,REQUEST_CODE);

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            });
                }
                // Requestable permissions are asked for even while the settings dialog is showing,
                // so both can appear at once. For example, with CAMERA blocked and STORAGE never
                // asked, the dialog shows and STORAGE alone is requested.
                if (positiveButton.size()>0) {
                    ActivityCompat.requestPermissions(activity, (String[]) positiveButton.toArray(new String[0]), requestCode);
                }
                return  false;
            } else{
                return  true;
            }

        } else {
            return  true;
        }

   }

    /**
     * Shows the same settings message with only a confirm button, which finishes the activity. The
     * null negative label leaves out the second button.
     */
    public static void showDialog(final Activity activity, final String permissionName) {
        DialogUtils.createNoticeDialog(activity, permissionName, String.format("Please check %s %s enabled,otherwise it can't work ！Go\"Setting\"－\"Apps\"-\"Permissions\" enable it。",activity.getResources().getString(R.string.app_name),permissionName), false, "Sure",null,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            activity.finish();

                    }
                }, null);
    }
}
