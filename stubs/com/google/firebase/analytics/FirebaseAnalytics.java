// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here serves.
// Only the members MainActivity calls; it logs what it is given and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs events and user properties without checking their names or values, where Firebase drops
 * invalid ones.
 */
public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  public static final class Param {
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_ID = "item_id";
  }

  public static final class Event {
    public static final String SELECT_CONTENT = "select_content";
    public static final String LOGIN = "login";
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    Log.i(TAG, "event " + name + " " + params);
  }

  public void setUserProperty(String name, String value) {
    Log.i(TAG, "user property " + name + "=" + value);
  }
}
