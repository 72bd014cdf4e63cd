// Stand-in backend (see BackendServer): the api/Supplier actions of the buyer's partner screens: its
// supplier companies (a supplier's id is its company's id), what they recommended to it, and the
// applications between it and would-be suppliers (shared with CustomerApi).
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SupplierApi {
    private final Data data;

    SupplierApi(BackendServer server) {
        data = server.data;
        server.route("api/Supplier/GetSupplierContacts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> suppliers = new ArrayList<>();
                for (Data.Partner partner : data.suppliersOf(r.corpId())) {
                    suppliers.add(supplier(data, partner));
                }
                return ok(map("suppliers", suppliers));
            }
        });
        feed(server);
        applications(server);
        detail(server);
    }

    /** What the buyer's suppliers recommended to it, under each supplier (partner J11). */
    private void feed(BackendServer server) {
        server.route("api/Supplier/GetDynamicReceptionRecords", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String me = r.corpId();
                List<Map<String, Object>> records = new ArrayList<>();
                for (Map.Entry<String, List<Data.Recommend>> sender : receivedBySender(me).entrySet()) {
                    List<Data.Recommend> received = sender.getValue();
                    Data.Recommend last = received.get(received.size() - 1);
                    int unseen = 0;
                    for (Data.Recommend recommend : received) {
                        if (!data.viewedRecords.contains(recommend.id + "/" + me + "/" + sender.getKey())) {
                            unseen++;
                        }
                    }
                    records.add(map("sendId", sender.getKey(), "sendName", senderName(me, sender.getKey()), "type", last.type,
                            "icon", data.corp(sender.getKey()).logo, "title", last.title, "createTime", last.createTime,
                            "seeFlag", unseen == 0, "unViewRecordCount", unseen));
                }
                Collections.sort(records, CustomerApi.NEWEST_FIRST);
                return ok(map("records", records));
            }
        });
        server.route("api/Supplier/ViewSupplierDynamicRecords", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                CustomerApi.markRecords(data.viewedRecords, r.corpId(), r.str("senderId"),
                        receivedBySender(r.corpId()).get(r.str("senderId")));
                return ok(null);
            }
        });
        server.route("api/Supplier/RemoveDynamicSendReports", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                CustomerApi.markRecords(data.removedRecords, r.corpId(), r.str("senderId"),
                        receivedBySender(r.corpId()).get(r.str("senderId")));
                return ok(null);
            }
        });
        server.route("api/Supplier/GetDynamicReceptionDetails", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Data.Recommend> received = receivedBySender(r.corpId()).get(r.str("senderId"));
                List<Map<String, Object>> recommends = new ArrayList<>();
                for (Data.Recommend recommend : received == null ? new ArrayList<Data.Recommend>() : received) {
                    List<Map<String, Object>> items = CustomerApi.recommendItems(data, recommend);
                    if (!items.isEmpty()) {
                        recommends.add(map("recommendType", recommend.type, "createTime", recommend.createTime,
                                "title", recommend.title, "presenterOrgnaizationId", recommend.corpId, "recommendItems", items));
                    }
                }
                return ok(map("dynamicRecommends", recommends));
            }
        });
        server.route("api/Supplier/CheckCanViewProduct", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Product product = data.product(r.str("productId"));
                return envelope(product != null && data.canSee(product, r.corpId()), null);
            }
        });
        server.route("api/Supplier/CheckCanViewSupplierDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return envelope(data.partner(r.str("supplierId"), r.corpId()) != null, null);
            }
        });
    }

    /** The recommendations the buyer received and did not remove, oldest first, per sending company. */
    private Map<String, List<Data.Recommend>> receivedBySender(String me) {
        List<Data.Recommend> sorted = new ArrayList<>(data.recommends);
        Collections.sort(sorted, new Comparator<Data.Recommend>() {
            @Override
            public int compare(Data.Recommend a, Data.Recommend b) {
                return a.createTime.compareTo(b.createTime);
            }
        });
        Map<String, List<Data.Recommend>> senders = new LinkedHashMap<>();
        for (Data.Recommend recommend : sorted) {
            if (recommend.customerCorpIds.contains(me) && !recommend.corpId.equals(me)
                    && !data.removedRecords.contains(recommend.id + "/" + me + "/" + recommend.corpId)) {
                if (!senders.containsKey(recommend.corpId)) {
                    senders.put(recommend.corpId, new ArrayList<Data.Recommend>());
                }
                senders.get(recommend.corpId).add(recommend);
            }
        }
        return senders;
    }

    /** The buyer's remark name of a supplier, or else the supplier company's name. */
    private String senderName(String me, String supplier) {
        Data.Partner partner = data.partner(supplier, me);
        return partner != null && partner.supplierRemarkName != null ? partner.supplierRemarkName : data.corp(supplier).name;
    }

    /** Finding, applying to, inviting and accepting suppliers (partner J13, core J7, J8). */
    private void applications(BackendServer server) {
        server.route("api/Supplier/SearchPhone2AddSupplier", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.search(data, r, true);
            }
        });
        server.route("api/Supplier/GetSupplierInfoWhenApply", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Corp corp = data.corp(r.str("supplierId"));
                if (corp == null) {
                    return envelope(false, null);
                }
                Data.Account boss = data.account(corp.bossAid);
                return ok(map("headIcon", boss.avatar, "supplierName", boss.name, "companyName", corp.name,
                        "address", CustomerApi.address(corp)));
            }
        });
        server.route("api/Supplier/ApplyAddSupplier", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.apply(data, r, true);
            }
        });
        server.route("api/Supplier/InviteSupplier", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.invite(data, r, true);
            }
        });
        server.route("api/Supplier/GetSupplierFriendApplications", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("applications", CustomerApi.applicationRows(data, r.corpId(), false)));
            }
        });
        server.route("api/Supplier/GetSupplierApplicationCount", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.applicationCount(data, r.corpId(), false);
            }
        });
        server.route("api/Supplier/ViewSupplierApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                for (Data.Application application : CustomerApi.received(data, r.corpId(), false)) {
                    application.seen = true;
                }
                return ok(null);
            }
        });
        server.route("api/Supplier/GetPendingVerificationSupplier", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.pending(data, r, false);
            }
        });
        server.route("api/Supplier/PassSupplierApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.pass(data, CustomerApi.receivedOne(data, r, false), r.str("remarkName"), false);
            }
        });
        server.route("api/Supplier/IgnoreSupplierApplication", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.settle(CustomerApi.receivedOne(data, r, false), 2);
            }
        });
        server.route("api/Supplier/ProsecuteSupplier", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.settle(CustomerApi.receivedOne(data, r, false), 3);
            }
        });
        server.route("api/Supplier/RemoveApplicationDisplay", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return CustomerApi.hide(CustomerApi.receivedOne(data, r, false), r.corpId());
            }
        });
    }

    /** A supplier's profile as the buyer sees it, its edit and delete (partner J14). */
    private void detail(BackendServer server) {
        server.route("api/Supplier/GetSupplierFriendDetail", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.str("supplierId"), r.corpId());
                if (partner == null) {
                    return envelope(false, null);
                }
                Data.Corp corp = data.corp(partner.supplierCorpId);
                Data.Account boss = data.account(corp.bossAid);
                return ok(map("headIcon", boss.avatar, "name", boss.name, "companyName", corp.name,
                        "remarkName", partner.supplierRemarkName, "phoneNumber", boss.mobile,
                        "addreess", CustomerApi.address(corp), "remark", partner.supplierRemark));
            }
        });
        BackendServer.Route modify = new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.str("supplierId"), r.corpId());
                if (partner == null) {
                    return envelope(false, null);
                }
                partner.supplierRemarkName = CustomerApi.emptyToNull(r.str("remarkName"));
                partner.supplierRemark = CustomerApi.emptyToNull(r.str("remark"));
                return ok(null);
            }
        };
        server.route("api/Supplier/ModifySupplierFriendRemarkName", modify);
        server.route("api/Supplier/ModifySupplierFriendRemark", modify);
        server.route("api/Supplier/DeleteSupplierFriend", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Partner partner = data.partner(r.str("supplierId"), r.corpId());
                if (partner == null) {
                    return envelope(false, null);
                }
                CustomerApi.endPartnership(data, partner);
                return ok(null);
            }
        });

    }

    /** A supplier company as the buyer's lists show it, with the buyer's remark name. */
    static Map<String, Object> supplier(Data data, Data.Partner partner) {
        Data.Corp corp = data.corp(partner.supplierCorpId);
        Data.Account boss = data.account(corp.bossAid);
        return map("id", corp.corpId, "companyId", corp.corpId, "name", boss.name,
                "namePinyin", Data.pinyin(boss.name), "nameJianpin", Data.jianpin(boss.name),
                "remarkName", partner.supplierRemarkName, "remarkNamePinyin", Data.pinyin(partner.supplierRemarkName),
                "remarkNameJianpin", Data.jianpin(partner.supplierRemarkName), "companyName", corp.name,
                "headIcon", boss.avatar, "phoneNumber", boss.mobile);
    }
}
