/*
 * Helpers for the feedback screen: a per-install id kept in the default preferences, conversion
 * between stored chat rows and ChatMessage objects, conversion of server replies into unread
 * server rows, and a connectivity check. parseMessages and toJsonArray are inverses over the
 * single-letter keys. Rows that parseServerMessages builds can be passed to toJsonArray, which is
 * how GetFeedBackService writes the history file. A JSONException is printed, and the rows parsed
 * before it are returned.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CameraApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Helpers of the feedback screen: the user's id, the chat and reply JSON, the network check.
 * Stored chat rows are objects with a = time, b = content, c = type, d = read, e = timestamp (a long as text);
 * the server's replies are objects with content and time (milliseconds).
 */
public class FeedbackUtils {

    /** This install's feedback id, made once and kept in the default preferences. */
    public static String getUid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext());
        String uid = prefs.getString("feedback_uid", null);
        // The first call makes a random UUID and saves it with apply(); later calls read back that
        // same value.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("feedback_uid", uid).apply();
        }
        return uid;
    }

    public static List<ChatMessage> parseMessages(String json) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        try {
            // Empty or malformed text throws here, so a missing chat file (read as "") gives an
            // empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                // The opt getters give "", 0 and false for missing keys, so a row without "c"
                // becomes type 0, a user's message.
                message.time = object.optString("a");
                message.content = object.optString("b");
                message.type = object.optInt("c");
                message.read = object.optBoolean("d");
                // "e" holds the timestamp as text, so it is required and parsed back to a long;
                // for example "1500" gives 1500.
                message.timestamp = Long.parseLong(object.getString("e"));
                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public static JSONArray toJsonArray(List<ChatMessage> messages) {
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage message : messages) {
                JSONObject object = new JSONObject();
                object.put("a", message.time);
                object.put("b", message.content);
                object.put("c", message.type);
                object.put("d", message.read);
                // The timestamp is stored as text to match how parseMessages reads "e".
                object.put("e", String.valueOf(message.timestamp));
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /** The server's replies as unread server rows. */
    public static Collection<ChatMessage> parseServerMessages(String data) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        // The pattern is applied in the device's default time zone, so the same "time" can show
        // different text on different devices.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                // "time" and "content" are required; a reply lacking either throws, which ends the
                // loop and keeps the earlier replies.
                message.timestamp = object.getLong("time");
                message.time = formatter.format(new Date(message.timestamp));
                message.content = object.getString("content");
                // Server rows are type 1 and start unread.
                message.type = 1;
                message.read = false;
                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the service and the active network can be null; either gives false, as does a
        // network that is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
