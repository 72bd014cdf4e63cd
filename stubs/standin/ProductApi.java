// Stand-in backend (see BackendServer): the api/Products actions of a seller's own album: the filter
// dictionary and the pickers (categories, styles, labels, colours and sizes, own ones added and
// deleted), its products listed, filtered, sorted and paged, their detail, adding, editing and
// deleting them, who may see a secret one, their comments with replies and who reprinted them. The
// product helpers here are shared with the buyer's side (SupplierProductApi).
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ProductApi {
    /** The colour systems of the colour picker, by colorCategory. */
    private static final String[] COLOUR_SYSTEMS = {"均色", "黑白灰", "红粉系", "蓝色系", "棕卡系", "其他"};

    private final Data data;

    ProductApi(BackendServer server) {
        data = server.data;
        server.route("api/Products/ScreeningConditions", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                List<Map<String, Object>> labels = new ArrayList<>();
                for (Data.Label label : data.labels) {
                    labels.add(map("labelId", label.labelId, "name", label.name));
                }
                return ok(map("productCategories", named(data.categories), "productStyles", named(data.styles),
                        "productLabels", labels));
            }
        });
        server.route("api/Products/ScreeningOfProducts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("products", page(screen(own(r.corpId()), r), r)));
            }
        });
        server.route("api/Products/GetProductById", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = ownProduct(r);
                return ok(product == null ? null : detail(product, r.signedIn().aid));
            }
        });
        server.route("api/Products/DeleteProductByProductId", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = ownProduct(r);
                if (product == null) {
                    return envelope(false, null);
                }
                data.products.remove(product);
                return ok(null);
            }
        });
        server.route("api/Products/GetReprintProductById", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                if (product == null || !data.canSee(product, r.corpId())) {
                    return ok(null);
                }
                // The start of a new product of one's own: no id, the original number kept aside.
                Map<String, Object> item = detail(product, r.signedIn().aid);
                item.put("id", null);
                item.put("reprintNumber", product.number);
                item.remove("productComments");
                return ok(item);
            }
        });

        server.route("api/Products/GetCategories", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                return ok(map("productCategorys", named(data.categories)));
            }
        });
        server.route("api/Products/GetAllStyles", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                return ok(map("productStyles", named(data.styles)));
            }
        });
        server.route("api/Products/GetAllLabels", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                List<Map<String, Object>> common = new ArrayList<>();
                List<Map<String, Object>> recommended = new ArrayList<>();
                for (Data.Label label : data.labels) {
                    (label.recommended ? recommended : common).add(map("name", label.name));
                }
                return ok(map("commonLabels", common, "recommendLabels", recommended));
            }
        });
        server.route("api/Products/GetAllColors", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Map<String, Object>> systems = new ArrayList<>();
                for (int category = 0; category < COLOUR_SYSTEMS.length; category++) {
                    List<Map<String, Object>> colours = new ArrayList<>();
                    for (Data.Colour colour : data.colours) {
                        if (colour.colorCategory == category && (colour.corpId == null || colour.corpId.equals(corpId))) {
                            colours.add(map("id", colour.id, "name", colour.name, "isSystem", colour.corpId == null));
                        }
                    }
                    systems.add(map("colorCategory", category, "colourSystemName", COLOUR_SYSTEMS[category], "colors", colours));
                }
                return ok(map("colourSystems", systems));
            }
        });
        server.route("api/Products/AddOrganizationColor", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                String name = r.str("name");
                for (Data.Colour colour : data.colours) {
                    if (colour.name.equals(name) && (colour.corpId == null || colour.corpId.equals(corpId))) {
                        return envelope(false, map("id", colour.id, "state", 1));
                    }
                }
                Data.Colour colour = new Data.Colour();
                colour.id = data.newId("CL");
                colour.name = name;
                colour.colorCategory = r.integer("colorCategory", 0);
                colour.corpId = corpId;
                data.colours.add(colour);
                return ok(map("id", colour.id, "state", 0));
            }
        });
        server.route("api/Products/DeleteOrganizationColor", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Colour colour = data.colour(r.str("id"));
                if (colour == null || !r.corpId().equals(colour.corpId)) {
                    return envelope(false, null);
                }
                data.colours.remove(colour);
                return ok(null);
            }
        });
        server.route("api/Products/GetAllSizes", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Map<String, Object>> sizes = new ArrayList<>();
                for (Data.Size size : data.sizes) {
                    if (size.corpId == null || size.corpId.equals(corpId)) {
                        sizes.add(map("id", size.id, "name", size.name, "isSystem", size.corpId == null));
                    }
                }
                return ok(map("sizes", sizes));
            }
        });
        server.route("api/Products/AddOrganizationSize", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                String name = r.str("name");
                for (Data.Size size : data.sizes) {
                    if (size.name.equals(name) && (size.corpId == null || size.corpId.equals(corpId))) {
                        return envelope(false, map("id", size.id, "state", 1));
                    }
                }
                Data.Size size = new Data.Size();
                size.id = data.newId("SZ");
                size.name = name;
                size.corpId = corpId;
                data.sizes.add(size);
                return ok(map("id", size.id, "state", 0));
            }
        });
        server.route("api/Products/DeleteOrganizationSize", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Size size = data.size(r.str("id"));
                if (size == null || !r.corpId().equals(size.corpId)) {
                    return envelope(false, null);
                }
                data.sizes.remove(size);
                return ok(null);
            }
        });

        server.route("api/Products/CheckProductNumberIsRepeat", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return envelope(ownByNumber(r.corpId(), r.str("number")) == null, null);
            }
        });
        server.route("api/Products/GetPadProductByNumber", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                for (Data.PadProduct pad : data.padProducts) {
                    if (pad.corpId.equals(corpId) && pad.number.equals(r.str("number"))) {
                        return envelope(false, map("number", pad.number, "name", pad.name));
                    }
                }
                return ok(null);
            }
        });
        server.route("api/Products/AddProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return save(r, new Data.Product(), null);
            }
        });
        server.route("api/Products/ModifyProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("id"));
                if (product == null || !product.corpId.equals(r.corpId())) {
                    return envelope(false, null);
                }
                return save(r, product, null);
            }
        });

        server.route("api/Products/GetGroup4Product", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = ownProduct(r);
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : product == null ? new ArrayList<Data.Group>() : data.groups) {
                    if (!group.corpId.equals(product.corpId)) {
                        continue;
                    }
                    int seeing = 0;
                    for (String customer : group.customerCorpIds) {
                        seeing += letSee(product, customer) ? 1 : 0;
                    }
                    if (product.visibleGroups.contains(group.id) || seeing > 0) {
                        groups.add(map("groupId", group.id, "headIcon", group.image, "name", group.name,
                                "customerCount", group.customerCorpIds.size(), "secrecyCustomerCount", seeing));
                    }
                }
                return ok(map("groups", groups));
            }
        });
        server.route("api/Products/GetCustomer4Product", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = ownProduct(r);
                List<Map<String, Object>> customers = new ArrayList<>();
                for (String corpId : product == null ? new ArrayList<String>() : product.visibleCustomers) {
                    Data.Partner partner = data.partner(product.corpId, corpId);
                    if (partner != null) {
                        customers.add(CustomerApi.customer(data, partner));
                    }
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Products/GetGroupCustomer4Product", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                Data.Group group = data.group(r.integer("groupId", -1));
                Data.Product product = ownProduct(r);
                List<Map<String, Object>> customers = new ArrayList<>();
                if (group != null && group.corpId.equals(corpId)) {
                    for (String customerCorpId : group.customerCorpIds) {
                        Data.Partner partner = data.partner(corpId, customerCorpId);
                        if (partner != null) {
                            Map<String, Object> customer = CustomerApi.customer(data, partner);
                            customer.put("selectedState", product != null && letSee(product, customerCorpId));
                            customers.add(customer);
                        }
                    }
                }
                return ok(map("customers", customers));
            }
        });

        server.route("api/Products/GetProductComments", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                List<Map<String, Object>> items = new ArrayList<>();
                if (product != null && data.canSee(product, r.corpId())) {
                    for (Data.Comment comment : commentsOf(product.id)) {
                        items.add(comment(comment));
                    }
                }
                return ok(map("comments", map("count", items.size(), "items", items)));
            }
        });
        server.route("api/Products/ReplyProductCommentContent", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                for (Data.Comment comment : data.comments) {
                    Data.Product product = data.product(comment.productId);
                    if (comment.id == r.integer("id", -1) && product != null && product.corpId.equals(corpId)) {
                        comment.replyContent = r.str("replyContent");
                        comment.replyAid = r.signedIn().aid;
                        return ok(null);
                    }
                }
                return envelope(false, null);
            }
        });
        server.route("api/Products/GetProductReprints", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = ownProduct(r);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Data.Product reprint : product == null ? new ArrayList<Data.Product>() : reprintsOf(product.id)) {
                    Data.Corp corp = data.corp(reprint.corpId);
                    items.add(map("id", items.size() + 1, "friends", map("id", corp.corpId, "name", corp.name, "paths", corp.logo),
                            "createTime", reprint.createTime));
                }
                return ok(map("productId", product == null ? null : product.id, "reprints", map("count", items.size(), "items", items)));
            }
        });
        server.route("api/Products/GetAllSecrecyProducts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> products = new ArrayList<>();
                for (Data.Product product : own(r.corpId())) {
                    products.add(map("id", product.id, "mainPicture", Data.mainPicture(product), "number", product.number,
                            "recommendLanguage", product.recommendLanguage));
                }
                return ok(map("products", products));
            }
        });
    }

    /** Whether a secret product lets the customer company see it, directly or through a group. */
    private boolean letSee(Data.Product product, String customerCorpId) {
        for (Integer groupId : product.visibleGroups) {
            Data.Group group = data.group(groupId);
            if (group != null && group.customerCorpIds.contains(customerCorpId)) {
                return true;
            }
        }
        return product.visibleCustomers.contains(customerCorpId);
    }

    /** The seller's own product the request names ("productId"), or null. */
    private Data.Product ownProduct(BackendServer.Request r) {
        Data.Product product = data.product(r.str("productId"));
        return product == null || !product.corpId.equals(r.corpId()) ? null : product;
    }

    /** A company's products. */
    List<Data.Product> own(String corpId) {
        List<Data.Product> result = new ArrayList<>();
        for (Data.Product product : data.products) {
            if (product.corpId.equals(corpId)) {
                result.add(product);
            }
        }
        return result;
    }

    private Data.Product ownByNumber(String corpId, String number) {
        for (Data.Product product : own(corpId)) {
            if (product.number.equals(number)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Stores a product from the body the album's form sends (AtlasesItemAddBean): a new one gets its
     * id, number check and time; the choices of who may see a secret one are applied last.
     */
    Object save(BackendServer.Request r, Data.Product product, Data.Product reprintOf) {
        String corpId = r.corpId();
        String number = r.str("number");
        Data.Product same = ownByNumber(corpId, number);
        if (number == null || number.isEmpty() || (same != null && same != product)) {
            return envelope(false, null);
        }
        if (product.id == null) {
            product.id = data.newId("P");
            product.corpId = corpId;
            product.createTime = Data.now();
            product.reprintOf = reprintOf == null ? null : reprintOf.id;
            data.products.add(product);
        }
        product.number = number;
        product.name = r.str("name");
        product.recommendLanguage = r.str("recommendLanguage");
        product.isSecrecy = r.json.has("isSecrecy") && r.json.get("isSecrecy").getAsBoolean();
        product.sync = r.json.has("sync") && r.json.get("sync").getAsBoolean();
        product.categoryId = r.str("categoryId");
        product.styleId = r.str("styleId");
        product.labels = strings(r.json, "lebelNames");
        for (String name : product.labels) {
            if (label(name) == null) {
                Data.Label label = new Data.Label();
                label.labelId = data.newNumber();
                label.name = name;
                data.labels.add(label);
            }
        }
        product.colorIds = strings(r.json, "colors");
        product.sizeIds = strings(r.json, "sizes");
        product.pictures = new ArrayList<>();
        for (JsonElement element : array(r.json, "pictures")) {
            JsonObject picture = element.getAsJsonObject();
            Data.Picture stored = new Data.Picture();
            stored.path = picture.has("path") && !picture.get("path").isJsonNull() ? picture.get("path").getAsString() : null;
            stored.isMainPicture = picture.has("isMainPicture") && picture.get("isMainPicture").getAsBoolean();
            product.pictures.add(stored);
        }
        applyVisibility(r.json, product);
        return ok(map("id", product.id));
    }

    /**
     * Who may see a secret product: whole groups added (state 0) or removed (1), customers of a group
     * let see it one by one, and customers outside groups. A customer removed from a group that saw
     * it as a whole leaves the others of the group seeing it one by one.
     */
    private void applyVisibility(JsonObject body, Data.Product product) {
        for (JsonElement element : array(body, "groupAuthoritys")) {
            JsonObject change = element.getAsJsonObject();
            Data.Group group = data.group(change.get("groupId").getAsInt());
            if (group == null) {
                continue;
            }
            product.visibleGroups.remove(Integer.valueOf(group.id));
            product.visibleCustomers.removeAll(group.customerCorpIds);
            if (change.get("state").getAsInt() == 0) {
                product.visibleGroups.add(group.id);
            }
        }
        for (JsonElement element : array(body, "groupCustomerAuthoritys")) {
            JsonObject change = element.getAsJsonObject();
            Data.Group group = data.group(change.get("groupId").getAsInt());
            JsonArray customers = array(change, "groupCustomers");
            if (group == null) {
                continue;
            }
            if (customers.size() == 0) {
                product.visibleGroups.remove(Integer.valueOf(group.id));
                product.visibleGroups.add(group.id);
            } else if (product.visibleGroups.remove(Integer.valueOf(group.id))) {
                for (String member : group.customerCorpIds) {
                    if (!product.visibleCustomers.contains(member)) {
                        product.visibleCustomers.add(member);
                    }
                }
            }
            setCustomers(product, customers);
        }
        setCustomers(product, array(body, "customerAuthoritys"));
    }

    private static void setCustomers(Data.Product product, JsonArray changes) {
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            String customer = change.get("customerId").getAsString();
            product.visibleCustomers.remove(customer);
            if (change.get("state").getAsInt() == 0) {
                product.visibleCustomers.add(customer);
            }
        }
    }

    /** The products that match the filter the app sends (SearchProductsJson). */
    List<Data.Product> screen(List<Data.Product> products, BackendServer.Request r) {
        String from = day(r.str("timeFrom"));
        String to = day(r.str("timeTo"));
        int secrecy = r.integer("isSecrecy", 0);
        List<String> categories = strings(r.json, "categoryId");
        List<String> styles = strings(r.json, "styleId");
        List<String> labels = new ArrayList<>();
        for (String id : strings(r.json, "labelId")) {
            for (Data.Label label : data.labels) {
                if (String.valueOf(label.labelId).equals(id)) {
                    labels.add(label.name);
                }
            }
        }
        String search = r.str("searchValue");
        List<Data.Product> result = new ArrayList<>();
        for (Data.Product product : products) {
            String created = product.createTime.substring(0, 10);
            if ((from != null && created.compareTo(from) < 0) || (to != null && created.compareTo(to) > 0)
                    || (secrecy == 1 && !product.isSecrecy) || (secrecy == 2 && product.isSecrecy)
                    || (!categories.isEmpty() && !categories.contains(product.categoryId))
                    || (!styles.isEmpty() && !styles.contains(product.styleId))
                    || (!labels.isEmpty() && Collections.disjoint(labels, product.labels))
                    || (search != null && !search.isEmpty() && !matches(product, search))) {
                continue;
            }
            result.add(product);
        }
        return result;
    }

    private boolean matches(Data.Product product, String search) {
        for (String text : new String[]{product.number, product.name, product.recommendLanguage, data.corp(product.corpId).name}) {
            if (text != null && text.contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** "yyyy-MM-dd" of a time the app sends; the day it names counts whole. */
    private static String day(String time) {
        return time == null || time.length() < 10 ? null : time.substring(0, 10);
    }

    /**
     * One page of the products as the paging asks ({size, number, sorts[{propertyName}]}), with the
     * total count. The app sends every sort ascending; its album tabs rank, so times and counts
     * sort highest first and names and numbers alphabetically.
     */
    Map<String, Object> page(List<Data.Product> products, BackendServer.Request r) {
        JsonObject paging = paging(r);
        final String property = sortOf(r) == null ? "createTime" : sortOf(r);
        List<Data.Product> sorted = new ArrayList<>(products);
        Collections.sort(sorted, new Comparator<Data.Product>() {
            @Override
            public int compare(Data.Product a, Data.Product b) {
                int order;
                if ("number".equals(property)) {
                    order = a.number.compareTo(b.number);
                } else if ("favoriteCount".equals(property)) {
                    order = favoriteCount(b.id) - favoriteCount(a.id);
                } else if ("commentCount".equals(property)) {
                    order = commentCount(b.id, true) - commentCount(a.id, true);
                } else if ("reprintCount".equals(property)) {
                    order = reprintsOf(b.id).size() - reprintsOf(a.id).size();
                } else {
                    order = 0;
                }
                return order != 0 ? order : b.createTime.compareTo(a.createTime);
            }
        });
        int size = paging.has("size") ? paging.get("size").getAsInt() : 20;
        int number = paging.has("number") ? paging.get("number").getAsInt() : 1;
        List<Map<String, Object>> items = new ArrayList<>();
        String aid = r.signedIn().aid;
        for (int i = (number - 1) * size; i < Math.min(sorted.size(), number * size); i++) {
            items.add(item(sorted.get(i), aid));
        }
        return map("count", sorted.size(), "items", items);
    }

    private static JsonObject paging(BackendServer.Request r) {
        return r.json.has("paging") && r.json.get("paging").isJsonObject() ? r.json.getAsJsonObject("paging") : new JsonObject();
    }

    /** The property the request's paging sorts by, or null. */
    static String sortOf(BackendServer.Request r) {
        JsonArray sorts = array(paging(r), "sorts");
        return sorts.size() == 0 ? null : sorts.get(0).getAsJsonObject().get("propertyName").getAsString();
    }

    /** A product as the album's lists and details read it (AtlasesItemBean). */
    Map<String, Object> item(Data.Product product, String aid) {
        Data.Corp corp = data.corp(product.corpId);
        Data.Product origin = product.reprintOf == null ? null : data.product(product.reprintOf);
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Data.Picture picture : product.pictures) {
            pictures.add(map("path", picture.path, "isMainPicture", picture.isMainPicture));
        }
        List<Map<String, Object>> labels = new ArrayList<>();
        for (String label : product.labels) {
            labels.add(map("name", label));
        }
        List<Map<String, Object>> colours = new ArrayList<>();
        for (String id : product.colorIds) {
            Data.Colour colour = data.colour(id);
            colours.add(map("id", id, "name", colour == null ? null : colour.name, "isSystem", colour != null && colour.corpId == null));
        }
        List<Map<String, Object>> sizes = new ArrayList<>();
        for (String id : product.sizeIds) {
            Data.Size size = data.size(id);
            sizes.add(map("id", id, "name", size == null ? null : size.name, "isSystem", size != null && size.corpId == null));
        }
        Data.Named category = named(data.categories, product.categoryId);
        Data.Named style = named(data.styles, product.styleId);
        Map<String, Object> item = map("id", product.id, "number", product.number, "name", product.name,
                "recommendLanguage", product.recommendLanguage, "reprintNumber", origin == null ? null : origin.number,
                "categoryId", product.categoryId, "categoryName", category == null ? null : category.name,
                "styleId", product.styleId, "styleName", style == null ? null : style.name,
                "pictures", pictures, "labels", labels, "colors", colours, "sizes", sizes,
                "isSecrecy", product.isSecrecy, "sync", product.sync, "isFavorite", favorite(aid, product.id, null) != null,
                "isReprint", product.allowReprint, "favoriteCount", favoriteCount(product.id),
                "commentCount", commentCount(product.id, true), "commentTotal", commentCount(product.id, false),
                "reprintCount", reprintsOf(product.id).size(), "mainPicture", Data.mainPicture(product),
                "timeDiffs4Day", Data.daysSince(product.createTime));
        item.put("supplierId", corp.corpId);
        item.put("supplierName", corp.name);
        item.put("supplierPhone", corp.tel);
        item.put("logoPath", corp.logo);
        item.put("favoriteSupplier", supplierFavoriteCount(corp.corpId));
        return item;
    }

    /** The item with its comments, newest first (ProductComment). */
    Map<String, Object> detail(Data.Product product, String aid) {
        Map<String, Object> item = item(product, aid);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Data.Comment comment : commentsOf(product.id)) {
            comments.add(comment(comment));
        }
        item.put("productComments", comments);
        return item;
    }

    /** A comment: the commenter (friends, by staff id), the seller's replier (employee), the texts and time. */
    private Map<String, Object> comment(Data.Comment comment) {
        Data.Account friend = data.account(comment.aid);
        Data.Account employee = comment.replyAid == null ? null : data.account(comment.replyAid);
        Data.Employee staff = data.employeeOf(friend.aid);
        return map("id", comment.id, "friends", map("id", staff == null ? friend.aid : staff.empId, "name", friend.name, "paths", friend.avatar),
                "employee", employee == null ? null : map("id", employee.aid, "name", employee.name, "paths", employee.avatar),
                "content", comment.content, "replyContent", comment.replyContent, "createTime", comment.createTime);
    }

    /** A product's comments, newest first. */
    List<Data.Comment> commentsOf(String productId) {
        List<Data.Comment> result = new ArrayList<>();
        for (Data.Comment comment : data.comments) {
            if (comment.productId.equals(productId)) {
                result.add(comment);
            }
        }
        Collections.sort(result, new Comparator<Data.Comment>() {
            @Override
            public int compare(Data.Comment a, Data.Comment b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        return result;
    }

    /** All a product's comments, or those of this calendar month. */
    private int commentCount(String productId, boolean thisMonth) {
        String month = Data.now().substring(0, 7);
        int count = 0;
        for (Data.Comment comment : commentsOf(productId)) {
            count += !thisMonth || comment.createTime.startsWith(month) ? 1 : 0;
        }
        return count;
    }

    /** The products that companies reprinted from this one. */
    List<Data.Product> reprintsOf(String productId) {
        List<Data.Product> result = new ArrayList<>();
        for (Data.Product product : data.products) {
            if (productId.equals(product.reprintOf)) {
                result.add(product);
            }
        }
        return result;
    }

    /** The account's favourite of the product or of the supplier company, or null. */
    Data.Favorite favorite(String aid, String productId, String supplierCorpId) {
        for (Data.Favorite favorite : data.favorites) {
            if (favorite.aid.equals(aid) && (productId != null ? productId.equals(favorite.productId)
                    : supplierCorpId.equals(favorite.supplierCorpId))) {
                return favorite;
            }
        }
        return null;
    }

    int favoriteCount(String productId) {
        int count = 0;
        for (Data.Favorite favorite : data.favorites) {
            count += productId.equals(favorite.productId) ? 1 : 0;
        }
        return count;
    }

    int supplierFavoriteCount(String corpId) {
        int count = 0;
        for (Data.Favorite favorite : data.favorites) {
            count += corpId.equals(favorite.supplierCorpId) ? 1 : 0;
        }
        return count;
    }

    private Data.Label label(String name) {
        for (Data.Label label : data.labels) {
            if (label.name.equals(name)) {
                return label;
            }
        }
        return null;
    }

    private static Data.Named named(List<Data.Named> list, String id) {
        for (Data.Named named : list) {
            if (named.id.equals(id)) {
                return named;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> named(List<Data.Named> list) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Data.Named named : list) {
            result.add(map("id", named.id, "name", named.name, "isSystem", true));
        }
        return result;
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static List<String> strings(JsonObject object, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : array(object, key)) {
            result.add(element.getAsString());
        }
        return result;
    }
}
