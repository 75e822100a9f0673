package com.cyvelia.fastive.photoframes.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelia.fastive.photoframes.datalayers.model.StickerModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Set;

public final class AppPref {

    private static final String PREF_NAME = "user_data";
    private static final String PREF_HINT_NAME = "app_hint_data";
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences sharedPreferencesHint;
    private SharedPreferences.Editor edit;
    private SharedPreferences.Editor editHint;
    private static AppPref instance;

    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";
    public static final String IMAGE_BASE_URL = "IMAGE_BASE_URL";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String DEFAULT_FRAMES_LIST = "DEFAULT_FRAMES_LIST";
    public static final String DEFAULT_STICKERS_LIST = "DEFAULT_STICKERS_LIST";
    public static final String DEFAULT_EMOJI_LIST = "DEFAULT_EMOJI_LIST";
    public static final String DEFAULT_GIF_LIST = "DEFAULT_GIF_LIST";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String IS_NEW_USER = "IS_NEW_USER";
    public static final String CURRENT_DATE = "CURRENT_DATE";
    public static final String UUID = "UUID";
    public static final String AUTHENTICATION_TOKEN = "AUTHENTICATION_TOKEN";


    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Get a string value from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Get an integer value from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Get an long value from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Get a boolean value from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Get a boolean value from the hint prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public boolean getHintValue(String key, boolean defaultValue) {
        return sharedPreferencesHint.getBoolean(key, defaultValue);
    }


    /**
     * Get a float value from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public float getValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * Get a string set from prefs and return the default value provided if not found
     *
     * @return the retrieved data
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * Save a string into prefs
     */
    public void setValue(String key, String value) {
        edit.putString(key, value).commit();
    }

    /**
     * Save an integer into prefs
     */
    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    /**
     * Save a long into prefs
     */
    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    /**
     * Save a boolean into prefs
     */
    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    /**
     * Save a boolean into the hint prefs
     */
    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    /**
     * Save a float into prefs
     */
    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }


    /**
     * Save a string set into prefs
     */
    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }


    /**
     * Clears all values of the user prefs; the hint prefs are kept
     */
    public void clear() {
        edit.clear().commit();
    }


    public void saveDefaultList(String key, ArrayList<StickerModel> list) {
        String json = new Gson().toJson(list);
        setValue(key, json);
    }


    public ArrayList getDefaultList(String key) {
        String json = getValue(key, "");
        return new Gson().fromJson(json, new TypeToken
                <ArrayList<StickerModel>>() {
        }.getType());
    }

}
