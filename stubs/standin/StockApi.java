// Stand-in backend (see BackendServer): the api/Inventory actions of the stock analysis: the pieces
// in storage per product and their cost, and one product's stock per store by colour and size,
// with or without the goods not yet stocked in.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StockApi {
    private final Data data;

    StockApi(BackendServer server) {
        data = server.data;
        server.route("api/Inventory/GetTotal4Analysis", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Map<String, Tally> products = inStorage(r.corpId(), r.str("StoreId"));
                List<Map<String, Object>> items = new ArrayList<>();
                int total = 0;
                for (Map.Entry<String, Tally> entry : products.entrySet()) {
                    Data.Product product = data.product(entry.getKey());
                    items.add(map("productId", product.id, "productNumber", product.number, "count", entry.getValue().total));
                    total += entry.getValue().total;
                }
                return ok(map("total", total, "inventoryItems", ranked(items, "count", "percentage", total)));
            }
        });
        server.route("api/Inventory/GetWorth4Analysis", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Map<String, Tally> products = inStorage(r.corpId(), r.str("StoreId"));
                List<Map<String, Object>> items = new ArrayList<>();
                double worths = 0;
                for (Map.Entry<String, Tally> entry : products.entrySet()) {
                    Data.Product product = data.product(entry.getKey());
                    double worth = entry.getValue().total * product.cost;
                    items.add(map("productNumber", product.number, "worth", worth));
                    worths += worth;
                }
                return ok(map("worths", worths, "inventoryItems", ranked(items, "worth", "percentage", worths)));
            }
        });
        server.route("api/Inventory/GetDistribution", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(distribution(r.corpId(), data.product(r.str("productId")), r.str("storeId"),
                        Boolean.parseBoolean(r.str("isFlag"))));
            }
        });
    }

    /** The company's pieces in storage per product (in the order of the products), in the chosen store or all. */
    private Map<String, Tally> inStorage(String corpId, String storeId) {
        Map<String, Tally> products = new LinkedHashMap<>();
        for (Data.Product product : data.products) {
            Tally tally = stock(corpId, product, storeId, true);
            if (tally.total > 0) {
                products.put(product.id, tally);
            }
        }
        return products;
    }

    private Tally stock(String corpId, Data.Product product, String storeId, boolean inStorage) {
        return stock(data, corpId, product, storeId, inStorage);
    }

    /** One product's pieces in the chosen store or all, stocked in or (inStorage false) not yet. */
    static Tally stock(Data data, String corpId, Data.Product product, String storeId, boolean inStorage) {
        Tally tally = new Tally();
        for (Data.Stock stock : data.stock) {
            if (stock.productId.equals(product.id) && stock.inStorage == inStorage && data.inStore(stock.storeId, corpId, storeId)) {
                tally.add(stock.colorId, stock.sizeId, stock.count);
            }
        }
        return tally;
    }

    /**
     * The product's stock as StockDetailBean: the row of all the chosen stores (sortIndex 0), one
     * row per store ranked by its pieces, and with notInStorage the row of the goods not yet
     * stocked in (sortIndex -1), which the total then includes.
     */
    private Map<String, Object> distribution(String corpId, Data.Product product, String storeId, boolean notInStorage) {
        if (product == null || !product.corpId.equals(corpId)) {
            return null;
        }
        Tally all = stock(corpId, product, storeId, true);
        Tally notIn = stock(corpId, product, storeId, false);
        int total = all.total + (notInStorage ? notIn.total : 0);
        List<Map<String, Object>> stores = new ArrayList<>();
        for (Data.Store store : data.storesOf(corpId)) {
            if (storeId == null || storeId.isEmpty() || storeId.equals(store.id)) {
                Tally tally = stock(corpId, product, store.id, true);
                stores.add(map("storeName", store.name, "subTotal", tally.total, "colorAndSizeSubItem", tally.items(data, product)));
            }
        }
        Map<String, Object> result = map("productNumber", product.number, "total", total,
                "distribution", row(0, "全部门店", all, total, product),
                "storeDistributions", ranked(stores, "subTotal", "percentage", total));
        if (notInStorage) {
            result.put("notInStorageDistribution", row(-1, "未入库", notIn, total, product));
        }
        return result;
    }

    private Map<String, Object> row(int sortIndex, String name, Tally tally, int total, Data.Product product) {
        return map("sortIndex", sortIndex, "storeName", name, "percentage", share(tally.total, total),
                "subTotal", tally.total, "colorAndSizeSubItem", tally.items(data, product));
    }

    static double share(double part, double total) {
        return total == 0 ? 0 : part / total;
    }

    /**
     * The rows sorted by their value, largest first (ties keep their order), numbered from 1 as
     * sortIndex, each with its share of the total (a fraction) under shareKey.
     */
    static List<Map<String, Object>> ranked(List<Map<String, Object>> rows, final String valueKey, String shareKey, double total) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(((Number) b.get(valueKey)).doubleValue(), ((Number) a.get(valueKey)).doubleValue());
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("sortIndex", i + 1);
            rows.get(i).put(shareKey, share(((Number) rows.get(i).get(valueKey)).doubleValue(), total));
        }
        return rows;
    }

    /** Pieces counted by colour and size, as the app's colorAndSizeSubItem lists show them. */
    static class Tally {
        final Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        int total;

        void add(String colorId, String sizeId, int count) {
            if (!counts.containsKey(colorId)) {
                counts.put(colorId, new LinkedHashMap<String, Integer>());
            }
            Map<String, Integer> sizes = counts.get(colorId);
            sizes.put(sizeId, (sizes.containsKey(sizeId) ? sizes.get(sizeId) : 0) + count);
            total += count;
        }

        /** {color {colorName}, count, sizes [{name, count}]} per colour, in the product's order of colours and sizes. */
        List<Map<String, Object>> items(Data data, Data.Product product) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String colorId : ordered(counts.keySet(), product.colorIds)) {
                Map<String, Integer> sizes = counts.get(colorId);
                List<Map<String, Object>> sizeItems = new ArrayList<>();
                int count = 0;
                for (String sizeId : ordered(sizes.keySet(), product.sizeIds)) {
                    sizeItems.add(map("name", data.size(sizeId).name, "count", sizes.get(sizeId)));
                    count += sizes.get(sizeId);
                }
                items.add(map("color", map("colorName", data.colour(colorId).name), "count", count, "sizes", sizeItems));
            }
            return items;
        }

        private static List<String> ordered(Iterable<String> ids, List<String> order) {
            List<String> result = new ArrayList<>();
            for (String id : order) {
                for (String counted : ids) {
                    if (counted.equals(id)) {
                        result.add(id);
                    }
                }
            }
            for (String counted : ids) {
                if (!result.contains(counted)) {
                    result.add(counted);
                }
            }
            return result;
        }
    }
}
