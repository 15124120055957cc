/*
 * Shows a titled section of app rows, which the title toggles between a full list and a collapsed
 * summary row, with a header check box covering all apps. The view and its adapter share one list
 * instance, so setAppList replaces the contents in place and keeps the reference. Every selection
 * change ends in refreshSelection, whether it comes from the header, a row check box or a new
 * list. refreshSelection recounts checked items, sets the header box and count text, and reports
 * the count to the listener. The list is not scrolled; updateHeight sizes this view by measuring
 * every row, after each layout pass and each toggle.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.bean.AppItem;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入页面时展开状态,显示所有App列表单击之后则折叠列表
 */
public class RunningAppFoldView extends LinearLayout {
    private List<AppItem> appList;
    private LinearLayout totalLayout;
    private ListView detailList;
    private ImageView arrowIcon;
    private TextView totalNumText;
    private ThreeStatusCheckBox checkBox;
    /**
     * Starts true, so the first title click collapses the list.
     */
    private boolean expanded = true;
    private int headerHeight;
    private AppListAdapter adapter;
    private FoldViewListener foldListener;

    public RunningAppFoldView(Context context) {
        this(context, null);
    }

    public RunningAppFoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunningAppFoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RunningAppFoldView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RunningAppFoldView);
        String title = typedArray.getString(1);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // Fixed height reserved for the title bar; updateHeight adds the list or summary height on
        // top of it.
        headerHeight = DisplayUtils.dpToPx(context, 50);
        inflate(context, R.layout.running_app_fold_view, this);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        arrowIcon = (ImageView) findViewById(R.id.img_open);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        detailList = (ListView) findViewById(R.id.listview_detail);
        ImageView totalIconImg = (ImageView) findViewById(R.id.img_total_icon);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        checkBox = (ThreeStatusCheckBox) findViewById(R.id.checkbox);

        // 初始化设置
        titleText.setText(title);
        totalIconImg.setImageDrawable(drawable);

        appList = new ArrayList<>();
        adapter = new AppListAdapter(appList, context);
        detailList.setAdapter(adapter);


        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded hides the summary row and shows the full list, collapsed does the
                // opposite, and the arrow icon follows.
                expanded = !expanded;
                if (expanded) {
                    totalLayout.setVisibility(View.GONE);
                    detailList.setVisibility(VISIBLE);
                    arrowIcon.setImageResource(R.mipmap.arrow_up);
                } else {
                    totalLayout.setVisibility(VISIBLE);
                    detailList.setVisibility(GONE);
                    arrowIcon.setImageResource(R.mipmap.arrow_down);
                }
                // The visible content changed, so the height is recomputed at once rather than
                // waiting for a layout pass.
                updateHeight();
            }
        });

        checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
            @Override
            public void onChecked() {
                // Marks every item, then refreshSelection recounts. With an empty list the count
                // is 0, so the header box is set back to unchecked.
                for (AppItem item : appList) {
                    item.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                refreshSelection();
            }

            @Override
            public void onUnchecked() {
                for (AppItem item : appList) {
                    item.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                refreshSelection();
            }
        });

        // 监听布局变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass, which is how rows added through setAppList reach
                // this view's height.
                updateHeight();
            }
        });
    }

    /**
     * 刷新列表高度
     */
    private void updateHeight() {
        // The cast needs LinearLayout.LayoutParams, so the view has to sit in a parent that hands
        // out that type.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int height = headerHeight;
        if (expanded) {
            int count = adapter.getCount();
            if (count > 0) {
                // 计算列表的高度
                for (int i = 0; i < count; i++) {
                    // A null convertView makes the adapter inflate a fresh row for each position,
                    // so the cost grows with the list length.
                    View listItem = adapter.getView(i, null, detailList);
                    // Zero specs are UNSPECIFIED, so each row reports its natural height.
                    listItem.measure(0, 0);
                    height += listItem.getMeasuredHeight();
                }
                // Dividers sit only between rows: 3 rows of 60 px with 1 px dividers add 180 + 2
                // px to the header height.
                height += (detailList.getDividerHeight() * (count - 1));
            }
        } else {
            // Collapsed, only the summary row counts toward the height.
            totalLayout.measure(0, 0);
            height += totalLayout.getMeasuredHeight();
        }
        if (layoutParams.height == height) {
            return; // unchanged: setting it again would start another layout pass, endlessly
        }
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * 刷新选中个数
     */
    private void refreshSelection() {
        int selecteds = 0;
        // 遍历所有App,计算选中的个数
        for (AppItem item : appList) {
            if (item.isChecked()) {
                selecteds++;
            }
        }

        // With nothing checked, the text shows the total app count in grey. Otherwise it shows the
        // checked count in the clean_button colour, and the header box is checked when all items
        // are and indeterminate when only some are. For example, 2 of 5 checked gives an
        // indeterminate box and the text 2.
        if (selecteds == 0) {
            checkBox.setChecked(false);
            totalNumText.setTextColor(getResources().getColor(R.color.grey_text_color));
            totalNumText.setText(String.valueOf(appList.size()));
        } else {
            if (selecteds == appList.size()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setIndeterminate();
            }
            totalNumText.setTextColor(getResources().getColor(R.color.clean_button));
            totalNumText.setText(String.valueOf(selecteds));
        }

        // 回调监听
        if (foldListener != null) {
            // Called on every recount, even when the number did not change.
            foldListener.onCountChanged(selecteds);
        }
    }

    /**
     * Returns the live list the adapter reads; changing it directly skips notifyDataSetChanged and
     * refreshSelection.
     */
    public List<AppItem> getAppList() {
        return appList;
    }

    public void setAppList(List<AppItem> appList) {
        if (this.appList != null) {
            // Copied first: the caller may hand back the list from getAppList.
            List<AppItem> items = new ArrayList<>(appList);
            // Clearing and refilling keeps the adapter's reference to this same list valid.
            this.appList.clear();
            this.appList.addAll(items);
            this.adapter.notifyDataSetChanged();
            refreshSelection();
        }
    }

    public void setFoldViewListener(FoldViewListener foldViewListener) {
        this.foldListener = foldViewListener;
    }

    private class AppListAdapter extends BaseAdapter {
        /**
         * Same instance as the outer appList, handed over in the constructor.
         */
        private List<AppItem> appList;
        private LayoutInflater inflater;

        AppListAdapter(List<AppItem> appList, Context context) {
            this.appList = appList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Object getItem(int position) {
            return appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.app_item_layout, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.img_app_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
                holder.checkBox = (ThreeStatusCheckBox) convertView.findViewById(R.id.app_item_checkbox);
                // The listener is set once per inflated row, but rows are recycled, so it reads
                // the current position from the check box tag instead of capturing it.
                holder.checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
                    @Override
                    public void onChecked() {
                        int position = holder.checkBox.getmTag();
                        // The bounds check skips a tag pointing past the end of a list that has
                        // since shrunk.
                        if (position > -1 && position < appList.size()) {
                            appList.get(position).setChecked(true);
                            refreshSelection();
                        }
                    }

                    @Override
                    public void onUnchecked() {
                        int position = holder.checkBox.getmTag();
                        if (position > -1 && position < appList.size()) {
                            appList.get(position).setChecked(false);
                            refreshSelection();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppItem appItem = appList.get(position);
            holder.icon.setImageDrawable(appItem.getIcon());
            holder.nameText.setText(appItem.getLabel());
            holder.checkBox.setChecked(appItem.isChecked());
            // Stores this row's position for the listener above; it is updated on every bind
            // because the row may now show another item.
            holder.checkBox.setmTag(position);


            return convertView;
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView nameText;
        ThreeStatusCheckBox checkBox;
    }

    public interface FoldViewListener {
        void onCountChanged(int selectedCount);
    }
}
