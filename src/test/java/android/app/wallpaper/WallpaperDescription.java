/*
 * Test-host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager can't load without it. The SDK 35
 * paths never use it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
