/*
 * Builds one pager page from its argument bundle: the title and caption text, a caption panel
 * whose visibility is stored in the arguments, and a photo. The photo comes from the shared image
 * cache or is loaded in the background. The photo view's tag holds the asset path, so a late
 * loader draws only into a view that still waits for that photo. setCaptionsVisible updates both
 * the arguments and any live panel, so pages created or recreated later keep the choice.
 */
package com.mivorio.dev689035.app717134;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo screen: the photo, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionStore captionStore;
    private View captionPanel;

    /**
     * Text and the caption flag go into the arguments, which survive recreation; the store is held
     * only in a field.
     */
    static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                           boolean captionsVisible, CaptionStore captionStore) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager comes back without the store it was given.
        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // The tag is set before the lookup, because a cache miss starts ImageLoadTask, which draws
        // only while the tag equals this path.
        photo.setTag(assetPath);
        BitmapDrawable cachedImage = captionStore.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // With the tag cleared, no loader for this view can replace the image that is already
            // shown.
            photo.setTag(null);
        }
        // Long-pressing the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the title and caption, with a fade when animate is set. */
    void setCaptionsVisible(boolean visible, boolean animate) {
        // Kept for a view that is not created yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // The fade uses the platform's short animation time.
                fade.setDuration(captionPanel.getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionPanel.startAnimation(fade);
            }
            // Visibility is set even when animating, so the final state does not depend on the
            // animation.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
