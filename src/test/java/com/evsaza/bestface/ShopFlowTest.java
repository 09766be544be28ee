package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.adapter.MeRoleAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.MainProcessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The seller's side: the account's shop in the seller hub, its branches and customers. */
@RunWith(RobolectricTestRunner.class)
public class ShopFlowTest {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";

    private BackendServer server;

    @Before
    public void startBackendWithAccount() throws Exception {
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
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void renamedShopShowsInTheSellerHub() throws Exception {
        MainPageActivity main = openMeTab();
        ActivityController<BusinessActivity> hubController = openSellerHub(main);
        BusinessActivity hub = hubController.get();
        TextView company = (TextView) hub.findViewById(R.id.textCompanyName);
        assertEquals("Tester", company.getText().toString());

        hub.findViewById(R.id.editShopLayout).performClick();
        EditShopInfoActivity2 edit = next(hub, EditShopInfoActivity2.class);
        idle();
        edit.findViewById(R.id.shopNameLayout).performClick();
        ModifyTextInfoActivity rename = next(edit, ModifyTextInfoActivity.class);
        ((EditText) rename.findViewById(R.id.inputTextInfo)).setText("新店名");
        rename.findViewById(R.id.right_title_text_btn).performClick();
        await(() -> rename.isFinishing());

        // The hub shows the new name when the user comes back to it.
        hubController.pause().resume();
        assertEquals("新店名", company.getText().toString());
    }

    /** A stored account logs in from the splash screen, which opens the main page at the me tab. */
    private MainPageActivity openMeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.saveLoginCredentials(app, PHONE, PASSWORD);
        PrefsStore.saveAutoLogin(app, true);
        PrefsStore.saveNeedShowGuidePage(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("pendingIntentTabPosition", MainPageActivity.TAB_ME)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent login = shadowOf(app).getNextStartedService();
        while (!"com.evsaza.bestface.service.request_login".equals(login.getAction())) {
            login = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MainProcessService.class, login).create().startCommand(0, 1);
        await(() -> main.findViewById(R.id.scrollView).isShown());
        return main;
    }

    /** The me tab switched to the seller's side, whose "more" entry opens the seller hub. */
    private ActivityController<BusinessActivity> openSellerHub(MainPageActivity main) throws Exception {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recyclerview_me);
        await(() -> LPApplicationLike.getInstance().getUserInfo().getAlbums().size() > 0);
        main.findViewById(R.id.layout_change_role).performClick();
        idle();
        MeRoleAdapter adapter = (MeRoleAdapter) menu.getAdapter();
        // The seller's side shows the shop header above the menu.
        int position = adapter.getItemCount() - adapter.getItems().size() + adapter.getItems().indexOf(BusinessMenu.MORE);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 4000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BusinessActivity> hub = Robolectric.buildActivity(BusinessActivity.class, intent).setup();
        await(() -> hub.get().findViewById(R.id.ptrScrollView).isShown());
        return hub;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
