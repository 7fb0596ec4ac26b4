// Stand-in for the TV-channel billing SDK (com.xiaomi.mitv.client.MitvClient): hands out a short
// key for an order (as the SDK's JSON reply) and answers every pay-result query "unpaid".
package com.xiaomi.mitv.client;

import android.content.Context;

import com.xiaomi.mitv.entity.OrderInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class MitvClient {
    /** The pay-result code of an order that is not paid. */
    public static final int RESULT_UNPAID = 0;

    private static Context sContext;

    private MitvClient() {
    }

    public static void initContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** Returns {"status":0,"msg":"","data":{"shortKey":...}}, or a failure reply for no order. */
    public static String createShortkey(OrderInfoParam param, int x, int y, boolean debug) {
        try {
            JSONObject reply = new JSONObject();
            if (param == null || param.customerOrderId == null) {
                reply.put("status", -1);
                reply.put("msg", "no order");
                return reply.toString();
            }
            // x, y and debug are ignored, and the key is a random UUID made on this device,
            // whereas the billing SDK gets the key for the order from its payment service.
            reply.put("status", 0);
            reply.put("msg", "");
            reply.put("data", new JSONObject().put("shortKey", UUID.randomUUID().toString().replace("-", "")));
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns {"status":0,"msg":"","data":{"result":0}}: unpaid. */
    public static String queryPayResult(int type, String shortKey, boolean debug) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("status", 0);
            reply.put("msg", "");
            reply.put("data", new JSONObject().put("result", RESULT_UNPAID));
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
