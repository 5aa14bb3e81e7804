/*
 * Base class for the app's screens. Subclasses supply the screen list, title, ad choice and
 * layout. onCreate applies the manifest theme before the framework builds the window. The options
 * menu offers every screen in getActivityClasses() except the current one. A chosen item either
 * launches an activity through the interstitial, or calls runIntent(Context) on a new instance of
 * a non-activity class.
 */
package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content layout and title, and an options menu that offers
 * the other entries of getActivityClasses().
 */
public abstract class MivorioActivity extends FragmentActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void setContentLayout();

    protected boolean isWallpaperFeatureDisabled() {
        return false;
    }

    protected boolean isAdsEnabled() {
        return false;
    }

    public int getThemeResId() {
        return ThemeResolver.resolve(this);
    }

    protected void initializeActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because the window is styled with the theme
        // that is in force while it is created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classes = getActivityClasses();
        // Titles must line up index for index with getActivityClasses(); a shorter title array
        // throws ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        // Item ids are the array positions plus one; the current screen is left out.
        for (int i = 0; i < classes.length; i++) {
            if (!classes[i].equals(getClass().getName())) {
                menu.add(Menu.NONE, i + 1, Menu.NONE, titles[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] classes = getActivityClasses();
        // Undoes the +1 offset from onCreateOptionsMenu, so item id 3 opens classes[2]. Ids
        // outside the list, including id 0, go to the framework instead.
        int index = item.getItemId() - 1;
        if (index < 0 || index >= classes.length) {
            return super.onOptionsItemSelected(item);
        }
        try {
            Class<?> target = Class.forName(classes[index]);
            if (Activity.class.isAssignableFrom(target)) {
                IntentLauncher.launch(this, new Intent(this, target));
            } else {
                // A non-activity class needs a public no-argument constructor and a public
                // runIntent(Context). A reflective failure is only printed, and the item is still
                // reported as handled.
                target.getMethod("runIntent", Context.class).invoke(target.getConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static class AdPolicy {
        public boolean shouldShowAds(Activity activity, String adNetwork) {
            // Any network name other than "none" allows ads, and so does null.
            return !"none".equals(adNetwork);
        }
    }
}
