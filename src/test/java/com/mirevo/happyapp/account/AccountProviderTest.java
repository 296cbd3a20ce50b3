/*
 * Checks the account provider through AccountProviderHelper and a ContentResolver: logging in
 * marks one account current, logging in another switches it, logging in a known uid again updates
 * its row instead of adding one, and logout leaves no current account. Rows are read back by uid
 * with Query.PROJECTION, whose column indexes the assertions use.
 */
package com.mirevo.happyapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

import com.mirevo.happyapp.AppTest;
import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.account.AccountContract.Infos;
import com.mirevo.happyapp.account.AccountContract.Query;

import org.junit.Test;

/** The androidTest's story (AccountProviderHelperTest) through the real provider. */
public class AccountProviderTest extends AppTest {

    private final AccountProviderHelper helper = new AccountProviderHelper();
    private final ContentResolver resolver = HappyAppApplication.mContext.getContentResolver();

    @Test
    public void loginSwitchesAccountsLogoutAndClear() throws Exception {
        Bundle first = account("1001", null);
        helper.login(first);
        assertLogin("1001");
        // Column 0 is the row id, kept so the second login of 1001 can be shown to reuse this row.
        String firstId = row("1001", 0); // _ID

        helper.login(account("1002", "test2"));
        assertLogin("1002");
        assertEquals("test2", row("1002", Query.ACCOUNT_USERNAME));

        // Again: the update path keeps the same row, and only it is current.
        helper.login(first);
        assertLogin("1001");
        assertEquals(firstId, row("1001", 0));

        // Logout only clears the current marker; the rows stay, so the delete below still removes
        // both.
        helper.logout(HappyAppApplication.mContext);
        Cursor c = helper.getLoginAccount();
        assertEquals(0, c.getCount());
        c.close();

        // A delete on the base URI with no selection removes every row; 2 proves the repeated
        // login added no third row.
        assertEquals(2, resolver.delete(AccountContract.BASE_CONTENT_URI, null, null));
        c = resolver.query(Infos.buildAccountUri("1002"), Query.PROJECTION, null, null, null);
        assertFalse(c.moveToFirst());
        c.close();
    }

    private static Bundle account(String uid, String name) {
        Bundle b = new Bundle();
        b.putString(Infos.ACCOUNT_UID, uid);
        // A null name leaves the username key out, so the first account is stored without one.
        if (name != null) {
            b.putString(Infos.ACCOUNT_USERNAME, name);
        }
        return b;
    }

    /** Exactly one current row, and it is uid's. */
    private void assertLogin(String uid) {
        Cursor c = helper.getLoginAccount();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(uid, c.getString(Query.ACCOUNT_UID));
        c.close();
    }

    /** A column of uid's row, as text. */
    private String row(String uid, int column) {
        Cursor c = resolver.query(Infos.buildAccountUri(uid), Query.PROJECTION, null, null, null);
        // Callers only pass uids that were logged in, so the first row exists.
        c.moveToFirst();
        String v = c.getString(column);
        c.close();
        return v;
    }
}
