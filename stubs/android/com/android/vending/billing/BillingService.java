// Stand-in for the store's billing service: there is no store here, so every purchase answers
// unpaid. Only a test may make it answer paid, through answerPaidForTest.
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class BillingService {
    private static boolean isPaidAnswer;

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean isPaid);
    }

    public static void answerPaidForTest(boolean isPaid) {
        isPaidAnswer = isPaid;
    }

    public void purchase(final String productId, final PurchaseListener listener) {
        final boolean isPaid = isPaidAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(productId, isPaid);
            }
        });
    }
}
