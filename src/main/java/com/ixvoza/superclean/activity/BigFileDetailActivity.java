/*
 * Lists one category of large files and lets the user open, sort and delete them. onCreate reads
 * the category from the intent, builds the image options, then calls initList and initSortSpinner.
 * The files come from the application, and the list adapter wraps that same list object, so
 * sorting or removing items here changes what the list shows after notifyDataSetChanged. The sort
 * mode is kept in the static FileItem.sortMode, which the spinner listener and
 * updateSortBackground share. When the screen closes, finish reports the category as the result
 * code if a delete was confirmed.
 */
package com.ixvoza.superclean.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.instreet.business.advertise.AdManager;

import ui.theme.ThemeHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixvoza.superclean.R;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.dialog.DoubleChoiceDialog;
import com.ixvoza.superclean.dialog.FileDetailDialog;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.utils.MimeUtils;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BigFileDetailActivity extends AppCompatActivity {
    private ListView listView;
    private Button deleteButton;
    private FileListAdapter adapter;
    private Spinner sortSpinner;
    /**
     * The same list object the adapter holds; it is null when the application has no media items,
     * and then the click, delete and sort handlers do nothing.
     */
    private List<FileItem> files;
    private DoubleChoiceDialog deleteDialog;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions mediaOptions;
    /**
     * Category from the "file_style" extra, 1 to 4; it picks the title, the result code in finish
     * and the suffix of the analytics delete event.
     */
    private int fileStyle;
    /**
     * Set by the first confirmed delete; finish uses it to decide whether to set a result.
     */
    private boolean deletedAny = false;

    //-------------- start of advertise
    private LinearLayout adContainer;
    /**
     * True until the first onResume starts the ad load, so the ad is requested only once per
     * activity instance.
     */
    private boolean adLoadPending;
    //-------------- end of advertise

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));
        setContentView(R.layout.activity_big_file_detail);
        ImageView back = (ImageView) findViewById(R.id.img_left);
        TextView head = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_big_files);
        deleteButton = (Button) findViewById(R.id.button_delete);
        sortSpinner = (Spinner) findViewById(R.id.spinner);

        //--------- start of for ad
        adLoadPending = true;
        //--------- end of for ad

        Intent intent = getIntent();
        // With no intent there is no category to show, so the screen closes before any list or
        // spinner setup.
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra gives 0, which matches no case, so the title keeps its layout text.
        fileStyle = intent.getIntExtra("file_style", 0);
        switch (fileStyle) {
            case 1:
                head.setText(getString(R.string.video_image));
                break;
            case 2:
                head.setText(getString(R.string.audio));
                break;
            case 3:
                head.setText(getString(R.string.document));
                break;
            case 4:
                head.setText(getString(R.string.rarely_used_files));
                break;
        }

        imageLoader = ImageLoader.getInstance();
        // ARGB_4444 uses 2 bytes per pixel instead of 4, so a 100x100 thumbnail takes 20,000 bytes
        // rather than 40,000; results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_detail)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();
        // Same settings as imageOptions except the placeholder; used for videos in the list and in
        // the detail dialog.
        mediaOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.media_detail)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter must exist before the spinner is set up, because the spinner listener
        // returns early when the adapter is null.
        initList();
        initSortSpinner();
    }

    @Override
    public void finish() {
        // Set before finishing, so the result reaches the caller. The result code equals
        // fileStyle; for values outside 1 to 4 no result is set.
        if (deletedAny) {
            // the result code is the file style of this screen
            switch (fileStyle) {
                case 1:
                    setResult(1);
                    break;
                case 2:
                    setResult(2);
                    break;
                case 3:
                    setResult(3);
                    break;
                case 4:
                    setResult(4);
                    break;
            }
        }
        super.finish();
    }

    /**
     * Adds the ad header, binds the files to the adapter and wires item clicks to a detail dialog
     * and the delete button to a confirm dialog.
     */
    private void initList() {

        //--------- start of for ad
        View headerView = View.inflate(this, R.layout.bigfile_ad_header, null);
        adContainer = (LinearLayout) headerView.findViewById(R.id.ll_ad_container);
        // The header takes list position 0, so every file row sits one position lower than its
        // index in files.
        listView.addHeaderView(headerView);
        //-------- end of for ad

        files = ((SuperCleanApplication) getApplication()).getMediaItems();
        if (files != null) {
            adapter = new FileListAdapter(this, files);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //----- start of for ad
                if (position == 0) {
                    return;
                }
                //---------- end
                final FileItem item = (FileItem) adapter.getItem(position - 1) ;
                FileDetailDialog dialog = new FileDetailDialog(BigFileDetailActivity.this, imageLoader);
                dialog.setName(item.getName());
                dialog.setSize(DisplayUtils.formatSizeText(item.getSize()));
                dialog.setPath(item.getPath());
                long modified = item.getModified();
                // The modified time in milliseconds is shown as a year-month-day string in the
                // device locale, the same format the list rows use.
                dialog.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(modified)));

                // Images and videos get display options so the dialog loads a thumbnail from the
                // file; the other types get a fixed icon. Types 0 and 2 label the button play, the
                // others view.
                switch (item.getType()) {
                    case 0: // video
                        dialog.setRightText(getString(R.string.play));
                        dialog.setDisplayOptions(mediaOptions);
                        break;
                    case 1: // image
                        dialog.setRightText(getString(R.string.view));
                        dialog.setDisplayOptions(imageOptions);
                        break;
                    case 2: // audio
                        dialog.setRightText(getString(R.string.play));
                        dialog.setIconRes(R.mipmap.audio_detail);
                        break;
                    case 3: // document
                        dialog.setRightText(getString(R.string.view));
                        dialog.setIconRes(R.mipmap.document_detail);
                        break;
                    case 4: // rarely used
                        dialog.setRightText(getString(R.string.view));
                        dialog.setIconRes(R.mipmap.rarely_detail);
                        break;
                }

                dialog.setListener(new FileDetailDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the file in another app through a chooser, with the MIME type
                        // taken from the file extension.
                        try {
                            File file = item.getFile();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority string has to match a provider declared in the
                                // manifest, or getUriForFile throws and the catch below swallows
                                // it.
                                uri = FileProvider.getUriForFile(BigFileDetailActivity.this,
                                        "com.ixvoza.superclean.fileProvider",
                                        file) ;
                            }
                            else {
                                uri = Uri.fromFile(file);
                            }
                            String type = MimeUtils.getMimeType(item.getExtension());
                            intent.setDataAndType(uri, type);
                            BigFileDetailActivity.this.startActivity(Intent.createChooser(intent, "share"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first pass only counts checked items so the dialog can state how many; with
                // none checked no dialog appears.
                if (files != null) {
                    int count = 0;
                    for (FileItem item : files) {
                        if (item.isChecked()) {
                            ++ count ;
                        }
                    }
                    if (count > 0) {
                        deleteDialog = new DoubleChoiceDialog(BigFileDetailActivity.this, "", getString(R.string.cancel), getString(R.string.delete), R.mipmap.has_junk, 1, new DoubleChoiceDialog.OnChoiceListener() {
                            @Override
                            public void onLeftClick(DoubleChoiceDialog dialog) {
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DoubleChoiceDialog dialog) {
                                deleteDialog.dismiss();
                                // Items are collected first and removed afterwards, because
                                // removing from files inside the for-each loop would throw
                                // ConcurrentModificationException.
                                List<FileItem> modifiedData = new ArrayList<>() ;
                                for (FileItem item : files) {
                                    if (item.isChecked()) {
                                        File file = item.getFile();
                                        // A checked item whose file is null or already gone is not
                                        // collected, so it stays in the list.
                                        if (file != null && file.exists()) {
                                            file.delete();
                                            modifiedData.add(item) ;
                                        }
                                    }
                                }
                                // Set even when nothing was collected, so finish still sets a
                                // result.
                                deletedAny = true;
                                for (FileItem item : modifiedData) {
                                    files.remove(item) ;
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The event name carries the category, for example
                                // "delete_bigfile2" for audio.
                                Analytics.logEvent(BigFileDetailActivity.this, "delete_bigfile" + fileStyle, null);
                            }
                        });
                        // The count fills the format argument of delete_hint, for example 3
                        // checked items give a message with 3 in it, and Html.fromHtml turns any
                        // markup in that string into styled text.
                        Spanned spanned = Html.fromHtml(String.format(getString(R.string.delete_hint), count));
                        deleteDialog.setMessage(spanned);
                        deleteDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Builds the three sort options (size, date, name), binds them to the spinner and sorts files
     * whenever one is chosen.
     */
    private void initSortSpinner() {

        // The background shows the mode already held in the static FileItem.sortMode, which
        // outlives this activity.
        updateSortBackground();

        //-------- create data ---------
        final ArrayList<SortOption> sortOptions = new ArrayList<>();
        SortOption sortBySize = new SortOption(R.mipmap.sort_size, getString(R.string.sort_size));
        SortOption sortByDate = new SortOption(R.mipmap.sort_date, getString(R.string.sort_date));
        // An iconRes of 0 means no icon; getDropDownView skips setting one.
        SortOption sortByName = new SortOption(0, getString(R.string.sort_name));
        sortOptions.add(sortBySize);
        sortOptions.add(sortByDate);
        sortOptions.add(sortByName);

        //----------- create Adapter ------------
        ArrayAdapter<SortOption> arrayAdapter = new ArrayAdapter<SortOption>(this, R.layout.spinner_checked_text, sortOptions) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                convertView = View.inflate(getContext(), R.layout.spinner_item, null);
                TextView name = (TextView) convertView.findViewById(R.id.tv_name);
                name.setText(sortOptions.get(position).label);
                ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
                if (sortOptions.get(position).iconRes != 0) {
                    img.setImageResource(sortOptions.get(position).iconRes);
                }

                return convertView;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        sortSpinner.setAdapter(arrayAdapter);

        // Spinner position equals the sort mode: 0 size, 1 date, 2 name. The spinner also reports
        // its initial selection, so on first layout the list is sorted by size.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (files != null && adapter != null) {
                            // Clicks are turned off while sorting and notifying, and turned back
                            // on after the background is updated.
                            sortSpinner.setClickable(false);
                            FileItem.sortMode = 0; // by size
                        } else return;
                        break;
                    case 1:
                        if (files != null && adapter != null) {
                            sortSpinner.setClickable(false);
                            FileItem.sortMode = 1; // by date
                        } else return;
                        break;
                    case 2:
                        if (files != null && adapter != null) {
                            sortSpinner.setClickable(false);
                            FileItem.sortMode = 2; // by name
                        } else return;
                        break;
                    default:
                        return;
                }
                // The mode is stored before sorting, so updateSortBackground below shows the new
                // mode.
                Collections.sort(files);
                adapter.notifyDataSetChanged();
                updateSortBackground();
                sortSpinner.setClickable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * One spinner entry: a drawable resource, 0 for none, and the label shown in the dropdown.
     */
    private class SortOption {
        int iconRes;
        String label;

        SortOption(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //-------------- start of for advertise ---------
        if (adLoadPending) {
            adLoadPending = false;
            // The load is posted on adContainer with a 500 ms delay, after the current resume work
            // has finished.
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdManager.getInstance().loadAd(
                            "ca-app-pub-0000000000000000/0000000000",
                            adContainer, AdManager.adPlacement, Integer.valueOf(getResources().getColor(R.color.colorMainDeepBlue)));
                }
            }, 500);
        }
        //------------ end of for advertise -------------
    }

    /**
     * Maps sort modes 0, 1 and 2 to a background image; any other value leaves the current
     * background unchanged.
     */
    private void updateSortBackground() {
        if (FileItem.sortMode == 0) {
            sortSpinner.setBackgroundResource(R.mipmap.sort_size_back);
        } else if (FileItem.sortMode == 1) {
            sortSpinner.setBackgroundResource(R.mipmap.sort_time_back);
        } else if (FileItem.sortMode == 2){
            sortSpinner.setBackgroundResource(R.mipmap.sort_name_back);
        }
    }

    /**
     * Binds FileItems to rows of name, size, date, check box and icon, reusing row views through
     * ViewHolder.
     */
    private class FileListAdapter extends BaseAdapter {

        private List<FileItem> files;
        private LayoutInflater inflater;
        private Context context;

        FileListAdapter(Context context, List<FileItem> files) {
            this.inflater = LayoutInflater.from(context);
            this.files = files;
            this.context = context;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the index in files; it does not include the header offset.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.big_file_detail_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.checkBox = (ThreeStatusCheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FileItem item = files.get(position);
            holder.name.setText(item.getName());
            holder.size.setText(DisplayUtils.formatSizeText(item.getSize()));
            String time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.getModified()));
            holder.time.setText(time);
            // Stored so the check box listener finds the row's current item after the view is
            // recycled for another position.
            holder.position = position;

            holder.checkBox.setChecked(item.isChecked());
            // Replaced on every bind; the listener reads holder.position at click time.
            holder.checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
                @Override
                public void onChecked() {
                    int position = holder.position;
                    // The range check keeps a stale position, for example one left after a delete
                    // shrank the list, from throwing.
                    if (position > -1 && position < files.size()) {
                        files.get(position).setChecked(true);
                    }
                }

                @Override
                public void onUnchecked() {
                    int position = holder.position;
                    if (position > -1 && position < files.size()) {
                        files.get(position).setChecked(false);
                    }
                }
            });

            switch (item.getType()) {
                case 1: // image
                    imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(item.getPath()), holder.icon, imageOptions);
                    break;
                case 0: // video
                    imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(item.getPath()), holder.icon, mediaOptions);
                    break;
                case 2: // audio
                    holder.icon.setImageResource(R.mipmap.audio_detail);
                    break;
                case 3: // document
                    holder.icon.setImageResource(R.mipmap.document_detail);
                    break;
                case 4: // rarely used
                    holder.icon.setImageResource(R.mipmap.rarely_detail);
            }

            return convertView;
        }
    }

    /**
     * Caches the row's views and the position it was last bound to.
     */
    private class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView time ;
        ThreeStatusCheckBox checkBox;
        int position ;
    }
}
