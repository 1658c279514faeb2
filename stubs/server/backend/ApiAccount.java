/*
 * Part of the backend stand-in (see Backend): login, SMS codes and passwords.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class ApiAccount {
    static void register(Backend backend) {
        backend.on("driver/login", request -> {
            JsonObject driver = backend.driverByPhone(request.param("phone"));
            if (driver == null || !driver.get("password").getAsString().equals(request.param("password"))) {
                throw new Backend.Refused(500, "手机号或密码错误");
            }
            JsonObject login = new JsonObject();
            login.addProperty("token", backend.newToken(request.param("phone")));
            login.addProperty("flag", driver.get("flag").getAsInt());
            JsonArray data = new JsonArray();
            data.add(login);
            return data;
        });
        backend.on("driver/sendCode", request -> {
            known(backend, request.param("phone"));
            return null;
        });
        backend.on("driver/forgetPassword", request -> {
            known(backend, request.param("phone"));
            return null;
        });
        backend.on("driver/updatePassword", request -> {
            JsonObject driver = known(backend, request.param("username"));
            if (!driver.get("password").getAsString().equals(request.param("password"))) {
                throw new Backend.Refused(500, "原密码错误");
            }
            driver.addProperty("password", request.param("newPassword"));
            return null;
        });
    }

    private static JsonObject known(Backend backend, String phone) throws Backend.Refused {
        JsonObject driver = backend.driverByPhone(phone);
        if (driver == null) {
            throw new Backend.Refused(500, "该手机号未注册");
        }
        return driver;
    }
}
