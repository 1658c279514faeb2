/*
 * Part of the backend stand-in (see Backend): sign-up, driver and vehicle data, company driver, and the face-verification API.
 * State (seed-registration.json): "driverProfiles" and "cars" by driver phone, "carTypes", and for the face API
 * "faceApps" (key -> secret), "faceTokens" (handed out) and "faceCitizens" (ID number -> name and registered photo).
 */
package backend;

import static backend.Backend.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class ApiRegistration {
    private static final String[] PROFILE = {"userName", "userPhone", "idCard", "idCardValidityDate",
            "driverLicense", "driverLicensePath", "driverValidityDate", "payType"};

    static void register(Backend backend) {
        backend.on("driver/register", request -> {
            JsonObject form = request.body.getAsJsonObject();
            String phone = text(form, "userPhone");
            if (backend.driverByPhone(phone) != null) {
                throw new Backend.Refused(500, "该手机号已注册");
            }
            if (!backend.stored.containsKey(text(form, "driverLicensePath"))) {
                throw new Backend.Refused(500, "请上传驾驶证照片");
            }
            JsonObject driver = new JsonObject();
            driver.addProperty("phone", phone);
            driver.addProperty("password", text(form, "password"));
            driver.addProperty("name", text(form, "userName"));
            driver.addProperty("flag", 4);
            driver.addProperty("company", "个体司机");
            backend.state.getAsJsonArray("drivers").add(driver);
            JsonObject profile = new JsonObject();
            for (String field : PROFILE) {
                profile.add(field, form.has(field) ? form.get(field) : new JsonPrimitive(""));
            }
            profile.addProperty("bankName", "");
            profile.addProperty("bankCode", "");
            profiles(backend).add(phone, profile);
            return null;
        });
        backend.on("driver/uploadFile", request -> {
            if (!request.files.containsKey("file")) {
                throw new Backend.Refused(500, "请选择图片");
            }
            JsonObject picture = new JsonObject();
            picture.addProperty("type", request.intParam("type", 0));
            picture.addProperty("paths", backend.store(request.files.get("file").get(0)));
            return picture;
        });
        backend.on("driver/info", request -> profile(backend, request.param("token")));
        backend.on("driver/updateInfo", request -> {
            JsonObject profile = profile(backend, request.param("token"));
            for (String field : new String[]{"driverLicense", "driverLicensePath", "bankName", "bankCode", "driverValidityDate"}) {
                profile.addProperty(field, request.param(field));
            }
            profile.addProperty("payType", request.intParam("payType", 0));
            return null;
        });
        backend.on("driver/company", request -> {
            JsonObject company = new JsonObject();
            company.add("companyName", backend.driver(request.param("token")).get("company"));
            return company;
        });
        backend.on("driver/bankInfo", request -> {
            JsonObject profile = profile(backend, request.param("token"));
            JsonObject bank = new JsonObject();
            bank.add("bankName", profile.get("bankName"));
            bank.add("bankCode", profile.get("bankCode"));
            return bank;
        });
        backend.on("car/types", request -> backend.state.getAsJsonArray("carTypes"));
        backend.on("car/info", request -> {
            JsonObject car = cars(backend).getAsJsonObject(backend.driver(request.param("token")).get("phone").getAsString());
            if (car == null) {
                throw new Backend.Refused(500, "暂无车辆信息");
            }
            return car;
        });
        backend.on("car/save", request -> {
            JsonObject car = request.body.getAsJsonObject().deepCopy();
            String phone = backend.driver(text(car, "token")).get("phone").getAsString();
            car.remove("token");
            car.remove("type");
            for (JsonElement carType : backend.state.getAsJsonArray("carTypes")) {
                if (carType.getAsJsonObject().get("vehicleTypeClassId").getAsString().equals(text(car, "vehicleTypeClassId"))) {
                    car.add("vehicleTypeClassName", carType.getAsJsonObject().get("vehicleTypeClassName"));
                }
            }
            if (!car.has("vehicleTypeClassName")) {
                throw new Backend.Refused(500, "请选择车辆基本类型");
            }
            cars(backend).add(phone, car);
            return null;
        });

        // The face-verification API: its own JSON, outside the company envelope.
        backend.on("face/oauth/2.0/token", request -> raw(faceToken(backend, request)));
        backend.on("face/rest/2.0/face/v3/person/verify", request -> raw(personVerify(backend, request)));
    }

    private static JsonObject faceToken(Backend backend, Backend.Request request) {
        JsonObject answer = new JsonObject();
        JsonElement secret = backend.state.getAsJsonObject("faceApps").get(request.param("client_id"));
        if (!"client_credentials".equals(request.param("grant_type")) || secret == null
                || !secret.getAsString().equals(request.param("client_secret"))) {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "unknown client id or secret");
            return answer;
        }
        // The token is only added to faceTokens, and personVerify checks membership alone, never
        // the expires_in sent with it. In this stub a handed-out token stays valid for as long as
        // faceTokens holds it, unlike the real service, where it expires.
        String token = UUID.randomUUID().toString();
        backend.state.getAsJsonArray("faceTokens").add(token);
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 2592000);
        return answer;
    }

    private static JsonObject personVerify(Backend backend, Backend.Request request) {
        JsonObject answer = new JsonObject();
        JsonObject sent = request.body == null ? new JsonObject() : request.body.getAsJsonObject();
        JsonObject citizen = backend.state.getAsJsonObject("faceCitizens").getAsJsonObject(text(sent, "id_card_number"));
        if (!backend.state.getAsJsonArray("faceTokens").contains(new JsonPrimitive(request.param("access_token")))) {
            return error(answer, 110, "Access token invalid or no longer valid");
        } else if (text(sent, "image").isEmpty()) {
            return error(answer, 222200, "image is empty");
        } else if (citizen == null || !citizen.get("name").getAsString().equals(text(sent, "name"))) {
            return error(answer, 222351, "id number and name not match or id number not exist");
        }
        // The face on record is compared with the one sent: the same picture matches.
        JsonObject result = new JsonObject();
        // The score is one of two fixed values: 98.6 when the sent image string equals the
        // registered photo exactly, and 23.5 for anything else. The real face-verification service
        // computes a similarity score by comparing the faces, so here a different photo of the
        // same face scores as a mismatch.
        result.addProperty("score", citizen.get("photo").getAsString().equals(text(sent, "image")) ? 98.6 : 23.5);
        result.addProperty("verify_status", 0);
        answer.addProperty("error_code", 0);
        answer.addProperty("error_msg", "SUCCESS");
        answer.add("result", result);
        return answer;
    }

    private static Backend.Raw raw(JsonObject answer) {
        return new Backend.Raw(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(JsonObject answer, int code, String message) {
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
        return answer;
    }

    private static JsonObject profiles(Backend backend) {
        return backend.state.getAsJsonObject("driverProfiles");
    }

    private static JsonObject cars(Backend backend) {
        return backend.state.getAsJsonObject("cars");
    }

    /** The logged-in driver's profile (401 for an unknown token). */
    private static JsonObject profile(Backend backend, String token) throws Backend.Refused {
        JsonObject profile = profiles(backend).getAsJsonObject(backend.driver(token).get("phone").getAsString());
        if (profile == null) {
            throw new Backend.Refused(500, "暂无司机信息");
        }
        return profile;
    }
}
