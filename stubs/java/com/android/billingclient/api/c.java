/*
 * Stand-in for the Google Play billing client (not the real library), under the names the game
 * client calls. It connects, answers a product query with one product per id asked, and ends
 * every billing flow unpaid (user cancelled) unless a test's own call sets the next flow to pay;
 * a paid purchase is owned until it is consumed. Listeners are called on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private static boolean nextFlowPaid;
    private static int connectResponse = 0;
    private static int orders;

    private final Context context;
    private final af purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<>();
    private boolean ready;

    /**
     * For tests only: the next billing flow ends paid instead of cancelled.
     */
    public static void setNextFlowPaid(boolean paid) {
        nextFlowPaid = paid;
    }

    /**
     * For tests only: the response code that the next connections end with (0 connects).
     */
    public static void setConnectResponse(int code) {
        connectResponse = code;
    }

    public static a a(Context context) {
        return new a(context);
    }

    public static class a {
        private final Context context;
        private af listener;

        a(Context context) {
            this.context = context;
        }

        /**
         * Pending purchases: always enabled here.
         */
        public a a() {
            return this;
        }

        public a a(af listener) {
            this.listener = listener;
            return this;
        }

        public c b() {
            return new c(context, listener);
        }
    }

    private c(Context context, af purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public void a(u listener) {
        int code = connectResponse;
        main.post(() -> {
            ready = code == 0;
            listener.a(new x(code));
        });
    }

    public void a(ah params, ab listener) {
        main.post(() -> {
            if (!ready) {
                listener.a(new x(-1), null);
                return;
            }
            List<ag> products = new ArrayList<>();
            for (Object id : params.ids) {
                products.add(new ag(String.valueOf(id), params.type));
            }
            listener.a(new x(0), products);
        });
    }

    public x a(Activity activity, v params) {
        if (!ready) {
            return new x(-1);
        }
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        main.post(() -> {
            if (!paid) {
                purchasesListener.a(new x(1), null);
                return;
            }
            List<ae> purchases = new ArrayList<>();
            purchases.add(purchase(params.product));
            purchasesListener.a(new x(0), purchases);
        });
        return new x(0);
    }

    public void a(aa params, ac listener) {
        main.post(() -> listener.a(new x(owned.remove(params.token) ? 0 : 8), params.token));
    }

    private ae purchase(ag product) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-" + (++orders));
            json.put("packageName", context.getPackageName());
            json.put("productId", product.productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 1);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            json.put("developerPayload", "");
            String text = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            ae purchase = new ae(text, Base64.encodeToString(digest, Base64.NO_WRAP));
            owned.add(purchase.e());
            return purchase;
        } catch (JSONException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
