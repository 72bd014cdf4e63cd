// Stand-in backend (see BackendServer): the api/BusinessProfile actions of the business overview and
// the customer order analysis, computed for the store the screen sends (none: all stores) from the
// seller's sales orders, payments, stock, customer books and partners. A customer owes what its
// sales orders came to (other fees included) less what it paid in; more paid in is its balance.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProfileApi {
    private final Data data;

    ProfileApi(BackendServer server) {
        data = server.data;
        server.route("api/BusinessProfile/GetBusinessProfile", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(profile(r.corpId(), SalesApi.storeId(r)));
            }
        });
        server.route("api/BusinessProfile/AnalyseCustomerOrderByCount", orders(false));
        server.route("api/BusinessProfile/AnalyseCustomerOrderByPrice", orders(true));
    }

    private Map<String, Object> profile(String corpId, String storeId) {
        String today = Data.daysAgo(0, 0).substring(0, 10);
        List<Data.Order> sales = SalesApi.sales(data, corpId, storeId, today + " 00:00:00", today + " 23:59:59");
        double salesAmount = 0;
        int volume = 0;
        for (Data.Order order : sales) {
            salesAmount += Data.goods(order);
            for (Data.OrderItem item : order.items) {
                volume += item.count;
            }
        }
        double income = 0;
        double spending = 0;
        for (Data.Payment payment : data.payments) {
            if (payment.corpId.equals(corpId) && (storeId == null || storeId.equals(payment.storeId))
                    && payment.date.startsWith(today)) {
                income += payment.type == 0 ? payment.amount : 0;
                spending += payment.type == 1 ? payment.amount : 0;
            }
        }
        Set<String> earlierBuyers = new HashSet<>();
        Set<String> newBuyers = new HashSet<>();
        for (Data.Order order : SalesApi.sales(data, corpId, storeId, null, null)) {
            if (order.customerId != null) {
                (order.date.startsWith(today) ? newBuyers : earlierBuyers).add(order.customerId);
            }
        }
        newBuyers.removeAll(earlierBuyers);
        double receivable = 0;
        double credit = 0;
        for (Data.Customer customer : data.customers) {
            if (customer.corpId.equals(corpId)) {
                double balance = data.balance(customer, storeId);
                receivable += balance < 0 ? -balance : 0;
                credit += balance > 0 ? balance : 0;
            }
        }
        double inventoryCost = 0;
        int inventory = 0;
        for (Data.Stock stock : data.stock) {
            Data.Product product = data.product(stock.productId);
            if (stock.inStorage && product.corpId.equals(corpId) && (storeId == null || storeId.equals(stock.storeId))) {
                inventory += stock.count;
                inventoryCost += stock.count * product.cost;
            }
        }
        int customers = 0;
        for (Data.Customer customer : data.customers) {
            if (customer.corpId.equals(corpId) && customer.of(storeId)) {
                customers++;
            }
        }
        int newFollowers = 0;
        for (Data.Partner partner : data.customersOf(corpId)) {
            newFollowers += partner.createTime != null && partner.createTime.startsWith(today) ? 1 : 0;
        }
        return map("daySalesAmount", salesAmount, "daySalesVolume", volume, "dayOrderQuantity", sales.size(),
                "averageCustomerOrderPrice", sales.isEmpty() ? 0 : salesAmount / sales.size(),
                "dayIncome", income, "daySpending", spending, "inventoryCost", inventoryCost, "inventoryQuantity", inventory,
                "accountsReceivable", receivable, "customerBalance", credit, "customerQuantity", customers,
                "newCustomersCount", newBuyers.size(), "appTotalAttention", data.customersOf(corpId).size(),
                "newCAttentionCount", newFollowers);
    }

    /** Sales orders per day, week or month (DateType), or their average amount per order, with the average over the periods. */
    private BackendServer.Route orders(final boolean price) {
        return new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<String[]> periods = SalesApi.periods(r.str("DateType"));
                List<Data.Order> orders = SalesApi.sales(data, r.corpId(), SalesApi.storeId(r),
                        periods.get(periods.size() - 1)[0], periods.get(0)[1]);
                List<Map<String, Object>> analysis = new ArrayList<>();
                double total = 0;
                for (String[] period : periods) {
                    int count = 0;
                    double amount = 0;
                    for (Data.Order order : orders) {
                        if (order.date.compareTo(period[0]) >= 0 && order.date.compareTo(period[1]) <= 0) {
                            count++;
                            amount += Data.goods(order);
                        }
                    }
                    total += amount;
                    analysis.add(price ? map("startDate", period[0], "endDate", period[1], "averageUnitPrict", count == 0 ? 0 : amount / count)
                            : map("startDate", period[0], "endDate", period[1], "orderCount", count));
                }
                String unit = periods.size() == 7 ? "天" : periods.size() == 8 ? "周" : "个月";
                Map<String, Object> content = map("analysis", orders.isEmpty() ? new ArrayList<>() : analysis,
                        "totalPrompt", "近" + periods.size() + unit);
                if (price) {
                    content.put("avgUnitPrict", orders.isEmpty() ? 0 : Math.round(total / orders.size() * 100) / 100.0);
                } else {
                    content.put("avgTotal", Math.round(orders.size() * 100f / periods.size()) / 100f);
                }
                return ok(content);
            }
        };
    }
}
