package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in for the app's coupon API (the coupon detail request of the coupon screen,
 * http://api.example/qbox_api/v1/coupon/detail?token=..&id=..): answers a coupon instance of the
 * token's user from stubs/api/data/coupons.json (users and tokens from users.json), as
 * {"status":{"code":0,"msg":"ok"},"data":{coupon}}; an unknown token, or an id that is not one of
 * that user's coupons, gets a non-zero code.
 */
final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register() {
        ApiServer.route("/qbox_api/v1/coupon/detail", CouponRoutes::detail);
    }

    private static ApiServer.Reply detail(ApiServer.Call c) throws IOException {
        int user = QboxRoutes.userOf(c);
        String id = QboxRoutes.need(c, "id");
        for (JsonElement e : ApiServer.data("coupons.json").getAsJsonObject().getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("id").getAsLong() == Long.parseLong(id) && coupon.get("userId").getAsInt() == user) {
                coupon.remove("userId");
                return QboxRoutes.ok(coupon);
            }
        }
        return ApiServer.Reply.error(2, "coupon not found");
    }
}
