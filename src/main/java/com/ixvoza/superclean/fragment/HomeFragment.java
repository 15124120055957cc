/*
 * Wires the six entry rows of the home layout to one click handler and refreshes the memory figure
 * on each resume. A click picks the target screen by view id. Junk cleaning goes to an instruction
 * screen while reading storage is not granted. Every target gets the memory fraction read at that
 * moment, and the coins row opens a dialog instead.
 */
package com.ixvoza.superclean.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.BoostActivity;
import com.ixvoza.superclean.activity.CoolerScanActivity;
import com.ixvoza.superclean.activity.JunkPermissionInstructionActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.activity.PowerSaveActivity;
import com.ixvoza.superclean.activity.ToolsActivity;
import com.ixvoza.superclean.base.BaseFragment;
import com.ixvoza.superclean.dialog.CoinsInfoDialog;
import com.ixvoza.superclean.utils.MemoryUtils;

import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The feature entries of the main screen, with the memory use and the coins.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView memoryView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        memoryView = (TextView) rootView.findViewById(R.id.tv_memory_percent);
        int[] ids = {R.id.ll_junk, R.id.ll_boost, R.id.ll_cooler, R.id.ll_battery, R.id.ll_tools, R.id.ll_coins};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the fraction times 100 as a whole number, so 0.734 gives "73%". Doing this in
        // onResume means that coming back from a cleaning screen shows the new level.
        memoryView.setText(String.format(Locale.getDefault(), "%.0f%%", MemoryUtils.getMemoryPercent(getActivity()) * 100));
    }

    @Override
    public void onClick(View v) {
        Class target;
        switch (v.getId()) {
            case R.id.ll_junk:
                // Like AdSelfItemView, the scan needs storage access first.
                target = EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        ? JunkScanActivity.class : JunkPermissionInstructionActivity.class;
                break;
            case R.id.ll_boost:
                target = BoostActivity.class;
                break;
            case R.id.ll_cooler:
                target = CoolerScanActivity.class;
                break;
            case R.id.ll_battery:
                target = PowerSaveActivity.class;
                break;
            case R.id.ll_tools:
                target = ToolsActivity.class;
                break;
            default:
                // ll_coins has no case of its own and lands here; returning early skips the intent
                // below.
                new CoinsInfoDialog(getActivity()).show();
                return;
        }
        Intent intent = new Intent(getActivity(), target);
        // A float from 0 to 1, not a percentage, read again at click time rather than taken from
        // the text above.
        intent.putExtra("percent", MemoryUtils.getMemoryPercent(getActivity()));
        startActivity(intent);
    }
}
