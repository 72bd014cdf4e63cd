/*
 * UI tests of the buyer's supplier mode over the seeded backend. Most start with feed(), which
 * signs in the buyer 13800000002 and lands on MainSupplierActivity. They then click through by id
 * or by shown text and compare the texts gathered by AppDriver.texts. Several tests also read
 * app.server.data directly, through favoured or the last added product. Others call the backend
 * API with a token issued for the seller 13800000001, to check that an action reached the server
 * and can be seen from the other side. The last test uses the seller's own album search instead.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierCompanyActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierPublishActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.CommentSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.MainSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.SearchSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.SearchSupplierClientActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.SearchSupplierStyleActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_my.MyCollectActivity;
import com.hd.ytb.activitys.activity_receipt_customer.PictureViewerActivity;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentAtlasesSupplierViewPager;
import com.hd.ytb.views.CustomScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;
import standin.Data;

/** The buyer's supplier mode: suppliers' new products, detail, comment, reprint, shop page, search. */
public class SupplierModeTest extends AppTest {

    /** The seeded buyer at the new products of its suppliers. */
    private void feed() {
        startAs("13800000002");
        app.top(MainSupplierActivity.class);
    }

    /** The list page of the feed's current tab. */
    private View page() {
        // The pager lives in the FragmentAtlasesSupplierViewPager fragment. The adapter's getItem
        // at the current index is taken as the page on show, and its view holds the list and its
        // scroll view.
        ViewPager pager = (ViewPager) AlbumTest.fragment(app, FragmentAtlasesSupplierViewPager.class).getView().findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView();
    }

