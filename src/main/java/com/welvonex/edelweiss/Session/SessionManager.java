package com.welvonex.edelweiss.Session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user's session, kept in its own preferences file.
 */
public class SessionManager {

    private static final String PREF_NAME = "WelvonexSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_API_ACCESS_TOKEN = "api_access_token";
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_API_ACCESS_TOKEN, pref.getString(KEY_API_ACCESS_TOKEN, null));
        return user;
    }

    /**
     * Clears the stored session at once. The caller starts the login screen.
     */
    public void logoutUser() {
        pref.edit().clear().commit();
    }
}
