/*
 * Holds one label's id, text and like count together with the viewer's flag. The setters are
 * independent, so setting isliked never changes likeCounts, and a caller toggling a like updates
 * both itself.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

/**
 * One profile label; isliked is 1 when the viewer has liked it.
 */
public class LabelsBean implements Serializable {

    private int id;

    private String content;

    private int likeCounts;

    private int isliked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    public void setLikeCounts(int likeCounts) {
        this.likeCounts = likeCounts;
    }

    public int getIsliked() {
        return isliked;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }
}
