/*
 * Class with only a private log tag constant and no behaviour.
 */
package com.mirevo.happyapp.provider;

public class DBHelper {

    private static final String TAG = "DBHelper";

}
