/*
 * Robolectric tests of the photo screen. They cover opening it from a grid tap, paging through
 * each photo with its title and caption, and toggling captions on live, later and recreated pages.
 * They also cover the long-press menu and the bounds of the photo path lookup. Screens starts
 * activities with loaders run inline and the main looper idled, so pages and images are ready for
 * the checks.
 */
package com.mivorio.dev689035.app717134;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    @Test
    public void tappingAThumbnailOpensThePhotoScreenOnThatPhoto() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        // Item 2 is the third thumbnail; the started intent must carry that position into the
        // pager.
        Screens.gridItem(grid, 2).performClick();

        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery117938_Content.class.getName(), opened.getComponent().getClassName());
        Gallery117938_Content screen = Screens.photoScreen(opened);
        assertEquals(2, screen.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, screen.getThemeResId());
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void pagesShowEachPhotoWithItsTitleAndCaption() {
        // With no position extra, the screen opens on the first page.
        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        assertEquals(0, screen.pager.getCurrentItem());

        String[] files = screen.getResources().getStringArray(R.array.Gallery117938_photo_files);
        String[] titles = screen.getResources().getStringArray(R.array.Gallery117938_photo_titles);
        String[] captions = screen.getResources().getStringArray(R.array.Gallery117938_photo_captions);
        assertEquals(files.length, screen.pagerAdapter.getCount());
        CaptionStore store = CaptionStore.getInstance(screen);
        for (int i = 0; i < files.length; i++) {
            // Jumping without smooth scroll and idling the looper makes the page live, so
            // Screens.page can reach its view.
            screen.pager.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            View page = Screens.page(screen, i);
            // Passing a null loader is safe only on a cache hit, so this also asserts the photo
            // was cached.
            assertSame(store.getDrawable(Screens.FOLDER + files[i], null), ((ImageView) page.findViewById(R.id.photo)).getDrawable());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        }
    }

    @Test
    public void captionsToggleOnLivePagesFollowLaterPagesAndSurviveRecreation() {
        // Loaders run inline here because this test builds the activity itself rather than through
        // Screens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<Gallery117938_Content> controller = Robolectric.buildActivity(
                Gallery117938_Content.class, new Intent().putExtra("index_position", 1)).setup();
        Gallery117938_Content screen = controller.get();
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // The menu has no captions item, and captions start hidden; the test selects the item's id
        // directly below.
        assertNull(menu.findItem(R.id.captions));
        assertEquals(View.GONE, captionPanel(screen, 1).getVisibility());

        // With page 1 current, the toggle must reach it and its live neighbours, pages 0 and 2.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionPanel(screen, 0).getVisibility());
        assertEquals(View.VISIBLE, captionPanel(screen, 1).getVisibility());
        assertEquals(View.VISIBLE, captionPanel(screen, 2).getVisibility());
        // Page 3 was not live at the toggle, so its visible panel shows that the choice reaches
        // pages created later.
        screen.pager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, captionPanel(screen, 3).getVisibility());

        // After recreation the current page must still show captions, so the choice has to outlive
        // the activity instance.
        screen = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, captionPanel(screen, screen.pager.getCurrentItem()).getVisibility());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        AlertDialog menu = Screens.longPress(Screens.page(screen, 0).findViewById(R.id.photo));

        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
    }

    @Test
    public void photoPathIsEmptyOutsideTheList() throws Exception {
        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        // getPhotoPath is private, so the test reaches it through reflection.
        Method getPhotoPath = Gallery117938_Content.class.getDeclaredMethod("getPhotoPath", int.class);
        getPhotoPath.setAccessible(true);

        assertEquals(Screens.FOLDER + "red.jpg", getPhotoPath.invoke(screen, 0));
        // Both -1 and the page count lie outside the list, and both yield an empty path.
        assertEquals("", getPhotoPath.invoke(screen, -1));
        assertEquals("", getPhotoPath.invoke(screen, screen.pagerAdapter.getCount()));
    }

    /**
     * Fails if the adapter no longer holds the page at that position.
     */
    private static View captionPanel(Gallery117938_Content screen, int position) {
        return Screens.page(screen, position).findViewById(R.id.caption_panel);
    }
}
