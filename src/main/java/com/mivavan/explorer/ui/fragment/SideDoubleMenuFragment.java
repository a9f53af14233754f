/*
 * Fragment for the two-level navigation drawer: a main list of fixed roots, a secondary list of a
 * chosen root's children, and a storage usage list. onAttach registers the fragment as a listener
 * on the activity's drawer, and onCreateView builds a themed inflater and finds the three lists.
 * onActivityCreated then creates the roots and both adapters, so it must run after onCreateView.
 * Drawer events refresh storage stats on open and reset the secondary view on close. Chosen
 * entries go to the retained explorer fragment for loading.
 */
package com.mivavan.explorer.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mivavan.explorer.ExplorerApplication;
import com.mivavan.explorer.core.ErrorAnalytics;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorer.ui.activity.PurchaseActivity;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFactory;
import com.mivavan.explorer.ui.view.DrawerLayoutExt;
import com.mivavan.explorer.utils.AppUtils;
import com.mivavan.explorerex.R;

import java.util.ArrayList;
import java.util.Locale;

public class SideDoubleMenuFragment extends BaseFragment implements
        DrawerListener, View.OnClickListener {

    /**
     * Themed inflater created in onCreateView and used by both adapters, so their rows take the
     * drawer theme rather than the activity's theme.
     */
    LayoutInflater mInflater;

    private DrawerLayoutExt mActivityDrawer;

    private ExplorerRetainFragment mExplorerRetainer;

    private SideDoubleMenuFragment$OverviewAdapter mOverviewAdapter;

    private SideDoubleMenuFragment$DeviceInfoAdapter mDeviceAdapter;

    ListView mMainList;

    ListView mSecondaryList;

    ListView mStorageInfoList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity context = getActivity();
        // The constructors run in order inside one try. If one throws, that entry and every later
        // one are left out, while the earlier ones stay, and the error goes to the log.
        ArrayList<ExplorerEntry> entries = new ArrayList<>();
        try {
            entries.add(new SideDoubleMenuFragment$HomeWrapper(context));
            entries.add(new SideDoubleMenuFragment$DeviceEntry(context));
            entries.add(new SideDoubleMenuFragment$LibraryWrapper(context));
            entries.add(new SideDoubleMenuFragment$NetworkWrapper(context));
            entries.add(new SideDoubleMenuFragment$CloudWrapper(context));
            entries.add(new SideDoubleMenuFragment$BookmarkkWrapper(context));
            entries.add(new SideDoubleMenuFragment$ApplicationWrapper(context));
        } catch (Exception e) {
            ErrorAnalytics.sendError("DRAWER ROOTS - " + e);
        }

        mOverviewAdapter = new SideDoubleMenuFragment$OverviewAdapter(this, context, entries);
        mMainList.setAdapter(mOverviewAdapter);
        mMainList.setOnItemClickListener(mOverviewAdapter);

        // The retained explorer fragment is found by its tag and receives every entry that
        // showEntry loads.
        mExplorerRetainer = (ExplorerRetainFragment) findFragmentByTag("ExplorerRetainFragment");

        mDeviceAdapter = new SideDoubleMenuFragment$DeviceInfoAdapter(this, context);
        mStorageInfoList.setAdapter(mDeviceAdapter);

        // Fills the storage list once on creation. onDrawerOpened refreshes it each time the
        // drawer opens.
        mDeviceAdapter.reload();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The drawer is looked up in the activity by id. If it is not found, no listener is
        // registered and showEntry never closes a drawer.
        mActivityDrawer = (DrawerLayoutExt) activity
                .findViewById(R.id.slidemenu_root);
        if (mActivityDrawer != null) {
            mActivityDrawer.addDrawerListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivityDrawer != null) {
            mActivityDrawer.removeDrawerListner(this);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing the drawer clears the highlight, drops the secondary list and shows the storage
        // list again, so the next open starts at the root level.
        mOverviewAdapter.selectedPos = -1;
        mOverviewAdapter.notifyDataSetChanged();
        mSecondaryList.setAdapter(null);
        mSecondaryList.setVisibility(View.GONE);
        mStorageInfoList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Storage usage can change while the drawer is closed, so the stats are read again on
        // every open.
        mDeviceAdapter.reload();
    }

    /**
     * Required by DrawerListener; slide and state changes need no work here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = null;
        try {
            // Wraps the activity in the drawer theme chosen in preferences. If that fails for any
            // reason, the plain inflater is used and the drawer keeps the activity theme.
            mInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                    ExplorerPreference.getDrawerThemeResId(getActivity())));
        } catch (Throwable t) {
            mInflater = inflater;
            t.printStackTrace();
        }
        View root = mInflater.inflate(R.layout.fragment_overview_double, null);
        mMainList = (ListView) find(root, R.id.list_overview);

        mSecondaryList = (ListView) find(root, R.id.list_secondary);

        mStorageInfoList = (ListView) find(root, R.id.list_device_info);
        root.findViewById(R.id.btn_exit).setOnClickListener(this);
        root.findViewById(R.id.btn_go_pro).setOnClickListener(this);
        // Users for whom isAwesome holds see the feedback label, matching onClick, which shows
        // them the report dialog instead of the purchase screen.
        if (ExplorerApplication.isAwesome(inflater.getContext())) {
            ((Button) root.findViewById(R.id.btn_go_pro)).setText(R.string.feedback);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_go_pro) {
            if (ExplorerApplication.isAwesome(getActivity())) {
                AppUtils.showReportDialog(getActivity());
            } else {
                PurchaseActivity.start(getActivity());
            }
        }
    }

    /**
     * The drawer is closed only for entries shown inside the explorer: directories, browsable
     * entries, or viewable entries that do not need a full view. An entry that needs the full
     * viewer leaves the drawer open, but load is called on the retainer in every case.
     */
    final void showEntry(ExplorerEntry entry) {
        if (entry.isDirectory()
                || entry.canBrowse(getActivity())
                || (ViewerFactory.isViewable(getActivity(), entry) &&
                !ViewerFactory.shouldOpenFullView(getActivity(), entry))) {
            if (mActivityDrawer != null) {
                mActivityDrawer.closeDrawer(Gravity.START);
            }
        }
        mExplorerRetainer.load(entry);
    }

    static String toUppercase(String s) {
        // Null or empty names become "". Locale.US keeps the upper-casing the same whatever the
        // device locale is.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.toUpperCase(Locale.US);
    }

}
