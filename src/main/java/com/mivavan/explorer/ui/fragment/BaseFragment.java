/*
 * Holds helpers shared by the app's fragments: an argument bundle naming a container id, a view
 * lookup, and a tag lookup in this fragment's manager.
 */
package com.mivavan.explorer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    /**
     * The arguments of a fragment shown in the given container.
     */
    public static Bundle genArg(int containerId) {
        Bundle args = new Bundle();
        // The container id goes under one fixed key, which every reader of these arguments must
        // use.
        args.putInt("com.mivavan.filemanager/container", containerId);
        return args;
    }

    public static View find(View root, int id) {
        return root.findViewById(id);
    }

    protected Fragment findFragmentByTag(String tag) {
        // Uses getFragmentManager, so it finds only fragments in the manager this one was added
        // to.
        return getFragmentManager().findFragmentByTag(tag);
    }
}
