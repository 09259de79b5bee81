package com.camera.function.main.feedback;

/**
 * One row of the feedback chat: type 0 is the user's message, type 1 a reply from the server.
 */
public class ChatMessage {
    public String time;
    public String content;
    public int type;
    public boolean read;
    public long timestamp;
}
