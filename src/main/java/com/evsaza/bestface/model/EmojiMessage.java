package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * Text typed in chat, emoji included. Emoji are kept as their text codes, which the chat list turns into pictures, so the message body is the text itself.
 */
public class EmojiMessage implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The chat body for the message: its text. A null message or text gives "".
     */
    public static String toProtocolUrl(EmojiMessage message) {
        return message == null || message.url == null ? "" : message.url;
    }
}
