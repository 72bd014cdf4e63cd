// Stand-in backend (see BackendServer): the seller's recommendations (api/Customer): the products it
// may recommend to chosen customers, the customers who may see chosen products, and sending new
// products or an atlas (exactly three products) to customers and groups, which the customers'
// feeds then show (Data.recommends).
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RecommendApi {
    private final Data data;

    RecommendApi(BackendServer server) {
        data = server.data;
        server.route("api/Customer/GetProducts2Recommend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<String> customers = ProductApi.strings(r.json, "customerIds");
                List<Data.Product> own = new ArrayList<>();
                for (Data.Product product : data.products) {
                    if (product.corpId.equals(r.corpId()) && seenByAll(product, customers)) {
                        own.add(product);
                    }
                }
                Collections.sort(own, new Comparator<Data.Product>() {
                    @Override
                    public int compare(Data.Product a, Data.Product b) {
                        return b.createTime.compareTo(a.createTime);
                    }
                });
                List<Map<String, Object>> products = new ArrayList<>();
                for (Data.Product product : own) {
                    products.add(map("productId", product.id, "mainPicture", Data.mainPicture(product),
                            "productNumber", product.number, "recommendedWords", product.recommendLanguage));
                }
                return ok(map("products", products));
            }
        });
        server.route("api/Customer/GetCustomers2Recommend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Partner partner : data.customersOf(r.corpId())) {
                    boolean seesAll = true;
                    for (String id : ProductApi.strings(r.json, "productIds")) {
                        Data.Product product = data.product(id);
                        seesAll &= product != null && data.canSee(product, partner.customerCorpId);
                    }
                    if (seesAll) {
                        customers.add(CustomerApi.customer(data, partner));
                    }
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Customer/RecommendNew", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return recommend(r, 0);
            }
        });
        server.route("api/Customer/RecommendedAtlas", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return recommend(r, 1);
            }
        });
    }

    private boolean seenByAll(Data.Product product, List<String> customers) {
        for (String customer : customers) {
            if (!data.canSee(product, customer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records a recommendation of the seller's own products (an atlas: exactly three) to its
     * customers, named one by one (customerIds) or through its groups (groupCustomeresItems). The
     * action decides the type; the older screens send other numbers in "type".
     */
    private Object recommend(BackendServer.Request r, int type) {
        String corpId = r.corpId();
        Data.Recommend recommend = new Data.Recommend();
        recommend.corpId = corpId;
        recommend.aid = r.signedIn().aid;
        recommend.type = type;
        recommend.title = r.str("title");
        for (String id : ProductApi.strings(r.json, "productIds")) {
            Data.Product product = data.product(id);
            if (product == null || !product.corpId.equals(corpId)) {
                return envelope(false, null);
            }
            recommend.productIds.add(id);
        }
        List<String> customers = ProductApi.strings(r.json, "customerIds");
        for (JsonElement element : ProductApi.array(r.json, "groupCustomeresItems")) {
            JsonObject item = element.getAsJsonObject();
            Data.Group group = data.group(item.get("groupId").getAsInt());
            if (group != null && group.corpId.equals(corpId)) {
                recommend.groupIds.add(group.id);
            }
            customers.addAll(ProductApi.strings(item, "customerIds"));
        }
        for (String customer : customers) {
            if (data.partner(corpId, customer) != null && !recommend.customerCorpIds.contains(customer)) {
                recommend.customerCorpIds.add(customer);
            }
        }
        if (recommend.productIds.isEmpty() || (type == 1 && recommend.productIds.size() != 3) || recommend.customerCorpIds.isEmpty()) {
            return envelope(false, null);
        }
        recommend.id = data.newNumber();
        recommend.createTime = Data.now();
        data.recommends.add(recommend);
        return ok(map("id", recommend.id));
    }
}
