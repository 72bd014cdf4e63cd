// Stand-in backend (see BackendServer): the api/BusinessProfile actions of the daily report: one
// day's sales orders per customer and per product with the day's totals, one customer's order lines
// of the day and one product's sales of the day (per order and colour), all paged.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReportApi {
    private final Data data;

    ReportApi(BackendServer server) {
        data = server.data;
        server.route("api/BusinessProfile/GetReportsByCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
                for (Data.Order order : sales(r)) {
                    if (!customers.containsKey(order.customerId)) {
                        customers.put(order.customerId, map("customerId", order.customerId,
                                "customerName", data.customer(order.customerId).name, "salesAmount", 0.0, "salesVolume", 0));
                    }
                    for (Data.OrderItem item : order.items) {
                        add(customers.get(order.customerId), item);
                    }
                }
                return ok(day(r, new ArrayList<>(customers.values()), "customerName"));
            }
        });
        server.route("api/BusinessProfile/GetReportsByProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Map<String, Map<String, Object>> products = new LinkedHashMap<>();
                for (Data.Order order : sales(r)) {
                    for (Data.OrderItem item : order.items) {
                        if (!products.containsKey(item.productId)) {
                            products.put(item.productId, map("productId", item.productId,
                                    "number", data.product(item.productId).number, "salesAmount", 0.0, "salesVolume", 0));
                        }
                        add(products.get(item.productId), item);
                    }
                }
                return ok(day(r, new ArrayList<>(products.values()), "number"));
            }
        });
        server.route("api/BusinessProfile/GetCustomerReport", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> details = new ArrayList<>();
                int totalCount = 0;
                double totalAmount = 0;
                for (Data.Order order : sales(r)) {
                    if (order.customerId.equals(r.str("customerId"))) {
                        for (Data.OrderItem item : order.items) {
                            details.add(map("number", data.product(item.productId).number, "unitPrice", item.price,
                                    "count", item.count, "subtotal", item.count * item.price));
                            totalCount += item.count;
                            totalAmount += item.count * item.price;
                        }
                    }
                }
                return ok(map("totalCount", totalCount, "totalAmount", totalAmount,
                        "details", page(details, paging(r), "number")));
            }
        });
        server.route("api/BusinessProfile/GetProductReport", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                if (product == null) {
                    return BackendServer.envelope(false, null);
                }
                List<Map<String, Object>> details = new ArrayList<>();
                int totalCount = 0;
                for (Data.Order order : sales(r)) {
                    StockApi.Tally tally = new StockApi.Tally();
                    for (Data.OrderItem item : order.items) {
                        if (item.productId.equals(product.id)) {
                            tally.add(item.colorId, item.sizeId, item.count);
                        }
                    }
                    details.addAll(tally.items(data, product));
                    totalCount += tally.total;
                }
                return ok(map("number", product.number, "totalCount", totalCount, "details", page(details, paging(r), null)));
            }
        });
    }

    /** The company's sales orders of the asked day ("date", its start) in the asked store or all. */
    private List<Data.Order> sales(BackendServer.Request r) {
        String day = r.str("date") == null ? "" : r.str("date").substring(0, Math.min(10, r.str("date").length()));
        List<Data.Order> result = new ArrayList<>();
        for (Data.Order order : data.orders) {
            if (order.type == 0 && order.date.startsWith(day) && data.inStore(order.storeId, r.corpId(), r.str("storeId"))) {
                result.add(order);
            }
        }
        return result;
    }

    private static void add(Map<String, Object> row, Data.OrderItem item) {
        row.put("salesAmount", (Double) row.get("salesAmount") + item.count * item.price);
        row.put("salesVolume", (Integer) row.get("salesVolume") + item.count);
    }

    /** The day's totals and the asked page of its rows. */
    private Map<String, Object> day(BackendServer.Request r, List<Map<String, Object>> rows, String nameKey) {
        double amount = 0;
        int volume = 0;
        for (Map<String, Object> row : rows) {
            amount += (Double) row.get("salesAmount");
            volume += (Integer) row.get("salesVolume");
        }
        return map("salesAmountTotal", amount, "salesVolumeTotal", volume, "pagedItems", map("items", page(rows, paging(r), nameKey)));
    }

    private static JsonObject paging(BackendServer.Request r) {
        JsonElement paging = r.json.get("paging");
        return paging != null && paging.isJsonObject() ? paging.getAsJsonObject() : new JsonObject();
    }

    static int number(JsonObject paging) {
        return paging.has("number") ? Math.max(1, paging.get("number").getAsInt()) : 1;
    }

    static int size(JsonObject paging) {
        return paging.has("size") ? paging.get("size").getAsInt() : 20;
    }

    /**
     * The rows sorted as the paging's sorts ask (a property the rows lack, such as "name", sorts
     * by nameKey; none keeps their order), then cut to the asked page.
     */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, JsonObject paging, final String nameKey) {
        if (paging.has("sorts") && paging.get("sorts").getAsJsonArray().size() > 0) {
            JsonObject sort = paging.get("sorts").getAsJsonArray().get(0).getAsJsonObject();
            final String property = sort.get("propertyName").getAsString();
            final boolean descending = sort.has("isDescending") && sort.get("isDescending").getAsBoolean();
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    String key = a.containsKey(property) ? property : nameKey;
                    if (key == null) {
                        return 0;
                    }
                    Object x = a.get(key);
                    Object y = b.get(key);
                    int order = x instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                            : String.valueOf(x).compareTo(String.valueOf(y));
                    return descending ? -order : order;
                }
            });
        }
        int from = Math.min(rows.size(), (number(paging) - 1) * size(paging));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size(paging))));
    }
}
