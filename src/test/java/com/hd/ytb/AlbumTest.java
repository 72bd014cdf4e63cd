/*
 * Drives the seller's album screens through Robolectric by acting on real views: clicks, typed
 * text, rows of popups and dialogs. Each test then checks both what the screens show and what the
 * test server's data holds. The static helpers take the AppDriver as a parameter; the private ones
 * use the inherited app. Every test goes through album, directly or by way of firstProduct, and
 * the expected counts, ids and texts come from the data the server is seeded with.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.views.CustomScrollView;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;

import com.hd.ytb.activitys.activity_atlases.AddCollectionActivity;
import com.hd.ytb.enum_define.AddColorType;
import com.hd.ytb.sortlist.sort_color.ColorModel;

import com.hd.ytb.activitys.activity_atlases.CommentListActivity;
import com.hd.ytb.activitys.activity_atlases.GroupEditActivity;
import com.hd.ytb.activitys.activity_atlases.PublishListActivity;
import com.hd.ytb.activitys.activity_atlases.GroupMemberActivity;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;
import com.hd.ytb.fragments.fragment_atlases.ExpandGroupFragment;
import com.rey.material.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;
import standin.Data;

/** The seller's own album: browse and filter, detail and its menu, add, edit, who may see, comments, reprints. */
public class AlbumTest extends AppTest {

