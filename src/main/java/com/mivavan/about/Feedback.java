/*
 * A slide-up activity asks how the user feels and then shows a follow-up panel of links for that
 * choice. onCreate sets the activity as the click listener for every button and for the empty
 * space around the panel, and onClick acts on the id of the view that was tapped. Picking a
 * feeling swaps the picker for the matching panel and its message. Link buttons open the store
 * page, a share target or a URL from resources, and close the activity. finish is overridden so
 * every exit plays a slide-down animation, which pairs with the slide-up started by start.
 */
package com.mivavan.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class Feedback extends Activity implements View.OnClickListener{
	TextView mBoringText;
	
	/**
	 * Launches the activity from the caller with a slide-up enter animation and no exit animation;
	 * finish plays the matching slide-down when it closes.
	 */
	public static void start(Activity caller){
		caller.startActivity(new Intent(caller, Feedback.class));
		caller.overridePendingTransition(R.anim.anim_show_slide_up, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it.
		setTheme(R.style.lib_theme_feedback);
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_feedback);
		
		findViewById(R.id.layout_hollow_space).setOnClickListener(this);
		findViewById(R.id.btn_fb_happy).setOnClickListener(this);
		findViewById(R.id.btn_fb_confuse).setOnClickListener(this);
		findViewById(R.id.btn_fb_unhappy).setOnClickListener(this);
		// An empty user guide URL resource hides both user-guide buttons instead of giving them a
		// listener, so onClick never sees their ids.
		String userGuideUrl = getString(R.string.user_guide_url);
		boolean hasUserGuide = true;
		if(TextUtils.isEmpty(userGuideUrl)){
			hasUserGuide = false;
		}
		
		findViewById(R.id.btn_fb_rate).setOnClickListener(this);
		findViewById(R.id.btn_fb_tell_friend).setOnClickListener(this);
		
		findViewById(R.id.btn_fb_gplus_happy).setOnClickListener(this);
		findViewById(R.id.btn_fb_facebook_happy).setOnClickListener(this);
		
		if(hasUserGuide){
			findViewById(R.id.btn_fb_user_guide_confuse).setOnClickListener(this);
			findViewById(R.id.btn_fb_user_guide_unhappy).setOnClickListener(this);
		}else{
			findViewById(R.id.btn_fb_user_guide_confuse).setVisibility(View.GONE);
			findViewById(R.id.btn_fb_user_guide_unhappy).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_fb_community_confuse).setOnClickListener(this);
		
		findViewById(R.id.btn_fb_ask_question_confuse).setOnClickListener(this);
		findViewById(R.id.btn_fb_ask_question_unhappy).setOnClickListener(this);
		findViewById(R.id.btn_fb_suggestion).setOnClickListener(this);
		
		
		mBoringText = (TextView) findViewById(R.id.text_fb_boring_text);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the transparent area around the panel dismisses it, like back.
		if(id == R.id.layout_hollow_space){
			finish();
		}else if(id == R.id.btn_fb_happy){
			// Each feeling branch replaces the top message and swaps the feeling picker for its
			// own panel. That panel's buttons already got their listeners in onCreate.
			mBoringText.setText(R.string.feedback_happy_msg);
			findViewById(R.id.layout_fb_feeling).setVisibility(View.GONE);
			findViewById(R.id.layout_fb_happy).setVisibility(View.VISIBLE);
		}else if(id == R.id.btn_fb_confuse){
			mBoringText.setText(R.string.feedback_confuse_msg);
			findViewById(R.id.layout_fb_feeling).setVisibility(View.GONE);
			findViewById(R.id.layout_fb_confuse).setVisibility(View.VISIBLE);
		}else if(id == R.id.btn_fb_unhappy){
			mBoringText.setText(R.string.feedback_unhappy_msg);
			findViewById(R.id.layout_fb_feeling).setVisibility(View.GONE);
			findViewById(R.id.layout_fb_unhappy).setVisibility(View.VISIBLE);
		}else if(id == R.id.btn_fb_rate){
			Intent i = new Intent(Intent.ACTION_VIEW);
			// finish runs before the start, so the slide-down plays either way. If no app handles
			// the market link, the Throwable is caught and the activity simply stays closed.
			i.setData(Uri.parse("market://details?id="+getPackageName()));
			finish();
			try{
				startActivity(i);
			}catch(Throwable e){
			}
		}else if(id == R.id.btn_fb_tell_friend){
			// The share text is the share message followed by the store link pattern filled in
			// with this package name.
			String shareText = getString(R.string.share_app_msg)+" "+getString(R.string.common_market_app_pattern, getPackageName());  
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			finish();
           this.startActivity(intent);
		}else if(id == R.id.btn_fb_user_guide_confuse || id == R.id.btn_fb_user_guide_unhappy){
			// openUrl receives the string resource id, not the resolved URL text.
			Intents.openUrl(getApplicationContext(), R.string.user_guide_url);
			finish();
		}else if(id == R.id.btn_fb_community_confuse || id == R.id.btn_fb_suggestion){
			Intents.openUrl(getApplicationContext(), R.string.community_url);
			finish();
		}else if(id == R.id.btn_fb_gplus_happy){
			Intents.openUrl(getApplicationContext(), R.string.googleplus_url);
			finish();
		}else if(id == R.id.btn_fb_facebook_happy){
			Intents.openUrl(getApplicationContext(), R.string.facebook_url);
			finish();
		}else if(id == R.id.btn_fb_ask_question_confuse || id == R.id.btn_fb_ask_question_unhappy){
			Intents.openUrl(getApplicationContext(), R.string.forum_url);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish so the slide-down exit animation plays here too.
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Overriding finish puts the exit animation on every closing path: back, outside taps and
		// link buttons.
		overridePendingTransition(0, R.anim.anim_hide_slide_down);
	}
}
