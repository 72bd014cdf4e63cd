// Stand-in backend (see BackendServer): the api/Customer actions of the seller's partner screens: its
// customer companies (a customer's id is its company's id) and its customer groups; what it
// recommended to them, the applications between companies, its books' matching and the secret
// styles its customers and groups may see. (The recommend actions themselves are RecommendApi's.)
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerApi {
    private final Data data;

    CustomerApi(BackendServer server) {
        data = server.data;
        server.route("api/Customer/GetCustomerContacts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Partner partner : data.customersOf(r.corpId())) {
                    customers.add(customer(data, partner));
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Customer/GetGroups", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : groupsOf(r.corpId())) {
                    groups.add(map("id", group.id, "name", group.name, "image", group.image,
                            "customerCount", group.customerCorpIds.size()));
                }
                return ok(map("groups", groups));
            }
        });
        server.route("api/Customer/GetGroupedCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                return ok(map("customers", group == null ? new ArrayList<>() : members(r.corpId(), group)));
            }
        });
        server.route("api/Customer/GetGroupsAndCustomers2Choice", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : groupsOf(corpId)) {
                    groups.add(map("id", group.id, "name", group.name, "image", group.image,
                            "customers", members(corpId, group)));
                }
                return ok(map("groups", groups));
            }
        });
        feed(server);
        applications(server);
        detail(server);
        books(server);
        groupEditing(server);
        visibleStyles(server);
    }

    /** What the seller recommended, under each group and each customer sent to directly (partner J1). */
    private void feed(BackendServer server) {
        server.route("api/Customer/GetDynamicSendRecords", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                List<Map<String, Object>> records = new ArrayList<>();
                for (Map.Entry<String, List<Data.Recommend>> tag : sentByTag(me).entrySet()) {
                    List<Data.Recommend> sent = tag.getValue();
                    Data.Recommend last = sent.get(sent.size() - 1);
                    int unseen = 0;
                    for (Data.Recommend recommend : sent) {
                        if (!data.viewedRecords.contains(recommend.id + "/" + me + "/" + tag.getKey())) {
                            unseen++;
                        }
                    }
                    records.add(map("tagId", tag.getKey(), "type", sendType(last, tag.getKey()),
                            "tagName", tagName(me, tag.getKey()), "icon", tagIcon(me, tag.getKey()), "title", last.title,
                            "createTime", last.createTime, "seeFlag", unseen == 0, "unViewRecordCount", unseen));
                }
                Collections.sort(records, NEWEST_FIRST);
                return ok(map("records", records));
            }
        });
        server.route("api/Customer/ViewCustomerDynamicRecords", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                markRecords(data.viewedRecords, r.corpId(), r.str("tagId"), sentByTag(r.corpId()).get(r.str("tagId")));
                return ok(null);
            }
        });
        server.route("api/Customer/RemoveDynamicSendReports", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                markRecords(data.removedRecords, r.corpId(), r.str("tagId"), sentByTag(r.corpId()).get(r.str("tagId")));
                return ok(null);
            }
        });
        server.route("api/Customer/SeeDynamicSendDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                String tag = r.str("tagId");
                List<Data.Recommend> sent = sentByTag(me).get(tag);
                List<Map<String, Object>> recommends = new ArrayList<>();
                for (Data.Recommend recommend : sent == null ? new ArrayList<Data.Recommend>() : sent) {
                    List<String> targets = new ArrayList<>();
                    if (isGroupTag(tag)) {
                        for (String customer : recommend.customerCorpIds) {
                            if (ownGroup(me, Integer.parseInt(tag)).customerCorpIds.contains(customer)) {
                                targets.add(customer);
                            }
                        }
                    } else {
                        targets.add(tag);
                    }
                    List<Map<String, Object>> customers = new ArrayList<>();
                    for (String customer : targets) {
                        customers.add(map("status", data.partner(me, customer) == null ? 1 : 0, "customerId", customer,
                                "customerName", tagName(me, customer)));
                    }
                    recommends.add(map("recommendType", sendType(recommend, tag), "createTime", recommend.createTime,
                            "title", recommend.title, "recommendItems", recommendItems(data, recommend),
                            "recommendCustomerItems", customers));
                }
                return ok(map("targName", tagName(me, tag), "dynamicRecommends", recommends));
            }
        });
        server.route("api/Customer/CheckCanViewCustomerDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return envelope(data.partner(r.corpId(), r.str("customerId")) != null, null);
            }
        });
    }

    /**
     * The seller's recommendations not removed from its feed, oldest first, under each tag: a
     * group's id, or a customer company sent to outside the recommendation's groups.
     */
    private Map<String, List<Data.Recommend>> sentByTag(String me) {
        List<Data.Recommend> sorted = new ArrayList<>(data.recommends);
        Collections.sort(sorted, new Comparator<Data.Recommend>() {
            @Override
            public int compare(Data.Recommend a, Data.Recommend b) {
                return a.createTime.compareTo(b.createTime);
            }
        });
        Map<String, List<Data.Recommend>> tags = new LinkedHashMap<>();
        for (Data.Recommend recommend : sorted) {
            if (!recommend.corpId.equals(me)) {
                continue;
            }
            List<String> grouped = new ArrayList<>();
            for (Integer groupId : recommend.groupIds) {
                Data.Group group = ownGroup(me, groupId);
                if (group != null) {
                    grouped.addAll(group.customerCorpIds);
                    addRecord(tags, me, String.valueOf(groupId), recommend);
                }
            }
            for (String customer : recommend.customerCorpIds) {
                if (!grouped.contains(customer)) {
                    addRecord(tags, me, customer, recommend);
                }
            }
        }
        return tags;
    }

    private void addRecord(Map<String, List<Data.Recommend>> tags, String me, String tag, Data.Recommend recommend) {
        if (!data.removedRecords.contains(recommend.id + "/" + me + "/" + tag)) {
            if (!tags.containsKey(tag)) {
                tags.put(tag, new ArrayList<Data.Recommend>());
            }
            tags.get(tag).add(recommend);
        }
    }

    /** Notes each recommendation under the company's tag in marks (opened or removed). */
    static void markRecords(List<String> marks, String me, String tag, List<Data.Recommend> recommends) {
        if (recommends != null) {
            for (Data.Recommend recommend : recommends) {
                String key = recommend.id + "/" + me + "/" + tag;
                if (!marks.contains(key)) {
                    marks.add(key);
                }
            }
        }
    }

    private static boolean isGroupTag(String tag) {
        return tag != null && tag.matches("\\d+");
    }

    /** DynamicSendTypes: new products 0 to a customer, 1 to a group; an atlas 2 or 3. */
    private static int sendType(Data.Recommend recommend, String tag) {
        return recommend.type * 2 + (isGroupTag(tag) ? 1 : 0);
    }

    /** A group's name, or a customer company's remark name or else its name. */
    private String tagName(String me, String tag) {
        if (isGroupTag(tag)) {
            Data.Group group = ownGroup(me, Integer.parseInt(tag));
            return group == null ? null : group.name;
        }
        Data.Partner partner = data.partner(me, tag);
        return partner != null && partner.remarkName != null ? partner.remarkName : data.corp(tag).name;
    }

    private String tagIcon(String me, String tag) {
        return isGroupTag(tag) ? ownGroup(me, Integer.parseInt(tag)).image : boss(data, tag).avatar;
    }

    static final Comparator<Map<String, Object>> NEWEST_FIRST = new Comparator<Map<String, Object>>() {
        @Override
        public int compare(Map<String, Object> a, Map<String, Object> b) {
            return String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
        }
    };

    /** The products of a recommendation as its cards show them. */
    static List<Map<String, Object>> recommendItems(Data data, Data.Recommend recommend) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String productId : recommend.productIds) {
            Data.Product product = data.product(productId);
            if (product != null) {
                items.add(map("productId", product.id, "productMainPic", Data.mainPicture(product),
                        "productNumber", product.number, "recommendWords", product.recommendLanguage));
            }
        }
        return items;
    }

    /** Finding, applying to, inviting and accepting customers (partner J3, core J7, J8). */
    private void applications(BackendServer server) {
        server.route("api/Customer/SearchPhone2AddCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return search(data, r, false);
            }
        });
        server.route("api/Customer/GetCustomerInfoWhenApply", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Corp corp = data.corp(r.str("customerId"));
                if (corp == null) {
                    return envelope(false, null);
                }
                Data.Account boss = data.account(corp.bossAid);
                return ok(map("headIcon", boss.avatar, "customerName", boss.name, "companyName", corp.name,
                        "address", address(corp)));
            }
        });
        server.route("api/Customer/ApplyAddCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return apply(data, r, false);
            }
        });
        server.route("api/Customer/InviteCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return invite(data, r, false);
            }
        });
        server.route("api/Customer/GetFriendApplications", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("applications", applicationRows(data, r.corpId(), true)));
            }
        });
        server.route("api/Customer/GetCustomerApplicationCount", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return applicationCount(data, r.corpId(), true);
            }
        });
        server.route("api/Customer/ViewCustomerApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                for (Data.Application application : received(data, r.corpId(), true)) {
                    application.seen = true;
                }
                return ok(null);
            }
        });
        server.route("api/Customer/GetPendingVerificationCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return pending(data, r, true);
            }
        });
        server.route("api/Customer/PassCustomerApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Application application = receivedOne(data, r, true);
                Object answer = pass(data, application, r.str("remarkName"), true);
                if (application != null) {
                    for (String groupId : list(r, "groupIds")) {
                        Data.Group group = ownGroup(application.supplierCorpId, Integer.parseInt(groupId));
                        if (group != null && !group.customerCorpIds.contains(application.customerCorpId)) {
                            group.customerCorpIds.add(application.customerCorpId);
                        }
                    }
                }
                return answer;
            }
        });
        server.route("api/Customer/IgnoreApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return settle(receivedOne(data, r, true), 2);
            }
        });
        server.route("api/Customer/ProsecuteCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return settle(receivedOne(data, r, true), 3);
            }
        });
        server.route("api/Customer/RemoveApplicationDisplay", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return hide(receivedOne(data, r, true), r.corpId());
            }
        });
    }

    static final String PHONE = "1[3-9]\\d{9}";

    /**
     * What a phone that the signed-in company looks up stands for: 0 a company it may apply to, 1
     * no member yet (invite), 2 a partner already, 3 a member without company, 4 a colleague, 5
     * oneself, 6 no mobile number; with the company found.
     */
    static Object search(Data data, BackendServer.Request r, boolean forSupplier) {
        String me = r.corpId();
        String phone = r.str("phoneNumber");
        Data.Account account = phone == null ? null : data.accountByMobile(phone);
        String corp = account == null ? null : data.corpIdOf(account.aid);
        int result = 0;
        if (phone == null || !phone.matches(PHONE)) {
            result = 6;
        } else if (account == null) {
            result = 1;
        } else if (account.aid.equals(r.signedIn().aid)) {
            result = 5;
        } else if (corp == null) {
            result = 3;
        } else if (corp.equals(me)) {
            result = 4;
        } else if ((forSupplier ? data.partner(corp, me) : data.partner(me, corp)) != null) {
            result = 2;
        }
        return ok(map("searchResult", result, forSupplier ? "supplierId" : "customerId", corp));
    }

    /**
     * The signed-in company asks recipientId to become its customer (byCustomer false) or its
     * supplier; a pending application in the same direction is sent again.
     */
    static Object apply(Data data, BackendServer.Request r, boolean byCustomer) {
        String me = r.corpId();
        String other = r.str("recipientId");
        if (me == null || data.corp(other) == null || other.equals(me)) {
            return envelope(false, null);
        }
        String supplier = byCustomer ? other : me;
        String customer = byCustomer ? me : other;
        if (data.partner(supplier, customer) != null) {
            return envelope(false, null);
        }
        Data.Application application = null;
        for (Data.Application one : data.applications) {
            if (one.status == 0 && one.byCustomer == byCustomer && one.supplierCorpId.equals(supplier)
                    && one.customerCorpId.equals(customer)) {
                application = one;
            }
        }
        if (application == null) {
            application = new Data.Application();
            application.id = data.newNumber();
            application.supplierCorpId = supplier;
            application.customerCorpId = customer;
            application.byCustomer = byCustomer;
            data.applications.add(application);
        }
        application.aid = r.signedIn().aid;
        application.remarkName = emptyToNull(r.str("remarkName"));
        application.validation = r.str("validation");
        application.source = r.integer("source", 0);
        application.seen = false;
        application.hiddenFor.clear();
        application.applyTime = Data.now();
        return ok(null);
    }

    /** Records the company's invitation of a phone that is no member yet. */
    static Object invite(Data data, BackendServer.Request r, boolean supplier) {
        String phone = r.str("phoneNumber");
        if (phone == null || !phone.matches(PHONE) || data.accountByMobile(phone) != null) {
            return envelope(false, null);
        }
        for (Data.Invitation invitation : data.invitations) {
            if (invitation.corpId.equals(r.corpId()) && invitation.phone.equals(phone) && invitation.supplier == supplier) {
                return ok(null);
            }
        }
        Data.Invitation invitation = new Data.Invitation();
        invitation.corpId = r.corpId();
        invitation.aid = r.signedIn().aid;
        invitation.phone = phone;
        invitation.supplier = supplier;
        invitation.time = Data.now();
        data.invitations.add(invitation);
        return ok(null);
    }

    /**
     * The applications the company received, newest first: from would-be customers (asSupplier:
     * it sells to them) or from would-be suppliers; none it removed from its list or reported.
     */
    static List<Data.Application> received(Data data, String me, boolean asSupplier) {
        List<Data.Application> result = new ArrayList<>();
        for (Data.Application application : data.applications) {
            if (application.byCustomer == asSupplier && application.status != 3 && !application.hiddenFor.contains(me)
                    && (asSupplier ? application.supplierCorpId : application.customerCorpId).equals(me)) {
                result.add(0, application);
            }
        }
        return result;
    }

    /** The received application named by the request's applicationId, or null. */
    static Data.Application receivedOne(Data data, BackendServer.Request r, boolean asSupplier) {
        int id = r.integer("applicationId", -1);
        for (Data.Application application : received(data, r.corpId(), asSupplier)) {
            if (application.id == id) {
                return application;
            }
        }
        return null;
    }

    /** The applicant: a would-be customer's ("customer...") or supplier's ("supplier...") id and name. */
    static List<Map<String, Object>> applicationRows(Data data, String me, boolean asSupplier) {
        String side = asSupplier ? "customer" : "supplier";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Application application : received(data, me, asSupplier)) {
            String other = asSupplier ? application.customerCorpId : application.supplierCorpId;
            Data.Account boss = boss(data, other);
            rows.add(map("id", application.id, side + "Id", other, side + "Name", boss.name,
                    "companyName", data.corp(other).name, "headIcon", boss.avatar,
                    "validationMessage", application.validation, "applicationStatus", application.status == 1 ? 1 : 0));
        }
        return rows;
    }

    /** How many received applications wait, and whether the company has seen them all. */
    static Object applicationCount(Data data, String me, boolean asSupplier) {
        int waiting = 0;
        boolean seen = true;
        for (Data.Application application : received(data, me, asSupplier)) {
            if (application.status == 0) {
                waiting++;
                seen &= application.seen;
            }
        }
        return ok(map("applicationCount", waiting, "seeFlag", seen));
    }

    /** A received application with its applicant under "customer" or "supplier". */
    static Object pending(Data data, BackendServer.Request r, boolean asSupplier) {
        Data.Application application = receivedOne(data, r, asSupplier);
        if (application == null) {
            return envelope(false, null);
        }
        String other = asSupplier ? application.customerCorpId : application.supplierCorpId;
        Data.Account boss = boss(data, other);
        Data.Corp corp = data.corp(other);
        return ok(map(asSupplier ? "customer" : "supplier", map("headIcon", boss.avatar, "name", boss.name,
                        "companyName", corp.name, "phoneNumber", boss.mobile, "address", address(corp)),
                "applyTime", application.applyTime, "validationMessage", application.validation, "source", application.source));
    }

    /**
     * Passes a received application: the two companies trade from now on, the recipient calling
     * the applicant by remarkName and the applicant the recipient by the name it applied with.
     */
    static Object pass(Data data, Data.Application application, String remarkName, boolean asSupplier) {
        if (application == null || application.status == 1) {
            return envelope(false, null);
        }
        Data.Partner partner = data.partner(application.supplierCorpId, application.customerCorpId);
        if (partner == null) {
            partner = new Data.Partner();
            partner.supplierCorpId = application.supplierCorpId;
            partner.customerCorpId = application.customerCorpId;
            partner.createTime = Data.now();
            data.partners.add(partner);
        }
        if (asSupplier) {
            partner.remarkName = emptyToNull(remarkName);
            partner.supplierRemarkName = application.remarkName;
        } else {
            partner.supplierRemarkName = emptyToNull(remarkName);
            partner.remarkName = application.remarkName;
        }
        application.status = 1;
        return ok(null);
    }

    /** Ignores (2) or reports (3) a received application. */
    static Object settle(Data.Application application, int status) {
        if (application == null || application.status == 1) {
            return envelope(false, null);
        }
        application.status = status;
        return ok(null);
    }

    /** Takes a received application off the company's list. */
    static Object hide(Data.Application application, String me) {
        if (application == null) {
            return envelope(false, null);
        }
        application.hiddenFor.add(me);
        return ok(null);
    }

    /** Ends the trade between two companies: the seller's groups and books let the customer go. */
    static void endPartnership(Data data, Data.Partner partner) {
        data.partners.remove(partner);
        for (Data.Group group : data.groups) {
            if (group.corpId.equals(partner.supplierCorpId)) {
                group.customerCorpIds.remove(partner.customerCorpId);
            }
        }
        Data.Customer customer = partner.customerId == null ? null : data.customer(partner.customerId);
        if (customer != null) {
            customer.companyId = null;
        }
    }

    /** A customer's profile, groups, visible styles and trade figures, and its edit and delete (partner J5, J6). */
    private void detail(BackendServer server) {
        server.route("api/Customer/GetCustomerDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                Data.Partner partner = data.partner(me, r.str("customerId"));
                if (partner == null) {
                    return envelope(false, null);
                }
                Data.Corp corp = data.corp(partner.customerCorpId);
                Data.Account boss = data.account(corp.bossAid);
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : groupsOf(me)) {
                    if (group.customerCorpIds.contains(corp.corpId)) {
                        groups.add(map("image", group.image));
                    }
                }
                Data.Customer book = partner.customerId == null ? null : data.customer(partner.customerId);
                return ok(map("headIcon", boss.avatar, "name", boss.name, "companyName", corp.name, "companyId", corp.corpId,
                        "ipadCustomerId", partner.customerId, "remarkName", partner.remarkName, "phoneNumber", boss.mobile,
                        "addreess", address(corp), "groups", groups, "belongToGroups", groups.size(),
                        "visualProductCount", visibleTo(me, corp.corpId, true).size(),
                        "transactionAttribute", book == null ? null : trade(me, book), "remark", partner.remark,
                        "matchIpadFlag", book != null));
            }
        });
        server.route("api/Customer/ModifyCustomerRemarkName", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return modify(r);
            }
        });
        server.route("api/Customer/ModifyCustomerRemark", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return modify(r);
            }
        });
        server.route("api/Customer/DeleteCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.corpId(), r.str("customerId"));
                if (partner == null) {
                    return envelope(false, null);
                }
                endPartnership(data, partner);
                return ok(null);
            }
        });
        server.route("api/Customer/GetCustomerGroups", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : groupsOf(r.corpId())) {
                    if (group.customerCorpIds.contains(r.str("customerId"))) {
                        groups.add(map("groupId", group.id, "name", group.name, "image", group.image,
                                "customerCount", group.customerCorpIds.size()));
                    }
                }
                return ok(map("groups", groups));
            }
        });
        server.route("api/Customer/RemoveCustomerFromGroup", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                return envelope(group != null && group.customerCorpIds.remove(r.str("customerId")), null);
            }
        });
        server.route("api/Customer/GetGroups2Add4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : groupsOf(r.corpId())) {
                    if (!group.customerCorpIds.contains(r.str("customerId"))) {
                        groups.add(map("id", group.id, "name", group.name, "image", group.image,
                                "customerCount", group.customerCorpIds.size()));
                    }
                }
                return ok(map("groups", groups));
            }
        });
        server.route("api/Customer/AddCustomer2Group", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String customer = r.str("customerId");
                if (data.partner(r.corpId(), customer) == null) {
                    return envelope(false, null);
                }
                for (String groupId : list(r, "groupIds")) {
                    Data.Group group = ownGroup(r.corpId(), Integer.parseInt(groupId));
                    if (group != null && !group.customerCorpIds.contains(customer)) {
                        group.customerCorpIds.add(customer);
                    }
                }
                return ok(null);
            }
        });
    }

    /** Saves the seller's remark name and remark of a customer, as the detail screen sends both. */
    private Object modify(BackendServer.Request r) {
        Data.Partner partner = data.partner(r.corpId(), r.str("customerId"));
        if (partner == null) {
            return envelope(false, null);
        }
        partner.remarkName = emptyToNull(r.str("remarkName"));
        partner.remark = emptyToNull(r.str("remark"));
        return ok(null);
    }

    /**
     * A book customer's trade with the seller: its rank by sales of the last 30 days among the
     * seller's book customers, the days since its last sale, its average pieces per sale in those
     * 30 days, its balance (payments in less sales; below 0 it owes) and its credit limit.
     */
    private Map<String, Object> trade(String me, Data.Customer customer) {
        Map<String, Double> recent = new HashMap<>();
        int lastDays = -1;
        int recentOrders = 0;
        int recentPieces = 0;
        for (Data.Order order : data.orders) {
            if (!order.corpId.equals(me) || order.type != 0 || order.customerId == null) {
                continue;
            }
            int days = Data.daysSince(order.date);
            double amount = Data.goods(order) + order.otherFee;
            int pieces = 0;
            for (Data.OrderItem item : order.items) {
                pieces += item.count;
            }
            if (days <= 30) {
                recent.put(order.customerId, (recent.containsKey(order.customerId) ? recent.get(order.customerId) : 0) + amount);
            }
            if (order.customerId.equals(customer.id)) {
                lastDays = lastDays < 0 ? days : Math.min(lastDays, days);
                if (days <= 30) {
                    recentOrders++;
                    recentPieces += pieces;
                }
            }
        }
        double own = recent.containsKey(customer.id) ? recent.get(customer.id) : 0;
        int rank = 1;
        for (Double other : recent.values()) {
            if (other > own) {
                rank++;
            }
        }
        return map("salesRankingIndexOfNearly", rank, "notTakenDays", Math.max(lastDays, 0),
                "averageOrderQuantityOfNearly", recentOrders == 0 ? 0 : Math.round((float) recentPieces / recentOrders),
                "balance", data.balance(customer, null), "creditLimit", customer.creditLimit);
    }

    /** The seller's own books (the iPad side): importing them as customers and matching customers with them (partner J4, J8). */
    private void books(BackendServer server) {
        server.route("api/Customer/ImportIpadCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                String storeId = r.str("storeId");
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Customer book : data.customers) {
                    if (!book.corpId.equals(me) || !book.of(storeId)) {
                        continue;
                    }
                    Data.Account account = data.accountByMobile(book.phone);
                    String corp = book.companyId != null ? book.companyId : account == null ? null : data.corpIdOf(account.aid);
                    Data.Partner partner = corp == null ? null : data.partner(me, corp);
                    int state = 4;
                    if (corp != null && !corp.equals(me)) {
                        state = partner != null ? 3 : applied(me, corp) ? 1 : 0;
                    } else if (account == null) {
                        state = invited(me, book.phone) ? 1 : 2;
                    }
                    Data.Account boss = corp == null ? null : boss(data, corp);
                    String name = boss == null ? null : boss.name;
                    String remarkName = partner == null ? null : partner.remarkName;
                    customers.add(map("customerId", corp == null ? book.id : corp, "name", name, "padName", book.name,
                            "namePinyin", Data.pinyin(name == null ? book.name : name),
                            "nameJianpin", Data.jianpin(name == null ? book.name : name),
                            "remarkName", remarkName, "remarkNamePinyin", Data.pinyin(remarkName),
                            "remarkNameJianpin", Data.jianpin(remarkName), "companyName", corp == null ? null : data.corp(corp).name,
                            "phoneNumber", book.phone, "headIcon", boss == null ? null : boss.avatar, "state", state));
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Customer/GetIpadUnmatchedCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Customer book : data.customers) {
                    if (book.corpId.equals(r.corpId()) && book.companyId == null && matchedPartner(book.id) == null) {
                        customers.add(map("customerId", book.id, "name", book.name, "namePinyin", Data.pinyin(book.name),
                                "nameJianpin", Data.jianpin(book.name), "phoneNumber", book.phone));
                    }
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Customer/MatchIpadCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.corpId(), r.str("sourceCustomerId"));
                Data.Customer book = data.customer(r.str("destinationCustomerId"));
                if (partner == null || partner.customerId != null || book == null || !book.corpId.equals(r.corpId())
                        || book.companyId != null) {
                    return envelope(false, null);
                }
                match(partner, book);
                return ok(null);
            }
        });
        server.route("api/Customer/CreateAndMatchIPadCustomer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.corpId(), r.str("sourceCustomerId"));
                List<String> storeIds = list(r, "storeIds");
                if (partner == null || partner.customerId != null) {
                    return envelope(false, map("failedMessage", "该客户已匹配ipad端客户"));
                }
                for (String storeId : storeIds) {
                    Data.Store store = data.store(storeId);
                    if (store == null || !store.corpId.equals(r.corpId())) {
                        return envelope(false, map("failedMessage", "门店不存在"));
                    }
                }
                if (storeIds.isEmpty()) {
                    return envelope(false, map("failedMessage", "请选择门店"));
                }
                Data.Corp corp = data.corp(partner.customerCorpId);
                Data.Customer book = new Data.Customer();
                book.id = data.newId("K");
                book.corpId = r.corpId();
                book.name = corp.name;
                book.phone = boss(data, corp.corpId).mobile;
                book.storeId = storeIds.get(0);
                book.storeIds.addAll(storeIds);
                data.customers.add(book);
                match(partner, book);
                return ok(map("failedMessage", null));
            }
        });
        server.route("api/Customer/CannelMatchIPad", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.corpId(), r.str("customerId"));
                if (partner == null || partner.customerId == null) {
                    return envelope(false, null);
                }
                data.customer(partner.customerId).companyId = null;
                partner.customerId = null;
                return ok(null);
            }
        });
    }

    private void match(Data.Partner partner, Data.Customer book) {
        partner.customerId = book.id;
        book.companyId = partner.customerCorpId;
    }

    private Data.Partner matchedPartner(String bookId) {
        for (Data.Partner partner : data.partners) {
            if (bookId.equals(partner.customerId)) {
                return partner;
            }
        }
        return null;
    }

    /** Whether the seller's application to the company as its customer waits. */
    private boolean applied(String me, String corp) {
        for (Data.Application application : data.applications) {
            if (!application.byCustomer && application.status == 0 && application.supplierCorpId.equals(me)
                    && application.customerCorpId.equals(corp)) {
                return true;
            }
        }
        return false;
    }

    private boolean invited(String me, String phone) {
        for (Data.Invitation invitation : data.invitations) {
            if (invitation.corpId.equals(me) && !invitation.supplier && invitation.phone.equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** Creating, editing and deleting groups, their members and the secret styles they see (partner J9). */
    private void groupEditing(BackendServer server) {
        server.route("api/Customer/AddGroup", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                if (r.str("name") == null || r.str("name").trim().isEmpty()) {
                    return envelope(false, map("failedMessage", "分组名称不能为空"));
                }
                Data.Group group = new Data.Group();
                group.id = data.newNumber();
                group.corpId = me;
                group.name = r.str("name");
                group.image = r.str("image");
                group.remark = emptyToNull(r.str("remark"));
                data.groups.add(group);
                addMembers(group, list(r, "customerIds"));
                showTo(group, list(r, "visualProductIds"));
                return ok(map("failedMessage", ""));
            }
        });
        server.route("api/Customer/GetGroupDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("id", -1));
                if (group == null) {
                    return envelope(false, null);
                }
                return ok(map("image", group.image, "name", group.name, "customerCount", group.customerCorpIds.size(),
                        "visualProductCount", groupStyles(group).size(), "customers", members(r.corpId(), group),
                        "remark", group.remark));
            }
        });
        BackendServer.Route modify = new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("id", -1));
                if (group == null || r.str("name") == null || r.str("name").trim().isEmpty()) {
                    return envelope(false, map("failedMessage", "分组名称不能为空"));
                }
                group.name = r.str("name");
                group.image = r.str("image");
                group.remark = emptyToNull(r.str("remark"));
                return ok(null);
            }
        };
        server.route("api/Customer/ModifyGroupName", modify);
        server.route("api/Customer/ModifyGroupImage", modify);
        server.route("api/Customer/ModifyGroupRemark", modify);
        server.route("api/Customer/DeleteGroup", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                if (group == null) {
                    return envelope(false, null);
                }
                data.groups.remove(group);
                for (Data.Product product : data.products) {
                    product.visibleGroups.remove(Integer.valueOf(group.id));
                }
                return ok(null);
            }
        });
        server.route("api/Customer/GetCustomers2Add4Group", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Partner partner : data.customersOf(r.corpId())) {
                    if (group != null && !group.customerCorpIds.contains(partner.customerCorpId)) {
                        customers.add(customer(data, partner));
                    }
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Customer/AddCustomers4Group", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                if (group == null) {
                    return envelope(false, null);
                }
                addMembers(group, list(r, "customerIds"));
                return ok(null);
            }
        });
        server.route("api/Customer/ShowGroupedVisualProducts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                return ok(map("products", styleRows(group == null ? new ArrayList<Data.Product>() : groupStyles(group))));
            }
        });
        server.route("api/Customer/CancelGroupedVisualProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                Data.Product product = data.product(r.str("productId"));
                return envelope(group != null && product != null && product.visibleGroups.remove(Integer.valueOf(group.id)), null);
            }
        });
        server.route("api/Customer/GetProducts2AddVisula4Group", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                List<Data.Product> products = new ArrayList<>();
                for (Data.Product product : secretStyles(r.corpId())) {
                    if (group == null || !product.visibleGroups.contains(group.id)) {
                        products.add(product);
                    }
                }
                return ok(map("products", batchStyles(products)));
            }
        });
        server.route("api/Customer/AddVisualProducts4Group", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Group group = ownGroup(r.corpId(), r.integer("groupId", -1));
                if (group == null) {
                    return envelope(false, null);
                }
                showTo(group, list(r, "productIds"));
                return ok(null);
            }
        });
    }

    /** Adds the seller's customers among the ids to the group. */
    private void addMembers(Data.Group group, List<String> customerIds) {
        for (String customer : customerIds) {
            if (data.partner(group.corpId, customer) != null && !group.customerCorpIds.contains(customer)) {
                group.customerCorpIds.add(customer);
            }
        }
    }

    /** Lets the group see the seller's secret styles among the ids. */
    private void showTo(Data.Group group, List<String> productIds) {
        for (Data.Product product : secretStyles(group.corpId)) {
            if (productIds.contains(product.id) && !product.visibleGroups.contains(group.id)) {
                product.visibleGroups.add(group.id);
            }
        }
    }

    private List<Data.Product> groupStyles(Data.Group group) {
        List<Data.Product> products = new ArrayList<>();
        for (Data.Product product : secretStyles(group.corpId)) {
            if (product.visibleGroups.contains(group.id)) {
                products.add(product);
            }
        }
        return products;
    }

    /** The secret styles a customer is let see directly (visible), or those it is not (partner J7). */
    private void visibleStyles(BackendServer server) {
        server.route("api/Customer/GetCustomerVisualProducts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("products", styleRows(visibleTo(r.corpId(), r.str("customerId"), true))));
            }
        });
        server.route("api/Customer/GetProducts2Add4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("products", batchStyles(visibleTo(r.corpId(), r.str("customerId"), false))));
            }
        });
        server.route("api/Customer/CancelProductVisual2Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                return envelope(product != null && product.corpId.equals(r.corpId())
                        && product.visibleCustomers.remove(r.str("customerId")), null);
            }
        });
        server.route("api/Customer/AddVisualProducts4Customer", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String customer = r.str("customerId");
                if (data.partner(r.corpId(), customer) == null) {
                    return envelope(false, null);
                }
                List<String> productIds = list(r, "productIds");
                for (Data.Product product : visibleTo(r.corpId(), customer, false)) {
                    if (productIds.contains(product.id)) {
                        product.visibleCustomers.add(customer);
                    }
                }
                return ok(null);
            }
        });
    }

    /** The seller's secret styles. */
    private List<Data.Product> secretStyles(String me) {
        List<Data.Product> products = new ArrayList<>();
        for (Data.Product product : data.products) {
            if (product.corpId.equals(me) && product.isSecrecy) {
                products.add(product);
            }
        }
        return products;
    }

    /** The seller's secret styles that the customer is (visible) or is not let see by name. */
    private List<Data.Product> visibleTo(String me, String customer, boolean visible) {
        List<Data.Product> products = new ArrayList<>();
        for (Data.Product product : secretStyles(me)) {
            if (product.visibleCustomers.contains(customer) == visible) {
                products.add(product);
            }
        }
        return products;
    }

    private static List<Map<String, Object>> styleRows(List<Data.Product> products) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Product product : products) {
            rows.add(map("productId", product.id, "productNumber", product.number, "mainPicture", Data.mainPicture(product),
                    "recommendedWords", product.recommendLanguage));
        }
        return rows;
    }

    private static List<Map<String, Object>> batchStyles(List<Data.Product> products) {
        List<Map<String, Object>> rows = styleRows(products);
        for (Map<String, Object> row : rows) {
            row.put("numberPinyin", Data.pinyin((String) row.get("productNumber")));
            row.put("numberJianpin", Data.jianpin((String) row.get("productNumber")));
        }
        return rows;
    }

    /** A company's boss. */
    static Data.Account boss(Data data, String corpId) {
        return data.account(data.corp(corpId).bossAid);
    }

    /** A company's address on one line. */
    static String address(Data.Corp corp) {
        StringBuilder out = new StringBuilder();
        for (String part : new String[]{corp.province, corp.city, corp.district, corp.address}) {
            if (part != null && out.indexOf(part) < 0) {
                out.append(part);
            }
        }
        return out.toString();
    }

    static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    /** A list sent as a JSON array, or as comma-separated text ("" for none). */
    static List<String> list(BackendServer.Request r, String key) {
        List<String> result = new ArrayList<>();
        JsonElement value = r.json.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                result.add(element.getAsString());
            }
        } else if (r.str(key) != null) {
            for (String part : r.str(key).split(",")) {
                if (!part.trim().isEmpty()) {
                    result.add(part.trim());
                }
            }
        }
        return result;
    }

    /** The seller's groups. */
    List<Data.Group> groupsOf(String corpId) {
        List<Data.Group> result = new ArrayList<>();
        for (Data.Group group : data.groups) {
            if (group.corpId.equals(corpId)) {
                result.add(group);
            }
        }
        return result;
    }

    /** The seller's group of that id, or null. */
    Data.Group ownGroup(String corpId, int groupId) {
        Data.Group group = data.group(groupId);
        return group == null || !group.corpId.equals(corpId) ? null : group;
    }

    private List<Map<String, Object>> members(String corpId, Data.Group group) {
        List<Map<String, Object>> customers = new ArrayList<>();
        for (String customerCorpId : group.customerCorpIds) {
            Data.Partner partner = data.partner(corpId, customerCorpId);
            if (partner != null) {
                customers.add(customer(data, partner));
            }
        }
        return customers;
    }

    /**
     * A customer company as the seller's lists show it: its boss's name and avatar, its company,
     * the seller's remark name, their pinyin, and whether it is matched with the seller's books.
     */
    static Map<String, Object> customer(Data data, Data.Partner partner) {
        Data.Corp corp = data.corp(partner.customerCorpId);
        Data.Account boss = data.account(corp.bossAid);
        return map("id", corp.corpId, "companyId", corp.corpId, "name", boss.name,
                "namePinyin", Data.pinyin(boss.name), "nameJianpin", Data.jianpin(boss.name),
                "remarkName", partner.remarkName, "remarkNamePinyin", Data.pinyin(partner.remarkName),
                "remarkNameJianpin", Data.jianpin(partner.remarkName), "companyName", corp.name,
                "headIcon", boss.avatar, "phoneNumber", boss.mobile, "matchFlag", partner.customerId != null);
    }
}
