// Stand-in backend (see BackendServer): the api/PreSaleOrder actions of the unsent and reserved
// goods: per product and per customer, the pieces ordered but not yet sent (count - shipped, of
// sales and pre-sale orders) and the pieces reserved by pre-sale orders, with their amounts and
// shares; and one product's or customer's reserved, unsent, today's sold and stocked pieces by
// colour and size.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PreSaleApi {
    /** How many pieces of an order line a figure counts. */
    interface Measure {
        int of(Data.Order order, Data.OrderItem item);
    }

    static final Measure RESERVED = new Measure() {
        @Override
        public int of(Data.Order order, Data.OrderItem item) {
            return order.type == 1 ? item.count : 0;
        }
    };

    static final Measure UNSENT = new Measure() {
        @Override
        public int of(Data.Order order, Data.OrderItem item) {
            return item.count - item.shipped;
        }
    };

    static final Measure SOLD_TODAY = new Measure() {
        @Override
        public int of(Data.Order order, Data.OrderItem item) {
            return order.type == 0 && order.date.startsWith(Data.daysAgo(0, 0).substring(0, 10)) ? item.count : 0;
        }
    };

    private final Data data;

    PreSaleApi(BackendServer server) {
        data = server.data;
        summary(server, "GetProductIncomplete", UNSENT, false);
        summary(server, "GetCustomerIncomplete", UNSENT, true);
        summary(server, "GetProductPreOrder", RESERVED, false);
        summary(server, "GetCustomerPreOrder", RESERVED, true);
        product(server, "GetProductPreSaleOrderCount", RESERVED);
        product(server, "GetProductIncompleteCount", UNSENT);
        product(server, "GetProductSaleOrderCount", SOLD_TODAY);
        product(server, "GetProductInventoryCount", null);
        customer(server, "GetCustomerPreSaleOrderCount", RESERVED);
        customer(server, "GetCustomerIncompleteCount", UNSENT);
        customer(server, "GetCustomerPurchaseCount", SOLD_TODAY);
    }

    /** The company's order lines in the store (or all) that the measure counts, passed to the visitor. */
    private void lines(String corpId, String storeId, Measure measure, Visitor visitor) {
        for (Data.Order order : data.orders) {
            if (data.inStore(order.storeId, corpId, storeId)) {
                for (Data.OrderItem item : order.items) {
                    int count = measure.of(order, item);
                    if (count > 0) {
                        visitor.visit(order, item, count);
                    }
                }
            }
        }
    }

    private interface Visitor {
        void visit(Data.Order order, Data.OrderItem item, int count);
    }

    /** {countSum, items [{sortIndex, productId, productNumber | customerId, customerName, count, amount, countPercentages}]}. */
    private void summary(BackendServer server, String action, final Measure measure, final boolean byCustomer) {
        server.route("api/PreSaleOrder/" + action, new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                final Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
                lines(r.corpId(), r.str("storeId"), measure, new Visitor() {
                    @Override
                    public void visit(Data.Order order, Data.OrderItem item, int count) {
                        String id = byCustomer ? order.customerId : item.productId;
                        if (!rows.containsKey(id)) {
                            rows.put(id, byCustomer ? map("customerId", id, "customerName", data.customer(id).name)
                                    : map("productId", id, "productNumber", data.product(id).number));
                            rows.get(id).put("count", 0);
                            rows.get(id).put("amount", 0.0);
                        }
                        rows.get(id).put("count", (Integer) rows.get(id).get("count") + count);
                        rows.get(id).put("amount", (Double) rows.get(id).get("amount") + count * item.price);
                    }
                });
                int countSum = 0;
                for (Map<String, Object> row : rows.values()) {
                    countSum += (Integer) row.get("count");
                }
                return ok(map("countSum", countSum,
                        "items", StockApi.ranked(new ArrayList<>(rows.values()), "count", "countPercentages", countSum)));
            }
        });
    }

    /** One product's pieces by colour and size: {productNumber, count, colorAndSizeSubItem}; a null measure: its stock. */
    private void product(BackendServer server, String action, final Measure measure) {
        server.route("api/PreSaleOrder/" + action, new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                final Data.Product product = data.product(r.str("productId"));
                if (product == null || !product.corpId.equals(r.corpId())) {
                    return BackendServer.envelope(false, null);
                }
                final StockApi.Tally tally = measure == null ? StockApi.stock(data, r.corpId(), product, r.str("storeId"), true)
                        : new StockApi.Tally();
                if (measure != null) {
                    lines(r.corpId(), r.str("storeId"), measure, new Visitor() {
                        @Override
                        public void visit(Data.Order order, Data.OrderItem item, int count) {
                            if (item.productId.equals(product.id)) {
                                tally.add(item.colorId, item.sizeId, count);
                            }
                        }
                    });
                }
                return ok(map("productNumber", product.number, "count", tally.total, "colorAndSizeSubItem", tally.items(data, product)));
            }
        });
    }

    /** One customer's pieces per product: {customerName, countSum, items [{productNumber, count, colorAndSizeSubItem}]}. */
    private void customer(BackendServer server, String action, final Measure measure) {
        server.route("api/PreSaleOrder/" + action, new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                final Data.Customer customer = data.customer(r.str("customerId"));
                if (customer == null || !customer.corpId.equals(r.corpId())) {
                    return BackendServer.envelope(false, null);
                }
                final Map<String, StockApi.Tally> products = new LinkedHashMap<>();
                lines(r.corpId(), r.str("storeId"), measure, new Visitor() {
                    @Override
                    public void visit(Data.Order order, Data.OrderItem item, int count) {
                        if (order.customerId.equals(customer.id)) {
                            if (!products.containsKey(item.productId)) {
                                products.put(item.productId, new StockApi.Tally());
                            }
                            products.get(item.productId).add(item.colorId, item.sizeId, count);
                        }
                    }
                });
                List<Map<String, Object>> items = new ArrayList<>();
                int countSum = 0;
                for (Map.Entry<String, StockApi.Tally> entry : products.entrySet()) {
                    Data.Product product = data.product(entry.getKey());
                    items.add(map("productNumber", product.number, "count", entry.getValue().total,
                            "colorAndSizeSubItem", entry.getValue().items(data, product)));
                    countSum += entry.getValue().total;
                }
                return ok(map("customerName", customer.name, "countSum", countSum, "items", items));
            }
        });
    }
}
