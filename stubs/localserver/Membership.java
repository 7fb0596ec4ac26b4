/*
 * Local stand-in for the app's cloud servers: membership (products, orders, coupons, privileges, user
 * identity). Billing is not rebuilt: every order stays unpaid and no account is ever VIP. The product
 * catalogue and the display texts are the server's kept config (.config/membership_products.json with a
 * "product_infos" array, .config/membership_usercard.json, ...), empty when not there.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

final class Membership {

    private static final String BASE = "/rest/2.0/membership";

    private final DriveServer server;
    private final Services config;
    /** order_no -> order. */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /**
     * Orders live only in this map for the life of the process and are never marked paid, expired
     * or removed, unlike a real billing server, whose orders end up paid or expired; an order
     * query still answers after the advertised expiry (creation time plus 1800 seconds) has
     * passed.
     */
    private final AtomicLong orderSeq = new AtomicLong();

    private Membership(DriveServer server, Services config) {
        this.server = server;
        this.config = config;
    }

    static void register(DriveServer s, Services config) {
        Membership m = new Membership(s, config);
        s.on(BASE + "/user#query", m::userQuery);
        s.on(BASE + "/user#vipcard", m::vipCard);
        s.on(BASE + "/user#usercard", r -> m.configData("membership_usercard"));
        s.on(BASE + "/user#rights", m::rights);
        s.on(BASE + "/user#guide", r -> m.configArea("membership_guide"));
        s.on(BASE + "/user/info#query", m::userInfo);
        s.on(BASE + "/product#get", m::products);
        s.on(BASE + "/product#purchase", m::purchase);
        s.on(BASE + "/order#query", m::orderQuery);
        s.on(BASE + "/dxmqr/epic/query/pay", m::payQuery);
        s.on(BASE + "/util/dxmqr#get", m::qr);
        s.on(BASE + "/coupon#tvcouponinfo", m::coupons);
        s.on(BASE + "/activity/luckcoupon#reward", m::noReward);
        s.on(BASE + "/activity/participate#query", m::noReward);
        s.on(BASE + "/notice#get", r -> m.configArea("membership_notice"));
        s.on(BASE + "/guide#get", r -> m.configData("membership_guide_template"));
        s.on(BASE + "/guide/config#getrightinfo", r -> m.configData("membership_rightinfo"));
        s.on("/api/account/getprivilege", m::privilege);
        s.on("/api/account/getvideooverspeed", m::privilege);
        s.on("/api/transcoding/getprivilege", m::privilege);
        // The report endpoint is answered like the lookups above: whatever it reports is not kept,
        // so every later privilege query still shows nothing used and nothing granted.
        s.on("/api/account/reportvideooverspeed", m::privilege);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A kept config area as the whole answer (errno 0), empty when not kept. */
    private DriveServer.Reply configArea(String key) {
        JsonObject area = config.area(key);
        return DriveServer.json(area == null ? new JsonObject() : area);
    }

    /** A kept config area under "data", null when not kept. */
    private DriveServer.Reply configData(String key) {
        JsonObject out = new JsonObject();
        JsonObject area = config.area(key);
        if (area != null) {
            area.remove("cfg_version");
            out.add("data", area);
        }
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    /** user?method=query: no product held, growth level 1. */
    private DriveServer.Reply userQuery(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.add("product_infos", new JsonArray());
        out.addProperty("currenttime", now());
        JsonObject level = new JsonObject();
        level.addProperty("growth_level", 1);
        level.addProperty("growth_value", 0);
        level.addProperty("history_growth_level", 0);
        level.addProperty("history_growth_value", 0);
        out.add("level_info", level);
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    /** user?method=vipcard: neither vip nor svip (status 0). */
    private DriveServer.Reply vipCard(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        JsonObject none = new JsonObject();
        none.addProperty("status", 0);
        out.add("vip", none);
        out.add("svip", none.deepCopy());
        return DriveServer.json(out);
    }

    /** user?method=rights: no rights held. */
    private DriveServer.Reply rights(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.add("rights_info", new JsonArray());
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    /** user/info?method=query: no automatic renewal. */
    private DriveServer.Reply userInfo(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("is_auto_renew", 0);
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    private JsonArray catalogue() {
        JsonObject area = config.area("membership_products");
        return area != null && area.has("product_infos") ? area.getAsJsonArray("product_infos") : new JsonArray();
    }

    /** product?method=get: cluster (comma list); the kept catalogue's products of those clusters. */
    private DriveServer.Reply products(DriveServer.Req r) {
        String clusters = "," + r.get("cluster", "") + ",";
        JsonArray out = new JsonArray();
        for (JsonElement p : catalogue()) {
            JsonObject o = p.getAsJsonObject();
            String cluster = o.has("cluster") ? o.get("cluster").getAsString() : "";
            if (",,".equals(clusters) || clusters.contains("," + cluster + ",")) {
                out.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("error_code", 0);
        res.addProperty("currenttime", now());
        return DriveServer.json(res, "product_infos", out);
    }

    /** product?method=purchase: product_id; opens an unpaid order and answers its payment query and QR. */
    private DriveServer.Reply purchase(DriveServer.Req r) {
        String productId = r.get("product_id", "");
        JsonObject product = null;
        for (JsonElement p : catalogue()) {
            JsonObject o = p.getAsJsonObject();
            if (o.has("product_id") && productId.equals(o.get("product_id").getAsString())) {
                product = o;
            }
        }
        if (product == null) {
            JsonObject err = new JsonObject();
            err.addProperty("errno", 2);
            err.addProperty("error_code", "2");
            err.addProperty("errmsg", "no such product: " + productId);
            return DriveServer.json(err);
        }
        String orderNo = "LS" + now() + orderSeq.incrementAndGet();
        long price = product.has("price") ? product.get("price").getAsLong() : 0;
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("business_no", r.get("business_no", ""));
        order.addProperty("product_id", productId);
        order.addProperty("product_name", product.has("product_name") ? product.get("product_name").getAsString() : "");
        order.addProperty("price", price);
        order.addProperty("actual_pay", 0);
        order.addProperty("pay_status", 0);
        order.addProperty("create_time", now());
        order.addProperty("pay_time", 0);
        order.addProperty("uid", r.user());
        orders.put(orderNo, order);
        JsonObject dxm = new JsonObject();
        dxm.addProperty("orderId", orderNo);
        dxm.addProperty("customerUid", r.user());
        dxm.addProperty("payAmount", String.valueOf(price));
        dxm.addProperty("originalAmount", String.valueOf(price));
        dxm.addProperty("orderCreateTime", String.valueOf(now()));
        dxm.addProperty("orderExpireTime", String.valueOf(now() + 1800));
        dxm.addProperty("title", order.get("product_name").getAsString());
        JsonObject qrData = new JsonObject();
        qrData.addProperty("shortUrl", server.baseUrl() + BASE + "/pay?order_no=" + orderNo);
        JsonObject qr = new JsonObject();
        qr.add("data", qrData);
        JsonObject purchase = new JsonObject();
        purchase.add("dxmQuery", dxm);
        purchase.add("dxmQr", qr);
        purchase.addProperty("order_no", orderNo);
        JsonObject out = new JsonObject();
        out.addProperty("error_code", "0");
        return DriveServer.json(out, "purchase", purchase);
    }

    /** order?method=query: order_no; the order as kept (always unpaid). */
    private DriveServer.Reply orderQuery(DriveServer.Req r) {
        JsonObject order = orders.get(r.get("order_no", ""));
        if (order == null) {
            return DriveServer.error(200, -9, "no such order");
        }
        return DriveServer.json(order.deepCopy());
    }

    /** dxmqr/epic/query/pay: orderId; PayStatus 0 (not paid). */
    private DriveServer.Reply payQuery(DriveServer.Req r) {
        String orderId = r.get("orderId", "");
        JsonObject order = orders.get(orderId);
        JsonObject out = new JsonObject();
        out.addProperty("err_no", order == null ? -9 : 0);
        out.addProperty("orderId", orderId);
        out.addProperty("customerId", r.get("customerId", ""));
        out.addProperty("deviceType", r.get("deviceType", ""));
        out.addProperty("requestId", String.valueOf(System.nanoTime()));
        out.addProperty("totalAmount", order == null ? "0" : order.get("price").getAsString());
        out.addProperty("PayStatus", 0);
        out.addProperty("signType", 1);
        // The sign is always an empty string, so this answer carries nothing a client could check
        // the way it would check a signed answer from a payment service.
        out.addProperty("sign", "");
        return DriveServer.json(out);
    }

    /** util/dxmqr?method=get: urladdress, size; a PNG QR code of the address. */
    private DriveServer.Reply qr(DriveServer.Req r) throws IOException {
        String text = r.get("urladdress", "");
        int size = Math.max(64, Math.min(1000, r.getInt("size", 300)));
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new DriveServer.Reply(200, "image/png", out.toByteArray());
        } catch (WriterException | IllegalArgumentException e) {
            return DriveServer.error(400, 2, "cannot encode: " + e.getMessage());
        }
    }

    /** coupon?method=tvcouponinfo: no coupons held. */
    private DriveServer.Reply coupons(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", 0);
        out.add("coupon_discount", new JsonObject());
        out.add("carousel_list", new JsonArray());
        return DriveServer.json(out);
    }

    /** luck coupon / activity: nothing won, nothing joined. */
    private DriveServer.Reply noReward(DriveServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", 0);
        return DriveServer.json(out);
    }

    /** account/getprivilege and the speed privileges: none held, no play granted. */
    private DriveServer.Reply privilege(DriveServer.Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("overcount", 0);
        data.addProperty("isplay", 0);
        data.addProperty("sign", "");
        JsonObject out = new JsonObject();
        return DriveServer.json(out, "data", data);
    }
}