    @Test
    public void newProductsOfSuppliersGroupedByDayFilteredAndPaged() {
        // Sixteen extra products of supplier C1 (ids P331 to P346, numbers N301 to N316) fill the
        // first page. Seeded P5 then appears only after loading more, while 常规款16 still shows at
        // once.
        for (int i = 1; i <= 16; i++) {
            Data.Product product = new Data.Product();
            product.id = "P3" + (30 + i);
            product.corpId = "C1";
            product.number = "N" + (300 + i);
            product.recommendLanguage = "常规款" + i;
            product.categoryId = "c2";
            product.createTime = Data.daysAgo(10, 9);
            app.server.data.products.add(product);
        }
        feed();
        // The four day headings show the feed grouped by how long ago products were added.
        List<String> texts = AppDriver.texts(app.top());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("今  天", "昨  天", "7  天", "30  天",
                "软糯亲肤，秋冬百搭", "真丝面料，新品上架", "显高显瘦，弹力舒适", "VIP专享新款", "常规款16")));
        // Secret products the buyer is not let see: P4 (only C4), P10 (nobody); P5 waits for page 2.
        assertFalse(texts.contains("限量款，只给指定客户"));
        assertFalse(texts.contains("保密款"));
        assertFalse(texts.contains("通勤必备"));

        // Scrolling the custom scroll view by its content's measured height reaches the bottom,
        // which makes the page load more.
        CustomScrollView scroll = (CustomScrollView) page().findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        app.settle();
        texts = AppDriver.texts(app.top());
        // The first page's items are still there next to the new ones, so the next page is
        // appended rather than replacing the list.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("通勤必备", "纯棉打底，多色可选", "常规款16", "软糯亲肤，秋冬百搭")));

        // The filter: tops only.
        app.click(R.id.view_select);
        // The filter opens in a PopupWindow, reached through Robolectric's record of the latest
        // one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In the grid of the style list's second row, position 1 is the choice made below.
        // performItemClick needs no view for it.
        RecyclerView rows = (RecyclerView) popup.findViewById(R.id.list_dress_style);
        ((GridView) rows.getChildAt(1).findViewById(R.id.gridView)).performItemClick(null, 1, 0);
        popup.findViewById(R.id.btn_sure).performClick();
        app.settle();
        texts = AppDriver.texts(app.top());
        // 常规款1 is one of the sixteen added products, all in category c2, so c2 is outside the
        // chosen style.
        assertTrue(texts.containsAll(Arrays.asList("软糯亲肤，秋冬百搭", "真丝面料，新品上架", "纯棉打底，多色可选")));
        assertFalse(texts.contains("显高显瘦，弹力舒适"));
        assertFalse(texts.contains("常规款1"));
    }

    /** Whether the buyer holds the product or supplier among its favourites on the server. */
    private boolean favoured(String productId, String supplierId) {
        for (Data.Favorite favorite : app.server.data.favorites) {
            // A2 is the buyer's account. When productId is given, only product favourites match.
            // Otherwise supplierId is compared with the favourite's supplier corp, and it must
            // then be non-null.
            if (favorite.aid.equals("A2") && (productId != null ? productId.equals(favorite.productId) : supplierId.equals(favorite.supplierCorpId))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailPicturesCommentsAndFavourite() {
        feed();
        AlbumTest.clickText(app, "显高显瘦，弹力舒适");
        List<String> texts = AppDriver.texts(app.top(AtlasesDetailSupplierActivity.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A1002", "裤装", "休闲", "这款裤子掉色吗？", "华东服饰批发", "收藏")));

        ((ViewPager) app.top().findViewById(R.id.viewPager)).getChildAt(0).performClick();
        app.settle();
        // Tapping the pager's first picture opened the viewer, whose 1/2 shows that P2 has two
        // pictures.
        assertTrue(AppDriver.texts(app.top(PictureViewerActivity.class)).contains("1/2"));
        app.click(R.id.image_title_back);

        // The favourite button toggles on the server: on, off, and on again. The product is
        // therefore still favoured when the favourites list is opened.
        app.click(R.id.view_into_collect);
        assertTrue(AppDriver.texts(app.top()).contains("已收藏"));
        assertTrue(favoured("P2", null));
        app.click(R.id.view_into_collect);
        assertTrue(AppDriver.texts(app.top()).contains("收藏"));
        assertFalse(favoured("P2", null));
        app.click(R.id.view_into_collect);
        app.click(R.id.image_back);

        // The fourth tab leads to the buyer's favourites, where the kept favourite A1002 is
        // listed.
        app.click(R.id.rl_item_tab4);
        app.click(R.id.view_my_collect);
        assertTrue(AppDriver.texts(app.top(MyCollectActivity.class)).contains("A1002"));

        // A product that is gone opens the empty page.
        app.start(new Intent(context(), AtlasesDetailSupplierActivity.class).putExtra("productId", "P999"));
        app.top(EmptyPageActivity.class);
    }

    @Test
    public void commentShowsOnTheDetailAndInTheSellersList() {
        feed();
        AlbumTest.clickText(app, "显高显瘦，弹力舒适");
        app.click(R.id.btn_comment);
        app.top(CommentSupplierActivity.class);
        // Sending an empty comment is refused with a toast, and the screen stays open for typing.
        app.click(R.id.btn_back_comment);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        app.type(R.id.edit_back_comment, "有黑色吗？");
        app.click(R.id.btn_back_comment);
        assertEquals("评论添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(app.top()).contains("有黑色吗？"));
        app.click(R.id.image_title_back);
        assertTrue(AppDriver.texts(app.top(AtlasesDetailSupplierActivity.class)).contains("有黑色吗？"));

        // A token issued for the seller's account lets the test ask the backend as the seller, who
        // must also see the buyer's comment on P2.
        String seller = app.server.data.issueToken(app.server.data.accountByMobile("13800000001"));
        assertTrue(app.call(BackendServer.API + "api/Products/GetProductComments", seller, "{\"productId\":\"P2\"}").contains("有黑色吗？"));
    }

    @Test
    public void reprintIntoTheBuyersOwnAlbum() throws IOException {
        // The buyer's boss gave it the right to add products.
        app.server.data.employeeOf("A2").right |= 32;
        AlbumTest.devicePicture();
        feed();
        AlbumTest.clickText(app, "显高显瘦，弹力舒适");
        app.click(R.id.view_into_publish);
        List<String> texts = AppDriver.texts(app.top(AtlasesSupplierPublishActivity.class));
        // Number and colours come from P2 and are marked as not editable, while the class and
        // pictures can still be changed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A1002（不可修改）", "裤装", "蓝色 藏青（不可修改）")));
        AlbumTest.addPicture(app);
        EditText number = (EditText) app.top().findViewById(R.id.etxt_product_num);
        // Focusing the field, setting the text and clearing focus acts like typing a number and
        // leaving the field. The settle lets whatever that starts finish before the class is
        // picked.
        number.requestFocus();
        number.setText("Z3002");
        number.clearFocus();
        app.settle();
        app.click(R.id.rlayout_class);
        AlbumTest.clickRow(app, (RecyclerView) app.top().findViewById(R.id.recycleview), "外套");
        // rlayout_right saves the reprint and returns to the supplier detail.
        app.click(R.id.rlayout_right);

        app.top(AtlasesDetailSupplierActivity.class);
        // The saved reprint is the last product appended to the server data.
        Data.Product reprint = app.server.data.products.get(app.server.data.products.size() - 1);
        // It belongs to the buyer's corp C2 and points back to P2. It keeps the new number, the
        // class 外套 picked above as c4, and P2's two colours. Its 3 pictures are one more than the
        // 2 the viewer counted for P2.
        assertEquals("C2", reprint.corpId);
        assertEquals("P2", reprint.reprintOf);
        assertEquals("Z3002", reprint.number);
        assertEquals("c4", reprint.categoryId);
        assertEquals(Arrays.asList("CL06", "CL07"), reprint.colorIds);
        assertEquals(3, reprint.pictures.size());
        String seller = app.server.data.issueToken(app.server.data.accountByMobile("13800000001"));
        // Seen from the seller, the reprints of P2 name 赵氏服装店.
        assertTrue(app.call(BackendServer.API + "api/Products/GetProductReprints", seller, "{\"productId\":\"P2\"}").contains("赵氏服装店"));

        // A product its supplier lets nobody reprint: the entry is greyed out.
        app.start(new Intent(context(), AtlasesDetailSupplierActivity.class).putExtra("productId", "P8"));
        assertFalse(app.top().findViewById(R.id.view_into_publish).isClickable());
    }

    @Test
    public void supplierShopPageAndItsFavourite() {
        feed();
        AlbumTest.clickText(app, "显高显瘦，弹力舒适");
        app.click(R.id.view_company);
        // C1's shop page lists its products except P4, which the buyer may not see. 真丝面料 belongs
        // to 杭州四季女装 and shows on that page further down. The buyer's favourite of C1 makes the
        // counter 1.
        List<String> texts = AppDriver.texts(app.top(AtlasesSupplierCompanyActivity.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("华东服饰批发", "已收藏：1", "已收藏",
                "软糯亲肤，秋冬百搭", "VIP专享新款", "纯棉打底，多色可选")));
        assertFalse(texts.contains("真丝面料，新品上架"));
        assertFalse(texts.contains("限量款，只给指定客户"));

        // Two presses undo and redo the favourite, and both the counter and the server follow: 1
        // to 0, then back to 1.
        app.click(R.id.btn_collect);
        assertTrue(AppDriver.texts(app.top()).containsAll(Arrays.asList("收藏", "已收藏：0")));
        assertFalse(favoured(null, "C1"));
        app.click(R.id.btn_collect);
        assertTrue(AppDriver.texts(app.top()).contains("已收藏：1"));
        assertTrue(favoured(null, "C1"));
    }

    @Test
    public void searchProductsAndSuppliersKeepsHistory() {
        feed();
        app.click(R.id.image_title_search);
        // The default search type is products by text: 针织 finds the knitwear and leaves out the
        // jeans.
        app.type(R.id.edit_content, "针织");
        app.click(R.id.image_search);
        List<String> texts = AppDriver.texts(app.top(SearchSupplierStyleActivity.class));
        assertTrue(texts.contains("软糯亲肤，秋冬百搭"));
        assertFalse(texts.contains("显高显瘦，弹力舒适"));
        app.click(R.id.text_cancel);

        // Suppliers by name; a result opens its shop page.
        app.click(R.id.text_condition);
        // The item of the type popup switches the search to suppliers by name.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_select_item).performClick();
        app.type(R.id.edit_content, "杭州");
        app.click(R.id.image_search);
        texts = AppDriver.texts(app.top(SearchSupplierClientActivity.class));
        assertTrue(texts.contains("杭州四季女装"));
        assertFalse(texts.contains("华东服饰批发"));
        AlbumTest.clickText(app, "杭州四季女装");
        assertTrue(AppDriver.texts(app.top(AtlasesSupplierCompanyActivity.class)).contains("真丝面料，新品上架"));
        app.click(R.id.image_title_back);
        // Two cancels leave the result screen and then the search screen.
        app.click(R.id.text_cancel);
        app.click(R.id.text_cancel);

        // Next time the searches are offered again.
        app.click(R.id.image_title_search);
        // Earlier terms are offered per search type: 针织 under products, and 杭州 once the type is
        // switched to suppliers again.
        assertTrue(AppDriver.texts(app.top(SearchSupplierActivity.class)).contains("针织"));
        app.click(R.id.text_condition);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_select_item).performClick();
        assertTrue(AppDriver.texts(app.top()).contains("杭州"));
    }

    @Test
    public void secretProductTheBuyerMayNotSeeStaysHidden() {
        feed();
        app.click(R.id.image_title_search);
        app.type(R.id.edit_content, "限量款");
        app.click(R.id.image_search);
        // P4 stays hidden from the buyer both in search results and when opened directly by id.
        assertFalse(AppDriver.texts(app.top(SearchSupplierStyleActivity.class)).contains("限量款，只给指定客户"));
        app.start(new Intent(context(), AtlasesDetailSupplierActivity.class).putExtra("productId", "P4"));
        app.top(EmptyPageActivity.class);
    }

    @Test
    public void albumSearchFindsOwnProductsAndANewSearchWithNoHitsShowsNone() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab3);
        app.click(R.id.image_title_search);
        app.type(R.id.edit_content, "牛仔");
        app.click(R.id.image_search);
        // For the seller, the same search screen searches its own album, and a hit opens
        // AtlasesDetailActivity rather than the supplier detail.
        assertTrue(AppDriver.texts(app.top(SearchSupplierStyleActivity.class)).contains("显高显瘦，弹力舒适"));
        app.type(R.id.edit_content, "羽绒服");
        app.click(R.id.image_search);
        // The second search finds nothing, so it must also clear the earlier hits from the list.
        assertFalse(AppDriver.texts(app.top()).contains("显高显瘦，弹力舒适"));
        app.type(R.id.edit_content, "牛仔");
        app.click(R.id.image_search);
        AlbumTest.clickText(app, "显高显瘦，弹力舒适");
        assertTrue(AppDriver.texts(app.top(AtlasesDetailActivity.class)).contains("A1002"));
    }
}
