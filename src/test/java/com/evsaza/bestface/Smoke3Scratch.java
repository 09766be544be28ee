package com.evsaza.bestface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.MainProcessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class Smoke3Scratch {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";
    private BackendServer server;

    @Before
    public void start() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10002,\"accounts\":{\"" + PHONE + "\":{\"userId\":10001,\"phone\":\""
                    + PHONE + "\",\"password\":\"" + PASSWORD + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\","
                    + "\"invitationCode\":\"A1B2C3\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        IMBackgroundService im = Robolectric.buildService(IMBackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMBackgroundService.class),
                im.onBind(new Intent(app, IMBackgroundService.class)));
    }

    @After
    public void stop() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void openAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.saveLoginCredentials(app, PHONE, PASSWORD);
        PrefsStore.saveAutoLogin(app, true);
        PrefsStore.saveNeedShowGuidePage(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MainPageActivity.class, toMain).setup();
        Intent login = shadowOf(app).getNextStartedService();
        while (login != null && !"com.evsaza.bestface.service.request_login".equals(login.getAction())) {
            login = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MainProcessService.class, login).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 15000;
        while (!LPApplicationLike.isLogin() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("SMOKE login=" + LPApplicationLike.isLogin());
        String only = System.getProperty("smoke.only");
        List<String> names = Files.readAllLines(Paths.get("/tmp/probe/acts_02"));
        int ok = 0, bad = 0;
        for (String name : names) {
            name = name.trim();
            if (name.isEmpty() || (only != null && !only.isEmpty() && !name.endsWith(only))) continue;
            if (name.endsWith(".SendAddressActivityX")) { System.out.println("SMOKE SKIP " + name + " (hangs)"); continue; }
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (Throwable t) {
                System.out.println("SMOKE SKIP " + name + " (no class)");
                continue;
            }
            if (!Activity.class.isAssignableFrom(cls)) {
                System.out.println("SMOKE SKIP " + name + " (not an activity)");
                continue;
            }
            try {
                Robolectric.buildActivity(cls.asSubclass(Activity.class), intentFor(name)).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                System.out.println("SMOKE OK " + name);
                ok++;
            } catch (Throwable t) {
                bad++;
                for (int k = 0; k < 5; k++) { try { shadowOf(Looper.getMainLooper()).idle(); break; } catch (Throwable ignored) { } }
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                String frame = "";
                for (Throwable c = t; c != null; c = c.getCause()) {
                    for (StackTraceElement e : c.getStackTrace()) {
                        String k = e.getClassName();
                        if ((k.startsWith("com.evsaza") || k.startsWith("me.nereo") || k.startsWith("com.example")
                                || k.startsWith("com.network")) && frame.isEmpty() && c == root) {
                            frame = e.toString();
                        }
                    }
                }
                if (frame.isEmpty()) {
                    outer:
                    for (Throwable c = t; c != null; c = c.getCause()) {
                        for (StackTraceElement e : c.getStackTrace()) {
                            if (e.getClassName().startsWith("com.evsaza") || e.getClassName().startsWith("me.nereo")) {
                                frame = "(outer) " + e; break outer;
                            }
                        }
                    }
                }
                System.out.println("SMOKE FAIL " + name + " :: " + root + " @ " + frame);
                if (only != null && !only.isEmpty()) t.printStackTrace(System.out);
            }
        }
        System.out.println("SMOKE ok=" + ok + " bad=" + bad);
    }

    private static Intent intentFor(String name) {
        Intent i = new Intent();
        if (name.endsWith(".SelectPhotoActivity")) { i.putExtra("picsLength", 0); i.putExtra("maxPicLength", 9); }
        if (name.endsWith(".SendHongBaoActivity")) { i.putExtra("isGroup", false); i.putExtra("targetId", "10002"); }
        if (name.endsWith(".ShopSignImageViewActivity")) i.putExtra("images", new String[] {"http://127.0.0.1/a.jpg"});
        if (name.endsWith(".ShowBigImageActivity")) i.putExtra("imagePath", "/sdcard/a.jpg");
        if (name.endsWith(".ViewImageActivity")) { java.util.ArrayList<String> l = new java.util.ArrayList<String>(); l.add("http://127.0.0.1/a.jpg"); i.putStringArrayListExtra("images", l); }
        if (name.endsWith(".im.ChatActivity")) i.putExtra("friendId", "10002");
        if (name.endsWith(".VideoPlayerActivity")) i.putExtra("configuration", com.evsaza.bestface.im.VideoPlayerActivity.createUrlConfig("http://127.0.0.1/v.mp4"));
        if (name.endsWith(".ShopCategoryListActivity")) i.putExtra("foundLocation", new com.evsaza.bestface.found.CityLocation("Beijing", com.evsaza.bestface.found.CityLocation.Policy.HANDLE, "131"));
        if (name.endsWith(".CategoryGoodActivity")) i.putExtra("category", new com.evsaza.bestface.recommendgoods.model.ProductCategory());
        if (name.endsWith(".ShopDataStatActivity")) i.putExtra("shopOverview", new com.evsaza.bestface.model.Item());
        if (name.endsWith(".ChatFileReviewActivity")) {
            com.evsaza.bestface.im.ChatMessage m = new com.evsaza.bestface.im.ChatMessage();
            m.setContent("lpprotocol://file/{\"name\":\"a.pdf\",\"link\":\"http://127.0.0.1/a.pdf\",\"type\":3}");
            i.putExtra("extra_msg", m); i.putExtra("extra_position", 0);
        }
        if (name.endsWith(".EditRecommendGoodAcitivity")) { com.evsaza.bestface.recommendgoods.RecommendGoods g = new com.evsaza.bestface.recommendgoods.RecommendGoods(); g.setPicUrl("http://127.0.0.1/a.jpg"); i.putExtra("extra_good", g); }
        if (name.endsWith(".ShualianCommunityProfileActivity")) i.putExtra("userId", "10001");
        if (name.endsWith(".ShowCheckoutDeiscountActivity") || name.endsWith(".SwichCompanyActivity")) {
            // the callers open these only for a user who owns a shop / a discount rule
            java.util.ArrayList<com.evsaza.bestface.model.Item> albums = LPApplicationLike.getInstance().getUserInfo().getAlbums();
            if (albums != null && albums.isEmpty()) { com.evsaza.bestface.model.Item it = new com.evsaza.bestface.model.Item(); it.setName("Shop"); albums.add(it); }
        }
        return i;
    }
}
