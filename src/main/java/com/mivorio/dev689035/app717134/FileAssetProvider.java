/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset path. openAssetFile and openTypedAssetFile both return the asset's
 * descriptor. Both turn an IOException into a FileNotFoundException with a localized message.
 * query opens the same asset only to learn its length, then builds a one-row cursor with a display
 * name, an optional size, a fixed JPEG MIME type and a _data value. onCreate must run before any
 * read because it sets the AssetManager that every read uses; insert, update and delete change
 * nothing.
 */
package com.mivorio.dev689035.app717134;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * The message comes from the application singleton rather than getContext(), with the URI
     * formatted into the string resource.
     */
    private static String createOpenFailureMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Assigned once in onCreate and then read by openAssetFile, openTypedAssetFile and query.
     */
    private AssetManager assetManager;

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Every URI reports JPEG, whatever the asset's file extension is.
     */
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For example, the path "/Gallery117938/a.jpg" becomes "Gallery117938/a.jpg", which is
        // relative to the assets root as AssetManager expects.
        String assetFilePath = uri.getPath().substring(1, uri.getPath().length()); // Strip leading slash

        if (assetFilePath != null) {
            try {
                // openFd only succeeds for assets stored uncompressed in the package; a compressed
                // asset raises IOException here and reaches the caller as FileNotFoundException.
                return assetManager.openFd(assetFilePath);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }
        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // This uses the same path rule and error mapping as openAssetFile; the MIME filter and
        // options are not consulted.
        String assetFilePath = uri.getPath().substring(1, uri.getPath().length()); // Strip leading slash

        if (assetFilePath != null) {
            try {
                return assetManager.openFd(assetFilePath);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }
        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        String assetFilePath = uri.getPath().substring(1, uri.getPath().length()); // Strip leading slash
        // Zero also means that the size is unknown, because the value stays 0 when opening fails
        // and the IOException is swallowed.
        Long assetFileSize = 0L;

        if (assetFilePath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetFilePath);

                if (afd != null) {
                    assetFileSize = afd.getLength();
                    // The descriptor is opened only to read its length, so it is closed straight
                    // away.
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // An unknown size leaves the SIZE column out entirely, giving three columns instead of
        // four, rather than reporting 0.
        String[] cursorColumns = (assetFileSize == 0) ? new String[] {
                OpenableColumns.DISPLAY_NAME,
                "mime_type",
                "_data",
        } : new String[] {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                "mime_type",
                "_data",
        };

        MatrixCursor cursor = new MatrixCursor(cursorColumns);

        if (assetFileSize == 0) {
            // The _data column holds only the last path segment, for example "a.jpg", not a
            // filesystem path.
            cursor.addRow(new Object[] { uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(),
                        assetFileSize,
                        "image/jpeg",
                        uri.getLastPathSegment()});
        }

        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
