/*
 * Sells the single in-app product "korean_all" through the BillingProcessor library. Tapping the
 * buy button starts the purchase flow, and a completed purchase closes the activity. Results
 * coming back to onActivityResult are offered to the processor first.
 */
package org.telnerix.learnrussianapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class Premium extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;
    Button buy;

    Dialog dialog;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds; starting at 0 lets the first
     * tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium);
        buy = findViewById(R.id.buy);


        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);


        buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                bp.purchase(Premium.this, "korean_all");
            }
        });
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Any completed purchase closes this screen; the product id and transaction details are
        // not looked at.
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // For error codes 101 or 102 the purchase flow is started again; every other error code is
        // ignored.
        if (errorCode == 102 || errorCode == 101) {
            bp.purchase(Premium.this, "korean_all");
        }
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing processor sees the result first. Only when it does not claim the result is
        // it passed to super a second time, and any shown dialog dismissed.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


}
