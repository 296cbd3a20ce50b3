/*
 * Holds string key constants for global configuration entries, each value spelled exactly like its
 * constant name; the class has no methods or instance state.
 */
package com.mirevo.happyapp.util.config;

public class GlobalConfigKey {
    private static final String TAG  = GlobalConfigKey.class.getSimpleName();

    public static final String APPS_INITED = "APPS_INITED";

    public static final String  IS_BG_MUSIC_ENABLE   = "IS_BG_MUSIC_ENABLE";

    public static final String IS_SOUND_EFFECTIVE_ENABLE = "IS_SOUND_EFFECTIVE_ENABLE";

    public static final String IS_NEED_SEND_IMAGE = "IS_NEED_SEND_IMAGE";

    public static final String LAST_PLAY_TIME = "LAST_PLAY_TIME";

    public static final String NEW_VERSION_URL = "NEW_VERSION_URL";
}
