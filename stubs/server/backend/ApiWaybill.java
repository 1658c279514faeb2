/*
 * Part of the backend stand-in (see Backend): waybill list, detail, companies, timeline, track (GPS and BeiDou),
 * the code and waybill pictures (Ids.URL_CODE, URL_WAYBILL: PNGs drawn from the content), and stub/geocode, which
 * the map SDK stand-ins' geocoders ask for the position of an address a waybill names ({"lat","lng"}, else 404).
 * State "waybills" (seed-waybills.json): the waybills with their "driverPhone"; "gps": waybillCode -> points;
 * "vehicles": the cars by plate. The seed's times are written against "waybillsSeedAnchor" and are moved to
 * the present on first use, so that the time presets (one day, week, month) find them whatever the date.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

class ApiWaybill {
    static final String[] TIMES = {"allocationTime", "appTime", "releaseTime", "shipermentTime", "recTime", "lateTime", "antiTime"};
    static final long DAY = 24L * 3600 * 1000;

    static void register(Backend backend) {
        backend.on("waybill/list", request -> {
            String phone = backend.driver(request.param("token")).get("phone").getAsString();
            long now = System.currentTimeMillis();
            long from = 0, to = Long.MAX_VALUE;
            // keyword is the time preset of TimePopupWindow: 1 a day, 2 a week, 3 a month, 4 all, 5 the custom
            // range startTime..endTime (yyyy-MM-dd, both days included); it applies to the allocation time.
            switch (request.param("keyword")) {
                case "1": from = now - DAY; break;
                case "2": from = now - 7 * DAY; break;
                case "3": from = now - 30 * DAY; break;
                default:
                    if (!request.param("startTime").isEmpty() && !request.param("endTime").isEmpty()) {
                        from = day(request.param("startTime"));
                        to = day(request.param("endTime")) + DAY;
                    }
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : waybills(backend)) {
                JsonObject waybill = e.getAsJsonObject();
                long time = waybill.get("allocationTime").getAsLong();
                if (waybill.get("driverPhone").getAsString().equals(phone)
                        && matches(request.param("status"), waybill.get("status").getAsString())
                        && matches(request.param("sendCity"), waybill.get("senderId").getAsString())
                        && matches(request.param("receiveCity"), waybill.get("receiverId").getAsString())
                        && (waybill.get("waybillCodeDisplay").getAsString().contains(request.param("orderNo").trim())
                        || waybill.get("waybillCode").getAsString().contains(request.param("orderNo").trim()))
                        && time >= from && time < to) {
                    all.add(waybill);
                }
            }
            return reply("currTotal", all.size(), Backend.page(all, request.intParam("start", 1), request.intParam("pageSize", 20)));
        });
        backend.on("waybill/senders", request -> companies(backend, request, "senderId", "shippingName"));
        backend.on("waybill/receivers", request -> companies(backend, request, "receiverId", "receiverName"));
        backend.on("waybill/detail", request -> {
            JsonObject waybill = waybill(backend, request.param("waybillCode"));
            JsonObject detail = waybill.deepCopy();
            detail.addProperty("status", waybill.get("status").getAsInt());
            detail.addProperty("shipermentTime", timeText(waybill.get("shipermentTime").getAsLong()));
            detail.addProperty("recTime", timeText(waybill.get("recTime").getAsLong()));
            JsonObject driver = backend.driverByPhone(waybill.get("driverPhone").getAsString());
            detail.addProperty("userName", driver.get("name").getAsString());
            detail.addProperty("headImage", driver.has("headImage") ? driver.get("headImage").getAsString() : "");
            JsonArray goods = new JsonArray();
            for (JsonElement e : waybill.getAsJsonArray("goodList")) {
                JsonObject good = e.getAsJsonObject(), item = new JsonObject();
                item.add("name", good.get("goodsName"));
                item.add("num", good.get("goodsCount"));
                item.add("weight", good.get("weight"));
                item.add("unit", good.get("unit"));
                item.add("type", good.get("type"));
                goods.add(item);
            }
            detail.add("goodList", goods);
            return detail;
        });
        backend.on("waybill/parties", request -> {
            JsonObject waybill = waybill(backend, request.param("waybillCode"));
            JsonObject freight = new JsonObject();
            for (String name : new String[]{"pickupCity", "shipperAddr", "unloadCity", "receiverAddr"}) {
                freight.add(name, waybill.get(name));
            }
            JsonObject parties = new JsonObject();
            parties.addProperty("latitude1", waybill.get("reciverLatitude").getAsDouble());
            parties.addProperty("longitude1", waybill.get("reciverLongitude").getAsDouble());
            parties.add("cwwlOrderFreight", freight);
            return parties;
        });
        backend.on("waybill/timeline", request -> {
            JsonObject waybill = waybill(backend, request.param("waybillCode"));
            long shipped = waybill.get("shipermentTime").getAsLong();
            JsonArray steps = new JsonArray();
            long released = waybill.get("releaseTime").getAsLong() != 0 ? waybill.get("releaseTime").getAsLong()
                    : waybill.get("allocationTime").getAsLong() - 2 * 3600 * 1000;
            step(steps, "运单已发布", "运单" + waybill.get("waybillCodeDisplay").getAsString() + "已派给" + waybill.get("vehicleNumber").getAsString(), released);
            step(steps, "运单已发货", "已从" + waybill.get("shippingName").getAsString() + "提货", shipped);
            if (shipped != 0 && waybill.getAsJsonArray("coreCost").size() > 0) {
                double fees = 0;
                for (JsonElement cost : waybill.getAsJsonArray("coreCost")) {
                    fees += cost.getAsJsonObject().get("money").getAsDouble();
                }
                step(steps, "产生附加费用", "附加费用" + fees + "元", shipped + 3600 * 1000);
            }
            step(steps, "运单异常", waybill.get("reasonDes").getAsString(), waybill.get("lateTime").getAsLong());
            step(steps, "运单拒收", waybill.get("reasonDes").getAsString(), waybill.get("antiTime").getAsLong());
            step(steps, "运单收货", waybill.get("receiverName").getAsString() + "已签收", waybill.get("recTime").getAsLong());
            JsonArray newestFirst = new JsonArray();
            for (int i = steps.size() - 1; i >= 0; i--) {
                newestFirst.add(steps.get(i));
            }
            return newestFirst;
        });
        backend.on("car/byNumber", request -> {
            for (JsonElement car : backend.state.getAsJsonArray("vehicles")) {
                if (car.getAsJsonObject().get("vehicleNumber").getAsString().equals(request.param("vehicleNumber"))) {
                    return car;
                }
            }
            throw new Backend.Refused(500, "未找到车辆信息");
        });
        backend.on("gps/track", request -> {
            // step: the largest gap (seconds) between two points of one line of the track.
            return reply("step", 1800, points(backend, request));
        });
        backend.on("gps/bdTrack", request -> {
            JsonArray line = new JsonArray();
            for (JsonElement e : points(backend, request)) {
                JsonObject point = new JsonObject();
                point.add("latitude", e.getAsJsonObject().get("gpsLatitude"));
                point.add("longitude", e.getAsJsonObject().get("gpsLongitude"));
                line.add(point);
            }
            return line;
        });
        // For the map SDK stand-ins' geocoders: the position of an address that a waybill names.
        backend.on("stub/geocode", request -> {
            for (JsonElement e : waybills(backend)) {
                for (String side : new String[]{"shipper", "reciver"}) {
                    JsonObject waybill = e.getAsJsonObject();
                    if (waybill.get(side.equals("shipper") ? "shipperAddr" : "receiverAddr").getAsString().equals(request.param("address"))) {
                        JsonObject at = new JsonObject();
                        at.addProperty("lat", waybill.get(side + "Latitude").getAsDouble());
                        at.addProperty("lng", waybill.get(side + "Longitude").getAsDouble());
                        return new Backend.Raw(200, "application/json", at.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return new Backend.Raw(404, "text/plain", new byte[0]);
        });
        backend.on("code/barcode", request -> picture(request, false));
        backend.on("code/waybill", request -> picture(request, true));
    }

    private static JsonArray companies(Backend backend, Backend.Request request, String id, String name) throws Backend.Refused {
        String phone = backend.driver(request.param("token")).get("phone").getAsString();
        JsonArray companies = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : waybills(backend)) {
            JsonObject waybill = e.getAsJsonObject();
            if (waybill.get("driverPhone").getAsString().equals(phone) && seen.add(waybill.get(id).getAsString())) {
                JsonObject company = new JsonObject();
                company.add("companyId", waybill.get(id));
                company.add("companyName", waybill.get(name));
                companies.add(company);
            }
        }
        return companies;
    }

    static JsonObject waybill(Backend backend, String code) throws Backend.Refused {
        for (JsonElement e : waybills(backend)) {
            if (e.getAsJsonObject().get("waybillCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused(500, "运单不存在");
    }

    private static void step(JsonArray steps, String title, String describe, long time) {
        if (time != 0) {
            JsonObject step = new JsonObject();
            step.addProperty("title", title);
            step.addProperty("describe", describe);
            step.addProperty("time", timeText(time));
            steps.add(step);
        }
    }

    private static String timeText(long time) {
        return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** The waybill's points from startTime ("yyyy-MM-dd HH:mm:ss"; empty: all). */
    private static JsonArray points(Backend backend, Backend.Request request) throws Backend.Refused {
        waybill(backend, request.param("waybillCode"));
        long from = 0;
        if (!request.param("startTime").isEmpty()) {
            try {
                from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(request.param("startTime")).getTime();
            } catch (ParseException e) {
                throw new Backend.Refused(500, "时间格式有误");
            }
        }
        JsonArray points = new JsonArray();
        JsonArray all = backend.state.getAsJsonObject("gps").getAsJsonArray(request.param("waybillCode"));
        for (JsonElement point : all == null ? new JsonArray() : all) {
            if (point.getAsJsonObject().get("gpsTime").getAsLong() >= from) {
                points.add(point);
            }
        }
        return points;
    }

    /** A picture of the content: its bars (the code), drawn across, or down a waybill sheet. */
    private static Backend.Raw picture(Backend.Request request, boolean sheet) throws Backend.Refused {
        int width = Math.min(Math.max(request.intParam("width", 600), 10), 2000);
        int height = Math.min(Math.max(request.intParam("height", 200), 10), 2000);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        byte[] content = request.param("content").getBytes(StandardCharsets.UTF_8);
        int length = sheet ? height : width;
        int unit = Math.max(1, length / (content.length * 8 + 4));
        for (int i = 0; i < content.length * 8; i++) {
            if ((content[i / 8] >> (7 - i % 8) & 1) == 1) {
                if (sheet) {
                    g.fillRect(width / 4, (i + 2) * unit, width / 2, unit);
                } else {
                    g.fillRect((i + 2) * unit, height / 8, unit, height * 3 / 4);
                }
            }
        }
        if (sheet) {
            g.drawRect(2, 2, width - 5, height - 5);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new Backend.Refused(500, String.valueOf(e));
        }
        return new Backend.Raw(200, "image/png", png.toByteArray());
    }

    /** The envelope with a figure beside "data" (YunDanBean's currTotal, GpsListBean's step). */
    private static Backend.Raw reply(String name, int value, JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        reply.addProperty(name, value);
        reply.add("data", data);
        return new Backend.Raw(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    private static long day(String text) throws Backend.Refused {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            throw new Backend.Refused(500, "时间格式有误");
        }
    }

    /** The waybills, their seed times moved to the present on first use after a reset. */
    static JsonArray waybills(Backend backend) {
        JsonObject state = backend.state;
        if (state.has("waybillsSeedAnchor")) {
            long anchor = state.remove("waybillsSeedAnchor").getAsLong();
            long shift = System.currentTimeMillis() - anchor;
            for (JsonElement e : state.getAsJsonArray("waybills")) {
                for (String name : TIMES) {
                    long time = e.getAsJsonObject().get(name).getAsLong();
                    if (time != 0) {
                        e.getAsJsonObject().addProperty(name, time + shift);
                    }
                }
            }
            for (String code : state.getAsJsonObject("gps").keySet()) {
                for (JsonElement point : state.getAsJsonObject("gps").getAsJsonArray(code)) {
                    long time = point.getAsJsonObject().get("gpsTime").getAsLong();
                    if (time <= anchor) {
                        point.getAsJsonObject().addProperty("gpsTime", time + shift);
                    }
                }
            }
        }
        return state.getAsJsonArray("waybills");
    }
}
