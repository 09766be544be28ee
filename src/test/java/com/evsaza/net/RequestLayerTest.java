package com.evsaza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;

/**
 * Requests through HttpClient to the backend stand-in, as the screens make them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private BackendServer server;

    /** Records what reaches the callback. */
    static class Recorder extends ApiCallback {
        JSONObject result;
        RequestError error;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(JSONObject json) {
            super.onSuccess(json);
            result = json;
        }

        @Override
        public void onFailure(RequestError requestError) {
            super.onFailure(requestError);
            error = requestError;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (result == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    @Before
    public void startBackend() throws Exception {
        File state = File.createTempFile("backend", ".json");
        state.delete();
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
    }

    @Test
    public void successEnvelopeReachesOnSuccessWithItsData() throws Exception {
        JSONObject params = new JSONObject().put("phone", "13800000001").put("pwd", "secret12");
        Recorder recorder = new Recorder(LPApplicationLike.getContext());
        HttpClient.request(ServerConfig.toApiUrl("/any/reg_4P993_step_1.json"), params, recorder, true, false, false);
        recorder.await();
        assertNull(recorder.error);
        assertEquals("13800000001", recorder.result.getJSONObject("data").getString("data"));
    }

    @Test
    public void errorEnvelopeReachesOnFailureWithCodeAndMessage() throws Exception {
        Recorder recorder = new Recorder(LPApplicationLike.getContext());
        AssistantApi.checkLogin("13800000002", "secret12", false, recorder);
        recorder.await();
        assertNull(recorder.result);
        assertEquals(1107, recorder.error.getCode());
        assertEquals("该手机号码未注册", recorder.error.getMessage());
        assertFalse(recorder.error.isNetworkError());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        server.stop();
        Recorder recorder = new Recorder(LPApplicationLike.getContext());
        HttpClient.request(ServerConfig.toApiUrl("/any/reg_4P993_step_1.json"), new JSONObject(), recorder, true,
                false, false);
        recorder.await();
        assertNotNull(recorder.error);
        assertTrue(recorder.error.isNetworkError());
    }
}
