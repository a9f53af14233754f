/*
 * Robolectric tests of the feedback sheet activity. Each test builds the sheet, clicks a button or
 * presses back, then reads the shadows: which views show, which Intent was started, and whether
 * the sheet finishes with the slide-down exit animation. The first test also starts the sheet the
 * app's way, through AppUtils.showReportDialog from another activity, and checks its slide-up
 * entry.
 */
package com.mivavan.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivavan.explorer.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh sheet; the looping tests
     * build one per case since a click changes or closes it.
     */
    private final Feedback sheet = Robolectric.buildActivity(Feedback.class).setup().get();

    private void click(int id) {
        sheet.findViewById(id).performClick();
    }

    /**
     * Link buttons are checked here, through the application's record of started activities.
     */
    private static Intent nextStartedByApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertClosedWithSlideDown() {
        assertTrue(sheet.isFinishing());
        assertEquals(R.anim.anim_hide_slide_down, shadowOf(sheet).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void showReportDialogOpensTheSheetWithItsFeelings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showReportDialog(caller);
        ShadowActivity shadow = shadowOf(caller);
        // Only the started component's class name is compared, not its extras.
        assertEquals(Feedback.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.anim_show_slide_up, shadow.getPendingTransitionEnterAnimationResourceId());

        // These checks use the field's sheet, not the one the caller started; it opens on the
        // feeling choice.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_fb_feeling).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_fb_happy).getVisibility());
    }

    @Test
    public void eachFeelingShowsItsOwnPanelAndMessage() {
        // Each row holds a feeling button, the panel it should reveal and the message expected in
        // text_fb_boring_text.
        int[][] feelings = {
                {R.id.btn_fb_happy, R.id.layout_fb_happy, R.string.feedback_happy_msg},
                {R.id.btn_fb_confuse, R.id.layout_fb_confuse, R.string.feedback_confuse_msg},
                {R.id.btn_fb_unhappy, R.id.layout_fb_unhappy, R.string.feedback_unhappy_msg}};
        for (int[] feeling : feelings) {
            Feedback sheet = Robolectric.buildActivity(Feedback.class).setup().get();
            sheet.findViewById(feeling[0]).performClick();
            assertEquals(View.GONE, sheet.findViewById(R.id.layout_fb_feeling).getVisibility());
            assertEquals(View.VISIBLE, sheet.findViewById(feeling[1]).getVisibility());
            assertEquals(sheet.getString(feeling[2]),
                    ((TextView) sheet.findViewById(R.id.text_fb_boring_text)).getText().toString());
            // Picking a feeling only swaps panels; the sheet stays open.
            assertTrue(!sheet.isFinishing());
        }
    }

    @Test
    public void rateOpensTheMarketPage() {
        // The rate button sits on the happy panel, so that panel is opened first.
        click(R.id.btn_fb_happy);
        click(R.id.btn_fb_rate);
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.mivavan.explorerex", intent.getDataString());
        assertClosedWithSlideDown();
    }

    @Test
    public void tellAFriendSharesTheMessageAndTheMarketLink() {
        click(R.id.btn_fb_tell_friend);
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Expected text: the share message, a space, then the market pattern filled with the app's
        // package name.
        assertEquals(sheet.getString(R.string.share_app_msg) + " "
                        + sheet.getString(R.string.common_market_app_pattern, "com.mivavan.explorerex"),
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkButtonsOpenTheirUrlsAndTheUserGuideIsGoneWithoutOne() {
        // Each row pairs a button with the URL resource its Intent must carry; two rows expect the
        // community URL and two the forum URL.
        int[][] links = {
                {R.id.btn_fb_facebook_happy, R.string.facebook_url},
                {R.id.btn_fb_gplus_happy, R.string.googleplus_url},
                {R.id.btn_fb_community_confuse, R.string.community_url},
                {R.id.btn_fb_suggestion, R.string.community_url},
                {R.id.btn_fb_ask_question_confuse, R.string.forum_url},
                {R.id.btn_fb_ask_question_unhappy, R.string.forum_url}};
        for (int[] link : links) {
            Feedback sheet = Robolectric.buildActivity(Feedback.class).setup().get();
            sheet.findViewById(link[0]).performClick();
            Intent intent = nextStartedByApp();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(sheet.getString(link[1]), intent.getDataString());
            // Each link must open in a new task and close the sheet.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(sheet.isFinishing());
        }
        // After the loop, sheet is the field again, so these checks read a sheet this test never
        // clicked.
        assertEquals("", sheet.getString(R.string.user_guide_url));
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_fb_user_guide_confuse).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_fb_user_guide_unhappy).getVisibility());
    }

    @Test
    public void aTapOnTheHollowSpaceClosesWithTheSlideDown() {
        // A tap on layout_hollow_space closes the sheet as back does.
        click(R.id.layout_hollow_space);
        assertClosedWithSlideDown();
    }

    @Test
    public void backClosesWithTheSlideDown() {
        sheet.onBackPressed();
        assertClosedWithSlideDown();
    }
}
