/*
 * Asks for storage access before opening the big file screen. The button requests read and write
 * external storage with request code 1; a grant of the first permission opens the target screen
 * and closes this one, and anything else shows a dialog that leads to the app's settings page.
 * pendingSettingsReturn records that the user went to settings, so the next onResume checks read
 * access again and moves on if it is now held. Subclasses can swap the layout and the target
 * screen through getLayoutId and getTargetClass.
 */
package com.ixvoza.superclean.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.dialog.PermissionDialog;

import pub.devrel.easypermissions.EasyPermissions;

import ui.theme.ThemeHelper;

public class BigFilePermissionActivity extends AppCompatActivity {

    /**
     * Set just before opening the settings page and cleared on the next resume, so the recheck
     * runs only once per visit.
     */
    private boolean pendingSettingsReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));
        findViewById(R.id.btn_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the only code handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(BigFilePermissionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
    }

    /**
     * The screen's layout, which holds the btn_access button.
     */
    protected int getLayoutId() {
        return R.layout.activity_big_file_permission;
    }

    /**
     * The screen opened once storage access is granted.
     */
    protected Class<?> getTargetClass() {
        return BigFilesActivity.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result, read storage, decides the outcome; an empty array, as when
            // the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, getTargetClass());
                startActivity(intent);
                // This screen is closed, so back from the target screen does not return here.
                finish();
            }
            else {
                showDeniedDialog();
            }
        }
    }

    private void showDeniedDialog() {
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitle(getString(R.string.need_storage_permission));
        permissionDialog.setMessage(getString(R.string.to_setting_authorization));
        permissionDialog.setIconRes(R.mipmap.big_file_deny);
        permissionDialog.setListener(new PermissionDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Opens the system page for this package, where the user can grant storage access
                // by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                pendingSettingsReturn = true;
                startActivity(intent);
            }
        });
        permissionDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            // Only read access is checked here; if it is still missing the screen stays as it is.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(this, getTargetClass());
                startActivity(intent);
                finish();
            }
        }
    }
}
