// Stand-in backend (see BackendServer): the reminders' actions, api/Replenish (restock
// suggestions from the asking company's stock and recent sales) and api/DebtCollection (its book
// customers' debts from their sales orders and payments, and its debt-reminder settings).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class RemindApi {
    /** Sales of these last days set the pace; stock should last twice as long at that pace. */
    static final int SALES_DAYS = 30;
    static final int COVER_DAYS = 60;

    private final Data data;

    RemindApi(BackendServer server) {
        data = server.data;
        server.route("api/Replenish/GetReplenishProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String since = Data.daysAgo(SALES_DAYS, 0);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<Data.Product, Map<Data.Colour, Map<Data.Size, Integer>>> product : shortages(r.corpId()).entrySet()) {
                    Data.Product p = product.getKey();
                    int sold = 0;
                    int stock = 0;
                    int suggested = 0;
                    for (Data.Order order : data.orders) {
                        for (Data.OrderItem item : order.items) {
                            sold += order.type == 0 && order.date.compareTo(since) >= 0 && item.productId.equals(p.id) ? item.count : 0;
                        }
                    }
                    for (Data.Stock piece : data.stock) {
                        stock += piece.inStorage && piece.productId.equals(p.id) ? piece.count : 0;
                    }
                    List<String> colours = new ArrayList<>();
                    for (Map.Entry<Data.Colour, Map<Data.Size, Integer>> colour : product.getValue().entrySet()) {
                        colours.add(colour.getKey().name);
                        for (int count : colour.getValue().values()) {
                            suggested += count;
                        }
                    }
                    items.add(map("ProductId", p.id, "ProductNumber", p.number, "ProductName", p.name,
                            "ProductPicture", Data.mainPicture(p), "ColorName", String.join("、", colours),
                            "Remark", "近" + SALES_DAYS + "天售出" + sold + "件，库存" + stock + "件，建议补货" + suggested + "件"));
                }
                return ok(map("Items", items));
            }
        });
        server.route("api/Replenish/GetReplenishDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                int total = 0;
                List<Map<String, Object>> colours = new ArrayList<>();
                for (Map.Entry<Data.Product, Map<Data.Colour, Map<Data.Size, Integer>>> product : shortages(r.corpId()).entrySet()) {
                    if (!product.getKey().id.equals(r.str("ProductId"))) {
                        continue;
                    }
                    for (Map.Entry<Data.Colour, Map<Data.Size, Integer>> colour : product.getValue().entrySet()) {
                        int count = 0;
                        List<Map<String, Object>> sizes = new ArrayList<>();
                        for (Map.Entry<Data.Size, Integer> size : colour.getValue().entrySet()) {
                            count += size.getValue();
                            sizes.add(map("name", size.getKey().name, "count", size.getValue()));
                        }
                        total += count;
                        colours.add(map("color", map("colorName", colour.getKey().name), "count", count, "sizes", sizes));
                    }
                }
                return ok(map("Count", total, "ColorAndSizeSubItem", colours));
            }
        });
        // Book customers to chase: those owing more than their credit limit (BalanceType 0) and
        // those owing with no order or payment for 30 days (1); the largest debt first.
        server.route("api/DebtCollection/GetDebtCollection", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String since = Data.daysAgo(SALES_DAYS, 0);
                List<Map<String, Object>> debtors = new ArrayList<>();
                for (Data.Customer customer : data.customers) {
                    if (!customer.corpId.equals(r.corpId())) {
                        continue;
                    }
                    TreeMap<String, Double> history = history(customer.id);
                    double owed = history.isEmpty() ? 0 : history.lastEntry().getValue();
                    boolean over = owed > customer.creditLimit;
                    if (owed > 0 && (over || history.lastKey().compareTo(since) < 0)) {
                        Data.Corp corp = customer.companyId == null ? null : data.corp(customer.companyId);
                        debtors.add(map("CustomerId", customer.id, "CompanyName", customer.name,
                                "HeadIcon", corp == null ? null : corp.logo, "Amount", owed, "BalanceType", over ? 0 : 1,
                                "ViewFlag", data.debtCollectionViewed.contains(customer.id)));
                    }
                }
                Collections.sort(debtors, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare((Double) b.get("Amount"), (Double) a.get("Amount"));
                    }
                });
                return ok(debtors);
            }
        });
        // The customer's debt at the end of each day it ordered or paid, the latest first; seen
        // from now on.
        server.route("api/DebtCollection/GetDebtCollectionDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Customer customer = data.customer(String.valueOf(r.str("CustomerId")));
                List<Map<String, Object>> items = new ArrayList<>();
                if (customer != null && customer.corpId.equals(r.corpId())) {
                    for (Map.Entry<String, Double> day : history(customer.id).descendingMap().entrySet()) {
                        items.add(map("CreateTime", day.getKey() + " 00:00:00", "DaliyAmount", day.getValue()));
                    }
                    if (!data.debtCollectionViewed.contains(customer.id)) {
                        data.debtCollectionViewed.add(customer.id);
                    }
                }
                return ok(map("Items", items));
            }
        });
        server.route("api/DebtCollection/GetDebtCollectionMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.DebtSetting setting = data.debtSetting(r.corpId());
                return ok(setting == null ? null : map("IsOpen", setting.isOpen, "Frequency", setting.frequency,
                        "Times", setting.times, "Content", setting.content));
            }
        });
        server.route("api/DebtCollection/AddDebtCollectionMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.DebtSetting setting = data.debtSetting(r.corpId());
                if (setting == null) {
                    setting = new Data.DebtSetting();
                    setting.corpId = r.corpId();
                    data.debtCollectionSettings.add(setting);
                }
                setting.isOpen = Boolean.parseBoolean(r.str("IsOpen"));
                setting.frequency = r.integer("Frequency", setting.frequency);
                setting.times = r.integer("Times", setting.times);
                setting.content = r.str("Content");
                return ok(null);
            }
        });
    }

    /**
     * The company's products short of stock, with the pieces to add per colour and size (in the
     * product's own order): where the pieces in storage cover fewer than COVER_DAYS at the pace of
     * the last SALES_DAYS' sales orders, up to what does.
     */
    private Map<Data.Product, Map<Data.Colour, Map<Data.Size, Integer>>> shortages(String corpId) {
        String since = Data.daysAgo(SALES_DAYS, 0);
        Map<String, Integer> need = new HashMap<>();
        for (Data.Order order : data.orders) {
            if (order.type == 0 && order.corpId.equals(corpId) && order.date.compareTo(since) >= 0) {
                for (Data.OrderItem item : order.items) {
                    add(need, item.productId + "/" + item.colorId + "/" + item.sizeId, item.count * COVER_DAYS / SALES_DAYS);
                }
            }
        }
        for (Data.Stock piece : data.stock) {
            if (piece.inStorage) {
                add(need, piece.productId + "/" + piece.colorId + "/" + piece.sizeId, -piece.count);
            }
        }
        Map<Data.Product, Map<Data.Colour, Map<Data.Size, Integer>>> result = new LinkedHashMap<>();
        for (Data.Product product : data.products) {
            if (!product.corpId.equals(corpId)) {
                continue;
            }
            for (String colorId : product.colorIds) {
                for (String sizeId : product.sizeIds) {
                    Integer count = need.get(product.id + "/" + colorId + "/" + sizeId);
                    if (count == null || count <= 0) {
                        continue;
                    }
                    if (!result.containsKey(product)) {
                        result.put(product, new LinkedHashMap<Data.Colour, Map<Data.Size, Integer>>());
                    }
                    Data.Colour colour = data.colour(colorId);
                    if (!result.get(product).containsKey(colour)) {
                        result.get(product).put(colour, new LinkedHashMap<Data.Size, Integer>());
                    }
                    result.get(product).get(colour).put(data.size(sizeId), count);
                }
            }
        }
        return result;
    }

    /** What the book customer owes at the end of each day it ordered (amounts and other fees) or paid. */
    private TreeMap<String, Double> history(String customerId) {
        TreeMap<String, Double> changes = new TreeMap<>();
        for (Data.Order order : data.orders) {
            if (order.type == 0 && customerId.equals(order.customerId)) {
                addAmount(changes, order.date.substring(0, 10), Data.goods(order) + order.otherFee);
            }
        }
        for (Data.Payment payment : data.payments) {
            if (payment.type == 0 && customerId.equals(payment.customerId)) {
                addAmount(changes, payment.date.substring(0, 10), -payment.amount);
            }
        }
        double owed = 0;
        for (Map.Entry<String, Double> day : changes.entrySet()) {
            owed += day.getValue();
            day.setValue(owed);
        }
        return changes;
    }

    private static void add(Map<String, Integer> sums, String key, int count) {
        Integer sum = sums.get(key);
        sums.put(key, (sum == null ? 0 : sum) + count);
    }

    private static void addAmount(Map<String, Double> sums, String key, double amount) {
        Double sum = sums.get(key);
        sums.put(key, (sum == null ? 0 : sum) + amount);
    }
}
