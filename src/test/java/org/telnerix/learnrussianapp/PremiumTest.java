/*
 * Robolectric tests of the purchase screen Premium, run against FakeStore, an in-process billing
 * service bound in place of the Play Store's. Setup registers the fake for the vending component
 * and builds the activity. It then idles the looper so the service connection is delivered, and
 * moves the clock on one second before any tap. The tests check that an unpaid tap asks for a buy
 * intent and an owned one closes the screen. They also check that taps less than 1000 ms apart are
 * dropped, that only errors 101 and 102 start the purchase again, and that activity results with
 * one request code reach the billing library.
 */
package org.telnerix.learnrussianapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /** Stands in for the Play Store's billing service; unpaid unless a test marks the product owned. */
    static class FakeStore extends IInAppBillingService.Stub {
        /**
         * Drives two answers at once: the response code from getBuyIntent and whether getPurchases
         * lists the product.
         */
        boolean owned;
        /**
         * The number of getBuyIntent calls, used by the tests as the count of purchase attempts.
         */
        int buyRequests;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the OK response of the billing API, given for every API version and type.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            buyRequests++;
            Bundle answer = new Bundle();
            // In the In-app Billing v3 response codes, 7 means the item is already owned and 0
            // means OK. A PendingIntent goes in either way, so the bundle always has a BUY_INTENT.
            answer.putInt("RESPONSE_CODE", owned ? 7 : 0);
            // Recent Android versions require a PendingIntent to state its mutability, hence
            // FLAG_IMMUTABLE. The empty Intent is never launched in these tests.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
                    0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            ArrayList<String> purchases = new ArrayList<>();
            // Only an "inapp" query lists the purchase; a query of any other type gets an empty
            // list.
            if (owned && type.equals("inapp")) {
                purchases.add("{\"productId\":\"korean_all\",\"orderId\":\"1\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}");
            }
            Bundle answer = new Bundle();
            // Only the data list is put in the answer, with no response code or signature entries.
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
            return answer;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return null;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 0;
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> old,
                                                String sku, String type, String payload) {
            return null;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                              String payload, Bundle extras) {
            return null;
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token,
                                         Bundle extras) {
            return null;
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
            return 0;
        }
    }

    private final FakeStore store = new FakeStore();
    private Premium activity;

    @Before
    public void start() {
        // Any bindService call for this component gets the fake as its binder instead of a real
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        activity = Robolectric.buildActivity(Premium.class).setup().get();
        // Delivers the queued service connection, so the activity holds the fake before the tests
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap then comes at least a full second after setup, clear of the one-second tap
        // guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void unpaidTapAsksTheStoreAndStaysOpen() {
        // An unpaid tap makes exactly one buy request, and the activity stays open.
        activity.buy.performClick();
        assertEquals(1, store.buyRequests);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownedTapCloses() {
        // Set before the tap, so the buy request answers 7 and Premium finishes.
        store.owned = true;
        activity.buy.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondTapWithinOneSecondIsIgnored() {
        activity.buy.performClick();
        // 999 ms after the first tap is still inside the window. One more millisecond reaches 1000
        // ms, so the guard lets a tap through at exactly one second.
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        activity.buy.performClick();
        assertEquals(1, store.buyRequests);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        activity.buy.performClick();
        assertEquals(2, store.buyRequests);
    }

    @Test
    public void errors101And102RetryOthersDoNot() {
        // No taps are made here: each of errors 101 and 102 starts one buy request (2 in all), and
        // error 103 adds none.
        activity.onBillingError(101, null);
        activity.onBillingError(102, null);
        assertEquals(2, store.buyRequests);
        activity.onBillingError(103, null);
        assertEquals(2, store.buyRequests);
    }

    @Test
    public void activityResultGoesToTheLibraryFirst() {
        // A purchase whose signature fails the licence key check: the library takes it and reports
        // error 102, which starts the purchase again; nothing is bought.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"korean_all\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "forged");
        // With request code 32459 the result reaches the library, which reports error 102, and
        // that gives the single buy request. Under request code 1 the same result is not passed
        // on, so the count stays 1.
        activity.onActivityResult(32459, Activity.RESULT_OK, result);
        assertEquals(1, store.buyRequests);
        assertFalse(activity.isFinishing());

        activity.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals(1, store.buyRequests);
    }
}
