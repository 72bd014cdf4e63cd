// Stand-in backend (see BackendServer): the api/My and api/Mine actions of the "My" tab: the
// user's profile, the boss's staff (bind and leave applications, details, rights, stores,
// hand-over, unbinding), an employee's boss and leave application, and the company's details.
package standin;

import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MyApi {
    private final Data data;

    MyApi(BackendServer server) {
        data = server.data;
        server.route("api/My/UpdateMyInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = r.signedIn();
                if (!account.aid.equals(r.str("aid")) || "".equals(r.str("name"))) {
                    return ok(map("resCode", 1));
                }
                if (r.str("name") != null) {
                    account.name = r.str("name");
                }
                if (r.str("birthDate") != null) {
                    account.birthDate = r.str("birthDate");
                }
                account.marry = r.integer("marry", account.marry);
                if (r.str("avatar") != null) {
                    account.avatar = r.str("avatar");
                }
                return ok(map("resCode", 0));
            }
        });
        server.route("api/My/GetMyStaff", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee boss = bossOf(r, r.str("corpId"));
                List<Map<String, Object>> staffs = new ArrayList<>();
                for (Data.Employee employee : data.employees) {
                    if (employee.corpId.equals(boss.corpId) && employee.identity != 2) {
                        staffs.add(staff(employee, pending(employee.aid, 1)));
                    }
                }
                for (Data.BindApply apply : data.bindApplies) {
                    if (apply.applyType == 0 && apply.auditStatus == 0 && apply.corpId.equals(boss.corpId)) {
                        staffs.add(applicant(apply));
                    }
                }
                JsonObject paging = r.json.getAsJsonObject("paging");
                int size = paging == null ? staffs.size() : paging.get("size").getAsInt();
                int number = paging == null ? 1 : paging.get("number").getAsInt();
                int from = Math.min(staffs.size(), Math.max(0, (number - 1) * size));
                return ok(map("staffs", map("items", staffs.subList(from, Math.min(staffs.size(), from + size)),
                        "totalCount", staffs.size())));
            }
        });
        server.route("api/My/GetApplyBindInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.BindApply apply = pending(r.str("fromAid"), 0);
                if (apply == null || !apply.toAid.equals(r.signedIn().aid)) {
                    return envelope(false, null);
                }
                Data.Account account = data.account(apply.fromAid);
                return ok(map("avatar", account.avatar, "name", apply.fromName, "desc", apply.desc,
                        "applyTime", apply.applyTime, "mobile", apply.fromMobile,
                        "birthDate", apply.fromBirthDate, "marry", apply.fromMarry));
            }
        });
        server.route("api/My/GetStaffInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("empId"));
                return employee == null ? envelope(false, null) : ok(staff(employee, pending(employee.aid, 1)));
            }
        });
        server.route("api/Mine/GetAuthorityByEmployeeId", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("employeeId"));
                return employee == null ? envelope(false, null) : ok(map("employeeId", employee.empId, "right", employee.right));
            }
        });
        server.route("api/Mine/SetAuthorityByEmployeeId", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("employeeId"));
                if (employee == null || employee.identity == 0) {
                    return envelope(false, null);
                }
                employee.right = r.integer("right", employee.right);
                return ok(null);
            }
        });
        server.route("api/My/GetHandoverEmployees", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee from = staffOf(r, r.str("fromEmployeeId"));
                List<Map<String, Object>> employees = new ArrayList<>();
                for (Data.Employee employee : data.employees) {
                    if (from != null && employee != from && employee.corpId.equals(from.corpId) && employee.identity != 2) {
                        Data.Account account = data.account(employee.aid);
                        employees.add(map("empId", employee.empId, "avatar", account.avatar, "name", account.name));
                    }
                }
                return ok(map("employees", employees));
            }
        });
        // A staff member moves to another store; the colleague named takes over the work.
        server.route("api/My/UpdateStaffStore", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("empId"));
                String storeId = r.str("storeId");
                Data.Store store = storeId == null || storeId.isEmpty() ? null : data.store(storeId);
                String to = r.str("toEmployeeId");
                // No store: the staff member works for all stores.
                boolean storeOk = store == null ? storeId == null || storeId.isEmpty() : store.corpId.equals(employee.corpId);
                if (employee == null || employee.identity == 0 || !storeOk || (to != null && colleague(employee, to) == null)) {
                    return envelope(false, map("resCode", 1));
                }
                employee.storeId = store == null ? null : store.id;
                return ok(map("resCode", 0));
            }
        });
        // A staff member leaves, handing the work over to a colleague; a pending leave application passes.
        server.route("api/My/SetHandoverWorks", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("fromEmployeeId"));
                if (employee == null || employee.identity == 0 || colleague(employee, r.str("toEmployeeId")) == null) {
                    return envelope(false, map("resCode", 1));
                }
                leave(employee);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/My/RemoveStaffBind", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = staffOf(r, r.str("empId"));
                if (employee == null || employee.identity == 0) {
                    return ok(map("resCode", 1));
                }
                leave(employee);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/My/GetMyBoss", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = data.employeeOf(r.signedIn().aid);
                if (employee == null || !employee.aid.equals(r.str("aid"))) {
                    return envelope(false, null);
                }
                Data.Corp corp = data.corp(employee.corpId);
                Data.Account boss = data.account(corp.bossAid);
                return ok(map("aid", boss.aid, "avatar", boss.avatar, "name", boss.name, "mobile", boss.mobile,
                        "log", corp.logo, "corp", corp.name, "province", corp.province, "city", corp.city,
                        "district", corp.district, "address", corp.address,
                        "applyUnBind", pending(employee.aid, 1) != null));
            }
        });
        server.route("api/My/ApplyUnbind", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = r.signedIn();
                Data.Employee employee = data.employeeOf(account.aid);
                if (employee == null || employee.identity == 0 || !account.aid.equals(r.str("fromAid"))
                        || pending(account.aid, 1) != null) {
                    return envelope(false, map("resCode", 1));
                }
                Data.BindApply apply = new Data.BindApply();
                apply.id = data.newNumber();
                apply.fromAid = account.aid;
                apply.staffId = employee.empId;
                apply.fromName = r.str("fromName");
                apply.fromMobile = r.str("fromMobile");
                apply.fromBirthDate = r.str("fromBirthDate");
                apply.fromMarry = r.integer("fromMarry", 0);
                apply.toAid = data.corp(employee.corpId).bossAid;
                apply.corpId = employee.corpId;
                apply.desc = r.str("desc");
                apply.applyType = 1;
                apply.applyTime = Data.now();
                data.bindApplies.add(apply);
                return ok(map("resCode", 0));
            }
        });
        // Withdraws the signed-in employee's pending leave application.
        server.route("api/My/ModifyBindApplyStatus", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.BindApply apply = pending(r.signedIn().aid, 1);
                if (apply == null) {
                    return envelope(false, map("resCode", 1));
                }
                data.bindApplies.remove(apply);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/My/GetMyCorp", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee employee = data.employeeOf(r.signedIn().aid);
                if (employee == null || !employee.empId.equals(r.str("empId"))) {
                    return envelope(false, null);
                }
                Data.Corp corp = data.corp(employee.corpId);
                return ok(map("corpId", corp.corpId, "log", corp.logo, "corp", corp.name, "tel", corp.tel,
                        "province", corp.province, "city", corp.city, "district", corp.district, "address", corp.address));
            }
        });
        server.route("api/My/UpdateMyCorp", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Employee boss = data.employeeOf(r.signedIn().aid);
                String name = r.str("corp");
                if (boss == null || boss.identity != 0 || !boss.corpId.equals(r.str("corpId")) || name == null || name.isEmpty()) {
                    return ok(map("resCode", 1));
                }
                Data.Corp corp = data.corp(boss.corpId);
                corp.name = name;
                corp.logo = r.str("logo");
                corp.tel = r.str("tel");
                corp.province = r.str("province");
                corp.city = r.str("city");
                corp.district = r.str("district");
                corp.address = r.str("address");
                return ok(map("resCode", 0));
            }
        });
    }

    /** The signed-in boss's place in the company; a 401 for anyone else. */
    private Data.Employee bossOf(BackendServer.Request r, String corpId) {
        Data.Employee boss = data.employeeOf(r.signedIn().aid);
        if (boss == null || boss.identity != 0 || (corpId != null && !corpId.equals(boss.corpId))) {
            throw new BackendServer.HttpError(401, null);
        }
        return boss;
    }

    /** A current employee of the signed-in boss's company, or null. */
    private Data.Employee staffOf(BackendServer.Request r, String empId) {
        Data.Employee boss = bossOf(r, null);
        for (Data.Employee employee : data.employees) {
            if (employee.empId.equals(empId) && employee.corpId.equals(boss.corpId) && employee.identity != 2) {
                return employee;
            }
        }
        return null;
    }

    /** Another current employee of the same company, or null. */
    private Data.Employee colleague(Data.Employee employee, String empId) {
        for (Data.Employee other : data.employees) {
            if (other != employee && other.empId.equals(empId) && other.corpId.equals(employee.corpId) && other.identity != 2) {
                return other;
            }
        }
        return null;
    }

    /** The account's pending application of the type (0 bind, 1 leave), or null. */
    private Data.BindApply pending(String aid, int applyType) {
        Data.BindApply apply = data.latestApply(aid, applyType);
        return apply != null && apply.auditStatus == 0 ? apply : null;
    }

    private void leave(Data.Employee employee) {
        employee.identity = 2;
        Data.BindApply apply = pending(employee.aid, 1);
        if (apply != null) {
            apply.auditStatus = 1;
        }
    }

    /** An employee as the staff screens read it; a pending leave application shows as applyType 1. */
    private Map<String, Object> staff(Data.Employee employee, Data.BindApply leaving) {
        Data.Account account = data.account(employee.aid);
        Data.Store store = employee.storeId == null ? null : data.store(employee.storeId);
        Data.Corp corp = data.corp(employee.corpId);
        return map("id", leaving == null ? 0 : leaving.id, "aid", account.aid, "toAid", corp.bossAid,
                "empId", employee.empId, "avatar", account.avatar, "name", account.name, "mobile", account.mobile,
                "birthDate", account.birthDate, "marry", account.marry, "storeId", store == null ? "" : store.id,
                "storeName", store == null ? "" : store.name, "applyType", leaving == null ? -1 : 1,
                "auditStatus", leaving == null ? -1 : 0);
    }

    /** An account that applied to bind, as a row of the staff list. */
    private Map<String, Object> applicant(Data.BindApply apply) {
        Data.Account account = data.account(apply.fromAid);
        return map("id", apply.id, "aid", apply.fromAid, "toAid", apply.toAid, "avatar", account.avatar,
                "name", apply.fromName, "mobile", apply.fromMobile, "birthDate", apply.fromBirthDate,
                "marry", apply.fromMarry, "applyType", 0, "auditStatus", 0);
    }
}
