/*
 * Sends the two face-verification requests over the shared OkHttp client and hands the parsed
 * results to listeners. init must run first to set the client, and accessToken stays null until an
 * initAccessToken call succeeds, so that call comes before policeVerify. Both requests go through
 * call, which reads the body as a JSON object, runs that request's Parser on OkHttp's thread, and
 * posts either the result or a FaceException to the main thread. The server base is read again on
 * every request, so a changed server address takes effect on the next call.
 */
package com.bravavik.outsidelogistics.siji.face;

import android.os.Handler;
import android.os.Looper;

import com.bravavik.baselibrary.net.HttpUtils;
import com.bravavik.baselibrary.net.NetWorkUrl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the face-verification API, under "face/" on the current server address
 * (NetWorkUrl.getServerUrl()):
 * <ul>
 * <li>POST face/oauth/2.0/token?grant_type=client_credentials&client_id=KEY&client_secret=SECRET
 * answers {"access_token": ..., "expires_in": ...}, or {"error": ..., "error_description": ...};</li>
 * <li>POST face/rest/2.0/face/v3/person/verify?access_token=TOKEN (secType 1, whose image is the
 * SDK's secure one: face/rest/2.0/face/v4/mingjing/verify) with the JSON of DynamicParams answers
 * {"error_code": 0, "error_msg": "SUCCESS", "result": {"score": ..., "verify_status": ...,
 * "risk_level": ...}}; any other error_code is a failure.</li>
 * </ul>
 * Listeners are called on the main thread.
 */
public class APIService {

    private static final String TOKEN_PATH = "oauth/2.0/token";

    private static final String VERIFY_PATH = "rest/2.0/face/v3/person/verify";

    private static final String SECURE_VERIFY_PATH = "rest/2.0/face/v4/mingjing/verify";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static APIService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    private OkHttpClient client;

    /**
     * Set by a successful initAccessToken and reused by every later policeVerify; null until then.
     */
    private String accessToken;

    private APIService() {
    }

    public static APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    /**
     * call dereferences client, so this must run before either request is made.
     */
    public void init() {
        client = HttpUtils.getOkHttp();
    }

    /**
     * Gets a new access token for the key pair; later verifications bring it.
     */
    public void initAccessToken(final OnResultListener<AccessToken> listener, String ak, String sk) {
        HttpUrl url = HttpUrl.get(getFaceUrl() + TOKEN_PATH).newBuilder()
                .addQueryParameter("grant_type", "client_credentials")
                .addQueryParameter("client_id", ak)
                .addQueryParameter("client_secret", sk)
                .build();
        // The token request carries all its data in the query string, so the POST body is empty.
        Request request = new Request.Builder().url(url).post(RequestBody.create(new byte[0])).build();
        call(request, listener, new Parser<AccessToken>() {
            @Override
            public AccessToken parse(JsonObject json) throws FaceException {
                // An answer without access_token is reported as JSON_PARSE_ERROR, with the
                // server's error_description when present, else the whole JSON text.
                if (!json.has("access_token")) {
                    throw new FaceException(FaceException.JSON_PARSE_ERROR,
                            json.has("error_description") ? json.get("error_description").getAsString() : json.toString());
                }
                AccessToken token = gson.fromJson(json, AccessToken.class);
                // Stored before returning, so verifications made after this point carry the new
                // token.
                accessToken = token.getAccessToken();
                return token;
            }
        });
    }

    /**
     * Checks the face image against the name and ID card number of params.
     */
    public void policeVerify(DynamicParams params, int secType, final OnResultListener<LivenessVsIdcardResult> listener) {
        HttpUrl url = HttpUrl.get(getFaceUrl() + (secType == 1 ? SECURE_VERIFY_PATH : VERIFY_PATH)).newBuilder()
                .addQueryParameter("access_token", accessToken)
                .build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(gson.toJson(params), JSON)).build();
        call(request, listener, new Parser<LivenessVsIdcardResult>() {
            @Override
            public LivenessVsIdcardResult parse(JsonObject json) throws FaceException {
                // A missing error_code counts as 0, so an answer with only result is a success;
                // any nonzero code becomes a FaceException carrying that code.
                int errorCode = json.has("error_code") ? json.get("error_code").getAsInt() : 0;
                if (errorCode != 0) {
                    throw new FaceException(errorCode, json.has("error_msg") ? json.get("error_msg").getAsString() : "");
                }
                // When result is absent Gson gives null here, and that null is what onResult
                // receives.
                return gson.fromJson(json.get("result"), LivenessVsIdcardResult.class);
            }
        });
    }

    private String getFaceUrl() {
        String server = NetWorkUrl.getServerUrl();
        return (server.endsWith("/") ? server : server + "/") + "face/";
    }

    private interface Parser<T> {
        T parse(JsonObject json) throws FaceException;
    }

    /**
     * Parsing runs on OkHttp's callback thread; only the final listener call is posted to the main
     * thread.
     */
    private <T> void call(Request request, final OnResultListener<T> listener, final Parser<T> parser) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and timeout failures map to NETWORK_REQUEST_ERROR; String.valueOf
                // turns a null message into the text "null" rather than passing null on.
                onError(listener, new FaceException(FaceException.NETWORK_REQUEST_ERROR, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                try {
                    // The body can be read only once; the finally closes the response on every
                    // path, parser failures included.
                    String body = response.body().string();
                    result = parser.parse(gson.fromJson(body, JsonObject.class));
                } catch (FaceException e) {
                    onError(listener, e);
                    return;
                } catch (Exception e) {
                    onError(listener, new FaceException(FaceException.JSON_PARSE_ERROR, String.valueOf(e.getMessage())));
                    return;
                } finally {
                    response.close();
                }
                // Reached only after a successful parse; result is final so the posted Runnable
                // can capture it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    private void onError(final OnResultListener<?> listener, final FaceException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
