// Stand-in backend (see BackendServer): receipts (api/ReceiptForm/*) that a seller sends to a
// customer company and the buyer signs or rejects, computed from the sellers' orders and payments,
// and the signing password (api/Mine/CheckHasSetSignPassword, SetSignPassword,
// api/MessageSend/GetEmployeePhone). A receipt names the customer company (its corpId, sent as both
// CustomerId and CustomerCorpId); its orders and payments are those of the seller's book customer
// matched with that company. Lists are newest first.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ReceiptApi {
    /** The Sign bit of the app's PermissionStatus. */
    private static final int SIGN = 64;
    private final Data data;

    ReceiptApi(BackendServer server) {
        data = server.data;
        server.route("api/ReceiptForm/QueryTabReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return page(r, filter(r.corpId(), null, null, null, r.str("Status"), null, null, null), true);
            }
        });
        server.route("api/ReceiptForm/QueryReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String customer = empty(r.str("CustomerCorpId")) ? r.str("CustomerId") : r.str("CustomerCorpId");
                return page(r, filter(r.corpId(), null, customer, r.str("StoreId"), r.str("Status"),
                        r.str("ReceiptType"), r.str("BeginDate"), r.str("EndDate")), true);
            }
        });
        server.route("api/ReceiptForm/QueryClientTabReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return page(r, filter(null, r.corpId(), null, null, r.str("Status"), null, null, null), false);
            }
        });
        server.route("api/ReceiptForm/QueryClientReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Data.Receipt> found = new ArrayList<>();
                for (Data.Receipt receipt : filter(null, r.corpId(), null, r.str("StoreId"), r.str("Status"),
                        r.str("ReceiptType"), r.str("BeginDate"), r.str("EndDate"))) {
                    if (empty(r.str("SupplierId")) || receipt.supplierCorpId.equals(r.str("SupplierId"))) {
                        found.add(receipt);
                    }
                }
                return page(r, found, false);
            }
        });
        server.route("api/ReceiptForm/GetReceiptFormDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Receipt receipt = visible(r.corpId(), r.str("Id"));
                return receipt == null ? BackendServer.envelope(false, null) : ok(detail(receipt));
            }
        });
        server.route("api/ReceiptForm/AddReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return result(add(r));
            }
        });
        server.route("api/ReceiptForm/UpdateReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Receipt receipt = own(r.corpId(), r.str("Id"));
                if (receipt == null || receipt.status == 1) {
                    return result(false);
                }
                receipt.desc = r.str("Desc");
                if (receipt.type == 2) {
                    receipt.num = (int) number(r.str("Num"));
                    receipt.amount = number(r.str("Amount"));
                    receipt.pic = r.str("Pic");
                }
                receipt.status = 0;
                receipt.reason = null;
                receipt.updateTime = Data.now();
                return result(true);
            }
        });
        server.route("api/ReceiptForm/CancelReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Receipt receipt = own(r.corpId(), r.str("Id"));
                return result(receipt != null && receipt.status != 1 && data.receipts.remove(receipt));
            }
        });
        server.route("api/ReceiptForm/ConfirmReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Receipt receipt = toSign(r);
                if (receipt != null) {
                    receipt.status = 1;
                    receipt.confirmType = r.integer("ConfirmType", 1);
                    receipt.signer = r.signedIn().name;
                    receipt.updateTime = Data.now();
                }
                return result(receipt != null);
            }
        });
        server.route("api/ReceiptForm/RejectReceiptForm", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Receipt receipt = toSign(r);
                if (receipt != null) {
                    receipt.status = 2;
                    receipt.reason = r.str("Reason");
                    receipt.updateTime = Data.now();
                }
                return result(receipt != null);
            }
        });
        server.route("api/ReceiptForm/GetUnsendOrder", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return unsent(r, null, null, null, null);
            }
        });
        server.route("api/ReceiptForm/QueryUnsendOrder", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return unsent(r, r.str("StoreId"), r.str("CustomerId"), r.str("TimeFrom"), r.str("TimeTo"));
            }
        });
        server.route("api/ReceiptForm/GetOrderDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Order order = order(r.corpId(), r.str("OrderId"));
                if (order == null) {
                    return BackendServer.envelope(false, null);
                }
                Map<String, Integer> counts = new LinkedHashMap<>();
                int total = 0;
                for (Data.OrderItem item : order.items) {
                    String number = data.product(item.productId).number;
                    counts.put(number, (counts.containsKey(number) ? counts.get(number) : 0) + item.count);
                    total += item.count;
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Integer> count : counts.entrySet()) {
                    items.add(map("ItemNumber", count.getKey(), "Number", count.getValue()));
                }
                String company = companyOf(order);
                return ok(map("CustomerCorp", corpName(company), "CustomerCorpId", company, "CustomerId", company,
                        "StoreId", order.storeId, "StoreName", data.store(order.storeId).name, "OrderNo", order.no,
                        "Total", total, "Items", items));
            }
        });
        server.route("api/ReceiptForm/GetStatementOrderDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Order order = order(r.corpId(), r.str("OrderId"));
                if (order == null) {
                    return BackendServer.envelope(false, null);
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Data.OrderItem item : order.items) {
                    items.add(map("ItemNumber", data.product(item.productId).number, "Price", item.price,
                            "Number", item.count, "SubTotal", item.price * item.count));
                }
                return ok(map("Items", items));
            }
        });
        server.route("api/ReceiptForm/GetStatementDate", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(statementDate(r.corpId(), company(r.corpId(), r), r.str("StoreId")));
            }
        });
        server.route("api/ReceiptForm/GetStatement", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                // The buyer's screen names the seller (supplierId); the seller's own screens do not.
                String seller = empty(r.str("supplierId")) ? r.corpId() : r.str("supplierId");
                if (!seller.equals(r.corpId()) && !r.corpId().equals(company(seller, r))) {
                    return BackendServer.envelope(false, null);
                }
                return ok(statement(seller, company(seller, r), r.str("StoreId"), r.str("TimeFrom"), r.str("TimeTo")));
            }
        });
        server.route("api/Mine/CheckHasSetSignPassword", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String password = data.signPasswords.get(r.signedIn().aid);
                return BackendServer.envelope(password != null, map("SignPassword", password));
            }
        });
        server.route("api/Mine/SetSignPassword", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = r.signedIn();
                boolean verified = data.useVerification(account.mobile, "SetSignPassword")
                        | data.useVerification(account.mobile, "RetrieveSignPassword");
                if (verified && !empty(r.str("SignPassword"))) {
                    data.signPasswords.put(account.aid, r.str("SignPassword"));
                }
                return BackendServer.envelope(verified, null);
            }
        });
        server.route("api/MessageSend/GetEmployeePhone", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                r.signedIn();
                Data.Account account = data.account(r.str("EmployeeId"));
                for (Data.Employee employee : data.employees) {
                    if (employee.empId.equals(r.str("EmployeeId"))) {
                        account = data.account(employee.aid);
                    }
                }
                return BackendServer.envelope(account != null, map("PhoneNumber", account == null ? null : account.mobile));
            }
        });
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static double number(String text) {
        try {
            return empty(text) ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> result(boolean done) {
        return ok(map("ResCode", done ? 0 : 1));
    }

    private String corpName(String corpId) {
        Data.Corp corp = data.corp(corpId);
        return corp == null ? null : corp.name;
    }

    /** The receipts a seller sent (seller given) or a buyer received, by the filters given. */
    private List<Data.Receipt> filter(String seller, String buyer, String customer, String storeId, String status,
                                      String type, String from, String to) {
        List<Data.Receipt> found = new ArrayList<>();
        for (Data.Receipt receipt : data.receipts) {
            if ((seller == null || receipt.supplierCorpId.equals(seller))
                    && (buyer == null || receipt.customerCorpId.equals(buyer))
                    && (empty(customer) || receipt.customerCorpId.equals(customer))
                    && (empty(storeId) || receipt.storeId.equals(storeId))
                    && (empty(status) || String.valueOf(receipt.status).equals(status))
                    && (empty(type) || String.valueOf(receipt.type).equals(type))
                    && (empty(from) || receipt.createTime.compareTo(from) >= 0)
                    && (empty(to) || receipt.createTime.compareTo(to) <= 0)) {
                found.add(receipt);
            }
        }
        Collections.sort(found, new Comparator<Data.Receipt>() {
            @Override
            public int compare(Data.Receipt a, Data.Receipt b) {
                int byTime = b.createTime.compareTo(a.createTime);
                return byTime != 0 ? byTime : b.id.compareTo(a.id);
            }
        });
        return found;
    }

    /** The page the request's Paging asks for (size and 1-based number), as {Items: {Items: [...]}}. */
    private Map<String, Object> page(BackendServer.Request r, List<Data.Receipt> receipts, boolean forSeller) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Data.Receipt receipt : slice(r, receipts)) {
            Map<String, Object> item = map("Id", receipt.id, "Num", receipt.num, "CreateTime", receipt.createTime,
                    "Amount", receipt.amount, "ReceiptType", receipt.type, "Status", receipt.status);
            item.put(forSeller ? "CustomerCorp" : "SupplierCorp", corpName(forSeller ? receipt.customerCorpId : receipt.supplierCorpId));
            items.add(item);
        }
        return ok(map("Items", map("Items", items)));
    }

    private static <T> List<T> slice(BackendServer.Request r, List<T> all) {
        JsonElement paging = r.json.get("Paging");
        int size = 20;
        int number = 1;
        if (paging != null && paging.isJsonObject()) {
            JsonObject object = paging.getAsJsonObject();
            size = object.has("size") ? object.get("size").getAsInt() : size;
            number = object.has("number") ? object.get("number").getAsInt() : number;
        }
        int from = Math.max(0, (number - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A receipt the company sent or received. */
    private Data.Receipt visible(String corpId, String id) {
        for (Data.Receipt receipt : data.receipts) {
            if (receipt.id.equals(id) && (receipt.supplierCorpId.equals(corpId) || receipt.customerCorpId.equals(corpId))) {
                return receipt;
            }
        }
        return null;
    }

    /** A receipt the company sent. */
    private Data.Receipt own(String corpId, String id) {
        Data.Receipt receipt = visible(corpId, id);
        return receipt != null && receipt.supplierCorpId.equals(corpId) ? receipt : null;
    }

    /**
     * The pending receipt of the request's Id and ReceiptType that the signed-in account's company
     * received, when the account may sign; else null.
     */
    private Data.Receipt toSign(BackendServer.Request r) {
        Data.Receipt receipt = visible(r.corpId(), r.str("Id"));
        Data.Employee employee = data.employeeOf(r.signedIn().aid);
        boolean typeMatches = empty(r.str("ReceiptType")) || String.valueOf(receipt == null ? -1 : receipt.type).equals(r.str("ReceiptType"));
        return receipt != null && receipt.customerCorpId.equals(r.corpId()) && receipt.status == 0 && typeMatches
                && (employee.right & SIGN) != 0 ? receipt : null;
    }

    private Map<String, Object> detail(Data.Receipt receipt) {
        Data.Order order = receipt.orderId == null ? null : order(receipt.supplierCorpId, receipt.orderId);
        Data.Store store = data.store(receipt.storeId);
        return map("Id", receipt.id, "CustomerCorp", corpName(receipt.customerCorpId),
                "CustomerCorpId", receipt.customerCorpId, "CustomerId", receipt.customerCorpId,
                "SupplierCorp", corpName(receipt.supplierCorpId), "SupplierId", receipt.supplierCorpId,
                "StoreId", receipt.storeId, "StoreName", store == null ? null : store.name,
                "OrderId", receipt.orderId, "OrderNo", order == null ? null : order.no, "Num", receipt.num,
                "Amount", receipt.amount, "Desc", receipt.desc, "Pic", receipt.pic, "Reason", receipt.reason,
                "Signer", receipt.signer, "Status", receipt.status, "ConfirmType", receipt.confirmType,
                "CreateTime", receipt.createTime, "UpdateTime", receipt.updateTime,
                "BeginDate", receipt.beginDate, "EndDate", receipt.endDate);
    }

    /** A new receipt from the app's form; false when it names no customer company or store of the seller, or repeats one. */
    private boolean add(BackendServer.Request r) {
        String seller = r.corpId();
        String company = empty(r.str("CustomerCorpId")) ? r.str("CustomerId") : r.str("CustomerCorpId");
        Data.Store store = data.store(r.str("StoreId"));
        int type = r.integer("ReceiptType", -1);
        if (company == null || data.partner(seller, company) == null || store == null || !store.corpId.equals(seller)) {
            return false;
        }
        Data.Receipt receipt = new Data.Receipt();
        if (type == 0) {
            Data.Order order = order(seller, r.str("OrderId"));
            if (order == null || !isUnsent(order) || !company.equals(companyOf(order))) {
                return false;
            }
            receipt.orderId = order.id;
        } else if (type == 1) {
            if (!statementAllowed(seller, company, store.id)) {
                return false;
            }
            receipt.beginDate = r.str("BeginDate");
            receipt.endDate = r.str("EndDate");
        } else if (type == 2) {
            receipt.pic = r.str("Pic");
        } else {
            return false;
        }
        receipt.id = data.newId("R");
        receipt.supplierCorpId = seller;
        receipt.customerCorpId = company;
        receipt.storeId = store.id;
        receipt.type = type;
        receipt.num = (int) number(r.str("Num"));
        receipt.amount = number(r.str("Amount"));
        receipt.desc = r.str("Desc");
        receipt.createTime = Data.now();
        receipt.updateTime = receipt.createTime;
        data.receipts.add(receipt);
        return true;
    }

    /** The seller's order of that id, or one of the seller's orders to the company asking. */
    private Data.Order order(String corpId, String id) {
        for (Data.Order order : data.orders) {
            if (order.id.equals(id) && (order.corpId.equals(corpId) || corpId.equals(companyOf(order)))) {
                return order;
            }
        }
        return null;
    }

    /** The app company the order's book customer is matched with, or null. */
    private String companyOf(Data.Order order) {
        Data.Customer customer = data.customer(order.customerId);
        return customer == null ? null : customer.companyId;
    }

    /** Whether a sales order has no invoice receipt that is pending or signed. */
    private boolean isUnsent(Data.Order order) {
        for (Data.Receipt receipt : data.receipts) {
            if (receipt.type == 0 && order.id.equals(receipt.orderId) && receipt.status != 2) {
                return false;
            }
        }
        return order.type == 0;
    }

    /**
     * The seller's sales orders to customer companies (book customers matched with a partner) that
     * no invoice receipt covers yet, by store, company and dates when given, newest first.
     */
    private Map<String, Object> unsent(BackendServer.Request r, String storeId, String company, String from, String to) {
        String seller = r.corpId();
        List<Data.Order> found = new ArrayList<>();
        for (Data.Order order : data.orders) {
            String customer = companyOf(order);
            if (order.corpId.equals(seller) && isUnsent(order) && customer != null
                    && data.partner(seller, customer) != null
                    && (empty(storeId) || order.storeId.equals(storeId))
                    && (empty(company) || customer.equals(company))
                    && (empty(from) || order.date.compareTo(from) >= 0)
                    && (empty(to) || order.date.compareTo(to) <= 0)) {
                found.add(order);
            }
        }
        Collections.sort(found, new Comparator<Data.Order>() {
            @Override
            public int compare(Data.Order a, Data.Order b) {
                return b.date.compareTo(a.date);
            }
        });
        List<Map<String, Object>> items = new ArrayList<>();
        for (Data.Order order : slice(r, found)) {
            items.add(map("OrderId", order.id, "OrderNo", order.no,
                    "CustomerCrop", corpName(companyOf(order)),
                    "Num", pieces(order), "OrderDate", order.date));
        }
        return ok(map("Items", map("Items", items)));
    }

    private static int pieces(Data.Order order) {
        int pieces = 0;
        for (Data.OrderItem item : order.items) {
            pieces += item.count;
        }
        return pieces;
    }

    /** The customer company a request names (CustomerCorpId, else CustomerId), as its corpId. */
    private String company(String seller, BackendServer.Request r) {
        String id = empty(r.str("CustomerCorpId")) ? r.str("CustomerId") : r.str("CustomerCorpId");
        Data.Customer customer = data.customer(id);
        return customer != null && customer.corpId.equals(seller) ? customer.companyId : id;
    }

    /** The seller's book customer matched with the customer company, or null. */
    private Data.Customer bookCustomer(String seller, String company) {
        Data.Partner partner = company == null ? null : data.partner(seller, company);
        return partner == null || partner.customerId == null ? null : data.customer(partner.customerId);
    }

    /** Whether no statement of the seller to the company for the store waits to be signed. */
    private boolean statementAllowed(String seller, String company, String storeId) {
        for (Data.Receipt receipt : data.receipts) {
            if (receipt.type == 1 && receipt.status == 0 && receipt.supplierCorpId.equals(seller)
                    && receipt.customerCorpId.equals(company) && receipt.storeId.equals(storeId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where the company's next statement for the store starts: the day after the last signed one
     * ends, else the day of its first order or payment there, else today; Enable 1 when no
     * statement is pending.
     */
    private Map<String, Object> statementDate(String seller, String company, String storeId) {
        String begin = null;
        for (Data.Receipt receipt : data.receipts) {
            if (receipt.type == 1 && receipt.status == 1 && receipt.supplierCorpId.equals(seller)
                    && receipt.customerCorpId.equals(company) && receipt.storeId.equals(storeId)
                    && (begin == null || receipt.endDate.compareTo(begin) > 0)) {
                begin = receipt.endDate;
            }
        }
        if (begin != null) {
            begin = dayAfter(begin);
        } else {
            Data.Customer customer = bookCustomer(seller, company);
            for (Data.Order order : data.orders) {
                if (customer != null && customer.id.equals(order.customerId) && order.storeId.equals(storeId)
                        && (begin == null || order.date.compareTo(begin) < 0)) {
                    begin = order.date;
                }
            }
            for (Data.Payment payment : data.payments) {
                if (customer != null && customer.id.equals(payment.customerId) && payment.storeId.equals(storeId)
                        && (begin == null || payment.date.compareTo(begin) < 0)) {
                    begin = payment.date;
                }
            }
            begin = (begin == null ? Data.now() : begin).substring(0, 10) + " 00:00:00";
        }
        return map("BeginDate", begin, "Enable", statementAllowed(seller, company, storeId) ? 1 : 0);
    }

    private static String dayAfter(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1,
                Integer.parseInt(time.substring(8, 10)) + 1);
        return String.format(Locale.US, "%1$tY-%1$tm-%1$td 00:00:00", calendar);
    }

    /**
     * The company's account with the seller in a store (all stores when none) over [from, to]: the
     * balance before (payments less sales), the sales orders and payments within, and the balance
     * after; negative is owed to the seller.
     */
    private Map<String, Object> statement(String seller, String company, String storeId, String from, String to) {
        Data.Customer customer = bookCustomer(seller, company);
        double before = 0;
        double sales = 0;
        double paid = 0;
        int total = 0;
        List<Map<String, Object>> orderItems = new ArrayList<>();
        List<Map<String, Object>> paymentItems = new ArrayList<>();
        for (Data.Order order : data.orders) {
            if (customer == null || !customer.id.equals(order.customerId) || order.type != 0
                    || !(empty(storeId) || order.storeId.equals(storeId)) || !(empty(to) || order.date.compareTo(to) <= 0)) {
                continue;
            }
            double goods = Data.goods(order);
            if (!empty(from) && order.date.compareTo(from) < 0) {
                before -= goods + order.otherFee;
            } else {
                sales += goods + order.otherFee;
                total += pieces(order);
                orderItems.add(map("OrderId", order.id, "OrderNo", order.no, "Num", pieces(order), "Amount", goods,
                        "OtherFee", order.otherFee, "OrderAmount", goods + order.otherFee, "OrderDate", order.date));
            }
        }
        for (Data.Payment payment : data.payments) {
            if (customer == null || !customer.id.equals(payment.customerId) || payment.type != 0
                    || !(empty(storeId) || payment.storeId.equals(storeId)) || !(empty(to) || payment.date.compareTo(to) <= 0)) {
                continue;
            }
            if (!empty(from) && payment.date.compareTo(from) < 0) {
                before += payment.amount;
            } else {
                paid += payment.amount;
                paymentItems.add(map("PayName", payment.category, "Amount", payment.amount,
                        "AccountName", payment.account, "PayDate", payment.date));
            }
        }
        return map("BeginAmount", before, "PayAmount", paid, "OrderAmount", sales, "EndAmount", before + paid - sales,
                "Total", total, "OrderItems", orderItems, "PaymentItems", paymentItems);
    }
}
