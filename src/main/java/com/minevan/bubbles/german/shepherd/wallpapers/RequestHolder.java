package com.minevan.bubbles.german.shepherd.wallpapers;

import com.bumptech.glide.f.b_2;

/**
 * Keeps a Glide request so that it can be cleared later.
 */
public class RequestHolder {

    private b_2 request;

    public b_2 getRequest() {
        return request;
    }

    public void setRequest(b_2 request) {
        this.request = request;
    }
}
