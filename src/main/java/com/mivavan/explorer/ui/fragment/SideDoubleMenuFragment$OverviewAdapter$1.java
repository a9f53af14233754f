package com.mivavan.explorer.ui.fragment;

import android.content.Context;
import android.view.View;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.util.asynctask.TaskCallBack.SimpleTaskCallback;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorer.utils.ViewAnimator;
import com.mivavan.explorer.utils.ViewAnimator.DIRECTION;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

/**
 * Runs after a root's children load. It fills the secondary list and marks the tapped root as
 * selected.
 */
class SideDoubleMenuFragment$OverviewAdapter$1 extends SimpleTaskCallback<ArrayList<ExplorerEntry>> {
    final SideDoubleMenuFragment$OverviewAdapter overviewAdapter;
    final Context context;
    final int position;

    SideDoubleMenuFragment$OverviewAdapter$1(SideDoubleMenuFragment$OverviewAdapter overviewAdapter, Context context, int position) {
        this.overviewAdapter = overviewAdapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onSuccess(ArrayList<ExplorerEntry> result) {
        SideDoubleMenuFragment$SimpleFileAdapter adapter = new SideDoubleMenuFragment$SimpleFileAdapter(this.overviewAdapter.fragment, this.context, result);
        this.overviewAdapter.fragment.mSecondaryList.setAdapter(adapter);
        // The same adapter handles taps in both lists and tells them apart by the AdapterView it
        // is given.
        this.overviewAdapter.fragment.mSecondaryList.setOnItemClickListener(this.overviewAdapter);
        this.overviewAdapter.fragment.mSecondaryList.setVisibility(View.VISIBLE);
        ViewAnimator.show(this.context, this.overviewAdapter.fragment.mSecondaryList, DIRECTION.LEFT);
        // The usage list fades out only while it is still shown, so tapping a second root does not
        // replay the animation.
        if (this.overviewAdapter.fragment.mStorageInfoList.getVisibility() != View.GONE) {
            this.overviewAdapter.fragment.mStorageInfoList.setVisibility(View.GONE);
            ViewAnimator.animate(this.overviewAdapter.getContext(), this.overviewAdapter.fragment.mStorageInfoList, R.anim.anim_fade_out, null);
        }
        // The highlight is set only on success, so a failed load keeps the previous selection.
        this.overviewAdapter.selectedPos = this.position;
        this.overviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Throwable e) {
        // A load error shows as a toast; the secondary list stays as it was.
        SuperToast.showError(this.context, e.getMessage());
    }
}
