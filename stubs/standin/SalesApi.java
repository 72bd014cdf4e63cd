// Stand-in backend (see BackendServer): the api/SalesOrder actions of the sales analysis (product and
// customer shares with their rank changes, trends, one product's colours and sizes, one customer's
// purchases), computed from the seller's sales orders (type 0; pre-sale orders are left out) for the
// store and time range the screen sends. A piece's amount is its price, its profit price - cost.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SalesApi {
    private final Data data;

    SalesApi(BackendServer server) {
        data = server.data;
        for (String measure : new String[]{"Count", "Amount", "Profit"}) {
            server.route("api/SalesOrder/GetProduct" + measure + "Percentages", share(false, measure.toLowerCase(Locale.US)));
            server.route("api/SalesOrder/GetCustomer" + measure + "Percentages", share(true, measure.toLowerCase(Locale.US)));
        }
        server.route("api/SalesOrder/GetSaleTrend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(trend(sales(data, r.corpId(), storeId(r), null, null), r.str("Time"), null));
            }
        });
        server.route("api/SalesOrder/GetProductSaleTrend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(trend(sales(data, r.corpId(), storeId(r), null, null), r.str("Time"), r.str("ProductId")));
            }
        });
        server.route("api/SalesOrder/GetCustomerPurchaseTrend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(trend(ofCustomer(sales(data, r.corpId(), storeId(r), null, null), r.str("CustomerId")), r.str("Time"), null));
            }
        });
        server.route("api/SalesOrder/GetProductSaleDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                // An unknown product has no detail.
                if (data.product(r.str("ProductId")) == null) {
                    return BackendServer.envelope(false, null);
                }
                return ok(productDetail(r));
            }
        });
        server.route("api/SalesOrder/GetCustomerPurchaseDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Data.Order> orders = ofCustomer(sales(data, r.corpId(), storeId(r), r.str("TimeFrom"), r.str("TimeTo")), r.str("CustomerId"));
                // One row per product and unit price.
                Map<String, Object[]> rows = new LinkedHashMap<>();
                int count = 0;
                double subtotal = 0;
                for (Data.Order order : orders) {
                    for (Data.OrderItem item : order.items) {
                        String number = data.product(item.productId).number;
                        Object[] row = rows.get(number + "/" + item.price);
                        if (row == null) {
                            row = new Object[]{number, item.price, 0, 0.0};
                            rows.put(number + "/" + item.price, row);
                        }
                        row[2] = (Integer) row[2] + item.count;
                        row[3] = (Double) row[3] + item.count * item.price;
                        count += item.count;
                        subtotal += item.count * item.price;
                    }
                }
                List<Map<String, Object>> subItems = new ArrayList<>();
                for (Object[] row : rows.values()) {
                    subItems.add(map("productNumber", row[0], "unitPrice", row[1], "count", row[2], "subtotal", row[3]));
                }
                return ok(map("count", count, "subtotal", subtotal, "subItems", subItems));
            }
        });
    }

    /** The store a request names (the screens spell the key three ways); null, all stores, when blank. */
    static String storeId(BackendServer.Request r) {
        for (String key : new String[]{"StoreId", "storeId", "storeID"}) {
            String value = r.str(key);
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return null;
    }

    /** The seller's sales orders of the store (null: all) dated from..to ("yyyy-MM-dd HH:mm:ss"; null: open). */
    static List<Data.Order> sales(Data data, String corpId, String storeId, String from, String to) {
        List<Data.Order> result = new ArrayList<>();
        for (Data.Order order : data.orders) {
            if (order.type == 0 && order.corpId.equals(corpId) && (storeId == null || storeId.equals(order.storeId))
                    && (from == null || order.date.compareTo(from) >= 0) && (to == null || order.date.compareTo(to) <= 0)) {
                result.add(order);
            }
        }
        return result;
    }

    static List<Data.Order> ofCustomer(List<Data.Order> orders, String customerId) {
        List<Data.Order> result = new ArrayList<>();
        for (Data.Order order : orders) {
            if (order.customerId != null && order.customerId.equals(customerId)) {
                result.add(order);
            }
        }
        return result;
    }

    private static double measure(Data.OrderItem item, String measure) {
        return "count".equals(measure) ? item.count : item.count * ("amount".equals(measure) ? item.price : item.price - item.cost);
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /**
     * The periods up to today, newest first, as {start, end}: 7 days (type 0), 8 weeks from Monday
     * (1) or 12 months (2). The type's last digit counts: the screens may put a place-holder before it.
     */
    static List<String[]> periods(String type) {
        String kind = type == null || type.trim().isEmpty() ? "0" : type.trim().substring(type.trim().length() - 1);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        int unit = Calendar.DATE;
        int step = 1;
        int count = 7;
        if (kind.equals("1")) {
            while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                start.add(Calendar.DATE, -1);
            }
            step = 7;
            count = 8;
        } else if (kind.equals("2")) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            unit = Calendar.MONTH;
            count = 12;
        }
        List<String[]> periods = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar end = (Calendar) start.clone();
            end.add(unit, step);
            end.add(Calendar.SECOND, -1);
            periods.add(new String[]{format().format(start.getTime()), format().format(end.getTime())});
            start.add(unit, -step);
        }
        return periods;
    }

    /** The pieces and amount of the orders (of one product, or all) per period; no items when none sold. */
    private Map<String, Object> trend(List<Data.Order> orders, String type, String productId) {
        List<Map<String, Object>> items = new ArrayList<>();
        int total = 0;
        for (String[] period : periods(type)) {
            int count = 0;
            double amount = 0;
            for (Data.Order order : orders) {
                if (order.date.compareTo(period[0]) >= 0 && order.date.compareTo(period[1]) <= 0) {
                    for (Data.OrderItem item : order.items) {
                        if (productId == null || productId.equals(item.productId)) {
                            count += item.count;
                            amount += item.count * item.price;
                        }
                    }
                }
            }
            total += count;
            items.add(map("startDate", period[0], "endDate", period[1], "count", count, "amount", amount));
        }
        return map("items", total == 0 ? new ArrayList<>() : items);
    }

    /** The product or customer shares of one measure in the range, ranked, with rank changes since the range before. */
    private BackendServer.Route share(final boolean byCustomer, final String measure) {
        return new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String from = r.str("TimeFrom");
                String to = r.str("TimeTo");
                String before = null;
                String beforeFrom = null;
                try {
                    Date start = format().parse(from);
                    long length = format().parse(to).getTime() + 1000 - start.getTime();
                    before = format().format(new Date(start.getTime() - 1000));
                    beforeFrom = format().format(new Date(start.getTime() - length));
                } catch (ParseException | NullPointerException e) {
                    throw new BackendServer.HttpError(400, null);
                }
                Map<String, Double> now = totals(sales(data, r.corpId(), storeId(r), from, to), byCustomer, measure);
                List<String> ranked = ranked(now, byCustomer);
                List<String> earlier = ranked(totals(sales(data, r.corpId(), storeId(r), beforeFrom, before), byCustomer, measure), byCustomer);
                double sum = 0;
                for (double value : now.values()) {
                    sum += value;
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (int i = 0; i < ranked.size(); i++) {
                    String key = ranked.get(i);
                    double value = now.get(key);
                    int rank = earlier.indexOf(key);
                    Map<String, Object> item = byCustomer
                            ? map("sortIndex", i + 1, "customerId", key, "customerName", label(key, true))
                            : map("sortIndex", i + 1, "productId", key, "productNumber", label(key, false));
                    item.put(measure, "count".equals(measure) ? (Object) (int) value : value);
                    item.put(measure + "Percentages", sum == 0 ? 0 : value / sum);
                    item.put(measure + "Ranking", rank < 0 ? 0 : rank - i);
                    items.add(item);
                }
                return ok(map(measure + "Sum", "count".equals(measure) ? (Object) (int) sum : sum, "items", items));
            }
        };
    }

    private static Map<String, Double> totals(List<Data.Order> orders, boolean byCustomer, String measure) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Data.Order order : orders) {
            for (Data.OrderItem item : order.items) {
                String key = byCustomer ? order.customerId : item.productId;
                if (key != null) {
                    Double sum = totals.get(key);
                    totals.put(key, (sum == null ? 0 : sum) + measure(item, measure));
                }
            }
        }
        return totals;
    }

    /** The keys by value, largest first, then by product number or customer name. */
    private List<String> ranked(final Map<String, Double> totals, final boolean byCustomer) {
        List<String> keys = new ArrayList<>(totals.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int order = Double.compare(totals.get(b), totals.get(a));
                return order != 0 ? order : label(a, byCustomer).compareTo(label(b, byCustomer));
            }
        });
        return keys;
    }

    private String label(String key, boolean customer) {
        if (customer) {
            Data.Customer book = data.customer(key);
            return book == null ? "" : book.name;
        }
        return data.product(key).number;
    }

    /** One product's pieces in the range by colour (most first) and size (the product's size order). */
    private Map<String, Object> productDetail(BackendServer.Request r) {
        String productId = r.str("ProductId");
        String storeId = storeId(r);
        Data.Product product = data.product(productId);
        Map<String, Map<String, Integer>> colours = new LinkedHashMap<>();
        int countSum = 0;
        for (Data.Order order : sales(data, r.corpId(), storeId, r.str("TimeFrom"), r.str("TimeTo"))) {
            for (Data.OrderItem item : order.items) {
                if (item.productId.equals(productId)) {
                    Map<String, Integer> sizes = colours.get(item.colorId);
                    if (sizes == null) {
                        sizes = new LinkedHashMap<>();
                        colours.put(item.colorId, sizes);
                    }
                    Integer count = sizes.get(item.sizeId);
                    sizes.put(item.sizeId, (count == null ? 0 : count) + item.count);
                    countSum += item.count;
                }
            }
        }
        List<Map<String, Object>> subItems = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> colour : colours.entrySet()) {
            List<String> sizeIds = new ArrayList<>(product.sizeIds);
            for (String sizeId : colour.getValue().keySet()) {
                if (!sizeIds.contains(sizeId)) {
                    sizeIds.add(sizeId);
                }
            }
            List<Map<String, Object>> sizes = new ArrayList<>();
            int count = 0;
            for (String sizeId : sizeIds) {
                Integer pieces = colour.getValue().get(sizeId);
                if (pieces != null) {
                    sizes.add(map("name", data.size(sizeId).name, "count", pieces));
                    count += pieces;
                }
            }
            subItems.add(map("color", map("colorName", data.colour(colour.getKey()).name), "count", count, "sizes", sizes));
        }
        Collections.sort(subItems, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return (Integer) b.get("count") - (Integer) a.get("count");
            }
        });
        Data.Store store = storeId == null ? null : data.store(storeId);
        return map("countSum", countSum, "productNumber", product.number,
                "storeName", store == null ? "全部门店" : store.name, "colorAndSizeSubItem", subItems);
    }
}
