/*
 * Shows the notifications stored in the database, or a panel with a button toward the listener
 * settings while this app is not an enabled notification listener. Access is checked again in
 * every onResume, so coming back from the settings switches the panels and reloads. All reading
 * and deleting go through load, which runs the DAO on a worker thread and then refills the adapter
 * on the UI thread. The check state lives on the NotificationItem objects held by the adapter, and
 * Clean collects those objects before handing them to load.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.NotificationDao;
import com.ixvoza.superclean.bean.NotificationItem;
import com.ixvoza.superclean.bean.SuperCleanDatabase;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications kept from other apps: without notification access a button leads to the
 * settings; with it, the stored notifications newest first and Clean deleting the checked ones.
 */
public class NotificationManagerActivity extends BaseActivity {
    private View noAccessLayout;
    private View listLayout;
    private ArrayAdapter<NotificationItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected String getEventName() {
        return "open_notification";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noAccessLayout = findViewById(R.id.ll_no_access);
        listLayout = findViewById(R.id.ll_list);
        findViewById(R.id.btn_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission guide is started after the settings screen so it opens on top of
                // it.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                startActivity(new Intent(NotificationManagerActivity.this, PermissionDialogActivity.class));
            }
        });
        // Resource id 0 is passed because getView always inflates its own row layout, so the base
        // ArrayAdapter view creation is never used.
        adapter = new ArrayAdapter<NotificationItem>(this, 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled rows are reused, so every field below is set again and no value from an
                // earlier item stays on the row.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.notification_item_layout, parent, false);
                }
                // The title falls back to the app label when the stored title is empty.
                final NotificationItem item = getItem(position);
                ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
                // An app uninstalled since its notification was stored has no icon to find, so the
                // default activity icon is shown instead.
                try {
                    icon.setImageDrawable(getPackageManager().getApplicationIcon(item.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                    icon.setImageDrawable(getPackageManager().getDefaultActivityIcon());
                }
                ((TextView) view.findViewById(R.id.tv_title))
                        .setText(TextUtils.isEmpty(item.getTitle()) ? item.getLabel() : item.getTitle());
                ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
                ThreeStatusCheckBox checkBox = (ThreeStatusCheckBox) view.findViewById(R.id.cb_checked);
                checkBox.setChecked(item.isChecked());
                // A new listener replaces the old one on each bind, so a recycled box writes to
                // the item it now shows, not the one it showed before.
                checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
                    @Override
                    public void onChecked() {
                        item.setChecked(true);
                    }

                    @Override
                    public void onUnchecked() {
                        item.setChecked(false);
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_notifications)).setAdapter(adapter);
        findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NotificationItem> checked = new ArrayList<>();
                // Walks the adapter, not the views, so checked items scrolled out of sight still
                // count.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).isChecked()) {
                        checked.add(adapter.getItem(i));
                    }
                }
                // Passing the checked items to load deletes them and then reloads; with nothing
                // checked it simply reloads.
                load(checked.toArray(new NotificationItem[0]));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access means this package is among the enabled notification listener packages.
        boolean access = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        noAccessLayout.setVisibility(access ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(access ? View.VISIBLE : View.GONE);
        if (access) {
            // An empty array deletes nothing, so this is a plain reload.
            load(new NotificationItem[0]);
        }
    }

    /**
     * Deletes the given items, then shows the stored ones; the database work runs off the main
     * thread.
     */
    private void load(final NotificationItem[] deleted) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationDao dao = SuperCleanDatabase.getInstance(NotificationManagerActivity.this).notificationDao();
                // The deletion runs before getAll on the same thread, so the reloaded list never
                // holds the items just deleted.
                dao.deleteAll(deleted);
                final List<NotificationItem> items = dao.getAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clear followed by addAll replaces the whole list with the stored items,
                        // which the ListView then shows.
                        adapter.clear();
                        adapter.addAll(items);
                    }
                });
            }
        }).start();
    }
}
