// Stand-in backend (see BackendServer): the api/Manage actions of the management tab (ActionManage).
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ManageApi {
    private final Data data;

    ManageApi(BackendServer server) {
        data = server.data;
        server.route("api/Manage/GetStore", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                List<Map<String, Object>> stores = new ArrayList<>();
                for (Data.Store store : data.storesOf(r.corpId())) {
                    stores.add(map("id", store.id, "name", store.name, "storeType", store.storeType));
                }
                return ok(map("stores", stores));
            }
        });
    }
}
