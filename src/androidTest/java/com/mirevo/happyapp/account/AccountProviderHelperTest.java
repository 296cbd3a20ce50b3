/*
 * Instrumentation tests that run AccountProviderHelper against the live account provider while a
 * GamePrepare activity is open. Each test first deletes every account row. It then logs in
 * accounts built from random numeric UIDs and checks the result two ways: through the helper's
 * login query and through a direct query on the per-UID URI. The helper reaches the provider
 * through the application's static context, so the real application instance must be running.
 */
package com.mirevo.happyapp.account;

import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.test.ActivityInstrumentationTestCase2;

import com.mirevo.happyapp.account.AccountContract.Infos;
import com.mirevo.happyapp.account.AccountContract.Query;
import com.mirevo.happyapp.ui.GamePrepare;

import java.util.Random;

public class AccountProviderHelperTest extends ActivityInstrumentationTestCase2<GamePrepare> {

    private AccountProviderHelper mHelper = new AccountProviderHelper();

    public AccountProviderHelperTest() {
        super(GamePrepare.class.getName(), GamePrepare.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        // getActivity starts the activity if no test has started it yet, so there is always one to
        // finish before the base class cleans up.
        GamePrepare act = getActivity();
        act.finish();
        super.tearDown();
    }

    public void testLogin() {
        // Clear login account info.
        clear();
        // Test append not exist account
        String uid = String.valueOf(Math.abs(new Random().nextInt()));
        Bundle info = new Bundle();
        info.putString(Infos.ACCOUNT_UID, uid);
        try {
            mHelper.login(info);
        } catch (RemoteException e) {
            fail(e.getMessage());
        } catch (OperationApplicationException e) {
            fail(e.getMessage());
        }
        // The first account has no user name, so this check only confirms that a row for the UID
        // exists.
        assertAddOrUpdateAccount(info);
        assertLogin(uid);
        // Test append second not exist account
        String uid2 = String.valueOf(Math.abs(new Random().nextInt()));
        Bundle info2 = new Bundle();
        info2.putString(Infos.ACCOUNT_UID, uid2);
        info2.putString(Infos.ACCOUNT_USERNAME, "test2");
        try {
            mHelper.login(info2);
        } catch (RemoteException e) {
            fail(e.getMessage());
        } catch (OperationApplicationException e) {
            fail(e.getMessage());
        }
        assertAddOrUpdateAccount(info2);
        assertLogin(uid2);
        // Test append exist account
        try {
            // The first UID is logged in again, and its row already exists, so this takes the
            // update path. It must move the login mark back from uid2 to uid.
            mHelper.login(info);
        } catch (RemoteException e) {
            fail(e.getMessage());
        } catch (OperationApplicationException e) {
            fail(e.getMessage());
        }
        assertAddOrUpdateAccount(info);
        assertLogin(uid);
    }

    private void assertLogin(String uid) {
        // The login URI should return the logged-in row; index Query.ACCOUNT_UID (1) is the UID's
        // position in PROJECTION.
        Cursor c = mHelper.getLoginAccount();
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals(uid, c.getString(Query.ACCOUNT_UID));
        c.close();
    }

    public void testLogout() {
        // Clear login account info.
        clear();
        // Test append not exist account
        String uid = String.valueOf(Math.abs(new Random().nextInt()));
        Bundle info = new Bundle();
        info.putString(Infos.ACCOUNT_UID, uid);
        info.putString(Infos.ACCOUNT_USERNAME, "test");
        try {
            mHelper.login(info);
        } catch (RemoteException e) {
            fail(e.getMessage());
        } catch (OperationApplicationException e) {
            fail(e.getMessage());
        }
        assertLogin(uid);

        // Logout the account
        mHelper.logout(getActivity().getApplicationContext());
        Cursor c = mHelper.getLoginAccount();
        assertNotNull(c);
        // After logout the query must still return a cursor, but an empty one, because no row
        // keeps the current-login mark.
        assertFalse(c.moveToFirst());
        c.close();
    }

    private void assertAddOrUpdateAccount(Bundle info) {
        String uid = info.getString(Infos.ACCOUNT_UID);
        Cursor c = getActivity().getContentResolver().query(
                Infos.buildAccountUri(uid), Query.PROJECTION, null, null, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        // The user name is compared only when the bundle has one, because login writes only the
        // fields the bundle contains.
        if (info.containsKey(Infos.ACCOUNT_USERNAME)) {
            assertEquals(c.getString(Query.ACCOUNT_USERNAME), info.getString(Infos.ACCOUNT_USERNAME));
        }
        c.close();
    }

    private void clear() {
        // A delete on the base URI with no selection is relied on to remove every account row, so
        // each test starts with no logged-in account.
        getActivity().getContentResolver().delete(AccountContract.BASE_CONTENT_URI, null, null);
    }
}
