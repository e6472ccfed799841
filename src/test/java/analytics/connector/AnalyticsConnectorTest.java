/*
 * Robolectric tests of AnalyticsConnectorImpl: one instance shared by all FirebaseApps, the
 * data-collection default passed to its client at start and later changes followed, invalid
 * origins and names dropped by logEvent and setUserProperty, and registerListener accepting one
 * listener each for fiam and clx. The tests read the client's recorded events, user properties,
 * start bundle and enabled flag.
 */
package analytics.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.measurement.x2_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.events.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {

    // Static: the instance, and so its subscription, outlives a test, as the apps do.
    private static FirebaseApp defaultApp, otherApp;
    private AnalyticsConnectorImpl connector;
    private x2_2 client;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // initializeApp throws if an app of the same name already exists, so both apps are created
        // only once per run.
        if (defaultApp == null) {
            FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build();
            defaultApp = FirebaseApp.initializeApp(context, options);
            // Turned off before the first getInstance, so the connector starts with false.
            defaultApp.setDataCollectionDefaultEnabled(false);
            otherApp = FirebaseApp.initializeApp(context, options, "other");
        }
        AnalyticsConnector first = AnalyticsConnectorImpl.getInstance(defaultApp, context,
                defaultApp.get(Subscriber.class));
        // getInstance for a second app returns the first object, so a single connector serves both
        // apps.
        assertSame(first, AnalyticsConnectorImpl.getInstance(otherApp, context, otherApp.get(Subscriber.class)));
        client = x2_2.u(null, null, null, null, null);
        connector = (AnalyticsConnectorImpl) first;
        // Cleared so each test counts only the calls it makes.
        client.events.clear();
        client.userProperties.clear();
    }

    @Test
    public void oneInstanceStartedWithTheDataCollectionDefaultAndFollowingItsChanges() {
        // The default argument true would come back if the key were missing, so false shows the
        // start bundle carried false.
        assertFalse(client.startBundle.getBoolean("dataCollectionDefaultEnabled", true));
        defaultApp.setDataCollectionDefaultEnabled(true);
        // A later change to the app's default still reaches the client, through the Subscriber
        // given to getInstance.
        assertTrue(client.measurementEnabled);
    }

    @Test
    public void logEventMarksClxEngagementAndDropsInvalidOnes() {
        connector.logEvent("clx", "_ae", null);
        connector.logEvent("app", "shared", null);        // analytics' own origin
        connector.logEvent("fcm", "firebase_open", null); // reserved prefix
        connector.logEvent("fcm", "_ae", null);           // internal event from a non-SDK origin
        connector.logEvent("fcm", "1st", null);           // must start with a letter
        connector.logEvent("fcm", "opened", null);

        // Of the six calls, only clx _ae and fcm opened pass, and they are kept in call order.
        assertEquals(2, client.events.size());
        Object[] ae = client.events.get(0);
        assertEquals("clx", ae[0]);
        assertEquals(1L, ((Bundle) ae[2]).getLong("_r"));
        assertEquals("opened", client.events.get(1)[1]);
        assertFalse(((Bundle) client.events.get(1)[2]).containsKey("_r"));
    }

    @Test
    public void setUserPropertyChecksOriginAndName() {
        connector.setUserProperty("fiam", "campaign", "spring");
        connector.setUserProperty("auto", "campaign", "spring");
        connector.setUserProperty("fiam", "a_name_longer_than_24_chars", "x");
        connector.setUserProperty("fcm", "_internal", "x");

        // Only the first call passes: the auto origin is refused, the 27-character name is over
        // 24, and fcm may not set an underscore name.
        assertEquals(1, client.userProperties.size());
        assertEquals("spring", client.userProperties.get(0)[2]);
    }

    @Test
    public void registerListenerTakesFiamAndClxOnceEach() {
        // A new connector instead of the shared one, so its listener map starts empty.
        AnalyticsConnectorImpl fresh = new AnalyticsConnectorImpl(client.r());
        AnalyticsConnector.Listener listener = new AnalyticsConnector.Listener() { };

        // Origins other than fiam and clx get null, and a second registration for either is
        // refused. Each accepted listener is kept inside its own wrapper type.
        assertNull(fresh.registerListener("fcm", listener));
        assertNull(fresh.registerListener("app", listener));
        assertNotNull(fresh.registerListener("fiam", listener));
        assertNotNull(fresh.registerListener("clx", listener));
        assertNull(fresh.registerListener("fiam", listener));
        assertNull(fresh.registerListener("clx", listener));
        assertSame(listener, ((d_2) fresh.listeners.get("fiam")).listener);
        assertSame(listener, ((f_2) fresh.listeners.get("clx")).listener);
    }
}
