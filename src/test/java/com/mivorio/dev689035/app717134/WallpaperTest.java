/*
 * Tests setting a photo as wallpaper from the grid's context menu and from the photo screen. On
 * the paths tested, the photo's asset is copied into a subfolder of the public Pictures directory,
 * announced by a broadcast carrying the copy's path, and tied to a MediaStore row. A chooser in a
 * new task then wraps an ATTACH_DATA intent for that row's URI. Further tests cover numbered file
 * names, the storage-permission request with code 2, the path taken when no chooser resolves, and
 * removing the feature on devices without wallpaper support. Two helpers at the end read the saved
 * copy and the chooser's data back out of the recorded broadcasts and intents.
 */
package com.mivorio.dev689035.app717134;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Granted before every test so saving goes ahead; the permission test denies it again
        // itself.
        shadowOf(app).grantPermissions(WRITE);
    }

    @Test
    public void gridSavesThePhotoAndOffersItToSetAs() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        // Grid item 2 with context-menu choice 0 must save blue.jpg and open the set-as chooser.
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 2), 0);

        File saved = saved(0, "blue.jpg");
        // The copy lies in a subfolder of Pictures, so its grandparent is the public Pictures
        // directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile().getParentFile());
        assertEquals("wallpaper.jpg", saved.getName());
        // The first insert the shadow resolver recorded must carry the copy's absolute path in
        // DATA; the chooser's data must then be that images URI with /1.
        assertEquals(saved.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), setAsData(grid));
    }

    @Test
    public void photoScreenSetsTheCurrentPhotoThroughItsMediaStoreRow() throws Exception {
        // A one-row cursor with _ID 7 is served for the external images URI, so the row id the
        // photo screen reads is 7 and the chooser's data must end in /7.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.MediaColumns._ID));
        row.setResults(new Object[][] {{7}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Gallery117938_Content screen = Screens.photoScreen(new Intent().putExtra("index_position", 1));
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);

        saved(0, "green.jpg");
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), setAsData(screen));
    }

    @Test
    public void savedCopiesAreNumberedSoNoneIsOverwritten() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 0), 0);
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 3), 0);

        // Two saves in one test: the first copy is wallpaper.jpg and the second wallpaper1.jpg.
        // saved(n, …) matches each copy to the n-th broadcast and checks its bytes.
        assertEquals("wallpaper.jpg", saved(0, "red.jpg").getName());
        assertEquals("wallpaper1.jpg", saved(1, "amber.jpg").getName());
    }

    @Test
    public void withoutStoragePermissionItIsAskedForAndOnlyAGrantGoesOn() throws Exception {
        // Denied with a rationale to show, so choosing set-as first opens an AlertDialog; its
        // positive button leads to the permission request.
        shadowOf(app).denyPermissions(WRITE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery117938 grid = Screens.photoIndex();
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 1), 0);

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through a handler message, so the main looper must
        // run before the request is recorded.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Drops earlier started activities so that the null check below sees only what the
        // permission results start.
        shadowOf(grid).clearNextStartedActivities();

        // A denial and an empty result array (a cancelled request) must both start nothing; only
        // the granted result continues the pending save of green.jpg.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Granted first so the app's permission state agrees with the granted result that follows.
        shadowOf(app).grantPermissions(WRITE);
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        saved(0, "green.jpg");
        assertNotNull(setAsData(grid));

        shadowOf(app).denyPermissions(WRITE);
        // With no rationale the photo screen requests the permission at once, again with code 2;
        // its copy is the second broadcast, holding amber.jpg.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        Gallery117938_Content screen = Screens.photoScreen(new Intent().putExtra("index_position", 3));
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(WRITE);
        screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        saved(1, "amber.jpg");
    }

    @Test
    public void withoutAChooserTheFallbackHandlerOrWallpaperManagerSetsIt() throws Exception {
        // With checkActivities on, a chooser that nothing resolves cannot start; the grid's save
        // must then put the bitmap on WallpaperManager as the system wallpaper.
        shadowOf(app).checkActivities(true);
        Gallery117938 grid = Screens.photoIndex();
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 0), 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The first WALLPAPER_CHANGED broadcast must show "Wallpaper set"; a second one must add
        // no toast, keeping the count at one.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // Once an activity handles ACTION_SET_WALLPAPER, the photo screen must start that intent
        // directly.
        ComponentName handler = new ComponentName("org.example.wallpapers", "org.example.wallpapers.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, setWallpaper);
        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void unsupportedWallpaperRemovesTheFeature() throws Exception {
        // With wallpapers unsupported, the grid's long-press menu must keep one entry and the
        // photo screen's options menu must lack set_as_wallpaper.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery117938 grid = Screens.photoIndex();
        AlertDialog menu = Screens.longPress(Screens.gridItem(grid, 0));
        assertEquals(1, menu.getListView().getAdapter().getCount());

        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        RoboMenu options = new RoboMenu(screen);
        screen.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
    }

    /** The copy that the n-th media scan announced, holding the bytes of that photo. */
    private File saved(int n, String photo) throws Exception {
        // Saves are matched by order: the data of the n-th recorded broadcast gives the copy's
        // path.
        File copy = new File(shadowOf(app).getBroadcastIntents().get(n).getData().getPath());
        assertArrayEquals(Screens.asset(photo), Files.readAllBytes(copy.toPath()));
        return copy;
    }

    /** The data of the "set as" chooser that the screen started, in a new task. */
    private static Uri setAsData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Masking checks only the NEW_TASK bit, so other flags on the chooser don't affect the
        // result.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        return setAs.getData();
    }
}
