/*
 * Tests of the start-up jobs, run as a fresh process would see them. They wait for the import
 * thread, read globalhappyapp.ini directly, and use restartProcess plus app().onCreate() to start
 * the app a second time. The first test compares the provider's rows with the entries of the
 * bundled appout.dat and then with the five level sizes after a restart. The second test serves a
 * download from a local HTTP server with Wi-Fi reported as connected. It runs start-up once with
 * the archive signed like the app and once with a different signature.
 */
package com.mirevo.happyapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import com.mirevo.happyapp.game.question.questioncreator.QuestionCreatorHelper;
import com.mirevo.happyapp.provider.app.AppContract;
import com.mirevo.happyapp.util.ConnectivityState;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.*;

/** App start: the first-launch bank import, the later rebuild, and the self-update. */
public class AppStartJobsTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's global config file, read as the next process would. */
    static Properties config() throws Exception {
        Properties p = new Properties();
        // Reads the file, not GlobalConfig, so only values the app has committed are seen. Throws
        // if the app has never committed.
        try (InputStream in = new FileInputStream(new File(app().getFilesDir(), "globalhappyapp.ini"))) {
            p.load(in);
        }
        return p;
    }

    static void putConfig(String key, String value) throws Exception {
        // The read-modify-write keeps every other key the app wrote.
        Properties p = config();
        p.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(
                new File(app().getFilesDir(), "globalhappyapp.ini"))) {
            p.store(out, null);
        }
    }

    @Test
    public void firstLaunchImportsBankAndLaterStartRebuildsLevels() throws Exception {
        waitForImport();
        InputStream in = app().getAssets().open("appout.dat");
        // The "\\A" delimiter makes the Scanner return the whole stream as one token, so the full
        // JSON text is parsed at once.
        int bank = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                .getJSONArray("apps").length();
        Cursor c = app().getContentResolver().query(AppContract.App.CONTENT_URI, null, null, null, null);
        assertEquals(bank, c.getCount());
        c.close();
        // The flag is a property string, written as String.valueOf of a boolean.
        assertEquals("true", config().getProperty("APPS_INITED"));

        restartProcess();
        // The second onCreate runs with APPS_INITED already set and the singletons dropped by
        // restartProcess.
        app().onCreate();
        waitForImport();
        int levels = 0;
        for (String n : new String[] {"One", "Two", "Three", "Four", "Five"}) {
            // The fields are private, so they are read by reflection as mLevelOneSize through
            // mLevelFiveSize.
            Field f = QuestionCreatorHelper.class.getDeclaredField("mLevel" + n + "Size");
            f.setAccessible(true);
            levels += f.getInt(QuestionCreatorHelper.getInstance());
        }
        // Passes only if each bank entry is counted in exactly one of the five levels.
        assertEquals(bank, levels);
    }

    @Test
    public void selfUpdateInstallsOnlyAnApkSignedLikeTheApp() throws Exception {
        waitForImport();
        byte[] apk = "PK fake apk bytes".getBytes("UTF-8");
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/happy.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/happy.apk";

        // Arguments are the detailed state, the type, subtype 0, available true and the state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Far in the past. Half of Long.MIN_VALUE leaves room for arithmetic: a current time of
        // about 1.7e12 ms minus it is about 4.6e18, below Long.MAX_VALUE, while subtracting
        // Long.MIN_VALUE itself would wrap negative.
        setStatic(ConnectivityState.class, "lastConnectedTime", Long.MIN_VALUE / 2);
        setStatic(ConnectivityState.class, "lastWifiTime", Long.MIN_VALUE / 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Kept in the app's own files, where no other app can swap it after the check.
        File file = new File(app().getFilesDir(), "superPlane.apk");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        Signature mine = new Signature("0a0b0c");
        // Gives the installed app the signature that the archive is compared against.
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {mine};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        try {
            // The first pass uses the matching signature; the second uses a different one.
            for (Signature sig : new Signature[] {mine, new Signature("0d0e0f")}) {
                archive.signatures = new Signature[] {sig};
                // The archive info is keyed by the file's path, so the app's check of the
                // downloaded file sees this signature.
                pm.setPackageArchiveInfo(file.getAbsolutePath(), archive);
                // Written again on each pass, because the app removes the key at start-up.
                putConfig("NEW_VERSION_URL", url);
                restartProcess();
                ExecutorService bg = Executors.newSingleThreadExecutor();
                // AsyncTask background work then runs on bg, which the test can drain with
                // shutdown and awaitTermination.
                ShadowPausedAsyncTask.overrideExecutor(bg);
                app().onCreate();
                // Checked right after onCreate returns, before the download is awaited, so the key
                // must be gone by then.
                assertNull(config().getProperty("NEW_VERSION_URL"));
                bg.shutdown();
                assertTrue(bg.awaitTermination(10, TimeUnit.SECONDS));
                // waitForImport also idles the main looper, which runs the main-thread step that
                // follows the download.
                waitForImport();

                // The downloaded bytes are checked on both passes, even when no install follows.
                assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
                assertTrue(Files.getPosixFilePermissions(file.toPath())
                        .contains(PosixFilePermission.OTHERS_READ)); // the installer reads it
                // Consumes the next started activity, if there is one, so the second pass sees
                // only its own.
                Intent install = shadowOf(app()).getNextStartedActivity();
                if (sig == mine) {
                    assertEquals(Intent.ACTION_VIEW, install.getAction());
                    assertEquals("application/vnd.android.package-archive", install.getType());
                    assertEquals(file.getAbsolutePath(), install.getData().getPath());
                    // Deleted so the second pass cannot pass on the file left by the first.
                    file.delete();
                } else {
                    assertNull(install);
                }
            }
        } finally {
            // stop(0) closes the server at once, even when an assertion fails.
            server.stop(0);
        }
    }
}
