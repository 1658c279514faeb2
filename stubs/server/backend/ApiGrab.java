/*
 * Part of the backend stand-in (see Backend): order grabbing: pool, offers, deal answers, detail, timeline.
 * State "grabOrders" (seed-grabbing.json): each order with its "state" (0 published/open, 1 bargaining,
 * 6 deal price offered by the shipper, 2 dealt, 3 withdrawn, 4 ended), the driver who joined it
 * ("driverPhone", "" while open), the driver's price ("grabbingPrice"), the deal price and a timeline,
 * newest first, of the events that TimeAxisActivity names (抢单已发布, 抢单已成交, 抢单已撤销).
 * An offer moves 0 -> 1 (or re-quotes in 1); an answer moves 6 -> 2 (accept) or 6 -> 1 (refuse).
 */
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ApiGrab {
    static void register(Backend backend) {
        // Body GrabbingRequestBean: status 0 the pool (open orders), else the driver's own orders,
        // narrowed by state (5 all; 1 bargaining, which includes a deal price awaiting the answer);
        // region filters (empty: any); startPage 1-based, 20 a page.
        backend.on("grab/list", request -> {
            JsonObject body = request.body.getAsJsonObject();
            String phone = backend.driver(text(body, "token")).get("phone").getAsString();
            int status = body.get("status").getAsInt();
            int state = body.get("state").getAsInt();
            JsonArray all = new JsonArray();
            for (JsonElement e : backend.state.getAsJsonArray("grabOrders")) {
                JsonObject order = e.getAsJsonObject();
                int orderState = order.get("state").getAsInt();
                boolean listed = status == 0 ? orderState == 0
                        : text(order, "driverPhone").equals(phone) && (state == 5 || orderState == state || state == 1 && orderState == 6);
                if (listed && region(body, order, "originating", "pickup") && region(body, order, "destination", "unload")) {
                    all.add(order);
                }
            }
            // GrabbingBean reads currTotal beside the envelope's code and data, so the envelope is made here.
            JsonObject page = new JsonObject();
            page.addProperty("code", 200);
            page.addProperty("msg", "成功");
            page.addProperty("currTotal", all.size());
            page.add("data", Backend.page(all, body.get("startPage").getAsInt(), 20));
            return new Backend.Raw(200, "application/json; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        });
        backend.on("grab/detail", request -> {
            backend.driver(request.param("token"));
            JsonObject detail = order(backend, request.param("grabOrderCode")).deepCopy();
            detail.add("goodList", detail.get("goods"));
            return detail;
        });
        backend.on("grab/timeline", request -> {
            backend.driver(request.param("token"));
            return order(backend, request.param("grabOrderCode")).get("timeline");
        });
        backend.on("grab/offer", request -> {
            String phone = backend.driver(request.param("token")).get("phone").getAsString();
            JsonObject order = order(backend, request.param("grabOrderCode"));
            double price;
            try {
                price = Double.parseDouble(request.param("freight"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused(500, "请填写正确的价格");
            }
            int state = order.get("state").getAsInt();
            if (state == 0) {
                order.addProperty("state", 1);
                order.addProperty("driverPhone", phone);
                order.addProperty("driverId", phone);
                order.addProperty("grabbingTime", System.currentTimeMillis());
            } else if (state != 1 || !text(order, "driverPhone").equals(phone)) {
                throw new Backend.Refused(500, "该抢单当前不能报价");
            }
            order.addProperty("grabbingPrice", price);
            return null;
        });
        // payType 1 accepts the deal price (6 -> 2), 3 refuses it (6 -> 1, bargaining again).
        backend.on("grab/answer", request -> {
            String phone = backend.driver(request.param("token")).get("phone").getAsString();
            JsonObject order = order(backend, request.param("grabOrderCode"));
            int payType = request.intParam("payType", 0);
            if (order.get("state").getAsInt() != 6 || !text(order, "driverPhone").equals(phone)
                    || !text(order, "driverId").equals(request.param("identityNumber")) || payType != 1 && payType != 3) {
                throw new Backend.Refused(500, "该抢单没有待确认的成交价格");
            }
            if (payType == 1) {
                order.addProperty("state", 2);
                event(order, "抢单已成交", "成交价¥" + Math.round(order.get("dealPrice").getAsDouble()));
            } else {
                order.addProperty("state", 1);
                order.addProperty("dealPrice", 0.0);
            }
            return null;
        });
    }

    private static JsonObject order(Backend backend, String code) throws Backend.Refused {
        for (JsonElement e : backend.state.getAsJsonArray("grabOrders")) {
            if (text(e.getAsJsonObject(), "grabOrderCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused(500, "抢单不存在");
    }

    private static boolean region(JsonObject filter, JsonObject order, String side, String field) {
        String province = text(filter, side + "Province");
        String city = text(filter, side + "City");
        return (province.isEmpty() || province.equals(text(order, field + "Province")))
                && (city.isEmpty() || city.equals(text(order, field + "City")));
    }

    private static void event(JsonObject order, String title, String describe) {
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.addProperty("describe", describe);
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JsonArray timeline = new JsonArray();
        timeline.add(entry);
        timeline.addAll(order.getAsJsonArray("timeline"));
        order.add("timeline", timeline);
    }
}
