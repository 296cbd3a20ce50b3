/*
 * Shared network constants: a timeout value of 60000, netdisk cookie and access-token field names,
 * and a package-private limit of 100.
 */
package com.mirevo.happyapp.io;

public class Constants {

    public static final int TIMEOUT = 60000;
    public static final String NETDISK_BDUSS_FIELD_NAME = "BDUSS";
    public static final String NETDISK_COOKIE_TAG = "Cookie";
    public static final String NETDISK_ACCESSTOKEN_TAG = "access_token";
    static final int MAX_LIMIT = 100;
}