    /** The boss at the album tab. */
    private void album() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab3);
    }

    /** The grid of the album tab shown. */
    private RecyclerView grid() {
        return grid(app);
    }

    /**
     * Reaches the grid of whichever pager page is current. This needs the adapter's getItem to
     * return the fragment already on screen, because a new fragment would have no view and getView
     * would be null.
     */
    static RecyclerView grid(AppDriver app) {
        ViewPager viewPager = (ViewPager) fragment(app, FragmentAtlasesViewPager.class).getView().findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.recycle_atlases);
    }

    /** The album's first card (P1, the newest). */
    static View firstCard(AppDriver app) {
        // Child 0 is the first card that is attached, so this is the newest card only while the
        // grid is scrolled to its top.
        return grid(app).getChildAt(0);
    }

    /** Taps the shown text's nearest clickable container (a card or a row). */
    static void clickText(AppDriver app, String text) {
        // Searches only the top activity's decor view, so texts in popups or dialogs, which live
        // in other windows, are not found.
        View view = find(app.top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + app.describe());
        }
        // Climbs until a view with a click listener is found. Above the decor view the parent is
        // no longer a View, so the cast fails if no ancestor listens.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle();
    }

    private static View find(View view, String text) {
        // Depth first in child order; only shown TextViews whose whole text equals the argument
        // match, so a partial match or a hidden copy is skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition also does the ViewGroup check, so a leaf skips the loop and returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the grid's cards, in order. */
    static List<String> cards(RecyclerView grid) {
        // Reads only the attached children, so the list can be shorter than the adapter's item
        // count when cards lie outside the laid-out range.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_product_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void browseSortFilterAndLoadMore() {
        // Adds 18 products with ids P311 to P328 and numbers M301 to M318, all for C1 in category
        // c5. With these the album holds more than one page, so the first load stops at 20 items.
        for (int i = 1; i <= 18; i++) {
            Data.Product product = new Data.Product();
            product.id = "P3" + (10 + i);
            product.corpId = "C1";
            product.number = "M" + (300 + i);
            product.recommendLanguage = "基础款" + i;
            product.categoryId = "c5";
            product.createTime = Data.daysAgo(20, 9);
            app.server.data.products.add(product);
        }
        album();
        RecyclerView grid = grid();
        assertEquals(20, grid.getAdapter().getItemCount());
        // Card 0 is a seeded product and none of the added ones.
        assertEquals("软糯亲肤，秋冬百搭", cards(grid).get(0));

        // Scrolling to the bottom loads the second page: 24 products of the last 30 days.
        CustomScrollView scroll = (CustomScrollView) ((View) grid.getParent().getParent());
        // Scrolls the outer scroll view, which is the grid's parent's parent, to its content's
        // measured height; the load of the next page is checked on the grid as fetched again.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        app.settle();
        assertEquals(24, grid().getAdapter().getItemCount());

        // The favourites tab ranks the favoured products first.
        app.click(R.id.text_collect);
        assertEquals("显高显瘦，弹力舒适", cards(grid()).get(1));

        // The filter: trousers of the last 30 days (P7 is older).
        app.click(R.id.view_select);
        // The filter opens as a PopupWindow, so it is reached through the application shadow's
        // latest popup rather than through the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = (RecyclerView) popup.findViewById(R.id.list_dress_style);
        // Row 1 of the filter list holds the category grid, and item 2 of that grid is the
        // category tapped; btn_sure then applies the filter.
        GridView categories = (GridView) rows.getChildAt(1).findViewById(R.id.gridView);
        categories.performItemClick(null, 2, 0);
        popup.findViewById(R.id.btn_sure).performClick();
        app.settle();
        assertEquals(Arrays.asList("显高显瘦，弹力舒适"), cards(grid()));
    }

    /** The row of the popup menu shown last. */
    static void menu(AppDriver app, int row) {
        // The row is a position in the latest popup's list. In the tests below, row 0 of the add
        // menu opens the add form, row 1 of the detail menu opens the edit form and row 2 deletes
        // after a confirm.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) menu.findViewById(R.id.list_select_style);
        // The row view is built through the adapter, because performItemClick passes it to the
        // list's listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        app.settle();
    }

    /** The confirm button of the dialog shown last. */
    static void confirm(AppDriver app) {
        // Fails with a NullPointerException if the latest dialog has no txt_sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void detailShowsTheProductAndItsMenuDeletesIt() {
        firstProduct();
        // The detail must show the number, the recommendation, the visibility, category, style and
        // labels, the colours and the sizes joined by spaces, and the counts line. The whole list
        // is printed on failure.
        List<String> texts = AppDriver.texts(app.top(AtlasesDetailActivity.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A1001", "软糯亲肤，秋冬百搭", "公开款",
                "上衣", "韩版", "新款", "百搭", "黑色 白色", "S M L", "（总 2 本月 1）")));

        app.click(R.id.image_menu);
        menu(app, 2);
        confirm(app);
        // After the delete the detail has closed, and P1 is gone from both the server data and the
        // grid.
        app.top(MainActivity.class);
        assertEquals(null, app.server.data.product("P1"));
        assertFalse(cards(grid()).contains("软糯亲肤，秋冬百搭"));
    }

    /** A picture on the device, as the album picker lists it. */
    static void devicePicture() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts an image row into the media store and writes 7 bytes to it; the add test ends by
        // checking that the uploaded picture has this length.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        out.close();
    }

    /** Adds the device's picture through the picture grid's last cell and the album picker. */
    static void addPicture(AppDriver app) {
        RecyclerView pictures = (RecyclerView) app.top().findViewById(R.id.dragRecyclerView);
        // The last cell of the picture grid opens a chooser dialog. Its album entry leads to the
        // multi-photo picker, where the first photo is selected and the done button confirms it.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.img_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_album).performClick();
        app.settle();
        ((GridView) app.top().findViewById(R.id.grid_multiple_photo)).getChildAt(0).performClick();
        app.click(R.id.txt_multiple_photo_done);
    }

    /** Taps the row of a picker list that shows the text. */
    static void clickRow(AppDriver app, RecyclerView list, String text) {
        // Only rows the recycler has laid out have a view holder; the others give null and are
        // skipped, so a text on a row that is not laid out ends in the AssertionError.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : (TextView) row.itemView.findViewById(R.id.txt_title);
            if (title != null && text.equals(title.getText().toString())) {
                row.itemView.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The number typed and the field left, which checks it. */
    private void typeNumber(String number) {
        EditText field = (EditText) app.top().findViewById(R.id.etxt_product_num);
        // The field gets focus first, so that clearFocus afterwards is a real loss of focus, which
        // is when the number is checked.
        field.requestFocus();
        field.setText(number);
        field.clearFocus();
        app.settle();
    }

    private int colourRow(ListView colours, String name, AddColorType type) {
        for (int i = 0; i < colours.getAdapter().getCount(); i++) {
            ColorModel colour = (ColorModel) colours.getAdapter().getItem(i);
            // A null name matches the first row of the type, which is how the add row is found.
            if (colour.getColorType() == type && (name == null || name.equals(colour.getName()))) {
                return i;
            }
        }
        throw new AssertionError("no colour " + name);
    }

    @Test
    public void addProductWithPickersOwnColourAndSizeAndPhoto() throws IOException {
        // Runs before the app is opened, so the picture is already in the media store when the
        // picker reads it.
        devicePicture();
        album();
        app.click(R.id.image_title_add);
        menu(app, 0);
        app.top(AddCollectionActivity.class);
        addPicture(app);
        typeNumber("A3001");
        confirm(app); // the iPad holds the number: the same goods
        app.type(R.id.etxt_recommend, "冰丝阔腿裤，夏季爆款");

        app.click(R.id.rlayout_class);
        clickRow(app, (RecyclerView) app.top().findViewById(R.id.recycleview), "裤装");
        app.click(R.id.rlayout_style);
        clickRow(app, (RecyclerView) app.top().findViewById(R.id.recycleview), "休闲");
        app.click(R.id.rlayout_tag);
        ViewGroup recommended = (ViewGroup) app.top().findViewById(R.id.tag_recommend_layout);
        // Children 1 and 2 of the recommended tags are the two labels asserted at the end, in
        // their stored order.
        recommended.getChildAt(1).performClick();
        recommended.getChildAt(2).performClick();
        app.click(R.id.rlayout_right);

        // Colours: blue, and an own colour added; the own 豆沙色 deleted.
        app.click(R.id.rlayout_color);
        ListView colours = (ListView) app.top().findViewById(R.id.list_content);
        colours.performItemClick(null, colourRow(colours, "蓝色", AddColorType.NORMAL), 0);
        // The add row's position is looked up once and used for both the click and the getView
        // call that reaches its input and button.
        int add = colourRow(colours, null, AddColorType.ADD_COLOR);
        colours.performItemClick(null, add, 0);
        View input = colours.getAdapter().getView(add, null, colours);
        ((EditText) input.findViewById(R.id.edit_add_color)).setText("姜黄");
        input.findViewById(R.id.btn_add_color).performClick();
        app.settle();
        // Looked up again after settle rather than reusing an earlier position, since the rows can
        // change once the colour is added.
        colours.performItemClick(null, colourRow(colours, "姜黄", AddColorType.CUSTOMER_COLOR), 0);
        colours.getAdapter().getView(colourRow(colours, "豆沙色", AddColorType.CUSTOMER_COLOR), null, colours)
                .findViewById(R.id.image_delete).performClick();
        confirm(app);
        app.click(R.id.rlayout_right);

        // Sizes: M, and an own size added; the own 2XL deleted.
        app.click(R.id.rlayout_size);
        RecyclerView sizes = (RecyclerView) app.top().findViewById(R.id.recycleview);
        clickRow(app, sizes, "M");
        // The last size row is the add entry; it opens a dialog whose text becomes the new size.
        sizes.findViewHolderForAdapterPosition(sizes.getAdapter().getItemCount() - 1).itemView.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etext_content)).setText("3XL");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        app.settle();
        clickRow(app, sizes, "3XL");
        // Stops before the last row so the add entry is never read as a size. Each row named 2XL
        // has its delete tapped, and one confirm follows the loop.
        for (int i = 0; i < sizes.getAdapter().getItemCount() - 1; i++) {
            View row = sizes.findViewHolderForAdapterPosition(i).itemView;
            if ("2XL".equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                row.findViewById(R.id.img_delete).performClick();
            }
        }
        confirm(app);
        app.click(R.id.rlayout_right);

        // Two rlayout_right taps in a row: the first closes the size picker, the second saves the
        // product and returns to MainActivity.
        app.click(R.id.rlayout_right);
        app.top(MainActivity.class);
        assertTrue(cards(grid()).contains("冰丝阔腿裤，夏季爆款"));
        Data data = app.server.data;
        // The new product is the last one appended to the server's product list.
        Data.Product added = data.products.get(data.products.size() - 1);
        assertEquals("A3001", added.number);
        assertEquals("c2", added.categoryId);
        assertEquals("st3", added.styleId);
        assertEquals(Arrays.asList("爆款", "百搭"), added.labels);
        // The own colour is stored before the normal one even though blue was picked first; the
        // sizes keep the order they were picked in.
        assertEquals(Arrays.asList("姜黄", "蓝色"), Arrays.asList(data.colour(added.colorIds.get(0)).name, data.colour(added.colorIds.get(1)).name));
        assertEquals(Arrays.asList("M", "3XL"), Arrays.asList(data.size(added.sizeIds.get(0)).name, data.size(added.sizeIds.get(1)).name));
        // The deleted own colour and size must be gone from the server data, not just from the
        // pickers.
        assertEquals(null, data.colour("CL20"));
        assertEquals(null, data.size("SZ2XL"));
        // Fetches the saved picture from the test server's base URL and expects the 7 bytes that
        // devicePicture wrote.
        assertEquals(7, new URL(app.server.baseUrl() + added.pictures.get(0).path).openConnection().getContentLength());
    }

    @Test
    public void takenNumberIsRefused() {
        album();
        app.click(R.id.image_title_add);
        menu(app, 0);
        typeNumber("A1001");
        // A006 A1001 is the number P1 already has, as its detail shows, so leaving the field shows
        // this toast.
        assertEquals("款号已存在", ShadowToast.getTextOfLatestToast());
    }

    /** The boss at the edit form of P1, from its detail's menu. */
    private void editFirstProduct() {
        firstProduct();
        app.click(R.id.image_menu);
        menu(app, 1);
        app.top(AddCollectionActivity.class);
    }

    @Test
    public void editChangesTheProductAndTheDetailShowsIt() {
        editFirstProduct();
        app.type(R.id.etxt_recommend, "加厚款，冬季热卖");
        app.click(R.id.rlayout_right);
        assertTrue(AppDriver.texts(app.top(AtlasesDetailActivity.class)).contains("加厚款，冬季热卖"));
        assertEquals("加厚款，冬季热卖", app.server.data.product("P1").recommendLanguage);
        // Editing only the text keeps the two pictures P1 already had.
        assertEquals(2, app.server.data.product("P1").pictures.size());
    }

    /** The product ids of a customer company's supplier-mode feed, asked as its boss. */
    private String feedOf(String mobile) {
        // Calls the feed endpoint directly with a token issued for the account, without going
        // through any screen, and returns the raw JSON, in which callers look for a quoted id.
        String token = app.server.data.issueToken(app.server.data.accountByMobile(mobile));
        return app.call(BackendServer.API + "api/Products/ScreeningOfNewProducts4Customer", token, "{\"paging\":{\"size\":50,\"number\":1}}");
    }

    static <T extends Fragment> T fragment(AppDriver app, Class<T> type) {
        // Returns the first fragment of the type in the manager's order, and fails when the top
        // activity holds none.
        for (Fragment fragment : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void secretProductIsSeenOnlyByTheChosenCustomer() {
        editFirstProduct();
        ((Switch) app.top().findViewById(R.id.switch_secret_right)).setChecked(true);
        app.click(R.id.rlayout_who_can_look);
        app.top(GroupMemberActivity.class);
        app.click(R.id.image_title_add);
        ListView picker = (ListView) app.top().findViewById(R.id.partner_customer_detail_group_add_list);
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            // Each row with this group name is ticked in the picker.
            if ("老客户".equals(((BatchGroupInfo) picker.getAdapter().getItem(i)).getName())) {
                picker.performItemClick(null, i, i);
            }
        }
        app.click(R.id.rlayout_right);

        // The group 老客户 (C2 and C4), narrowed to C2.
        ListView groups = (ListView) fragment(app, ExpandGroupFragment.class).getView().findViewById(R.id.list_group);
        // Row 0 must be the group just added; tapping it opens GroupEditActivity for its members.
        assertEquals("老客户", ((ExpandSelectBean) groups.getAdapter().getItem(0)).getTitle());
        groups.performItemClick(null, 0, 0);
        app.settle();
        ListView members = (ListView) app.top(GroupEditActivity.class).findViewById(R.id.list_edit);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            // Rows are matched by a substring of the title, and each matching member is tapped.
            if (((ExpandSelectBean) members.getAdapter().getItem(i)).getTitle().contains("孙记童装")) {
                members.performItemClick(null, i, i);
            }
        }
        // Confirms the members, goes back to the form and saves; the server must then keep P1
        // secret and visible to C2 alone.
        app.click(R.id.view_sure);
        app.click(R.id.image_title_back);
        app.click(R.id.rlayout_right);

        assertTrue(AppDriver.texts(app.top(AtlasesDetailActivity.class)).contains("保密款"));
        Data.Product product = app.server.data.product("P1");
        assertTrue(product.isSecrecy);
        assertEquals(Arrays.asList("C2"), product.visibleCustomers);
        // Checks the feed as two different customer bosses: the first must see P1, the second must
        // not.
        assertTrue(feedOf("13800000003").contains("\"P1\""));
        assertFalse(feedOf("13800000006").contains("\"P1\""));
    }

    /** The boss at P1's detail. */
    private void firstProduct() {
        album();
        firstCard(app).performClick();
        app.settle();
    }

    @Test
    public void commentsListAndReply() {
        firstProduct();
        app.click(R.id.view_comment_title);
        ListView comments = (ListView) app.top(CommentListActivity.class).findViewById(R.id.listView);
        assertEquals(2, comments.getAdapter().getCount());
        assertTrue(AppDriver.texts(app.top()).containsAll(Arrays.asList("面料很好，有现货吗？", "有童装尺码吗？")));
        // getView builds row 1's view to reach its reply button, and the reply lands on the second
        // seeded comment along with the replying account.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.image_edit).performClick();
        app.type(R.id.edit_back_comment, "有的，90到130码");
        app.click(R.id.btn_back_comment);
        assertEquals("有的，90到130码", app.server.data.comments.get(1).replyContent);
        assertEquals("A1", app.server.data.comments.get(1).replyAid);
        // The reply must still show after leaving the screen and coming back, so it is read from
        // the list as loaded again.
        app.leaveAndReturn();
        assertTrue(AppDriver.texts(app.top()).toString(), AppDriver.texts(app.top()).toString().contains("有的，90到130码"));
    }

    @Test
    public void reprintsListWhoReprinted() {
        firstProduct();
        app.click(R.id.view_publish_list);
        // The reprint list must name the seeded store that reprinted P1.
        assertTrue(AppDriver.texts(app.top(PublishListActivity.class)).contains("赵氏服装店"));
    }
}
