// Stand-in backend (see BackendServer): the api/Supplier actions of the buyer's partner screens: its
// supplier companies (a supplier's id is its company's id).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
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
