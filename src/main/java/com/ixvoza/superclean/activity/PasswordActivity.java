/*
 * Runs the app locker password screen in two modes chosen by the style extra. In style 0 a
 * four-character password is entered twice and saved; in style 1 the entry is compared with the
 * saved one. Either success reaches onUnlocked. When the screen was opened for a locked package,
 * onUnlocked hands that package to MonitorService and finishes. Otherwise it marks the locker
 * opened, swaps the form for the list of apps and asks for usage access if it is missing.
 * LockAdapter writes each check change straight back to the locked set in AppSettings.
 */
package com.ixvoza.superclean.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.AppSelection;
import com.ixvoza.superclean.service.MonitorService;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.GuideToast;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sets (style 0) or checks (style 1) the app locker password. From the app it then lists the
 * launchable apps to lock; from a lock ("package") it lets that package through and closes.
 */
public class PasswordActivity extends BaseActivity {
    private int style;
    /**
     * Set only when the screen is opened for a package; null when it is opened from the app.
     */
    private String lockedPackage;
    private TextView tvHint;
    private EditText etPassword;
    /** The first entry of a new password, waiting for its repetition. */
    private String firstEntry;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected String getEventName() {
        return "open_password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        style = getIntent().getIntExtra("style", 0);
        lockedPackage = getIntent().getStringExtra("package");

        tvHint = (TextView) findViewById(R.id.tv_password_hint);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvHint.setText(style == 0 ? R.string.password_new : R.string.password_enter);
        findViewById(R.id.btn_password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntered(etPassword.getText().toString());
            }
        });
    }

    private void onEntered(String text) {
        // The field is cleared before any check, so each attempt starts blank, including the
        // repeat of a new password.
        etPassword.setText("");
        AppSettings settings = AppSettings.getInstance(this);
        if (style == 1) {
            // In style 1 the entry is compared with the saved password whatever its length.
            if (text.equals(settings.getPassword())) {
                onUnlocked();
            } else {
                Toast.makeText(this, R.string.password_wrong, Toast.LENGTH_SHORT).show();
            }
        } else if (text.length() != 4) {
            // In style 0 an entry must be exactly four characters long before it counts as a first
            // or second entry.
            Toast.makeText(this, R.string.password_four_digits, Toast.LENGTH_SHORT).show();
        } else if (firstEntry == null) {
            // The first valid entry is kept, and the hint asks for it again.
            firstEntry = text;
            tvHint.setText(R.string.password_again);
        } else if (firstEntry.equals(text)) {
            // Both entries match, e.g. 1234 then 1234, so the password is saved and the app list
            // opens.
            settings.setPassword(text);
            onUnlocked();
        } else {
            // A mismatch, e.g. 1234 then 1243, drops the first entry, so the user starts over.
            firstEntry = null;
            tvHint.setText(R.string.password_new);
            Toast.makeText(this, R.string.password_mismatch, Toast.LENGTH_SHORT).show();
        }
    }

    private void onUnlocked() {
        if (lockedPackage != null) {
            // The package is handed over through a static field of MonitorService, and the
            // activity closes at once without showing the app list.
            MonitorService.unlockedPackage = lockedPackage;
            finish();
            return;
        }
        // Reached only when no package was given, that is, when the screen was opened from the
        // app.
        AppSettings.getInstance(this).setAppLockerOpened(true);
        findViewById(R.id.ll_password).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.lv_locker_apps);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new LockAdapter(loadApps()));

        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is checked for this app's uid; any mode other than MODE_ALLOWED opens the
        // usage access settings with a guide toast over them.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            new GuideToast(this, getString(R.string.locker_usage_access)).show();
        }
    }

    /**
     * Launchable apps other than this one, each once, checked when already locked.
     */
    private List<AppSelection> loadApps() {
        Set<String> locked = AppSettings.getInstance(this).getLockedApps();
        // seen starts with this package, so the app never offers to lock itself.
        Set<String> seen = new HashSet<>();
        seen.add(getPackageName());
        List<AppSelection> apps = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // An app with several launcher activities appears once, because seen.add returns false
        // after its first activity.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (seen.add(app.packageName)) {
                // The box starts checked when the package is already in the locked set.
                apps.add(new AppSelection(app, locked.contains(app.packageName)));
            }
        }
        return apps;
    }

    /**
     * Rows of app icon, name and lock check box; a tap on the box saves the locked set.
     */
    private class LockAdapter extends BaseAdapter {
        private final List<AppSelection> apps;
        /**
         * Taken once from the enclosing activity and reused for the icon and label of every row.
         */
        private final PackageManager pm = getPackageManager();

        LockAdapter(List<AppSelection> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.app_item_layout, parent, false);
            }
            final AppSelection app = apps.get(position);
            ApplicationInfo info = app.getAppInfo();
            ((ImageView) convertView.findViewById(R.id.img_app_icon)).setImageDrawable(pm.getApplicationIcon(info));
            ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(pm.getApplicationLabel(info));
            ThreeStatusCheckBox checkBox = (ThreeStatusCheckBox) convertView.findViewById(R.id.app_item_checkbox);
            checkBox.setChecked(app.isChecked());
            // Binding the listener again on each call ties a recycled box to the app it now shows.
            checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
                @Override
                public void onChecked() {
                    setLocked(app, true);
                }

                @Override
                public void onUnchecked() {
                    setLocked(app, false);
                }
            });
            return convertView;
        }

        /**
         * Updates both the row's AppSelection, so a redraw shows the new state, and the stored
         * set, which is read, changed and written back on every tap. Adding a package already
         * locked, or removing one that is not, leaves the set as it was.
         */
        private void setLocked(AppSelection app, boolean locked) {
            app.setChecked(locked);
            AppSettings settings = AppSettings.getInstance(PasswordActivity.this);
            Set<String> packages = settings.getLockedApps();
            if (locked) {
                packages.add(app.getAppInfo().packageName);
            } else {
                packages.remove(app.getAppInfo().packageName);
            }
            settings.setLockedApps(packages);
        }
    }
}
