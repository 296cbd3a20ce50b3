/*
 * Holds only a private log tag; IOService keeps a field of this type.
 */
package com.mirevo.happyapp.io.service;

public class IOServiceHelper {

    private static final String TAG = "IOServiceHelper";

}
