/*
 * A viewer page is built from its argument bundle, so the page keeps its content when the fragment
 * is recreated. newInstance stores the path, title, caption and caption visibility there. The
 * cache is only a field, so it is lost on recreation and taken again from the singleton.
 * onCreateView tags the photo with its path before asking the cache, so a load started on a miss
 * can tell whether this view still wants that asset. setCaptionVisible writes to the arguments as
 * well, so a page that is rebuilt later keeps the choice.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the full photo with its title and caption. The photo offers the
 * viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        // The cache does not go into the bundle, so a page that the framework recreates has null
        // here until onCreateView fills it in.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        if (imageCache == null) {
            // a page that the fragment manager brought back after the activity was recreated
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = arguments.getString(PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag must be set before getDrawable, because on a miss the ImageLoadTask it starts
        // shows the photo only while the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadTask(photo, path));
        // On a hit the photo is shown at once, and the tag is cleared in the same way
        // ImageLoadTask clears it once the photo is shown.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The context menu is registered on the activity, so the activity's context menu callbacks
        // serve this photo.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        TextView caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(arguments.getString(CAPTION));
        caption.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the caption, now and when the page is made again.
     */
    public void setCaptionVisible(boolean visible, boolean invalidateLayout) {
        // Assumes the fragment was made by newInstance, since getArguments is null otherwise.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        View view = getView();
        // No view exists before onCreateView or after the view is destroyed; then only the
        // argument changes, and onCreateView applies it later.
        if (view != null) {
            view.findViewById(R.id.caption).setVisibility(visible ? View.VISIBLE : View.GONE);
            if (invalidateLayout) {
                view.requestLayout();
            }
        }
    }
}
