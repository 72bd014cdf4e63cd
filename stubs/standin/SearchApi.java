// Stand-in backend (see BackendServer): the universal search, api/Manage/SearchProducts and
// SearchCustomers. Products are the seller's own, found by number or name (a row's name is its
// number, which the callers show and pass on); customers are its own books (K ids), found by name or
// phone, those of the store the request names when it names one.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SearchApi {
    private final Data data;

    SearchApi(BackendServer server) {
        data = server.data;
        server.route("api/Manage/SearchProducts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Map<String, Object>> products = new ArrayList<>();
                for (Data.Product product : data.products) {
                    if (product.corpId.equals(corpId) && (matches(product.number, r) || matches(product.name, r))) {
                        products.add(map("id", product.id, "name", product.number));
                    }
                }
                return ok(map("products", products));
            }
        });
        server.route("api/Manage/SearchCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                String storeId = SalesApi.storeId(r);
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Customer customer : data.customers) {
                    if (customer.corpId.equals(corpId) && customer.of(storeId)
                            && (matches(customer.name, r) || matches(customer.phone, r))) {
                        customers.add(map("id", customer.id, "name", customer.name));
                    }
                }
                return ok(map("customers", customers));
            }
        });
    }

    private static boolean matches(String text, BackendServer.Request r) {
        String value = r.str("searchValue");
        return text != null && value != null && !value.trim().isEmpty()
                && text.toLowerCase(Locale.US).contains(value.trim().toLowerCase(Locale.US));
    }
}
