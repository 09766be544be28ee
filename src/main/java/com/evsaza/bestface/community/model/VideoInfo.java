package com.evsaza.bestface.community.model;

import java.io.Serializable;

/**
 * A recorded or posted video: local source and thumbnail while sending, remote url and cover once uploaded.
 */
public class VideoInfo implements Serializable {

    private String source;
    private String thumbnail;
    private int videoHeight;
    private String videoImageUrl;
    private String videoUrl;
    private int videoWidth;
    private long duration;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The post content of a video post: a JSON object with the video fields and the text, the
     * form CircleFeed reads back.
     */
    public String toJson(String content) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("videoUrl", videoUrl);
            json.put("videoImageUrl", videoImageUrl);
            json.put("videoWidth", videoWidth);
            json.put("videoHeight", videoHeight);
            json.put("duration", duration);
            json.put("content", content);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
