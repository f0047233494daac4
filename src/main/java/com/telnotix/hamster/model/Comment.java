/*
 * Reads one goods comment from server JSON; rank is an int that is 0 when missing, and created is
 * kept as the server's string without parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A user's comment on a goods item, with its rank.
 */
public class Comment {
    public int id;
    public String userName;
    public String content;
    public int rank;
    public String created;

    /**
     * A null object yields a Comment with id and rank both 0.
     */
    public static Comment fromJson(JSONObject jo) {
        Comment comment = new Comment();
        if (jo != null) {
            comment.id = jo.optInt("id");
            comment.userName = jo.optString("user_name");
            comment.content = jo.optString("content");
            comment.rank = jo.optInt("rank");
            comment.created = jo.optString("created");
        }
        return comment;
    }
}
