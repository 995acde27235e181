/*
 * Tests the in-call screen and push handling. A Call is built by reflection with a proxy adapter
 * that logs each request the app makes, then handed to CallService, which opens PhoneReceiver.
 * State changes are driven through the shadow, and the screen's texts, buttons, timer and
 * finishing are checked. The push test sends the messaging service a data message and polls
 * WorkManager until the worker succeeds. It then sends a notification message and checks the
 * posted notification.
 */
package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.selravia.photo.phone.dialer.activities.PhoneReceiver;
import com.selravia.photo.phone.dialer.activities.SplashActivity;
import com.selravia.photo.phone.dialer.dialerServices.CallService;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 24 and 25: the call screen and push messages. */
public class CallsAndPushTest extends AppTestBase {

    /** The contacts provider's phone lookup. */
    public static class PhoneLookup extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the display name column is served, whatever the projection asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            // Only this number finds a name; any other lookup returns an empty cursor, which the
            // screen shows as an unknown number.
            if (uri.getLastPathSegment().equals("+6421555")) {
                cursor.addRow(new Object[]{"Ada Lovelace"});
            }
            return cursor;
        }
    }

    /** A call as telecom hands it in; what the app asks of it lands in requests. */
    private static Call call(int state, String number, List<String> requests) throws Exception {
        // A dynamic proxy implements the internal telecom adapter interface. It records the name
        // of every method the Call forwards, such as answerCall, and returns null.
        Class<?> adapterInterface = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object telecom = Proxy.newProxyInstance(adapterInterface.getClassLoader(), new Class<?>[]{adapterInterface}, (proxy, method, args) -> {
            requests.add(method.getName());
            return null;
        });
        Class<?> adapterClass = Class.forName("android.telecom.InCallAdapter");
        Object adapter = ReflectionHelpers.callConstructor(adapterClass, ClassParameter.from(adapterInterface, telecom));
        // Call's constructor is hidden, so it is called by reflection with a null phone, an id
        // built from the number, the adapter and the package name.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Class.forName("android.telecom.Phone"), null),
                ClassParameter.from(String.class, "call-" + number), ClassParameter.from(adapterClass, adapter),
                ClassParameter.from(String.class, "com.selravia.photo.phone.dialer"), ClassParameter.from(int.class, 34));
        // Both the shadow state and the details carry the state, and the handle gives the number
        // as a tel: URI.
        shadowOf(call).setState(state);
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setState(state).setHandle(Uri.parse("tel:" + number)).build());
        return call;
    }

    private static String text(PhoneReceiver screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingCallOpensTheCallScreenAndFollowsTheCall() throws Exception {
        Robolectric.setupContentProvider(PhoneLookup.class, ContactsContract.AUTHORITY);
        List<String> requests = new ArrayList<>();
        Call call = call(Call.STATE_RINGING, "+6421555", requests);
        CallService service = Robolectric.setupService(CallService.class);
        // Adding a call makes the service start PhoneReceiver through the application context.
        service.onCallAdded(call);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneReceiver.class.getName(), target(opened));

        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<PhoneReceiver> controller = Robolectric.buildActivity(PhoneReceiver.class, opened).setup();
        PhoneReceiver screen = controller.get();
        assertEquals("Incoming call", text(screen, R.id.textStatus));
        assertEquals("+6421555", text(screen, R.id.textDisplayName));
        assertEquals("Ada Lovelace", text(screen, R.id.textCallerName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonAnswer).getVisibility());
        // While the call rings, back doesn't close the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.buttonAnswer).performClick();
        assertEquals("answerCall", requests.get(0));
        shadowOf(call).setState(Call.STATE_ACTIVE);
        // setState changes what getState returns, and triggerStateChanged then calls the
        // registered callbacks, which the screen needs in order to update.
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        assertEquals(View.GONE, screen.findViewById(R.id.textStatus).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonAnswer).getVisibility());
        // The timer shows hours, minutes and seconds, and one second of real time has to pass
        // before it reads 00:00:01.
        idleUntil(() -> text(screen, R.id.textDuration).equals("00:00:01"));
        assertEquals("00:00:01", text(screen, R.id.textDuration));
        // Pausing and resuming the screen hears ACTIVE again; one timer is left to stop.
        controller.pause().resume();

        screen.findViewById(R.id.buttonHangup).performClick();
        assertEquals("disconnectCall", requests.get(1));
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        // Disconnecting stops the timer: after 1.2 s of real time the shown duration is unchanged.
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED);
        assertEquals("Finished call", text(screen, R.id.textStatus));
        String shown = text(screen, R.id.textDuration);
        Thread.sleep(1200);
        idle();
        assertEquals(shown, text(screen, R.id.textDuration));
        // The screen finishes itself within 2 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        service.onCallRemoved(call);
    }

    @Test
    public void callStatesAndHangingUpARingingCall() throws Exception {
        List<String> requests = new ArrayList<>();
        Call call = call(Call.STATE_DIALING, "0800", requests);
        CallService service = Robolectric.setupService(CallService.class);
        service.onCallAdded(call);
        PhoneReceiver screen = start(PhoneReceiver.class);
        // A dialing call shows Calling…, and a number the contacts can't resolve shows Unknown
        // number.
        assertEquals("Calling…", text(screen, R.id.textStatus));
        assertEquals("Unknown number", text(screen, R.id.textCallerName));
        shadowOf(call).setState(Call.STATE_CONNECTING);
        shadowOf(call).triggerStateChanged(Call.STATE_CONNECTING);
        assertEquals("Connecting…", text(screen, R.id.textStatus));
        shadowOf(call).setState(Call.STATE_HOLDING);
        shadowOf(call).triggerStateChanged(Call.STATE_HOLDING);
        // Holding has no status text, so the status is emptied.
        assertEquals("", text(screen, R.id.textStatus));

        Call ringing = call(Call.STATE_RINGING, "0800", requests);
        // With a ringing call added, the hang-up button sends rejectCall rather than
        // disconnectCall.
        service.onCallAdded(ringing);
        screen.findViewById(R.id.buttonHangup).performClick();
        assertEquals("rejectCall", requests.get(requests.size() - 1));
    }

    @Test
    public void dataMessageSchedulesTheWorkerAndANotificationOpensTheSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdsManager.MyFirebaseMessagingService service = Robolectric.setupService(AdsManager.MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("offer", "new backgrounds");
        // A message without notification keys is a data message, so the service schedules the
        // worker instead of posting anything.
        service.onMessageReceived(new RemoteMessage(data));
        // Wrapped in a list so the polling lambda can store the latest query result.
        List<List<WorkInfo>> work = new ArrayList<>(List.of(List.of()));
        idleUntil(() -> {
            try {
                // The work is tagged with the worker's class name, which is what the query looks
                // up.
                work.set(0, WorkManager.getInstance(context).getWorkInfosByTag(AdsManager.MyWorker.class.getName()).get());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !work.get(0).isEmpty() && work.get(0).get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).get(0).getState());

        Bundle notification = new Bundle();
        // The gcm.n keys make RemoteMessage carry a notification: gcm.n.e marks it as one, and
        // gcm.n.body is its text.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "Fresh effects are here");
        service.onMessageReceived(new RemoteMessage(notification));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on the default channel, and tapping it opens the splash.
        assertEquals("fcm_default_channel", posted.getChannelId());
        assertEquals("Fresh effects are here", shadowOf(posted).getContentText().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), target(opens));
        // The notification message scheduled no second worker.
        assertEquals(1, work.get(0).size());
    }
}
