// Stand-in backend (see BackendServer): the api/Manage actions of the management tab (ActionManage).
// The first commit names only ActionManage's constants; the paths follow its naming,
// api/Manage/<Action> (GetStore, GetManagementPreview, GetAllNotices, GetAllAdvertisements).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ManageApi {
    private final Data data;

    ManageApi(BackendServer server) {
        data = server.data;
        server.route("api/Manage/GetStore", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> stores = new ArrayList<>();
                for (Data.Store store : data.storesOf(r.corpId())) {
                    stores.add(map("id", store.id, "name", store.name, "storeType", store.storeType));
                }
                return ok(map("stores", stores));
            }
        });
        // Today's figures of one store of the company; no storeId (none picked yet, or the
        // picker's "全部店铺") sums all the company's stores.
        server.route("api/Manage/GetManagementPreview", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(preview(r.corpId(), r.str("storeId")));
            }
        });
        server.route("api/Manage/GetAllNotices", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                List<Map<String, Object>> notices = new ArrayList<>();
                for (Data.Notice notice : newestFirst(data.notices)) {
                    notices.add(map("content", notice.content, "urlPath", notice.urlPath));
                }
                return ok(map("notices", notices));
            }
        });
        server.route("api/Manage/GetAllAdvertisements", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Data.Notice ad : newestFirst(data.advertisements)) {
                    ads.add(map("picPath", ad.picPath, "urlPath", ad.urlPath, "content", ad.content));
                }
                return ok(map("advertisements", ads));
            }
        });
    }

    /**
     * Sales (amount of the goods and pieces) of today's sales orders, today's income from customers,
     * the receivable (what the company's book customers owe in the picked store or all of them,
     * Data.balance; a prepaid customer owes nothing) and the pieces in stock (stocked in) of the
     * stores.
     */
    private Map<String, Object> preview(String corpId, String picked) {
        Set<String> storeIds = new HashSet<>();
        for (Data.Store store : data.storesOf(corpId)) {
            if (picked == null || picked.isEmpty() || picked.equals(store.id)) {
                storeIds.add(store.id);
            }
        }
        String today = Data.daysAgo(0, 0).substring(0, 10);
        double salesAmount = 0;
        int salesVolume = 0;
        double income = 0;
        for (Data.Order order : data.orders) {
            if (order.type == 0 && storeIds.contains(order.storeId) && order.date.startsWith(today)) {
                for (Data.OrderItem item : order.items) {
                    salesAmount += item.count * item.price;
                    salesVolume += item.count;
                }
            }
        }
        for (Data.Payment payment : data.payments) {
            if (payment.type == 0 && storeIds.contains(payment.storeId) && payment.date.startsWith(today)) {
                income += payment.amount;
            }
        }
        double receivable = 0;
        for (Data.Customer customer : data.customers) {
            if (customer.corpId.equals(corpId)) {
                receivable += Math.max(0, -data.balance(customer, picked));
            }
        }
        int stock = 0;
        for (Data.Stock piece : data.stock) {
            if (piece.inStorage && storeIds.contains(piece.storeId)) {
                stock += piece.count;
            }
        }
        return map("daySalesAmount", salesAmount, "daySalesVolume", salesVolume, "dayIncome", income,
                "accountsReceivable", receivable, "inventoryQuantity", stock);
    }

    private static List<Data.Notice> newestFirst(List<Data.Notice> notices) {
        List<Data.Notice> sorted = new ArrayList<>(notices);
        Collections.sort(sorted, new Comparator<Data.Notice>() {
            @Override
            public int compare(Data.Notice a, Data.Notice b) {
                return Integer.compare(a.daysAgo, b.daysAgo);
            }
        });
        return sorted;
    }
}
