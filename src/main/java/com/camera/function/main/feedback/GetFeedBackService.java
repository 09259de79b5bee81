/*
 * Each bind starts one background fetch that GETs the replies for this install's uid. The fetch
 * reads the whole body and overwrites the history file with all the replies as chat rows. It then
 * broadcasts, within the app, the raw reply objects newer than the stored time. An exception is
 * printed and ends the fetch at that step.
 */
package com.camera.function.main.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound by the feedback screen: fetches the feedback server's replies to this user, keeps them all as the history
 * file and broadcasts those newer than the last one seen (prefs cache/time) with ACTION_RECEIVE_MESSAGE and "data".
 */
public class GetFeedBackService extends Service {

    public static final String ACTION_RECEIVE_MESSAGE = "com.camera.function.main.feedback.RECEIVE_MESSAGE";

    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs on the main thread, where network calls are not allowed, so the request runs
        // on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchReplies();
            }
        }).start();
        return new Binder();
    }

    void fetchReplies() {
        try {
            // The server base comes from the "feedback.server" system property, falling back to
            // the built-in default.
            URL url = new URL(System.getProperty("feedback.server", "http://203.0.113.10:8000") + "/web_feedback_wallpaper/feedback/getmessage_back.php?uid=" + FeedbackUtils.getUid());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // Any non-200 response ends the fetch before the history file or the broadcast is
            // touched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            JSONArray replies = new JSONArray(body.toString("UTF-8"));
            List<ChatMessage> history = new ArrayList<ChatMessage>(FeedbackUtils.parseServerMessages(replies.toString()));
            // The history file is replaced on each fetch with the server's full list, not merged
            // with the old file.
            FileStorage.write(FeedbackUtils.toJsonArray(history).toString(),
                    FileStorage.getDirectory(CameraFeedBackMoreActivity.productName), "HISTORYDATA.txt");

            // With no stored "time", the default 0 makes every reply count as new.
            long lastReceivedTime = getSharedPreferences("cache", MODE_PRIVATE).getLong("time", 0);
            JSONArray fresh = new JSONArray();
            for (int i = 0; i < replies.length(); i++) {
                // The comparison is strict: with a stored time of 1000, replies at 1000 and 1500
                // send only the 1500 one.
                if (replies.getJSONObject(i).getLong("time") > lastReceivedTime) {
                    fresh.put(replies.get(i));
                }
            }
            if (fresh.length() > 0) {
                Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
                // The extra carries the server's own objects (content, time), which
                // parseServerMessages can turn into chat rows.
                intent.putExtra("data", fresh.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
