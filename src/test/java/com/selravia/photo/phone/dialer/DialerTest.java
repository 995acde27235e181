/*
 * Tests the dialer screens. Contacts serves data rows from a static list with only the asked
 * columns, and menuWith grants permissions and builds the menu activity. phoneResolvesActivities
 * makes starts fail unless something resolves them, so a dial must produce an ACTION_CALL tel:
 * intent. Tests press dialpad buttons and check the display and the started call. They also check
 * the page count against the granted permissions, the stored looks applied on resume, the fallback
 * when stored files are missing, and the contact list and details screen.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selravia.photo.phone.dialer.activities.DialpadPreviewActivity;
import com.selravia.photo.phone.dialer.activities.DisplayContactActivity;
import com.selravia.photo.phone.dialer.activities.PhoneDialer;
import com.selravia.photo.phone.dialer.activities.PhoneDialerMenuActivity;
import com.selravia.photo.phone.dialer.activities.SettingActivity;
import com.selravia.photo.phone.dialer.fragments.DialpadFragment;
import com.selravia.photo.phone.dialer.helpers.AdsContentHelper;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.models.EffectData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 6 to 9: the dialer menu, the dialpad and its shortcut screen, the contact book and contact details. */
public class DialerTest extends AppTestBase {

    /** The device's contacts: data rows as the contacts provider gives them. */
    public static class Contacts extends QueryProvider {
        /**
         * Static and shared by every query; a test clears it before adding rows, otherwise rows
         * from an earlier test would remain.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every row is returned whatever the URI, selection or arguments, in insertion order,
            // holding only the columns in the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row lacks comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    private static void row(long id, String mimetype, Object... columns) {
        // Each row starts with contact_id, mimetype, a lookup of key plus the id and a
        // display_name of n plus the id, so id 1 gets lookup key1. The pairs that follow add or
        // override columns.
        Map<String, Object> row = new java.util.HashMap<>(Map.of("contact_id", id, "mimetype", mimetype, "lookup", "key" + id, "display_name", "n" + id));
        // columns alternates name and value; an odd count fails on the missing value.
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1]);
        }
        Contacts.ROWS.add(row);
    }

    /**
     * Kept so a test can pause and resume the menu.
     */
    private ActivityController<PhoneDialerMenuActivity> controller;

    private PhoneDialerMenuActivity menuWith(String... permissions) {
        // Grants before building so the activity's checks at creation see them. With none granted,
        // the activity asks and waits for answerPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        controller = Robolectric.buildActivity(PhoneDialerMenuActivity.class).setup();
        idle();
        return controller.get();
    }

    private static DialpadFragment dialpad(PhoneDialerMenuActivity menu) {
        // The dialpad is the first fragment the menu adds.
        return (DialpadFragment) menu.getSupportFragmentManager().getFragments().get(0);
    }

    private static void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }

    /** Resolves activities as a phone does: telecom's call activity takes ACTION_CALL tel:, nothing takes a bare number. */
    private static void phoneResolvesActivities() throws Exception {
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName call = new ComponentName("com.android.server.telecom", "com.android.server.telecom.CallActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(call);
        // Only ACTION_CALL with a tel: URI resolves; a bare number matches nothing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CALL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        packages.addIntentFilterForActivity(call, filter);
    }

    @Test
    public void dialpadTypesAndDialsTheNumber() throws Exception {
        phoneResolvesActivities();
        PhoneDialerMenuActivity menu = menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        View pad = dialpad(menu).getView();
        // The presses type 1, 2, * and #, then backspace removes the #, and 0 follows, giving
        // 12*0.
        press(pad, R.id.rl_button_1, R.id.rl_button_2, R.id.rl_button_star, R.id.rl_button_hash, R.id.iv_backspace, R.id.rl_button_0);
        assertEquals("12*0", ((EditText) pad.findViewById(R.id.txt_dial_display)).getText().toString());
        press(pad, R.id.rl_button_dial);
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12*0", call.getDataString());
    }

    @Test
    public void dialpadRulesForEmptyNumbersAndStoredLooks() {
        // Stored before the menu opens: button alpha 40 and filter alpha 30 are read as percent,
        // giving view alphas of 0.4 and 0.3.
        MyApplication.appHelper.setButtonAlpha(40);
        MyApplication.appHelper.setFilterColor(0xFF00FF00);
        MyApplication.appHelper.setFilterColorAlpha(30);
        PhoneDialerMenuActivity menu = menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        View pad = dialpad(menu).getView();
        // Backspace on an empty display keeps it empty, and dialing nothing shows a toast instead
        // of starting a call.
        press(pad, R.id.iv_backspace, R.id.rl_button_dial);
        assertEquals("", ((EditText) pad.findViewById(R.id.txt_dial_display)).getText().toString());
        assertEquals("Type Phone Number to call", ShadowToast.getTextOfLatestToast());
        assertEquals(0.4f, pad.findViewById(R.id.iv_button_5).getAlpha(), 0.001f);
        assertEquals(0.3f, pad.findViewById(R.id.view_color_filter).getAlpha(), 0.001f);
        // With no stored shape, the buttons use ic_shape_0.
        assertEquals(R.drawable.ic_shape_0, shadowOf(((ImageView) pad.findViewById(R.id.iv_button_5)).getDrawable()).getCreatedFromResId());

        // Settings changed in Settings apply on return, through the RELOAD the menu posts.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingActivity.class.getName(), target(shadowOf(menu).getNextStartedActivity()));
        MyApplication.appHelper.setShapeName("ic_shape_7");
        MyApplication.appHelper.setButtonAlpha(90);
        // Pausing and resuming brings the menu back, and it then applies shape ic_shape_7 and
        // alpha 90, which is 0.9.
        controller.pause().resume();
        assertEquals(0.9f, pad.findViewById(R.id.iv_button_5).getAlpha(), 0.001f);
        assertEquals(R.drawable.ic_shape_7, shadowOf(((ImageView) pad.findViewById(R.id.iv_button_5)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuShowsContactsOnlyWithBothPermissions() {
        PhoneDialerMenuActivity menu = menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // With both permissions the pager has two pages, the dialpad and the contacts.
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.viewPager)).getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        menu = menuWith();
        // Denying the request leaves only the dialpad page, hides the tabs and shows a toast.
        answerPermissions(false);
        assertEquals("You should grand permissions to load contacts", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(1, ((ViewPager) menu.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void shortcutScreenDialsAndShowsThePermissionPanel() throws Exception {
        phoneResolvesActivities();
        PhoneDialer dialer = start(PhoneDialer.class);
        // Without CALL_PHONE the permission panel shows, and cancel just shows a toast.
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.rlPermissions).getVisibility());
        press(dialer.getWindow().getDecorView(), R.id.btn_cancel);
        assertEquals("You should grant permission to access this app.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialer = start(PhoneDialer.class);
        assertEquals(View.GONE, dialer.findViewById(R.id.rlPermissions).getVisibility());
        // Pressing 9, 1, 1 and then dial starts the call to tel:911.
        press(dialer.getWindow().getDecorView(), R.id.rl_button_9, R.id.rl_button_1, R.id.rl_button_1, R.id.rl_button_dial);
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
    }

    @Test
    public void missingOrUnreadableStoredFilesFallBackToTheBundledLooks() throws Exception {
        // Effects live under vfx in the app's storage root. other.mp4 is there, but the stored
        // effect gone is not, and the stored background missing has no file.
        File root = new File(MyApplication.mStorage.getRootPath());
        new File(root, "vfx").mkdirs();
        Files.writeString(new File(root, "vfx/other.mp4").toPath(), "video");
        MyApplication.appHelper.setEffectResourceId("gone");
        MyApplication.appHelper.setBackgroundResourceId("missing");
        // The dialpad, the shortcut screen and the preview open on the bundled clip and picture.
        assertNotNull(dialpad(menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)).getView());
        assertNotNull(start(PhoneDialer.class).findViewById(R.id.video_player));
        assertNotNull(start(DialpadPreviewActivity.class).findViewById(R.id.video_player));

        // A vfx folder that can't be read holds no effect.
        new File(root, "vfx/other.mp4").delete();
        new File(root, "vfx").delete();
        // A plain file named vfx takes the folder's place, so the folder can't be listed.
        Files.writeString(new File(root, "vfx").toPath(), "");
        AdsManager.RemoteConfig config = new AdsManager.RemoteConfig();
        EffectData gone = new EffectData();
        gone.name = "gone";
        config.effects.add(gone);
        // Loading a config whose only effect is gone puts that effect first in AppData, marked not
        // downloaded.
        AdsContentHelper.companion.loadEffects(config);
        assertFalse(AppData.companion.getEffects().get(0).isDownloaded());
        assertNotNull(dialpad(menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)).getView());
    }

    @Test
    public void contactBookListsContactsAndOpensTheirDetails() throws Exception {
        Contacts.ROWS.clear();
        // A real 20 by 20 PNG gives the contact a photo the list can decode.
        File photo = File.createTempFile("ada", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Contact 1 has name, phone, email and postal rows. Here data2 and data3 hold the given
        // and family names, phone type 2 reads as Mobile, and data7 of the postal row is the city.
        row(1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "display_name", "Ada Lovelace", "data2", "Ada", "data3", "Lovelace", "photo_uri", Uri.fromFile(photo).toString());
        row(1, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "+64 21 555", "data2", "2");
        row(1, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1", "ada@example.test", "data2", "1");
        row(1, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data1", "1 Engine St", "data7", "London");
        // Contact 2 has only a name and a phone, so the list shows two contacts built from six
        // rows.
        row(2, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "display_name", "Alan Turing", "data2", "Alan", "data3", "Turing");
        row(2, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "0800", "data2", "1");
        // Registered under the contacts authority so the app's contact queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        PhoneDialerMenuActivity menu = menuWith(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The contacts page loads once it is shown, so the looper is idled after switching to it.
        idle();
        RecyclerView list = menu.findViewById(R.id.rv_contacts);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Ada Lovelace", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        ImageView photoView = first.findViewById(R.id.iv_contact_Image);
        // The photo loads in the background over a placeholder. Once the placeholder is replaced,
        // the drawable must not be the default person picture, which shows the file was decoded.
        idleUntil(() -> photoView.getDrawable() != null && shadowOf(photoView.getDrawable()).getCreatedFromResId() != R.drawable.placeholder_new);
        assertNotEquals(R.drawable.person, shadowOf(photoView.getDrawable()).getCreatedFromResId());
        first.performClick();
        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(DisplayContactActivity.class.getName(), target(details));

        DisplayContactActivity contact = start(DisplayContactActivity.class, details);
        assertEquals("Ada Lovelace", ((TextView) contact.findViewById(R.id.tvValue_1)).getText().toString());
        assertEquals("Ada Lovelace", contact.getSupportActionBar().getTitle().toString());
        // Sections with data, like numbers, show their icon; sections with none, like website and
        // note, stay hidden.
        assertTrue(onScreen(contact.findViewById(R.id.ivNumber)));
        assertFalse(contact.findViewById(R.id.ivWebsite).isShown());
        assertFalse(contact.findViewById(R.id.ivNote).isShown());
        View number = row(contact.findViewById(R.id.rvNumbers), 0);
        assertEquals("+64 21 555", ((TextView) number.findViewById(R.id.tvValue)).getText().toString());
        // Phone type 2 is shown as Mobile.
        assertEquals("Mobile", ((TextView) number.findViewById(R.id.tvType)).getText().toString());
        assertTrue(onScreen(number.findViewById(R.id.ivDial)));
        number.findViewById(R.id.llPhoneDial).performClick();
        // The started URI is encoded, so it is decoded before comparing.
        assertEquals("tel:+64 21 555", Uri.decode(shadowOf(contact).getNextStartedActivity().getDataString()));
        View address = row(contact.findViewById(R.id.rvAddress), 0);
        // An address row shows its city in the type column and has no dial icon.
        assertEquals("London", ((TextView) address.findViewById(R.id.tvType)).getText().toString());
        assertFalse(address.findViewById(R.id.ivDial).isShown());
        // Laying out the address row started nothing.
        assertNull(shadowOf(contact).getNextStartedActivity());
        // tvValue_2 holds text that contains the given name.
        assertTrue(((TextView) contact.findViewById(R.id.tvValue_2)).getText().toString().contains("Ada"));
    }
}
