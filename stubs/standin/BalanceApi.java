// Stand-in backend (see BackendServer): the api/FinanceReport actions of the customer balances: the
// customers of the seller's books that owe it money or hold credit with it, with their shares, and
// one customer's credit limit and balance (Data.balance).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BalanceApi {
    private final Data data;

    BalanceApi(BackendServer server) {
        data = server.data;
        server.route("api/FinanceReport/GetCustemerBalanceSummary", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                // BalanceType "1": the customers who owe (a negative balance); "0": those in credit.
                boolean owed = "1".equals(r.str("BalanceType"));
                String corpId = r.corpId();
                List<Map<String, Object>> items = new ArrayList<>();
                double total = 0;
                for (Data.Customer customer : data.customers) {
                    if (!customer.corpId.equals(corpId)) {
                        continue;
                    }
                    double balance = data.balance(customer, r.str("StoreId"));
                    if (owed ? balance < 0 : balance > 0) {
                        items.add(map("customerId", customer.id, "customerName", customer.name, "balance", balance));
                        total += balance;
                    }
                }
                // The Paging comes as a JSON string: {size, number, sorts [{isDescending, propertyName}]}.
                JsonObject paging = r.str("Paging") == null ? new JsonObject() : JsonParser.parseString(r.str("Paging")).getAsJsonObject();
                // Credits are positive and debts negative, so on the credit tab the balance order
                // is turned round: under either request both tabs rank the same way, the
                // ascending one the largest amount first.
                if (!owed && paging.has("sorts") && paging.get("sorts").getAsJsonArray().size() > 0) {
                    JsonObject sort = paging.get("sorts").getAsJsonArray().get(0).getAsJsonObject();
                    sort.addProperty("isDescending", !(sort.has("isDescending") && sort.get("isDescending").getAsBoolean()));
                }
                List<Map<String, Object>> page = ReportApi.page(items, paging, "customerName");
                int first = (ReportApi.number(paging) - 1) * ReportApi.size(paging);
                for (int i = 0; i < page.size(); i++) {
                    page.get(i).put("sortIndex", first + i + 1);
                    page.get(i).put("percent", StockApi.share((Double) page.get(i).get("balance"), total));
                }
                return ok(map("total", total, "customerBalances", map("items", page)));
            }
        });
        server.route("api/FinanceReport/GetCustemerBalance", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Customer customer = data.customer(r.str("CustomerId"));
                if (customer == null || !customer.corpId.equals(r.corpId())) {
                    return BackendServer.envelope(false, null);
                }
                double balance = data.balance(customer, null);
                return ok(map("name", customer.name, "creditLimit", customer.creditLimit,
                        "isOverLimit", -balance > customer.creditLimit ? 1 : 0, "balance", balance));
            }
        });
    }
}
