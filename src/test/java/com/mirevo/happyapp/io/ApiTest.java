/*
 * Checks the request builders of io.Api through a minimal subclass, and the threading of
 * ParallelAsyncTask. Request bodies are read back by writing the entity to a byte stream, so form
 * encoding and multipart layout are asserted as text. The task tests check that background work
 * runs off the main thread and its result is posted on it, and that cancel(true) on a running task
 * calls onCancelled exactly once.
 */
package com.mirevo.happyapp.io;

import static org.junit.Assert.*;

import android.os.Looper;
import com.mirevo.happyapp.AppTest;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** io.Api as a subclass uses it, and ParallelAsyncTask. */
public class ApiTest extends AppTest {

    static class UserApi extends Api {
        UserApi() {
            // The constructor takes one string, here tok; the tests check only request building.
            super("tok");
        }
    }

    static String body(HttpUriRequest req) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((HttpEntityEnclosingRequest) req).getEntity().writeTo(out);
        return out.toString("UTF-8");
    }

    static String type(HttpUriRequest req) {
        return ((HttpEntityEnclosingRequest) req).getEntity().getContentType().getValue();
    }

    @Test
    public void subclassBuildsGetFormPostAndMultipartPost() throws Exception {
        UserApi api = new UserApi();
        String url = "http://127.0.0.1/api/user";
        HttpUriRequest get = api.buildGetRequest(url);
        assertEquals("GET", get.getMethod());
        assertEquals(url, get.getURI().toString());

        List<NameValuePair> params = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("name", "小龙"), new BasicNameValuePair("lv", "3"));
        HttpUriRequest form = api.buildPostRequest(url, params);
        assertEquals("POST", form.getMethod());
        assertTrue(type(form).startsWith("application/x-www-form-urlencoded"));
        // Values are UTF-8 percent-encoded, three bytes for each of the two Chinese characters,
        // and pairs are joined with &.
        assertEquals("name=%E5%B0%8F%E9%BE%99&lv=3", body(form));

        HttpUriRequest multi = api.buildPostRequest(url, params, "PNGDATA".getBytes("UTF-8"));
        assertTrue(type(multi).startsWith("multipart/form-data"));
        String parts = body(multi);
        int name = parts.indexOf("name=\"name\"");
        int file = parts.indexOf("name=\"file\"; filename=\"file\"");
        // Parts are checked by position: the name field and its value come before the file part,
        // and the bytes follow the file part's header.
        assertTrue(parts, name > 0 && parts.indexOf("小龙") > name && file > name);
        assertTrue(parts, parts.indexOf("PNGDATA") > file);
    }

    @Test
    public void parallelTaskWorksOffMainThreadAndPostsResult() throws Exception {
        final Thread[] threads = new Thread[2];
        final String[] posted = new String[1];
        ParallelAsyncTask<String, Void, String> task = new ParallelAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                threads[0] = Thread.currentThread();
                return params[0] + "!";
            }

            @Override
            protected void onPostExecute(String result) {
                threads[1] = Thread.currentThread();
                posted[0] = result;
            }
        };
        task.execute("done");
        // get waits up to five seconds for doInBackground's result; onPostExecute still waits on
        // the main looper until it is idled.
        assertEquals("done!", task.get(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals("done!", posted[0]);
        // Background work must run off the main thread and the posted result on it.
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void cancelledTaskRunsCancelHandlingOnce() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicInteger cancels = new AtomicInteger();
        ParallelAsyncTask<Void, Void, String> task = new ParallelAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                started.countDown();
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // cancelled
                }
                return "late";
            }

            @Override
            protected void onCancelled() {
                cancels.incrementAndGet();
            }
        };
        task.execute();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // The latch ensures doInBackground is already running, so cancel(true) hits a live task
        // and returns true.
        assertTrue(task.cancel(true));
        // Polls up to 500 times, 10 ms apart, idling the main looper each time so a cancel
        // callback posted there can run.
        for (int i = 0; i < 500 && cancels.get() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(task.isCancelled());
        // The final idle runs anything still queued, so a second onCancelled would be counted.
        assertEquals(1, cancels.get());
    }
}
