// Stand-in backend (see BackendServer): the api/Products actions of a buyer on its suppliers'
// products: the new products it may see (public ones, and secret ones it is let see), a product's
// detail, favourites of products and of suppliers, comments, reprinting into its own album, a
// supplier's shop page and the supplier search.
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SupplierProductApi {
    private final Data data;
    private final ProductApi products;

    SupplierProductApi(BackendServer server, ProductApi products) {
        data = server.data;
        this.products = products;
        server.route("api/Products/ScreeningOfNewProducts4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("products", products.page(products.screen(seen(r.corpId(), null), r), r)));
            }
        });
        server.route("api/Products/GetSupplierProductsBySupplierId4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String supplierId = r.str("supplierId");
                Data.Corp supplier = data.corp(supplierId);
                if (supplier == null) {
                    return ok(null);
                }
                return ok(map("supplierName", supplier.name, "logoPath", supplier.logo,
                        "favoriteCount", products.supplierFavoriteCount(supplierId),
                        "isFavorite", products.favorite(r.signedIn().aid, null, supplierId) != null,
                        "products", products.page(products.screen(seen(r.corpId(), supplierId), r), r)));
            }
        });
        server.route("api/Products/GetProductById4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                return ok(product == null || !data.canSee(product, r.corpId()) ? null : products.detail(product, r.signedIn().aid));
            }
        });
        server.route("api/Products/AddProductFavorite", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return favour(r, r.str("productId"), null, true);
            }
        });
        server.route("api/Products/DeleteProductFavorite", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return favour(r, r.str("productId"), null, false);
            }
        });
        server.route("api/Products/AddSupplierFavorite", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return favour(r, null, r.str("supplierId"), true);
            }
        });
        server.route("api/Products/DeleteSupplierFavorite", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return favour(r, null, r.str("supplierId"), false);
            }
        });
        server.route("api/Products/GetFavoriteProducts", new BackendServer.Route() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(BackendServer.Request r) {
                String aid = r.signedIn().aid;
                List<Data.Product> favoured = new ArrayList<>();
                for (Data.Favorite favorite : data.favorites) {
                    Data.Product product = favorite.productId == null ? null : data.product(favorite.productId);
                    if (favorite.aid.equals(aid) && product != null && data.canSee(product, r.corpId())) {
                        favoured.add(product);
                    }
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : (List<Map<String, Object>>) products.page(products.screen(favoured, r), r).get("items")) {
                    Data.Corp supplier = data.corp((String) item.get("supplierId"));
                    items.add(map("productId", item.get("id"), "number", item.get("number"), "recommendWords", item.get("recommendLanguage"),
                            "picPath", item.get("mainPicture"), "supplierName", supplier.name, "city", supplier.city));
                }
                return ok(map("favoriteProducts", items));
            }
        });
        server.route("api/Products/SearchSuppliers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                final String aid = r.signedIn().aid;
                String search = r.str("searchValue");
                List<Data.Corp> suppliers = new ArrayList<>();
                // Without a search text (the collection's shops tab) the account's favourite suppliers.
                for (Data.Partner partner : data.suppliersOf(r.corpId())) {
                    Data.Corp corp = data.corp(partner.supplierCorpId);
                    if (search == null ? products.favorite(aid, null, corp.corpId) != null : corp.name.contains(search)) {
                        suppliers.add(corp);
                    }
                }
                final boolean byFavourites = "favoriteCount".equals(ProductApi.sortOf(r));
                Collections.sort(suppliers, new Comparator<Data.Corp>() {
                    @Override
                    public int compare(Data.Corp a, Data.Corp b) {
                        int order = byFavourites ? products.supplierFavoriteCount(b.corpId) - products.supplierFavoriteCount(a.corpId) : 0;
                        return order != 0 ? order : Data.pinyin(a.name).compareTo(Data.pinyin(b.name));
                    }
                });
                List<Map<String, Object>> items = new ArrayList<>();
                for (Data.Corp corp : suppliers) {
                    items.add(map("id", corp.corpId, "supplierName", corp.name, "logoPath", corp.logo,
                            "favoriteCount", products.supplierFavoriteCount(corp.corpId)));
                }
                return ok(map("suppliers", map("count", items.size(), "items", items)));
            }
        });
        server.route("api/Products/AddProductComment", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                String content = r.str("content");
                if (product == null || !data.canSee(product, r.corpId()) || content == null || content.trim().isEmpty()) {
                    return envelope(false, null);
                }
                Data.Comment comment = new Data.Comment();
                comment.id = data.newNumber();
                comment.productId = product.id;
                comment.aid = r.signedIn().aid;
                comment.content = content;
                comment.createTime = Data.now();
                data.comments.add(comment);
                return ok(map("id", comment.id));
            }
        });
        server.route("api/Products/ReprintProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product origin = data.product(r.str("reprintProductId"));
                if (origin == null || !origin.allowReprint || origin.corpId.equals(r.corpId()) || !data.canSee(origin, r.corpId())) {
                    return envelope(false, null);
                }
                return products.save(r, new Data.Product(), origin);
            }
        });
    }

    /** The products of the buyer's suppliers (or of the one supplier) that it may see. */
    private List<Data.Product> seen(String corpId, String supplierId) {
        List<Data.Product> result = new ArrayList<>();
        for (Data.Partner partner : data.suppliersOf(corpId)) {
            if (supplierId == null || supplierId.equals(partner.supplierCorpId)) {
                for (Data.Product product : products.own(partner.supplierCorpId)) {
                    if (data.canSee(product, corpId)) {
                        result.add(product);
                    }
                }
            }
        }
        return result;
    }

    /** Adds or removes the account's favourite of a product it may see or of one of its suppliers. */
    private Object favour(BackendServer.Request r, String productId, String supplierId, boolean add) {
        String aid = r.signedIn().aid;
        String corpId = r.corpId();
        Data.Product product = productId == null ? null : data.product(productId);
        if (productId != null ? product == null || !data.canSee(product, corpId) : data.partner(supplierId, corpId) == null) {
            return envelope(false, null);
        }
        Data.Favorite favorite = products.favorite(aid, productId, supplierId);
        if (add && favorite == null) {
            favorite = new Data.Favorite();
            favorite.aid = aid;
            favorite.productId = productId;
            favorite.supplierCorpId = supplierId;
            favorite.createTime = Data.now();
            data.favorites.add(favorite);
        } else if (!add && favorite != null) {
            data.favorites.remove(favorite);
        }
        return ok(null);
    }
}
