/*
 * Part of the backend stand-in (see Backend): the main shell, personal centre, messages, update.
 * State: "centre" (phone -> figures and headImage), "messages" (with driverPhone), "apkVersions" (the newest
 * build per organizationType and platform; its file, beside this class, is served under file/), and
 * "waybills" (ApiWaybill's) for the orders in transit, "cars" (registration's) for the plate.
 */
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

class ApiMain {
    /** The status the app treats as in transit (waybill list tab 2). */
    private static final String IN_TRANSIT = "2";

    static void register(Backend backend) {
        backend.on("waybill/inTransit", request -> {
            String phone = phone(backend, request.param("token"));
            JsonArray orders = new JsonArray();
            for (JsonElement element : array(backend, "waybills")) {
                JsonObject waybill = element.getAsJsonObject();
                if (phone.equals(text(waybill, "driverPhone")) && IN_TRANSIT.equals(text(waybill, "status"))) {
                    JsonObject order = new JsonObject();
                    order.addProperty("waybillCode", text(waybill, "waybillCode"));
                    order.addProperty("vehicleNumber", text(waybill, "vehicleNumber"));
                    orders.add(order);
                }
            }
            return orders;
        });
        backend.on("app/version", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("apkUrl", "");
            answer.addProperty("apkName", "");
            for (JsonElement element : array(backend, "apkVersions")) {
                JsonObject build = element.getAsJsonObject();
                if (text(build, "organizationType").equals(request.param("organizationType"))
                        && text(build, "platform").equals(request.param("platform"))
                        && build.get("versionnumber").getAsInt() > request.intParam("versionnumber", 0)) {
                    String file = text(build, "file");
                    backend.stored.computeIfAbsent(file, ApiMain::resource);
                    answer.addProperty("apkUrl", "/file/" + file);
                    answer.addProperty("apkName", text(build, "apkName"));
                }
            }
            return answer;
        });
        backend.on("driver/messages", request -> {
            String phone = phone(backend, request.param("token"));
            JsonArray mine = new JsonArray();
            for (JsonElement message : array(backend, "messages")) {
                if (phone.equals(text(message.getAsJsonObject(), "driverPhone"))) {
                    mine.add(message);
                }
            }
            return Backend.page(mine, request.intParam("page", 1), request.intParam("pageSize", 20));
        });
        backend.on("driver/center", request -> {
            JsonObject driver = backend.driver(request.param("token"));
            String phone = text(driver, "phone");
            JsonObject centre = centre(backend, phone).deepCopy();
            JsonObject car = backend.state.has("cars") ? backend.state.getAsJsonObject("cars").getAsJsonObject(phone) : null;
            centre.addProperty("userName", text(driver, "name"));
            centre.addProperty("userPhone", phone);
            centre.addProperty("vehicleNumber", car == null ? "" : text(car, "vehicleNumber"));
            centre.addProperty("carInfoFlag", car == null ? 0 : 1);
            return centre;
        });
        backend.on("driver/uploadHeader", request -> {
            String phone = phone(backend, request.param("token"));
            if (!request.files.containsKey("file")) {
                throw new Backend.Refused(500, "请选择头像照片");
            }
            String name = backend.store(request.files.get("file").get(0));
            centre(backend, phone).addProperty("headImage", backend.url() + "file/" + name);
            return null;
        });
    }

    private static String phone(Backend backend, String token) throws Backend.Refused {
        return text(backend.driver(token), "phone");
    }

    private static JsonObject centre(Backend backend, String phone) {
        JsonObject all = backend.state.getAsJsonObject("centre");
        if (!all.has(phone)) {
            // a driver registered since the seed: no figures yet
            JsonObject none = new JsonObject();
            none.addProperty("cogoNum", 0);
            none.addProperty("countfull", 0);
            none.addProperty("count", 0);
            none.addProperty("pickUprate", "0%");
            none.addProperty("unloadRate", "0%");
            none.addProperty("vehicleAverageLoadfactor", "0%");
            none.addProperty("headImage", "");
            all.add(phone, none);
        }
        return all.getAsJsonObject(phone);
    }

    private static JsonArray array(Backend backend, String key) {
        return backend.state.has(key) ? backend.state.getAsJsonArray(key) : new JsonArray();
    }

    private static byte[] resource(String name) {
        try (InputStream in = ApiMain.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
