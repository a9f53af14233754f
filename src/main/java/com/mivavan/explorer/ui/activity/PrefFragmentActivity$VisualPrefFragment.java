/*
 * Preference screen for the visual settings, loaded from an XML resource in onCreate. Its helper
 * is set up once the activity is ready, after the preferences were added.
 */
package com.mivavan.explorer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.mivavan.explorer.ui.preference.VisualPrefHelper;
import com.mivavan.explorerex.R;

public class PrefFragmentActivity$VisualPrefFragment extends PreferenceFragment {
   private VisualPrefHelper mHelper;

   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.mHelper = new VisualPrefHelper(this.getActivity()) {
         protected void recreateActivity() {
            // Unlike the app and info screens, a restart here does not call recreate. It finishes
            // this activity and starts a new PrefFragmentActivity in its place.
            Activity activity = PrefFragmentActivity$VisualPrefFragment.this.getActivity();
            activity.finish();
            activity.startActivity(new Intent(activity, PrefFragmentActivity.class));
         }
      };
      this.mHelper.setup();
   }

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.addPreferencesFromResource(R.xml.visual_preferences);
   }
}
