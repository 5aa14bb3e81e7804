/*
 * Robolectric tests of the launcher's photo grid on a 360 by 640 dp screen. One test checks the
 * grid's title, that each thumbnail shows its cached photo, the column width, rows of three and
 * the hidden ad slot. The other checks that a loader does not draw into a view whose tag names
 * another photo.
 */
package com.mivorio.dev689035.app717134;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoIndexTest {
    @Test
    public void startShowsGridOfThumbnailsWithTheirPhotos() throws Exception {
        Gallery117938 grid = Screens.photoIndex();

        assertEquals("Wallpapers", grid.getTitle());
        String[] files = grid.getResources().getStringArray(R.array.Gallery117938_photo_index_files);
        List<ImageView> thumbnails = Screens.thumbnails(grid.findViewById(R.id.recycler));
        assertEquals(files.length, thumbnails.size());
        CaptionStore store = CaptionStore.getInstance(grid);
        for (int i = 0; i < files.length; i++) {
            // Passing a null loader works only on a cache hit, so this also proves each photo was
            // cached.
            assertSame(store.getDrawable(Screens.FOLDER + files[i], null), thumbnails.get(i).getDrawable());
            // 360 px wide: three columns of 120 px.
            assertEquals(120, thumbnails.get(i).getLayoutParams().width);
        }
        // A thumbnail's grandparent is its row. The third thumbnail shares the first one's row and
        // the fourth does not, which gives three per row.
        View firstRow = (View) thumbnails.get(0).getParent().getParent();
        assertSame(firstRow, thumbnails.get(2).getParent().getParent());
        assertNotSame(firstRow, thumbnails.get(3).getParent().getParent());
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void loaderLeavesAViewThatWasBoundToAnotherPhoto() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        ImageView view = new ImageView(grid);
        view.setTag(Screens.FOLDER + "green.jpg");
        // The tag names green.jpg but the loader is for red.jpg, so onPostExecute must not set the
        // drawable.
        new ImageLoadTask(view, Screens.FOLDER + "red.jpg").execute();
        shadowOf(getMainLooper()).idle();

        assertNull(view.getDrawable());
    }
}
