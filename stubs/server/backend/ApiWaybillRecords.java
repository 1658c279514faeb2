/*
 * Part of the backend stand-in (see Backend): a waybill's exceptions, extra fees, cash on delivery, receipts and refusal.
 * State "waybillRecords" (seed-waybill-records.json): waybill code -> {"exceptions", "fees", "collections",
 * "receipts": arrays in the shapes of YiChangBean, FeiYongBean, DaiShouKuanBean, HuiDanBean items, oldest first;
 * "refusal": RefuseDetailBean's data}; state "feeTypes": PayTypeBean's items. Pictures are stored uploads, named
 * as Ids.URL_PIC + name serves them (with the "small_" + name thumbnail NetImageAdapter asks for); the seed's
 * pictures are files in pictures/ beside this class, stored when their list is first asked for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ApiWaybillRecords {
    static void register(Backend backend) {
        backend.on("waybill/exceptions", request -> list(backend, request, "exceptions"));
        backend.on("waybill/fees", request -> list(backend, request, "fees"));
        backend.on("waybill/collections", request -> list(backend, request, "collections"));
        backend.on("waybill/receipts", request -> list(backend, request, "receipts"));
        backend.on("waybill/refusal", request -> records(backend, request.param("waybillCode")).get("refusal"));
        backend.on("waybill/feeTypes", request -> {
            records(backend, request.param("waybillCode"));
            return backend.state.get("feeTypes");
        });

        backend.on("waybill/reportException", request -> {
            JsonObject records = owned(backend, request);
            JsonObject record = new JsonObject();
            record.addProperty("reasonDes", required(request, "abnormal", "请选择上报原因"));
            record.addProperty("conent", required(request, "content", "请填输入异常描述"));
            record.addProperty("lateTime", now());
            record.add("imgPath", pictures(backend, request.files.get("files")));
            // The waybill carries its latest exception: the detail shows 异常记录 and the timeline 运单异常.
            JsonObject waybill = ApiWaybill.waybill(backend, request.param("waybillCode"));
            waybill.add("reasonDes", record.get("reasonDes"));
            waybill.addProperty("lateTime", System.currentTimeMillis());
            return add(records, "exceptions", record);
        });
        backend.on("waybill/uploadFee", request -> {
            JsonObject records = owned(backend, request);
            String type = request.param("type");
            boolean known = false;
            for (JsonElement feeType : backend.state.getAsJsonArray("feeTypes")) {
                known |= feeType.getAsJsonObject().get("name").getAsString().equals(type);
            }
            if (!known) {
                throw new Backend.Refused(500, "费用种类不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", type);
            record.addProperty("money", money(request));
            record.addProperty("createTime", now());
            record.add("imgPath", pictures(backend, request.files.get("file")));
            return add(records, "fees", record);
        });
        backend.on("waybill/uploadCollection", request -> {
            JsonObject records = owned(backend, request);
            JsonObject record = new JsonObject();
            record.addProperty("money", money(request));
            record.addProperty("createTime", now());
            record.add("imgPath", pictures(backend, request.files.get("file")));
            return add(records, "collections", record);
        });
        backend.on("waybill/uploadReceipt", request -> {
            JsonObject records = owned(backend, request);
            JsonObject record = new JsonObject();
            record.addProperty("receiptTime", now());
            record.add("pickImg", pictures(backend, request.files.get("driverPhoto")));
            return add(records, "receipts", record);
        });
    }

    /** The records of a known waybill (an empty set where the seed has none). */
    private static JsonObject records(Backend backend, String code) throws Backend.Refused {
        ApiWaybill.waybill(backend, code);
        if (!backend.state.has("waybillRecords")) {
            backend.state.add("waybillRecords", new JsonObject());
        }
        JsonObject all = backend.state.getAsJsonObject("waybillRecords");
        if (!all.has(code)) {
            all.add(code, new JsonObject());
        }
        return all.getAsJsonObject(code);
    }

    private static JsonArray list(Backend backend, Backend.Request request, String kind) throws Backend.Refused {
        JsonObject records = records(backend, request.param("waybillCode"));
        JsonArray list = records.has(kind) ? records.getAsJsonArray(kind) : new JsonArray();
        for (JsonElement record : list) {
            JsonObject item = record.getAsJsonObject();
            for (JsonElement name : item.getAsJsonArray(item.has("pickImg") ? "pickImg" : "imgPath")) {
                seedPicture(backend, name.getAsString());
            }
        }
        return list;
    }

    /** A seed record's picture (pictures/ beside this class) is served once its list is asked for. */
    private static void seedPicture(Backend backend, String name) {
        if (!backend.stored.containsKey(name)) {
            try (InputStream in = ApiWaybillRecords.class.getResourceAsStream("pictures/" + name)) {
                if (in != null) {
                    byte[] content = in.readAllBytes();
                    backend.stored.put(name, content);
                    backend.stored.put("small_" + name, content);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The records of the waybill an upload names, which must be the calling driver's own. */
    private static JsonObject owned(Backend backend, Backend.Request request) throws Backend.Refused {
        JsonObject driver = backend.driver(request.param("token"));
        JsonObject records = records(backend, request.param("waybillCode"));
        if (!driver.get("phone").equals(ApiWaybill.waybill(backend, request.param("waybillCode")).get("driverPhone"))) {
            throw new Backend.Refused(500, "不是您的运单");
        }
        return records;
    }

    private static Object add(JsonObject records, String kind, JsonObject record) {
        if (!records.has(kind)) {
            records.add(kind, new JsonArray());
        }
        records.getAsJsonArray(kind).add(record);
        return null;
    }

    private static String required(Backend.Request request, String name, String message) throws Backend.Refused {
        String value = request.param(name).trim();
        if (value.isEmpty()) {
            throw new Backend.Refused(500, message);
        }
        return value;
    }

    private static String money(Backend.Request request) throws Backend.Refused {
        try {
            BigDecimal money = new BigDecimal(request.param("money").trim());
            if (money.signum() > 0) {
                return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Backend.Refused(500, "请输入具体金额");
    }

    /** Stores the photos (and their thumbnails) and answers their names; at least one is needed. */
    private static JsonArray pictures(Backend backend, List<Backend.Upload> uploads) throws Backend.Refused {
        if (uploads == null || uploads.isEmpty()) {
            throw new Backend.Refused(500, "请选择上报图片");
        }
        JsonArray names = new JsonArray();
        for (Backend.Upload upload : uploads) {
            String name = backend.store(upload);
            backend.stored.put("small_" + name, upload.content);
            names.add(name);
        }
        return names;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
