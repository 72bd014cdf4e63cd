// Stand-in backend (see BackendServer): the api/Customer actions of the seller's partner screens: its
// customer companies (a customer's id is its company's id) and its customer groups.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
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
