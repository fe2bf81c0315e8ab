package com.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.AppTestCase;
import com.app.PhoneNumber;
import com.app.ReferCustomerActivity;
import com.app.ReverseLogistics.ReverseLogisticsActivity;
import com.app.WebviewActivity;
import com.app.extra.MilkMan;
import com.app.extra.PreferenceActivity;
import com.app.library.LibFunction;
import com.app.notification.NotificationActivity;
import com.app.ordershistroy.OrderHistroy;
import com.app.product.ProductTabsDefault;
import com.app.subscription.Subscription;
import com.app.wallet.Wallet;
import com.google.android.material.tabs.TabLayout;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CategoryActivityTest extends AppTestCase {

    private void signInAsGuest() throws Exception {
        prefs().edit().putString("user-login", new JSONObject().put("region_id", "1").put("location_id", "11")
                .put("region_name", "Pune").put("location_name", "Kothrud, Lane 4").put("auth_key", "")
                .put("customer_id", "0").toString()).commit();
    }

    private CategoryActivity openHome() {
        CategoryActivity home = launch(CategoryActivity.class);
        ListView tiles = home.findViewById(R.id.category_lv);
        waitFor(() -> tiles.getAdapter() != null);
        return home;
    }

    /** Taps the banner at this page and returns the screen it opens. */
    private Intent tapBanner(CategoryActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.banner_pager);
        View banner = (View) pager.getAdapter().instantiateItem(pager, page);
        banner.findViewById(R.id.image).performClick();
        return opened(home);
    }

    private ProductTabsDefault openProducts(Intent intent) {
        ProductTabsDefault products = launch(ProductTabsDefault.class, intent);
        ViewPager pager = products.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        settle();
        return products;
    }

    @Test
    public void homeShowsBannersAndTilesAndATileOpensItsProductsInTabs() throws Exception {
        signInAsGuest();
        CategoryActivity home = openHome();
        assertEquals("Guest, Kothrud, Lane 4", ((TextView) home.findViewById(R.id.header_text)).getText().toString());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.banner_pager)).getAdapter().getCount());
        ListView tiles = home.findViewById(R.id.category_lv);
        assertEquals(4, tiles.getAdapter().getCount());
        assertEquals("Happy Farms", ((TextView) tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.name)).getText().toString());

        shadowOf(tiles).performItemClick(2);
        Intent milk = opened(home);
        assertEquals("1", milk.getStringExtra("category_id"));
        assertEquals("Category", milk.getStringExtra("view_type"));
        ProductTabsDefault products = openProducts(milk);
        TabLayout tabs = products.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Happy Farms", tabs.getTabAt(0).getText().toString());
        assertEquals("Green Valley", tabs.getTabAt(1).getText().toString());
        ListView rows = products.findViewById(R.id.listView);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void aTileAddedThroughTheAdapterIsCountedAndShown() throws Exception {
        signInAsGuest();
        ListView tiles = openHome().findViewById(R.id.category_lv);
        CategoryAdapter adapter = (CategoryAdapter) tiles.getAdapter();
        adapter.add(adapter.getItem(0));
        assertEquals(5, adapter.getCount());
        assertEquals("Happy Farms", ((TextView) adapter.getView(4, null, tiles).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aBannerWithAUrlOpensTheWebViewAndOneWithoutOpensProducts() throws Exception {
        signInAsGuest();
        CategoryActivity home = openHome();
        Intent web = tapBanner(home, 2);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        WebviewActivity page = launch(WebviewActivity.class, web);
        assertEquals("https://offers.example/curd", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent category = tapBanner(home, 0);
        assertEquals(ProductTabsDefault.class.getName(), category.getComponent().getClassName());
        assertEquals("Category", category.getStringExtra("view_type"));
        Intent brand = tapBanner(home, 1);
        assertEquals("brand", brand.getStringExtra("view_type"));
        assertEquals("2", brand.getStringExtra("category_id"));
        assertEquals(2, ((TabLayout) openProducts(brand).findViewById(R.id.tabs)).getTabCount());
    }

    private android.view.MenuItem loginItem(CategoryActivity home) {
        settle();
        return ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_login);
    }

    @Test
    public void theMenuOpensEachScreenAndLoginOnlyForAGuest() throws Exception {
        signInAsGuest();
        CategoryActivity home = openHome();
        int[] items = {R.id.menu_profile, R.id.menu_subscriptions, R.id.menu_orders, R.id.menu_wallet, R.id.menu_notifications,
                R.id.menu_preferences, R.id.menu_refer, R.id.menu_bottles, R.id.menu_login};
        Class<?>[] screens = {MilkMan.class, Subscription.class, OrderHistroy.class, Wallet.class, NotificationActivity.class,
                PreferenceActivity.class, ReferCustomerActivity.class, ReverseLogisticsActivity.class, PhoneNumber.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), opened(home).getComponent().getClassName());
        }
        assertTrue(loginItem(home).isVisible());

        signIn("9876543210");
        CategoryActivity customerHome = openHome();
        assertFalse(loginItem(customerHome).isVisible());
        assertEquals("Asha Kulkarni, Kothrud, Lane 4", ((TextView) customerHome.findViewById(R.id.header_text)).getText().toString());
    }

    @Test
    public void aSubscribedProductShowsAsSubscribed() throws Exception {
        signIn("9876543210");
        LibFunction.addSubscriptionToLocal("10", "101", "2026-11-15", RuntimeEnvironment.getApplication());
        Intent milk = new Intent(RuntimeEnvironment.getApplication(), ProductTabsDefault.class)
                .putExtra("category_id", "1").putExtra("category_name", "Milk").putExtra("view_type", "Category");
        ListView rows = openProducts(milk).findViewById(R.id.listView);
        View subscribed = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, subscribed.findViewById(R.id.subscribed_text).getVisibility());
        assertEquals("Subscribed since 2026-11-15", ((TextView) subscribed.findViewById(R.id.subscribed_text)).getText().toString());
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.subscribed_text).getVisibility());
        View outOfStock = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.VISIBLE, outOfStock.findViewById(R.id.stock_status).getVisibility());
    }
}
