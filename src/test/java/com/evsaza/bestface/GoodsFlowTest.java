package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.evsaza.bestface.model.BusinessMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The seller's goods, from the seller hub. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFlowTest {

    private BackendServer server;

    @Before
    public void startBackendWithAccounts() throws Exception {
        server = ShopFlowTest.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        Host.idle();
        server.stop();
    }

    @Test
    public void goodsManagementOpensFromTheSellerHub() throws Exception {
        BusinessActivity hub = ShopFlowTest.openSellerHub(ShopFlowTest.openMeTab()).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.GOODS_MANAGER);
        GoodsManageActivity goods = ShopFlowTest.next(hub, GoodsManageActivity.class);
        ViewPager pages = (ViewPager) goods.findViewById(R.id.GoodsStatusViewPager);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(pages.isShown());
    }

    @Test
    public void goodWithoutPhotoIsNotPublished() throws Exception {
        BusinessActivity hub = ShopFlowTest.openSellerHub(ShopFlowTest.openMeTab()).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.ADD_GOOD);
        PublishProductActivity publish = ShopFlowTest.next(hub, PublishProductActivity.class);
        publish.findViewById(R.id.textPublishOnSell).performClick();
        assertEquals("请至少上传一张商品图片", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
