/*
 * Builds Apache HttpClient requests for subclasses that hold a session token. GET requests are
 * made from the URL that getHttpUrl returns and carry no body. POST requests also take their URL
 * from getHttpUrl. They then get either a UTF-8 form-encoded body or, when file bytes are given, a
 * multipart body: the parameters as text parts plus one file part.
 */
package com.mirevo.happyapp.io;

import android.net.Uri;
import android.os.Build;

import com.mirevo.happyapp.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public abstract class Api {

    private static final String TAG = "Api";

    //m端client type
    public static final String CLIENT_TYPE = "1";
    /**
     * Built once when the class loads, from the OS release and the device model. For example,
     * release 4.4 and model Nexus 5 give "android_4.4_Nexus 5_happyapp_", with the model inserted
     * as is, spaces included.
     */
    public static final String CHANNEL = "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_happyapp_";
    /**
     * Final and set only by the constructor, so each Api instance keeps one token for its whole
     * life; subclasses read it directly.
     */
    protected final String TOKEN;

    protected Api(String tok) {
            TOKEN = tok;
    }

    protected HttpUriRequest buildGetRequest(final String url) {
        // Same as passing null parameters.
        return buildGetRequest(url, null);
    }

    protected HttpUriRequest buildGetRequest(final String url, List<NameValuePair> postParams) {
        final String restUrl = getHttpUrl(url, postParams);
        // the token is a session secret and is not written to the log
        LogUtil.d(TAG, "buildGetRequest");
        // No entity is set, so everything this GET sends is in restUrl.
        HttpGet get = new HttpGet(restUrl);
        return get;
    }

    protected String getHttpUrl(final String url, List<NameValuePair> params) {
        int len = (params == null ? 0 : params.size());
        List<NameValuePair> allParams = new ArrayList<NameValuePair>(len + 5);
        return url;
    }

    protected HttpUriRequest buildPostRequest(final String url,
            List<NameValuePair> postParams) throws UnsupportedEncodingException {
        // With no file data, the parameters go out as a form-encoded body.
        return buildPostRequest(url, postParams, null);
    }

    protected HttpUriRequest buildPostRequest(final String url,
            List<NameValuePair> postParams, byte[] fileData) throws UnsupportedEncodingException {
        // Passing null keeps the parameters out of the URL; they are placed in the body below
        // instead.
        final String restUrl = getHttpUrl(url, null);
        // the token is a session secret and is not written to the log
        LogUtil.d(TAG, "buildPostRequest");
        HttpPost post = new HttpPost(restUrl);
        // The body type depends on fileData alone. Null gives a form body, or no body at all when
        // postParams is also null. Any array, even an empty one, gives a multipart body.
        if (fileData == null) {
            if (postParams != null) {
                for (NameValuePair pair : postParams) {
                    LogUtil.d(TAG, "post param:" + pair.getName() + "=" + pair.getValue());
                }
                UrlEncodedFormEntity formEntity
                        = new UrlEncodedFormEntity(postParams, "UTF-8");
                post.setEntity(formEntity);
            }
        } else {
            MultipartEntity entity = new MultipartEntity();
            if (postParams != null) {
                for (NameValuePair pair : postParams) {
                    // Only the part name is Uri-encoded, so name "a b" becomes "a%20b". The value
                    // goes as a plain UTF-8 text part.
                    String name = Uri.encode(pair.getName());
                    String value = pair.getValue();
                    entity.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
                    LogUtil.d(TAG, "post param:" + name + "=" + value);
                }
            }
            // The file part is always named "file", carries the file name "file", and is added
            // after every text part.
            entity.addPart("file", new ByteArrayBody(fileData, "file"));
            // Concatenating a byte array logs its type and identity hash, not its contents.
            LogUtil.d(TAG, "post param:file=" + fileData);
            post.setEntity(entity);
        }
        return post;
    }

}
