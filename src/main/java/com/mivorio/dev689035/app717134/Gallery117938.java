/*
 * Shows a grid of photos bundled as assets and offers "set as wallpaper" and "share" actions from
 * each thumbnail's context menu. PhotoAdapter fills the grid from a string array resource. Tapping
 * a thumbnail starts a content activity, which is looked up by class name and passed the position.
 * Each context menu item carries the adapter position as its item id and the action as its group
 * id (1 for wallpaper, 3 for share), and onContextItemSelected dispatches on them. The wallpaper
 * action may first request storage permission, parking the position in fields so that
 * onRequestPermissionsResult can resume; it then either streams the asset into WallpaperManager or
 * copies it to the public Pictures folder, registers the copy with MediaStore and opens an
 * ATTACH_DATA chooser. Sharing sends a content URI that FileAssetProvider resolves, and a receiver
 * registered for the activity's lifetime shows a success toast when wallpaperSetPending is set.
 */
package com.mivorio.dev689035.app717134;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery117938 extends MivorioActivity {
    /**
     * Static, so every instance of this activity shares one policy object.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    /**
     * -1 means that no theme has been resolved yet; onCreate resolves it once per instance.
     */
    int themeId;
    private int cachedValue;

    /**
     * Decided once in the constructor; it gates the wallpaper menu item and every step of
     * applyWallpaper.
     */
    private boolean canSetWallpaper;
    private boolean canShare;

    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by
     * WallpaperSetReceiver, so the success toast only follows wallpaper changes that this activity
     * started.
     */
    private boolean wallpaperSetPending;

    private final BroadcastReceiver wallpaperChangeReceiver;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate from the display width.
     */
    private int thumbnailSize;
    private int columnCount;
    /**
     * 1 selects a grid layout with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutMode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;

    /**
     * Holds the permission request code so that the rationale dialog's click listener can reuse it
     * after onContextItemSelected has returned.
     */
    int pendingRequestCode;
    /**
     * Remembers which photo the pending wallpaper action is for, across the asynchronous
     * permission callback.
     */
    private int selectedPosition;

    private Uri prepareImageUri(int selectedIndex, boolean isWallpaper) {
        Uri assetImageUri = null;
        String photoFile = getPhotoPath(selectedIndex);

        if(photoFile != "") {
            assetImageUri = Uri.parse(photoFile);

            if(assetImageUri != null) {
                String photoName = assetImageUri.getLastPathSegment();
                String fileExtension = ".jpg";
                String targetName = "image";

                // The extension is taken from the last dot onward, so "sunset.png" gives ".png"
                // and the copy keeps the asset's format.
                fileExtension = photoName.substring(photoName.lastIndexOf("."));

                if(isWallpaper) {
                    targetName = "wallpaper";
                } else {
                    if((photoName != null) && (!"".equals(photoName))) {
                        fileExtension = photoName.substring(photoName.lastIndexOf("."));
                        targetName = photoName;
                    }
                }

                File targetFolder = null;
                // FROYO is API 8; older devices build the same Pictures path by hand under the
                // external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Charizard Wallpaper");
                }
                else
                {
                    targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Charizard Wallpaper");
                }

                if(!targetFolder.exists()) {
                    // mkdirs also creates missing parent folders; if the folder still does not
                    // exist, opening the output stream throws IOException, and the method returns
                    // null.
                    targetFolder.mkdirs();
                }

                String filePath = targetFolder.getAbsolutePath();
                String uniqueFileUri = null;

                if(filePath != null) {
                    uniqueFileUri = uniqueFileUri(filePath, targetName, fileExtension);
                }

                Uri targetFileUri = null;
                File targetFile = null;

                if(uniqueFileUri != null) {
                    // The URI string is parsed back so that the File and the URI used for the
                    // media scan refer to the same path.
                    targetFileUri = Uri.parse(uniqueFileUri);
                    if(targetFileUri != null) {
                        targetFile = new File(targetFileUri.getPath());
                    }
                }

                if(targetFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed; any IOException here
                        // nulls the result, so callers show a failure instead of using a partial
                        // file.
                        copyAssetToFile(this.getResources().getAssets().openFd(photoFile), targetFile);
                        // Asks the media scanner to index the new file so that it appears in
                        // MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
                    } catch(IOException e) {
                        e.printStackTrace();
                        targetFileUri = null;
                    }
                }

                assetImageUri = targetFileUri;
            }
        }

        return(assetImageUri);
    }

    /**
     * Maps a list index to an asset-relative path by prefixing the gallery folder, and returns ""
     * when the array entry is empty. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int selectedIndex)
    {
        String photoFile = "";
        String photoFiles[] = getResources().getStringArray(R.array.Gallery117938_photo_files);

        if(photoFiles[selectedIndex] != "") {
            photoFile = photoFiles[selectedIndex];
            photoFile = "Gallery117938/gallery_717134_689035_117938/" + photoFile;
        }

        return(photoFile);
    }

    private static String uniqueFileUri(String path, String base, String extension)  {
        String uniqueFile;

        int fileNumber = 0;
        File file = new File(path, base + extension);

        while(file.exists()) {
            ++fileNumber;
            file = new File(path, base + fileNumber + extension);
        }
        uniqueFile = "file://" + path + File.separator + file.getName();
        return uniqueFile;
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks, closes both streams in the finally block
     * and passes any IOException on to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor srcFile, final File targetFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(srcFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buf = new byte[8192];
            int c;

            // read returns -1 at the end of the stream, and only the first c bytes of the buffer
            // are written because the last chunk is usually partial.
            while((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if(in != null) { 
                    in.close();
                }

                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    public Gallery117938() {
        super();

        themeId = -1;

        cachedValue = -1;

        // Device support is checked once here; the result is read later by the view holders, the
        // context menu and applyWallpaper.
        canSetWallpaper = !(DeviceSupport.isWallpaperUnsupported());
        canShare = true;

        wallpaperSetPending = false;
        // The receiver is an inner class, so it can read and clear wallpaperSetPending on this
        // instance.
        wallpaperChangeReceiver = new WallpaperSetReceiver();

        thumbnailSize = 0;
        columnCount = 0;
        // Grid layout is fixed here; onCreate reads this value when it picks the layout manager.
        layoutMode = 1;
    }

    @Override
    final public String[] getActivityClasses() {
        return(getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    final protected String getActivityName() {
        // Returns a fixed, untranslated name, unlike the title, which comes from resources.
        return("Photo Index");
    }

    @Override
    final protected String getActivityTitle() {
        return(getString(R.string.Gallery117938_activity_title));
    }

    @Override
    final protected boolean isWallpaperFeatureDisabled() {
        return(false);
    }

    @Override
    final protected boolean shouldShowAds() {
        return(adPolicy.shouldShowAds(this, "none"));
    }

    @Override
    final protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored, and the group id
        // selects the action.
        final int index = item.getItemId();
        boolean selectionComplete = false;

        if(index != -1) {
            final int menuGroup = item.getGroupId();

            switch(menuGroup) {
                case 1:
                { // Wallpaper
                    if(canSetWallpaper) {
                        // Request code 2 matches the case in onRequestPermissionsResult, which
                        // uses selectedPosition to finish the job once permission arrives.
                        pendingRequestCode = 2;
                        selectedPosition = index;

                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale is true after an earlier denial, so a dialog explains
                            // the need first; OK requests the permission again and Cancel drops
                            // the action.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery117938.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                AlertDialog alertDialog = builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                        .create();
                                alertDialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied right away.
                            applyWallpaper(selectedPosition);
                        }
                    }

                    // Group 1 counts as handled even when wallpaper is disabled, so the superclass
                    // never receives it.
                    selectionComplete = true;
                }
                break;

                case 2:
                {
                    // Group 2 is consumed without any action; onCreateContextMenu only ever adds
                    // groups 1 and 3.
                    selectionComplete = true;
                }
                break;

                case 3:
                { // Share
                    if(canShare) {
                        Intent intent = null;

                        if(canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String photo = getPhotoPath(index);
                            if(photo != "") {
                                // The URI path is the asset path, which FileAssetProvider strips
                                // of its leading slash and opens through AssetManager, so nothing
                                // is copied to storage for sharing.
                                Uri assetProviderUri = Uri.parse("content://com.mivorio.dev689035.app717134.provider.FileAssetProvider/" + photo);
                                intent.putExtra(Intent.EXTRA_STREAM, assetProviderUri);
                                // Wrapping the intent in a chooser makes the user pick the
                                // receiving app each time.
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if(intent != null)
                            startActivity(intent);
                    }

                    selectionComplete = true;
                }
                break;
            }
        }

        // Items with id -1 or an unknown group go to the superclass.
        if(!selectionComplete)
            selectionComplete = super.onContextItemSelected(item);

        return(selectionComplete);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver outlives the activity or unregisterReceiver throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if(themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        initializeActivity();
        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // On a 1080x1920 portrait display, min(360, 640) gives 360, so there are 3 columns of
            // 360 pixels. On a 1920x1080 landscape display, 1920/360 is 5 with a remainder, which
            // rounds up to 6 columns of 1920/6 = 320 pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the width does not divide evenly, and the next line
            // shrinks the thumbnails so that the columns exactly fill the width.
            if(columnCount < ((double) display.getWidth() / thumbnailSize))
                ++columnCount;

            thumbnailSize = display.getWidth() / columnCount;

            // Fixed size is allowed because item sizes never depend on adapter contents.
            recyclerView.setHasFixedSize(true);

            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this);

            if(layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return(super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
            {
                // The length check covers an empty grant array, and the wallpaper is applied only
                // if the single requested permission was granted.
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    applyWallpaper(selectedPosition);
                }
            }
            break;

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop()  {
        super.onStop();
    }

    /**
     * Applies the photo at photoIndex as wallpaper along one of two paths. Below Gingerbread,
     * unless WallpaperCompat.prefersChooser() is true, it streams the asset directly. Otherwise it
     * copies the asset out, finds or creates its MediaStore row and lets the user choose an app
     * through ATTACH_DATA. A failure along either path shows a toast.
     */
    private void applyWallpaper(int photoIndex) {

        if(!canSetWallpaper) {
            return;
        }

        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.prefersChooser()) {
            // Set the wallpaper directly from the asset stream
            if(!canSetWallpaper) {
                return;
            }

            String photoFile = getPhotoPath(photoIndex);

            if(photoFile != "") {
                try {
                    // The flag is set before setStream so that the wallpaper-changed broadcast
                    // finds it; an IOException clears it again.
                    wallpaperSetPending = true;
                    InputStream assetImage = getResources().getAssets().open(photoFile);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(assetImage);
                    } finally {
                        assetImage.close();
                    }
                } catch(IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Copy the image out and offer it to other apps through a chooser
            if(canSetWallpaper) {
                String photoFile = getPhotoPath(photoIndex);

                if(photoFile != "") {
                    // canSetWallpaper is always true here, so the copy is named "wallpaper" plus
                    // its extension.
                    Uri imageUri  = prepareImageUri(photoIndex, canSetWallpaper);
                    Uri contentUri = null;
                    Cursor cursor;
                    String imageFilePath;
                    int imageId;

                    if(imageUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    File imageFile = new File(imageUri.getPath());
                    imageFilePath = imageFile.getAbsolutePath();

                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, since the media scanner may already have indexed it.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { imageFilePath }, null);

                    if((cursor != null) && cursor.moveToFirst()) {
                        imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    }
                    else if (imageFile.exists())
                    {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DATA, imageFilePath);

                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    if(contentUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The "mimeType" extra repeats the type for receivers that read the extra
                        // instead of the intent type.
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");

                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app open in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // This runs only when no activity handles the chooser; a fallback
                            // handler is tried before setting the wallpaper directly.
                            if(WallpaperCompat.hasFallbackHandler()) {
                                WallpaperCompat.openFallbackHandler(this);
                            } else {
                                // No activity can handle the chooser, so set the wallpaper directly
                                try {
                                    String photoPath = getPhotoPath(photoIndex);

                                    if(photoPath != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream assetImage = getResources().getAssets().open(photoPath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(assetImage);
                                            } finally {
                                                assetImage.close();
                                            }
                                        } catch(IOException e) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to every wallpaper-changed broadcast, but only shows a toast when this activity has a
     * set pending, so changes made elsewhere stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {};

        @Override
        public final void onReceive(Context context, Intent intent) {

            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo index array, with bitmaps served from
     * the CaptionStore cache or by an ImageLoadTask. Positions in this array are passed by index
     * to the content activity and to getPhotoPath, which reads a different array resource.
     */
    final public class PhotoAdapter extends RecyclerView.Adapter {

        int photoArrayId = 0;
        Resources resources = null;
        String[] photoFiles = null;
        private final LayoutInflater inflater;
        private CaptionStore imageCache = null;


        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The long-press menu is wired up only when at least one of its two actions is
                // available.
                if (canSetWallpaper || canShare)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square layout params use the side length computed in onCreate, so every cell
                    // matches the column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View view) {
                int imgIndex = getAdapterPosition();

                try {
                    // The content activity is found by name at run time; if the class is missing,
                    // the tap does nothing.
                    final Class<? extends Activity> contentClass = (Class<? extends Activity>) Class.forName("com.mivorio.dev689035.app717134.Gallery117938_Content");

                    final Intent intent = new Intent(Gallery117938.this, contentClass);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", imgIndex);
                    IntentLauncher.launch(Gallery117938.this,
                            intent
                    );
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and is read back by onContextItemSelected,
                // while the group ids 1 and 3 select the action.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final int getItemCount() {
            // photoFiles is filled in the constructor, so the count equals the length of the
            // resource array.
            return (photoFiles.length);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if ((vh != null) && (vh.thumbnail != null)) {
                String photoFile = "Gallery117938/gallery_717134_689035_117938/" + photoFiles[position];
                ImageLoadTask imageLoader = new ImageLoadTask(vh.thumbnail, photoFile);
                // The tag holds the path while the image may still be loading, and is cleared when
                // a cached drawable is applied at once.
                vh.thumbnail.setTag(photoFile);
                // A non-null result is shown immediately; otherwise the view is left to
                // imageLoader, which was passed to the cache along with the path.
                BitmapDrawable cachedImage = imageCache.getDrawable(photoFile, imageLoader);

                if (cachedImage != null) {
                    vh.thumbnail.setImageDrawable(cachedImage);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return (new PhotoViewHolder(v));
        }

        public PhotoAdapter(Context context) {
            super();

            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = CaptionStore.getInstance(context);
            photoArrayId = R.array.Gallery117938_photo_index_files;
            // getResources is the enclosing activity's, so the array comes from the activity's
            // resources.
            resources = getResources();
            photoFiles = resources.getStringArray(photoArrayId);
        }

        /**
         * Field initializers run before the constructor body, so this null is set first and the
         * constructor's assignment is the value that remains.
         */
        private Context context = null;
    }

}
