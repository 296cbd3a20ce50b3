package com.mirevo.happyapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
