package com.mivorio.dev689035.app717134;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    /**
     * Default app sublink; the web and Amazon URLs expected below are built from it.
     */
    private static final String APP_LINK = "details?id=com.mivorio.dev689035.app717134";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menusOfferTheOtherScreensAndTheStoreLink() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        RoboMenu menu = new RoboMenu(grid);
        grid.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals("Rate this app", menu.getItem(0).getTitle().toString());
        grid.onOptionsItemSelected(menu.getItem(0));
        assertEquals("market://" + APP_LINK, shadowOf(grid).getNextStartedActivity().getDataString());

        Gallery117938_Content screen = Screens.photoScreen(new Intent());
        menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // Counted from the end, so the item stays found if items are added ahead of it.
        MenuItem photoIndex = menu.getItem(menu.size() - 2);
        assertEquals("Photo Index", photoIndex.getTitle().toString());
        screen.onOptionsItemSelected(photoIndex);
        assertEquals(Gallery117938.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webFallbackFollowsTheSublinkKindAndAToastWhenNothingOpens() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        // With checkActivities on, startActivity fails when no activity resolves. Only a browser
        // for http and https is registered, so the market link cannot open and each sublink must
        // reach its web URL.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        String[][] fallbacks = {
                {APP_LINK, "http://play.google.com/store/apps/" + APP_LINK},
                {"dev?id=1", "https://play.google.com/store/apps/dev?id=1"},
                {"search?q=wallpaper", "http://play.google.com/store/search?q=wallpaper"},
        };
        for (String[] fallback : fallbacks) {
            new Market208122().runIntent(withSublink(grid, fallback[0]));
            assertEquals(fallback[1], shadowOf(grid).getNextStartedActivity().getDataString());
        }

        // With the browser's filter removed nothing resolves, so no activity is recorded and the
        // toast is shown instead; grid itself is passed here, so the default sublink from real
        // resources is used.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(browser);
        new Market208122().runIntent(grid);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonDevicesOpenTheAppstoreOnlyForAnApp() throws Exception {
        // checkActivities stays off in this test, so a null next activity means the app never
        // called startActivity for that link.
        ShadowBuild.setManufacturer("Amazon");
        Gallery117938 grid = Screens.photoIndex();
        new Market208122().runIntent(grid);
        assertEquals("amzn://apps/android?p=com.mivorio.dev689035.app717134", shadowOf(grid).getNextStartedActivity().getDataString());

        new Market208122().runIntent(withSublink(grid, "search?q=wallpaper"));
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
    }

    /** The activity, reading the given store sublink from its resources. */
    private static Context withSublink(Context activity, String sublink) {
        Resources base = activity.getResources();
        // Only R.string.Market208122_sublink returns the given text; every other id goes to the
        // real resources built from the same assets, metrics and configuration.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market208122_sublink ? sublink : super.getString(id);
            }
        };
        // getApplicationContext returns the wrapper itself, so code that switches to the
        // application context still reads the overridden sublink.
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
