/*
 * Runs the home screen, the rating screen and the feedback, policy and more-apps actions under
 * Robolectric, and judges each tap by the intent it starts or the toast it shows. One test walks
 * every home card, the share button and the set-as-default dialog. One checks the rating screen's
 * store link and both ways to close it. One runs each stored-value action with nothing stored,
 * then again after pref has stored an email, a policy link and a developer name.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.selravia.photo.phone.dialer.activities.AnimationListActivity;
import com.selravia.photo.phone.dialer.activities.AskForRatingActivity;
import com.selravia.photo.phone.dialer.activities.BackgroundListActivity;
import com.selravia.photo.phone.dialer.activities.DialpadPreviewActivity;
import com.selravia.photo.phone.dialer.activities.HomeActivity;
import com.selravia.photo.phone.dialer.activities.PhoneDialerMenuActivity;
import com.selravia.photo.phone.dialer.activities.SetRingToneActivity;
import com.selravia.photo.phone.dialer.activities.SettingActivity;
import com.selravia.photo.phone.dialer.activities.ShapeListActivity;
import com.selravia.photo.phone.dialer.activities.SoundListActivity;
import com.selravia.photo.phone.dialer.activities.VfxListActivity;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.AdsManager.AdKeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 27: the home screen, rating, feedback, share, policy and more apps. */
public class HomeTest extends AppTestBase {

    @Test
    public void eachCardOpensItsScreen() {
        HomeActivity home = start(HomeActivity.class);
        // click returns an Intent and target reads the class it names, so each line checks one
        // card against the screen the test expects it to open.
        assertEquals(PhoneDialerMenuActivity.class.getName(), target(click(home, R.id.card_dialer)));
        assertEquals(SetRingToneActivity.class.getName(), target(click(home, R.id.card_ringtones)));
        assertEquals(BackgroundListActivity.class.getName(), target(click(home, R.id.card_background)));
        assertEquals(VfxListActivity.class.getName(), target(click(home, R.id.card_effect)));
        assertEquals(ShapeListActivity.class.getName(), target(click(home, R.id.card_buttons)));
        assertEquals(AnimationListActivity.class.getName(), target(click(home, R.id.card_button_animation)));
        assertEquals(SoundListActivity.class.getName(), target(click(home, R.id.card_button_sound)));
        // The colour-filter card has no screen of its own: it is expected to open the dialpad
        // preview with the command extra set to PICK_COLOR.
        Intent colour = click(home, R.id.card_color_filter);
        assertEquals(DialpadPreviewActivity.class.getName(), target(colour));
        assertEquals("PICK_COLOR", colour.getStringExtra("command"));
        assertEquals(SettingActivity.class.getName(), target(click(home, R.id.card_settings)));
        assertEquals(AskForRatingActivity.class.getName(), target(click(home, R.id.iv_rate_app)));
        // Sharing is expected as a plain ACTION_SEND whose text ends in this package's store id,
        // so renaming the package breaks the check.
        Intent share = click(home, R.id.iv_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.selravia.photo.phone.dialer"));

        click(home, R.id.card_set_as);
        // The cast requires the appcompat AlertDialog; a platform dialog would end the test with a
        // ClassCastException.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs before the next started activity is read, so that work the button posted to
        // the main looper has already run.
        idle();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void rateOpensTheStorePageAndSkipCloses() {
        AskForRatingActivity rate = start(AskForRatingActivity.class);
        Intent store = click(rate, R.id.btn_rate_now);
        assertEquals("market://details?id=com.selravia.photo.phone.dialer", store.getDataString());
        // Skip must finish the screen. A fresh instance is started afterwards so that the
        // back-press check does not run on one that is already finishing.
        rate.findViewById(R.id.tv_skip).performClick();
        assertTrue(rate.isFinishing());
        rate = start(AskForRatingActivity.class);
        rate.onBackPressed();
        assertTrue(rate.isFinishing());
    }

    @Test
    public void feedbackPolicyAndMoreAppsUseTheStoredValues() {
        HomeActivity home = start(HomeActivity.class);
        // These three checks expect nothing stored yet, so they must come before the pref calls
        // below.
        AdsManager.AdsDialogs.sendFeedback(home);
        assertEquals("No email found.", ShadowToast.getTextOfLatestToast());
        click(home, R.id.iv_policy);
        assertEquals("No policy URL found.", ShadowToast.getTextOfLatestToast());
        click(home, R.id.iv_more_apps);
        assertEquals("No more apps to show.", ShadowToast.getTextOfLatestToast());

        pref(AdKeys.devEmailKey, "dev@test");
        pref(AdKeys.policyUrlKey, "https://example.test/policy");
        pref(AdKeys.devNameKey, "Studio");
        AdsManager.AdsDialogs.sendFeedbackText(home, "Hello");
        // The feedback is expected as a chooser that wraps the mail intent, and the recipient is
        // read from that intent's data URI.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dev@test", mail.getData().getSchemeSpecificPart());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://example.test/policy", click(home, R.id.iv_policy).getDataString());
        // More apps is expected to search the store by publisher, using the stored developer name.
        assertEquals("market://search?q=pub:Studio", click(home, R.id.iv_more_apps).getDataString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
