package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Arrays;

/**
 * Base of the app's screens: applies the detail style to detail screens, sets the content view,
 * shows the screen's title in the action bar and offers Up when the parent screen is reachable.
 */
public abstract class AndromoActivity extends FragmentActivity {

    /**
     * The parent screen is reachable when it lists this screen's class.
     */
    static class ReachabilityChecker {
        /**
         * True only when the parent's list holds this screen's fully qualified class name, not its
         * simple name.
         */
        boolean isReachable(AndromoActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * @return the style applied over the theme of a detail screen
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied to the theme before super.onCreate and setContentView, so the views
        // are inflated with the detail overrides already in place.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // This is null when the theme has no action bar, and then Up is not offered at all.
        ActionBar actionBar = getActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Up returns to the parent screen that the manifest names.
     */
    @Override
    public boolean onNavigateUp() {
        // The intent is null when the manifest names no parent, and then the platform's own Up
        // handling applies.
        Intent upIntent = getParentActivityIntent();
        if (upIntent == null) {
            return super.onNavigateUp();
        }
        // CLEAR_TOP brings back a parent already in the task and closes the screens above it.
        // finish then removes this screen even when no such parent was running.
        startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when ads may be loaded later than the screen; the ad service is not part of this app.
     */
    public void onDelayedAdLoad() {
    }
}
