/*
 * Checks the user provider through UserProviderHelper for the current player's uid: after clover
 * and diamond updates, inserting the whole bean read back must keep every column, and deleting by
 * account id must remove only that user's row.
 */
package com.mirevo.happyapp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mirevo.happyapp.AppTest;
import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.bean.UserBean;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.provider.user.UserContract;
import com.mirevo.happyapp.provider.user.UserProviderHelper;

import org.junit.Test;

/** The player's row in the user provider: read, saved back whole, and deleted. */
public class UserProviderTest extends AppTest {

    private final Context app = HappyAppApplication.mContext;
    private final UserProviderHelper users = new UserProviderHelper();

    @Test
    public void savedUserKeepsEveryColumnAndDeleteRemovesOnlyItsRow() {
        Player.getInstance().init();
        String uid = Player.getInstance().getUserId();
        users.updateClover(app, 2, uid);
        users.updateDiamond(app, 7L, uid);

        UserBean user = users.getUserInfo(app, uid);
        assertEquals(7, user.mDiamond);
        // Only money changes, so clover and diamond surviving the insert show it writes the whole
        // row back.
        user.mMoney += 100;
        users.insert(app, user);
        UserBean saved = users.getUserInfo(app, uid);
        assertEquals(2, saved.mClover);
        assertEquals(7, saved.mDiamond);
        assertEquals(user.mMoney, saved.mMoney);

        // A second user is added so the delete can be shown to spare other rows; it must return
        // exactly 1.
        users.insert(app, "5678");
        assertEquals(1, app.getContentResolver().delete(UserContract.UserGameInfo.CONTENT_URI,
                UserContract.UserGameInfo.USER_ACCOUNT_ID + "=?", new String[] {uid}));
        assertNull(users.getUserInfo(app, uid));
        assertNotNull(users.getUserInfo(app, "5678"));
    }
}
