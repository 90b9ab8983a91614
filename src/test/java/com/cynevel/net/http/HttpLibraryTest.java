/*
 * Covers the net library against the test Server. HttpManager returns one HttpProxy per base URL,
 * and that proxy's synchronous calls share a cookie session. MultipartBuilder writes a file part
 * and reports upload progress as it goes. JsonManager converts beans, lists and maps to JSON and
 * back.
 */
package com.cynevel.net.http;

import com.cynevel.net.http.body.MultipartBuilder;
import com.cynevel.net.http.body.rx.FileUploadObserver;
import com.cynevel.net.json.JsonManager;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.model.BankResponse;
import com.ixtato.clouder.model.BaseResponse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.*;

public class HttpLibraryTest extends AppTesting {

    /**
     * Retrofit interface that HttpManager.create implements for the proxy test; missing points at
     * a path the server does not serve, so that call fails.
     */
    interface Api {
        @FormUrlEncoded
        @POST("user/core_login")
        Call<BaseResponse<String>> login(@Field("phone") String phone, @Field("password") String password);

        @POST("account/get_notice")
        Call<ResponseBody> notice();

        @POST("no/such/path")
        Call<BaseResponse<String>> missing();
    }

    @Test
    public void proxyByBaseUrlRunsSyncCallsInTheAppSession() throws Exception {
        ApiFactory.getApiController();
        // This is the base URL that AppTesting.startServer published before the test.
        String base = System.getProperty("clouder.api");
        HttpProxy proxy = HttpManager.getInstance().getProxy(base);
        // The proxy fetched by base URL is the same instance the no-argument getProxy returns.
        assertSame(proxy, HttpManager.getInstance().getProxy());
        Api api = HttpManager.getInstance().create(base, Api.class);

        // executeCall returns the parsed body, and a login with the seeded user carries non-null
        // data.
        assertNotNull(proxy.executeCall(api.login(PHONE, PASSWORD)).data);
        // the session cookie from login goes with the next call of the same proxy
        assertTrue(proxy.executeString(api.notice()).contains("\"statusCode\":200"));
        // Runs the same check through the lower-level path: execute the call directly, pass its
        // Response to executeResponse, then read the body as a string.
        assertTrue(proxy.responseString(proxy.executeResponse(api.notice().execute())).contains("\"statusCode\":200"));
        // For a path the server does not serve, executeCall returns null instead of throwing.
        assertNull(proxy.executeCall(api.missing()));
    }

    @Test
    public void multipartUploadReportsProgressUpToFull() throws Exception {
        File file = File.createTempFile("shot", ".png");
        // A body of 20000 bytes lets the test expect more than one progress report before the
        // write completes.
        byte[] bytes = new byte[20000];
        Arrays.fill(bytes, (byte) 'x');
        Files.write(file.toPath(), bytes);
        List<Integer> progress = new ArrayList<>();
        Buffer sent = new Buffer();
        // writeTo an okio Buffer writes the whole multipart body into memory, and onProgress fires
        // while it does.
        MultipartBuilder.uploadFileRx(file, new FileUploadObserver<Object>() {
            @Override
            public void onProgress(int p) {
                progress.add(p);
            }

            @Override
            public void onNext(Object o) {
            }
        }).build().writeTo(sent);

        String text = sent.readUtf8();
        assertTrue(text.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(text.contains(new String(bytes)));
        assertTrue(progress.size() > 1);
        // Progress must rise strictly with every report and end at exactly 100.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) > progress.get(i - 1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void jsonManagerRoundTrips() {
        BankResponse bank = new BankResponse();
        bank.id = "7";
        // Non-ASCII text checks that the JSON round trip keeps Unicode characters intact.
        bank.name = "工商银行";
        assertEquals("工商银行", JsonManager.jsonToBean(JsonManager.beanToJson(bank), BankResponse.class).name);
        assertEquals("7", JsonManager.jsonToList(JsonManager.beanToJson(Collections.singletonList(bank)), BankResponse.class).get(0).id);
        Map<String, Object> map = JsonManager.jsonToMaps("{\"a\":1,\"b\":\"x\"}");
        // A JSON whole number comes back as an Integer, so it equals the boxed int 1.
        assertEquals(1, map.get("a"));
        assertEquals("x", JsonManager.<String>jsonToListMaps("[{\"k\":\"x\"}]").get(0).get("k"));
    }
}
