package com.camera.function.main.feedback;

/**
 * One feedback as it is sent to the feedback server (see CameraFeedBackMoreActivity.buildFeedbackJson).
 */
public class FeedbackInfo {
    public String uid;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    // the picked image as Base64 JPEG, and its file name
    public String image;
    public String imageName;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}
