package com.minevan.bubbles.german.shepherd.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Keeps a Glide request so that it can be cleared later.
 */
public class RequestHolder {

    /**
     * This is null until a request is set. Only the latest request is kept.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
