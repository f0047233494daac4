/*
 * Reads one message of a thread from server JSON into public fields. created stays the server's
 * string, and a null object leaves id at 0 and the strings null.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A message in the comment thread of an object.
 */
public class ChatMessage {
    public int id;
    public String userName;
    public String content;
    public String created;

    public static ChatMessage fromJson(JSONObject jo) {
        ChatMessage message = new ChatMessage();
        if (jo != null) {
            message.id = jo.optInt("id");
            message.userName = jo.optString("user_name");
            message.content = jo.optString("content");
            message.created = jo.optString("created");
        }
        return message;
    }
}
