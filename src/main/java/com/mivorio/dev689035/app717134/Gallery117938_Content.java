/*
 * Shows a fixed set of bundled asset photos in a swipeable pager whose captions can be shown or
 * hidden, and lets the user share the current photo or set it as wallpaper. File names, titles and
 * captions come from three parallel string arrays, and getPhotoPath turns a page index into the
 * asset path that sharing, saving and wallpaper setting all start from. Setting a wallpaper runs
 * checkPermissionAndSetWallpaper, then setAsWallpaper (directly or after
 * onRequestPermissionsResult), which copies the asset out through saveToPictures, resolves a media
 * store URI and offers it to a chooser. Caption visibility lives in captionsVisible, survives
 * recreation through the saved-state bundle, and reaches live pages through the adapter's weak
 * reference map. The wallpaper receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev689035.app717134;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery117938_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one policy object; only shouldShowAds
     * consults it.
     */
    private static AdPolicy adPolicy = new AdPolicy();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * Set to 2 by checkPermissionAndSetWallpaper before the rationale dialog reads it, so the
     * dialog's request arrives in onRequestPermissionsResult under the same code as the direct
     * request.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed; it decides whether the wallpaper menu entries exist
     * and whether setAsWallpaper does anything.
     */
    private boolean canSetWallpaper = !DeviceSupport.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Also controls the options menu: while this is false, onCreateOptionsMenu removes the
     * captions toggle item.
     */
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true only just before a direct WallpaperManager.setStream call and reset on failure, so
     * the change receiver shows its success toast only for wallpapers this screen set itself.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate before the adapter is built, so each fragment from getItem receives the
     * shared store rather than null.
     */
    private CaptionStore captionStore = null;

    /**
     * Returns "" when the index is outside the photo array or its entry is empty; otherwise
     * returns the asset-relative path. Example: with five entries, index 2 yields the gallery
     * folder prefix plus entry 2, while index 5 yields "".
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        Resources res = this.getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery117938_photo_files);
        if ((index >= 0) && (index < photoFiles.length)) {
            if (photoFiles[index] != "") {
                photoPath = "Gallery117938/gallery_717134_689035_117938/" + photoFiles[index];
            }
        }
        return photoPath;
    }

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri imageUri = null;
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri photoUri = Uri.parse(filePath);
            if (photoUri != null) {
                File saveFile = null;
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png" for "b.png", so it can be
                // appended directly to a base name.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseName = null;

                // Wallpaper saves always use the base name "wallpaper" with the photo's own
                // extension, so repeated saves of a PNG give wallpaper.png, wallpaper1.png, and so
                // on.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        baseName = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        // For ordinary saves the base name is the whole file name, extension
                        // included, and the extension found above is appended again, so "a.jpg"
                        // becomes "a.jpg.jpg".
                        baseName = fileName;
                    }
                }

                File path = null;
                // API 8 and later provide the public Pictures directory; older releases build the
                // same Pictures path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Charizard Wallpaper");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Charizard Wallpaper");
                }

                // mkdirs failure is not checked; in that case the copy below fails with an
                // IOException and no URI is returned.
                if (!path.exists()) {
                    path.mkdirs();
                }

                String pathString = path.getAbsolutePath();
                String fileNameString = null;
                if (pathString != null) {
                    fileNameString = uniqueFileUri(pathString, baseName, extension);
                }

                if (fileNameString != null) {
                    imageUri = Uri.parse(fileNameString);
                    if (imageUri != null) {
                        saveFile = new File(imageUri.getPath());
                    }
                }

                if (saveFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException when the asset is stored
                        // compressed in the package; that is caught below and the method returns
                        // null.
                        AssetFileDescriptor source = getResources().getAssets().openFd(filePath);
                        copyAssetToFile(source, saveFile);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        // On failure no URI is returned, as the file may be missing or partial.
                        e.printStackTrace();
                        imageUri = null;
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String path, String baseName, String extensionName) {
        String fullName = baseName + extensionName;
        File f = new File(path, fullName);
        int c = 0;
        while (f.exists()) {
            c++;
            fullName = baseName + c + extensionName;
            f = new File(path, fullName);
        }
        return "file://" + path + File.separator + fullName;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other theme from the
     * superclass is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    /**
     * Listens for the system wallpaper-changed broadcast. A change made through the chooser route
     * or by another app leaves wallpaperPending false, so it shows no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps page position to a weak reference to the last fragment instantiated there, so the
         * caption toggle can reach live off-screen pages without keeping them in memory.
         * destroyItem clears the reference but leaves the map entry in place.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call; the page count is always the number of
            // photo file entries.
            return getResources().getStringArray(R.array.Gallery117938_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment f = null;
            Resources res = getResources();
            if (res != null) {
                String[] photo_files_array = res.getStringArray(R.array.Gallery117938_photo_files);
                String[] photo_titles_array = res.getStringArray(R.array.Gallery117938_photo_titles);
                String[] photo_captions_array = res.getStringArray(R.array.Gallery117938_photo_captions);
                if (photo_files_array != null && photo_titles_array != null && photo_captions_array != null) {
                    // Indexes the title and caption arrays at the same position as the file array,
                    // so both must have at least as many entries as the file array.
                    String fileName = "Gallery117938/gallery_717134_689035_117938/" + photo_files_array[position];
                    String caption_title = photo_titles_array[position];
                    String caption_text = photo_captions_array[position];
                    f = PhotoViewerFragment.newInstance(fileName, caption_title, caption_text, captionsVisible, captionStore);
                }
            }
            return f;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
            if (weakFragmentRef != null) {
                weakFragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment already at this position if there is
            // one and otherwise builds a new one through getItem; the cast below expects getItem's
            // PhotoViewerFragment.
            Object createdObject = super.instantiateItem(container, position);
            if (createdObject != null) {
                PhotoViewerFragment instance = (PhotoViewerFragment) createdObject;
                WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
                // Clears any earlier reference before replacing it, so a stale entry never points
                // at a fragment from an earlier instantiation.
                if (weakFragmentRef != null) {
                    weakFragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(instance));
            }
            return createdObject;
        }
    }

    /**
     * The range check stops onPageScrolled's position+1 call from reaching past the last page. The
     * fragment comes from instantiateItem, which returns the page's existing fragment if one is
     * attached.
     */
    private void updatePageCaptions(int pageIndex, boolean visible, boolean animate) {
        if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageIndex);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into the destination file through an 8 KB buffer. Errors are logged and
     * rethrown for the caller. Input is closed before output, and closing output flushes the last
     * buffered bytes, so a failure on close also reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress both the current page and the next one are on screen, so
        // both get the current caption state without animation.
        updatePageCaptions(position, captionsVisible, false);
        updatePageCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.e = null;
        // The newly selected page may have been created before the last toggle, so it is brought
        // in line with captionsVisible.
        updatePageCaptions(position, captionsVisible, false);
    }


    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery117938_activity_title);
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        return adPolicy.shouldShowAds(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream extra is a content URI made
     * from the app's asset provider authority plus the photo's asset path, and wraps it in a
     * chooser. Returns null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        Intent intent = null;

        if (canShare) {
            String imagePath = "";
            Uri attachmentUri;

            {
                if (canShare) {
                    //  Share the image through the app's asset content provider
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    imagePath = getPhotoPath(index);
                    if (imagePath != "") {
                        attachmentUri = Uri.parse("content://com.mivorio.dev689035.app717134.provider.FileAssetProvider/" + imagePath);
                        intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    } else {
                        intent = null;
                    }
                }
            }

            if (intent != null) {
                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: //  Set as wallpaper
                    if (canSetWallpaper) {
                        checkPermissionAndSetWallpaper();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3: //  Share
                    if (canShare) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // captionsVisible is restored before the adapter is created, so fragments built by getItem
        // start in the saved caption state. A bundle without the key defaults to true, unlike a
        // fresh start, which uses captionsDefault.
        super.onCreate(savedInstanceState);
        initializeActivity();
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        captionStore = CaptionStore.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp page gap to pixels for this screen; at a density of 3.0 this gives 48
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // A missing extra or -1 leaves the pager on its first page; otherwise it jumps there
        // without a scroll animation.
        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, contentLayout, AdSettings.AdLocation.PHOTO);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are the values that onContextItemSelected switches on.
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Because captionsDefault is false, the captions item is removed here, so the toggle
            // branch in onOptionsItemSelected cannot be reached from this menu.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // handles, and is pinned to the action bar with its own icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                // This item is only added when canShare is true, and createShareIntent returns an
                // intent in that case as long as the current page has a photo path.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            case R.id.captions:
                // Flips the state, animates the current page, then updates every other page whose
                // fragment is still reachable without animation. References cleared by destroyItem
                // or by garbage collection yield null and are skipped.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                updatePageCaptions(currentIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> weakFragmentRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment instance = (PhotoViewerFragment) (weakFragmentRef != null ? weakFragmentRef.get() : null);
                    if (i != currentIndex && instance != null) {
                        instance.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            // Code 2 is used by both request paths in checkPermissionAndSetWallpaper. Only the
            // first result is checked, since one permission is requested; if it is denied nothing
            // happens.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key that onSaveInstanceState writes, before super
            // restores the view hierarchy.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Takes one of two routes. On API 9 and later, or when WallpaperCompat prefers a chooser, the
     * asset is copied to storage, given a media store URI and offered to an ACTION_ATTACH_DATA
     * chooser. Otherwise the asset stream is handed straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
                if (canSetWallpaper) {
                    String filePath = getPhotoPath(position);
                    if (filePath != "") {
                        // canSetWallpaper is true at this point, so the copy is saved under the
                        // "wallpaper" base name.
                        Uri imageUri = saveToPictures(position, canSetWallpaper);

                        Uri galleryUri = null;

                        // imageUri is null when the path was empty or the copy failed.
                        if (imageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File savedFile = new File(imageUri.getPath());
                        String imagePath = savedFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // The media scan started by saveToPictures may not have finished, so the
                        // lookup by absolute path can find no row; in that case a row is inserted
                        // for the file as long as it exists.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            galleryUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (savedFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                galleryUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // Closed after both branches have used or skipped it, so the cursor is
                        // released whether or not a row was found.
                        if (cur != null) {
                            cur.close();
                        }

                        if (galleryUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(galleryUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            Intent chooseIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser as a new task.
                            chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooseIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperCompat.hasFallbackHandler()) {
                                    WallpaperCompat.openFallbackHandler(this);
                                } else {
                                    //  Use our own wallpaper setter if no picture chooser is available
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast that follows shows the success toast.
                                                wallpaperPending = true;
                                                InputStream wallpaperStream = getResources().getAssets().open(filePath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                                } finally {
                                                    wallpaperStream.close();
                                                }
                                            } catch (IOException ioEx) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //  On older devices, set the wallpaper directly
                String filePath = getPhotoPath(position);
                // Same direct route as the fallback above: the pending flag is set first and
                // cleared with a failure toast if reading or setting the stream throws.
                if (filePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperStream = this.getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Write access to external storage is needed because the chooser route first copies the photo
     * into public Pictures storage. If it is already granted, the current page is set at once.
     * Otherwise a rationale dialog is shown, whose OK button sends the request, or the request is
     * sent directly; the answer arrives in onRequestPermissionsResult. Cancel does nothing.
     */
    private void checkPermissionAndSetWallpaper() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionRequestCode = 2;

        if (permission != PackageManager.PERMISSION_GRANTED) {

            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (showRationale) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery117938_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }
}
