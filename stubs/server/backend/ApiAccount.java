/*
 * Part of the backend stand-in (see Backend): login, SMS codes and passwords. The SMS it sends (a first-login
 * code, taken once by login in place of the password; a new password after a reset) are kept in Backend.sms.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

class ApiAccount {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        backend.on("driver/login", request -> {
            JsonObject driver = backend.driverByPhone(request.param("phone"));
            String password = request.param("password");
            boolean bySmsCode = driver != null && driver.has("smsCode") && password.equals(driver.get("smsCode").getAsString());
            if (driver == null || !bySmsCode && !driver.get("password").getAsString().equals(password)) {
                throw new Backend.Refused(500, "手机号或密码错误");
            }
            driver.remove("smsCode");
            JsonObject login = new JsonObject();
            login.addProperty("token", backend.newToken(request.param("phone")));
            login.addProperty("flag", driver.get("flag").getAsInt());
            JsonArray data = new JsonArray();
            data.add(login);
            return data;
        });
        backend.on("driver/sendCode", request -> {
            String code = sixDigits();
            known(backend, request.param("phone")).addProperty("smsCode", code);
            backend.sms.add(new Backend.Sms(request.param("phone"), "您的登录验证码为" + code + "，仅可使用一次。"));
            return null;
        });
        backend.on("driver/forgetPassword", request -> {
            String password = sixDigits();
            known(backend, request.param("phone")).addProperty("password", password);
            backend.sms.add(new Backend.Sms(request.param("phone"), "您的密码已重置，新密码为" + password + "，请登录后及时修改。"));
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

    private static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static JsonObject known(Backend backend, String phone) throws Backend.Refused {
        JsonObject driver = backend.driverByPhone(phone);
        if (driver == null) {
            throw new Backend.Refused(500, "该手机号未注册");
        }
        return driver;
    }
}
