/*
 * Preference screen for the info settings. onCreate loads its items from an XML resource, and once
 * the activity is ready a helper is set up whose restart hook recreates that same activity in
 * place. Since onCreate always runs first, the preferences already exist when setup is called.
 */
package com.mivavan.explorer.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.mivavan.explorer.ui.preference.InfoPrefHelper;
import com.mivavan.explorerex.R;

public class PrefFragmentActivity$InfoPrefFragment extends PreferenceFragment {
   private InfoPrefHelper mHelper;

   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.mHelper = new InfoPrefHelper(this.getActivity()) {
         protected void recreateActivity() {
            PrefFragmentActivity$InfoPrefFragment.this.getActivity().recreate();
         }
      };
      this.mHelper.setup();
   }

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.addPreferencesFromResource(R.xml.info_preferences);
   }
}
