package com.evsaza.bestface.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsaza.bestface.LPApplicationLike;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The saved accounts of the login screen, stored through the app's database connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountStoreTest {

    @Test
    public void savesQueriesUpdatesAndDeletesAnAccount() {
        SavedAccount.saveDefaultShopPosition("13800000001", 2);
        assertTrue(SavedAccount.hasSaved("13800000001"));
        assertEquals(2, SavedAccount.getDefaultShopPosition("13800000001"));

        SavedAccount.saveDefaultShopPosition("13800000001", 5);
        assertEquals(5, SavedAccount.getDefaultShopPosition("13800000001"));

        DataBase db = LPApplicationLike.getDBConnection();
        List<SavedAccount> rows = db.query(new QueryBuilder(SavedAccount.class).where("_accountName=?", "13800000001"));
        assertEquals(1, rows.size());
        db.delete(rows.get(0));
        assertFalse(SavedAccount.hasSaved("13800000001"));
    }
}
