/*
 * Tests My collection: searching, filtering and removing favourite products and suppliers, and
 * picking a collected product to fill the add form. Rows are read by building each adapter view.
 * Buttons are found by their text through a depth-first walk. Removals are checked against the
 * server's favourites through favoured. A removal changes both the list and the server data, so
 * the assertions check both.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_atlases.AddCollectionActivity;
import com.hd.ytb.activitys.activity_my.MyCollectActivity;
import com.hd.ytb.fragments.fragment_my.FragmentCollectProduct;
import com.hd.ytb.fragments.fragment_my.FragmentCollectStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Data;

/** My collection: favourite products and suppliers, and picking one to fill the add form. */
public class MyCollectionTest extends AppTest {

    private ListView products() {
        // Fetched anew on each call instead of kept, so it reads the fragment's list as it is
        // after a search, filter or removal.
        return (ListView) AlbumTest.fragment(app, FragmentCollectProduct.class).getView().findViewById(R.id.list_product);
    }

    /** The numbers (or supplier names) the list rows show. */
    private static List<String> rows(ListView list, int textId) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row fresh, so every adapter item is
            // read, even ones not laid out on screen.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return shown;
    }

    /** Swipes a row open and taps its "移  除" button. */
    private void remove(ListView list, int position) {
        // Uses the laid-out child at that position, so the row must be on screen; if no view
        // carries the text, find returns null and performClick throws.
        find(list.getChildAt(position), "移  除").performClick();
        app.settle();
    }

    private static View find(View view, String text) {
        // Depth-first in child order: the view itself is tested first, then each child's subtree,
        // and the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean favoured(String aid, String productId, String supplierId) {
        for (Data.Favorite favorite : app.server.data.favorites) {
            // A given product id is matched; otherwise the supplier id is, so passing null for
            // both throws NullPointerException.
            if (favorite.aid.equals(aid) && (productId != null ? productId.equals(favorite.productId) : supplierId.equals(favorite.supplierCorpId))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void favouriteProductsAndSuppliersSearchedFilteredAndRemoved() {
        startAs("13800000002");
        app.click(R.id.rl_item_tab4);
        app.click(R.id.view_my_collect);
        app.top(MyCollectActivity.class);
        assertEquals(Arrays.asList("A1001", "B2001"), rows(products(), R.id.text_product_number));

        // The search: one hit, then none (the old rows go), then all again.
        app.click(R.id.view_search);
        // "B2" matches one product number only.
        app.type(R.id.edit_search, "B2");
        app.settle();
        assertEquals(Arrays.asList("B2001"), rows(products(), R.id.text_product_number));
        app.type(R.id.edit_search, "羽绒");
        app.settle();
        // A term with no hit empties the list; clearing the term brings back every row before the
        // filter is applied.
        assertEquals(0, products().getAdapter().getCount());
        app.type(R.id.edit_search, "");
        app.settle();

        // The filter: the style 欧美 (P9).
        app.click(R.id.view_select);
        // The filter is the latest popup window; the third style group's grid is picked at item 2
        // and then confirmed.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView filters = (RecyclerView) popup.findViewById(R.id.list_dress_style);
        ((GridView) filters.getChildAt(2).findViewById(R.id.gridView)).performItemClick(null, 2, 0);
        popup.findViewById(R.id.btn_sure).performClick();
        app.settle();
        assertEquals(Arrays.asList("B2001"), rows(products(), R.id.text_product_number));

        remove(products(), 0);
        assertEquals(0, products().getAdapter().getCount());
        // Removing the only filtered row deletes P9 from A2's favourites while P1 stays.
        assertFalse(favoured("A2", "P9", null));
        assertTrue(favoured("A2", "P1", null));

        // The second title switches to the suppliers fragment, whose first row is removed the same
        // way.
        app.click(R.id.text_title_two);
        ListView stores = (ListView) AlbumTest.fragment(app, FragmentCollectStore.class).getView().findViewById(R.id.list_store);
        assertTrue(AppDriver.texts(app.top()).contains("华东服饰批发"));
        remove(stores, 0);
        assertEquals(0, stores.getAdapter().getCount());
        assertFalse(favoured("A2", null, "C1"));
    }

    @Test
    public void pickFromTheCollectionFillsTheAddForm() {
        // C2's boss adds to its own album from a product it collected from C3.
        startAs("13800000003");
        // From the album tab, the add menu's first entry leads to a form whose collect button
        // opens the collection for picking.
        app.click(R.id.rl_item_tab3);
        app.click(R.id.image_title_add);
        AlbumTest.menu(app, 0);
        app.click(R.id.btn_into_collect);
        assertTrue(AppDriver.texts(app.top(MyCollectActivity.class)).contains("选择收藏款式"));
        // The row index comes from the rows read in adapter order and is passed as both the
        // position and the id.
        int row = rows(products(), R.id.text_product_number).indexOf("B2001");
        products().performItemClick(null, row, row);
        app.settle();

        List<String> texts = AppDriver.texts(app.top(AddCollectionActivity.class));
        // texts.toString() as the message shows every screen text if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("B2001（不可修改）", "真丝面料，新品上架", "上衣", "欧美")));
        app.click(R.id.rlayout_right);
        // The last product in the server list is the one just added; it belongs to C2 with the
        // same number and style while P9 stays with C3, so picking copies the product and does not
        // move it.
        Data.Product added = app.server.data.products.get(app.server.data.products.size() - 1);
        assertEquals("C2", added.corpId);
        assertEquals("B2001", added.number);
        assertEquals("st2", added.styleId);
        assertEquals("C3", app.server.data.product("P9").corpId);
    }
}
