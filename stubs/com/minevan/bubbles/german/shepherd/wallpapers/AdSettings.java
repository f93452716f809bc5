// Stand-in for the ad service's settings: the places an ad may go.
package com.minevan.bubbles.german.shepherd.wallpapers;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
