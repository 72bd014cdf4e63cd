// Stand-in backend (see BackendServer): api/FinanceReport/GetEmpPaymentSummary and its detail, the
// income (paymentType 0) or expense (1) of the seller's store (none: all stores) in a time range,
// grouped by customer (groupType 0; a customer's id is its book id, payments without one form the
// group "无客户" with id ""), category (1) or account (2; their ids are their names).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FinanceApi {
    private final Data data;

    FinanceApi(BackendServer server) {
        data = server.data;
        server.route("api/FinanceReport/GetEmpPaymentSummary", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                final Map<String, Double> sums = new LinkedHashMap<>();
                double total = 0;
                for (Data.Payment payment : payments(r)) {
                    String group = group(payment, r.str("groupType"));
                    Double sum = sums.get(group);
                    sums.put(group, (sum == null ? 0 : sum) + payment.amount);
                    total += payment.amount;
                }
                List<String> groups = new ArrayList<>(sums.keySet());
                Collections.sort(groups, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Double.compare(sums.get(b), sums.get(a));
                    }
                });
                List<Map<String, Object>> items = new ArrayList<>();
                for (String group : groups) {
                    items.add(map("sortIndex", items.size() + 1, "groupId", group, "groupName", name(group, r.str("groupType")),
                            "subtotal", sums.get(group), "percent", total == 0 ? 0 : sums.get(group) / total));
                }
                return ok(map("total", total, "balancePayments", map("items", items)));
            }
        });
        server.route("api/FinanceReport/GetEmpPaymentSummaryDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> items = new ArrayList<>();
                double total = 0;
                String groupItemId = r.str("groupItemId") == null ? "" : r.str("groupItemId");
                for (Data.Payment payment : payments(r)) {
                    if (group(payment, r.str("groupType")).equals(groupItemId)) {
                        items.add(map("payDate", payment.date, "paymentTypeName", payment.category, "amount", payment.amount));
                        total += payment.amount;
                    }
                }
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return ((String) b.get("payDate")).compareTo((String) a.get("payDate"));
                    }
                });
                return ok(map("total", total, "balancePayments", map("items", items)));
            }
        });
    }

    /** The seller's payments of the type, store and time range the request names. */
    private List<Data.Payment> payments(BackendServer.Request r) {
        String corpId = r.corpId();
        String storeId = SalesApi.storeId(r);
        int type = r.integer("paymentType", 0);
        String from = r.str("timeFrom");
        String to = r.str("timeTo");
        List<Data.Payment> result = new ArrayList<>();
        for (Data.Payment payment : data.payments) {
            if (payment.corpId.equals(corpId) && payment.type == type && (storeId == null || storeId.equals(payment.storeId))
                    && (from == null || payment.date.compareTo(from) >= 0) && (to == null || payment.date.compareTo(to) <= 0)) {
                result.add(payment);
            }
        }
        return result;
    }

    private static String group(Data.Payment payment, String groupType) {
        String group = "1".equals(groupType) ? payment.category : "2".equals(groupType) ? payment.account : payment.customerId;
        return group == null ? "" : group;
    }

    private String name(String group, String groupType) {
        if ("1".equals(groupType) || "2".equals(groupType)) {
            return group;
        }
        Data.Customer customer = data.customer(group);
        return customer == null ? "无客户" : customer.name;
    }
}
