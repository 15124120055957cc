/*
 * Displays two grids of tools: a main grid with five entries and an advanced grid with one. Each
 * grid is backed by an adapter whose positions are fixed in code. Item clicks switch on the same
 * position numbers the adapters draw, log an analytics event and start the matching screen, so
 * adding or reordering a tool means changing both an adapter's getCount/getView and the click
 * switch. The stored password, shake unlock state, shake trial time and app-locker state are read
 * from AppSettings, both to choose a destination and to draw badges.
 */
package com.ixvoza.superclean.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.view.CustomTitleBar;
import pub.devrel.easypermissions.EasyPermissions;
import ui.theme.ThemeHelper;

public class ToolsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));

        CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        GridView advancedGridView = (GridView) findViewById(R.id.advanced_grid_view);

        // The back icon in the title bar closes this screen.
        customTitleBar.setOnLeftIconClickListener(new CustomTitleBar.LeftIconClickListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }
        });
        gridView.setAdapter(new ToolAdapter(ToolsActivity.this));
        advancedGridView.setAdapter(new ShakeToolAdapter(ToolsActivity.this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order drawn by ToolAdapter.getView: 0 big files, 1 similar
                // pictures, 2 blurry photos, 3 recycle bin, 4 app locker.
                switch (position) {
                    case 0:
                        Analytics.logEvent(ToolsActivity.this, "click_big_file", null);

                        // Declared in case 0 but in scope for the whole switch, so each later case
                        // assigns it before use.
                        Intent intent = null;
                        // Without storage read permission the user goes to a screen for that
                        // permission instead of the big-file scan.
                        if (EasyPermissions.hasPermissions(ToolsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            intent = new Intent(ToolsActivity.this, BigFilesActivity.class);
                        } else {
                            intent = new Intent(ToolsActivity.this, BigFilePermissionActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case 1:
                        Analytics.logEvent(ToolsActivity.this, "click_similar", null);

                        intent = new Intent(ToolsActivity.this, SimilarPicturesActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Analytics.logEvent(ToolsActivity.this, "click_blurry", null);

                        intent = new Intent(ToolsActivity.this, BlurryPhotoActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        Analytics.logEvent(ToolsActivity.this, "click_recycle", null);

                        intent = new Intent(ToolsActivity.this, RecycleActivity.class);
                        startActivity(intent);
                        break;
                    // The app locker logs no analytics event. The "style" extra is 0 when no
                    // password has been saved and 1 when one exists, which tells PasswordActivity
                    // which of the two cases applies.
                    case 4:
                        intent = new Intent(ToolsActivity.this, PasswordActivity.class);
                        String pwd = AppSettings.getInstance(ToolsActivity.this).getPassword();
                        intent.putExtra("style", TextUtils.isEmpty(pwd) ? 0 : 1);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        advancedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 exists, matching ShakeToolAdapter.getCount.
                switch (position) {
                    case 0:
                        Analytics.logEvent(ToolsActivity.this, "click_shake", null);

                        // Unlocked users go straight to the feature; for everyone else a stored
                        // trial start time controls access.
                        if (AppSettings.getInstance(ToolsActivity.this).isShakeUnlocked()) {
                            Intent intent = new Intent(ToolsActivity.this, ShakeBoostActivity.class);
                            startActivity(intent);
                        } else {
                            long time = AppSettings.getInstance(ToolsActivity.this).getShakeTrialTime();
                            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. A time of 0 or less
                            // means no trial was recorded, so the intro screen opens. For example,
                            // a trial started 10 hours ago gives 36,000,000 ms, which is under a
                            // day, so ShakeBoostActivity opens; after 25 hours the intro opens
                            // instead.
                            if (time <= 0 || System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000) {
                                Intent intent = new Intent(ToolsActivity.this, ShakeIntroduceActivity.class);
                                // fromWhere 2 marks this screen as the entry point when
                                // ShakeIntroduceActivity is started.
                                intent.putExtra("fromWhere", 2);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ToolsActivity.this, ShakeBoostActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Adapter for the main grid. The count of 5 must match the cases in getView and in the click
     * switch. getItem returns null because clicks are handled by position alone.
     */
    private class ToolAdapter extends BaseAdapter {
        private Context context;

        ToolAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: tools_item_layout is inflated only when no recycled view
            // is offered. The child lookups are stored in the view's tag, so recycled cells skip
            // findViewById.
            ToolViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.tools_item_layout, null);
                viewHolder = new ToolViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_tool);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_tool);
                viewHolder.tag = (ImageView) convertView.findViewById(R.id.img_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ToolViewHolder) convertView.getTag();
            }
            switch (position) {
                case 0:
                    viewHolder.icon.setImageResource(R.mipmap.big_file_icon);
                    viewHolder.title.setText(context.getString(R.string.big_file_clean));
                    break;
                case 1:
                    viewHolder.icon.setImageResource(R.mipmap.similar_pic_icon);
                    viewHolder.title.setText(context.getString(R.string.similar_picture));
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.mipmap.blurry_photo);
                    viewHolder.title.setText(getString(R.string.blurry_photo));
                    break;
                case 3:
                    viewHolder.icon.setImageResource(R.mipmap.recycle_green);
                    viewHolder.title.setText(getString(R.string.recycle_bin));
                    break;
                case 4:
                    viewHolder.icon.setImageResource(R.mipmap.app_locker_icon);
                    viewHolder.title.setText(getString(R.string.app_locker));
                    // The locker entry shows the "new" flag until AppSettings reports that the
                    // locker has been opened.
                    boolean locker = AppSettings.getInstance(ToolsActivity.this).isAppLockerOpened();
                    if (!locker) viewHolder.tag.setImageResource(R.mipmap.flag_new);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Adapter for the advanced grid, which holds only the shake-to-boost entry.
     */
    private class ShakeToolAdapter extends BaseAdapter {
        private Context context;

        ShakeToolAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToolViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.tools_item_layout, null);
                viewHolder = new ToolViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_tool);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_tool);
                viewHolder.tag = (ImageView) convertView.findViewById(R.id.img_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ToolViewHolder) convertView.getTag();
            }
            switch (position) {
                case 0:
                    viewHolder.icon.setImageResource(R.mipmap.shake);
                    viewHolder.title.setText(R.string.shake_to_boost);

                    // The coin tag is drawn only while shake is still locked.
                    if (!AppSettings.getInstance(context).isShakeUnlocked()) {
                        viewHolder.tag.setImageResource(R.mipmap.tag_100_coins);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Holds the three child views of one grid cell so getView can reach them without repeated
     * lookups.
     */
    private class ToolViewHolder {
        ImageView icon;
        TextView title;
        ImageView tag;
    }
}
