/*
 * Part of the backend stand-in (see Backend): the location reports (gps/save, gps/saveBatch) that the track returns.
 * Each point is appended to state "gps" (waybillCode -> points as gps/track answers them).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ApiGpsUpload {
    static void register(Backend backend) {
        backend.on("gps/save", request -> {
            backend.driver(request.param("token"));
            append(backend, request.param("waybillCode"), Double.parseDouble(request.param("latitude")),
                    Double.parseDouble(request.param("longitude")), Long.parseLong(request.param("gpsTime")));
            return null;
        });
        backend.on("gps/saveBatch", request -> {
            JsonObject batch = request.body.getAsJsonObject();
            backend.driver(batch.get("token").getAsString());
            for (JsonElement element : batch.getAsJsonArray("gpsData")) {
                JsonObject point = element.getAsJsonObject();
                append(backend, batch.get("waybillCode").getAsString(), point.get("latitude").getAsDouble(),
                        point.get("longitude").getAsDouble(), point.get("gpsTime").getAsLong());
            }
            return null;
        });
    }

    private static void append(Backend backend, String waybillCode, double latitude, double longitude, long gpsTime)
            throws Backend.Refused {
        if (waybillCode.isEmpty()) {
            throw new Backend.Refused(500, "运单号不能为空");
        }
        if (!backend.state.has("gps")) {
            backend.state.add("gps", new JsonObject());
        }
        JsonObject gps = backend.state.getAsJsonObject("gps");
        if (!gps.has(waybillCode)) {
            gps.add(waybillCode, new JsonArray());
        }
        JsonObject point = new JsonObject();
        point.addProperty("gpsLatitude", latitude);
        point.addProperty("gpsLongitude", longitude);
        point.addProperty("gpsTime", gpsTime);
        gps.getAsJsonArray(waybillCode).add(point);
    }
}
