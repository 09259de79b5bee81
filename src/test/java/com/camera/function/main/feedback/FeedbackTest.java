/*
 * Runs the feedback flow against a local FeedbackServer, whose address reaches the client through
 * the feedback.server system property; the property is set before each test and cleared after it.
 * Tests cover building and posting the feedback JSON, failure once the server is gone, the
 * background service receiving a reply and broadcasting it, the adapter's styling of an unread
 * reply, the saved history file, and a chat JSON round trip. The feedback screen itself is checked
 * only up to the point where its setup throws.
 */
package com.camera.function.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.goodcam.filter.aiface.R;

import feedbackserver.FeedbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feedback jobs against the replacement feedback server (stubs/feedbackserver) on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private FeedbackServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; address() then gives the value the client code
        // reads.
        server = new FeedbackServer(0);
        System.setProperty("feedback.server", server.address());
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that has already stopped the server.
        server.stop();
        System.clearProperty("feedback.server");
    }

    /** The screen's buttons are joined, then its hidden progress text (onCreate, androidx.appcompat.R.style) stops it. */
    @Test
    public void screenStopsAtItsHiddenProgressText() {
        ActivityController<CameraFeedBackMoreActivity> controller = Robolectric.buildActivity(CameraFeedBackMoreActivity.class);
        try {
            controller.setup();
            fail("the hidden text resolved");
        } catch (Resources.NotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("String resource ID"));
        }
        // controller.get() still returns the half-created activity after the exception, so the
        // click listeners attached before it can be checked.
        CameraFeedBackMoreActivity activity = controller.get();
        for (int id : new int[] {R.id.back, R.id.feedback_rl_addimage, R.id.feedback_btn_submit}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void submitPostsFeedbackJson() throws Exception {
        FeedbackInfo info = new FeedbackInfo();
        info.uid = FeedbackUtils.getUid();
        info.content = "The flash stays on";
        info.email = "me@example.com";
        info.phoneModel = "Pixel";
        info.androidVersion = "15";
        info.country = "de";
        info.operator = "Net";
        info.image = "/9j/";
        info.imageName = "IMG_1.jpg";
        info.productName = CameraFeedBackMoreActivity.productName;
        info.productVersion = "2.1";
        info.productVersionCode = "12";
        // The info list is serialised by buildFeedbackJson; postFeedback must return true and the
        // server must have recorded the body.
        assertTrue(CameraFeedBackMoreActivity.postFeedback(CameraFeedBackMoreActivity.buildFeedbackJson(Arrays.asList(info))));

        JSONObject received = server.feedbacks().get(0);
        // Exactly 12 keys arrive, one per field filled above. imageName goes out as screenshot,
        // and the device and product fields are compared joined by spaces.
        assertEquals(12, received.length());
        assertEquals(info.uid, received.getString("uid"));
        assertEquals("The flash stays on", received.getString("content"));
        assertEquals("me@example.com", received.getString("email"));
        assertEquals("IMG_1.jpg", received.getString("screenshot"));
        assertEquals("/9j/", received.getString("image"));
        assertEquals("Pixel 15 de Net", received.getString("phone_model") + " " + received.getString("android_version")
                + " " + received.getString("country") + " " + received.getString("operator"));
        assertEquals("one hw camera 2.1 12", received.getString("product_name") + " " + received.getString("product_version")
                + " " + received.getString("product_version_code"));
    }

    @Test
    public void submitWithServerDownFails() {
        server.stop();
        try {
            // With the server stopped, the post must throw an IOException instead of returning
            // normally.
            CameraFeedBackMoreActivity.postFeedback("{}");
            fail("posted to a stopped server");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }

    @Test
    public void serverRepliesArriveUnreadAndFillHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The reply is queued on the server for the same uid the client sends.
        server.reply(FeedbackUtils.getUid(), "Fixed in the next version");
        final String[] data = new String[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                data[0] = intent.getStringExtra("data");
            }
        }, new IntentFilter(GetFeedBackService.ACTION_RECEIVE_MESSAGE));

        Robolectric.buildService(GetFeedBackService.class).create().bind();
        // After the service is created and bound, the loop waits up to 5 seconds in 20 ms steps.
        // It idles the main looper each time so the local broadcast can reach the receiver.
        for (long end = System.currentTimeMillis() + 5000; data[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<ChatMessage> replies = new ArrayList<ChatMessage>(FeedbackUtils.parseServerMessages(data[0]));
        assertEquals(1, replies.size());
        // The reply parses as one message of type 1, unread, and the adapter shows its text in the
        // feedback_server_new_message colour.
        assertEquals(1, replies.get(0).type);
        assertFalse(replies.get(0).read);
        TextView text = (TextView) new MessageListAdapter(context, replies).getView(0, null, new FrameLayout(context))
                .findViewById(R.id.tv_item_message);
        assertEquals("Fixed in the next version", text.getText().toString());
        assertEquals(context.getResources().getColor(R.color.feedback_server_new_message), text.getCurrentTextColor());

        // The reply is also stored in HISTORYDATA.txt under the product name and comes first in
        // the parsed history.
        List<ChatMessage> history = FeedbackUtils.parseMessages(FileStorage.read(CameraFeedBackMoreActivity.productName, "HISTORYDATA.txt"));
        assertEquals("Fixed in the next version", history.get(0).content);
    }

    @Test
    public void chatJsonRoundTrip() {
        ChatMessage sent = new ChatMessage();
        sent.time = "2024-01-02 03:04:05";
        sent.content = "Hello \"there\"";
        sent.type = 0;
        sent.read = true;
        sent.timestamp = 1704164645000L;
        // Serialising with toJsonArray and parsing back must keep all five fields, including the
        // quotes in content, which JSON has to escape.
        ChatMessage back = FeedbackUtils.parseMessages(FeedbackUtils.toJsonArray(Arrays.asList(sent)).toString()).get(0);
        assertEquals(sent.time, back.time);
        assertEquals(sent.content, back.content);
        assertEquals(sent.type, back.type);
        assertEquals(sent.read, back.read);
        assertEquals(sent.timestamp, back.timestamp);
    }
}
