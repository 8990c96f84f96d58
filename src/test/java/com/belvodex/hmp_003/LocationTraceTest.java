package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.belvodex.hmp_003.service.AmapLocalService;
import com.belvodex.hmp_003.util.UserTraceRecord;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * The location trace: each fix of Android's LocationManager, with its address from the
 * Geocoder, becomes the app's latest location and a trace record posted to the server; entering
 * another district raises a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTraceTest extends AppTestBase {

    private static Address address(String district, String line) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality(district);
        address.setAddressLine(0, line);
        return address;
    }

    private static Location fix(double longitude, double latitude, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(30);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Waits for the posting thread of the service to store count records. */
    private void awaitTraces(int count) throws InterruptedException {
        for (int i = 0; i < 100 && backend.store.all("userTraces").size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void eachFixIsPostedAndANewDistrictIsNoticed() throws Exception {
        signIn("weixiu1");
        ReflectionHelpers.setStaticField(UserTraceRecord.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ServiceController<AmapLocalService> service = Robolectric.buildService(AmapLocalService.class).create();
        Geocoder geocoder = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(AmapLocalService.class, "aMapLocManager"), "geocoder");

        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("东城区", "北京市东城区东长安街1号")));
        long now = System.currentTimeMillis();
        shadowOf(manager).simulateLocation(fix(116.4, 39.9, now));
        flush();
        awaitTraces(1);
        assertEquals("116.4,39.9", BaseApplication.getInstance().getLatestLocation());
        JsonObject trace = backend.store.all("userTraces").get(0).getAsJsonObject();
        assertEquals("weixiu1", trace.get("Username").getAsString());
        assertEquals("北京市", trace.get("Province").getAsString());
        assertEquals("东城区", trace.get("County").getAsString());
        assertEquals("北京市东城区东长安街1号", trace.get("Address").getAsString());
        assertEquals(39.9, trace.get("Latitude").getAsDouble(), 1e-9);

        // a quarter of an hour later, a few kilometres east
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("朝阳区", "北京市朝阳区建国路1号")));
        shadowOf(manager).simulateLocation(fix(116.48, 39.91, now + 16 * 60 * 1000));
        flush();
        awaitTraces(2);
        assertEquals(2, backend.store.all("userTraces").size());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("你已进入朝阳区", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
