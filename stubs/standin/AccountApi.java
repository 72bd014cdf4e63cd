// Stand-in backend (see BackendServer): the account server (password sign-in, token check) and
// the api/Account, api/MessageSend and api/My actions of signing up, onboarding and binding staff.
package standin;

import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import java.util.HashMap;
import java.util.Map;

class AccountApi {
    private final Data data;
    /** PAD login codes shown by the iPad app, and the account that used each (null: unused). */
    private final Map<String, String> padCodes = new HashMap<>();

    AccountApi(BackendServer server) {
        data = server.data;
        server.route("/oauth2/token", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.accountByMobile(r.str("username"));
                if (!"password".equals(r.str("grant_type")) || account == null
                        || !account.password.equals(r.str("password"))) {
                    throw new BackendServer.HttpError(400, map("error", "invalid_grant"));
                }
                return map("access_token", data.issueToken(account), "token_type", "Bearer",
                        "expires_in", 28800, "issued", Data.utcNow(), "aid", account.aid,
                        "user_name", account.name == null || account.name.isEmpty() ? account.mobile : account.name);
            }
        });
        server.route("/oauth2/tokenInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.accountOfToken(r.str("access_token"));
                if (account == null) {
                    throw new BackendServer.HttpError(404, null);
                }
                return map("aid", account.aid, "mobile", account.mobile);
            }
        });
        server.route("api/Account/ExistAccount", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("isExist", data.accountByMobile(r.str("mobile")) == null ? 0 : 1));
            }
        });
        server.route("api/MessageSend/GetVerificationCode", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String phone = r.str("PhoneNumber");
                String operation = r.str("Operation");
                boolean registered = data.accountByMobile(phone) != null;
                String refused = null;
                if (phone == null || phone.length() != 11) {
                    refused = "无效的手机号";
                } else if (isOperation(operation, "MobileRegister", 0) && registered) {
                    refused = "该手机号已注册";
                } else if (isOperation(operation, "RetrievePassword", 1) && !registered) {
                    refused = "该手机号未注册";
                }
                if (refused == null) {
                    data.sendSmsCode(phone, operation);
                }
                return BackendServer.envelope(refused == null, map("FailedMessage", refused));
            }
        });
        server.route("api/MessageSend/CheckVerificationCode", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return BackendServer.envelope(data.checkSmsCode(r.str("PhoneNumber"), r.str("Operation"),
                        r.str("UserCode")), null);
            }
        });
        server.route("api/Account/Register", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String mobile = r.str("mobile");
                if (data.accountByMobile(mobile) != null) {
                    return ok(map("resCode", 1));
                }
                if (!data.useVerification(mobile, "MobileRegister") || isEmpty(r.str("pass"))) {
                    return ok(map("resCode", 2));
                }
                Data.Account account = new Data.Account();
                account.aid = data.newId("A");
                account.mobile = mobile;
                account.password = r.str("pass");
                data.accounts.add(account);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/Account/FindPass", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.accountByMobile(r.str("mobile"));
                if (account == null || isEmpty(r.str("pass"))
                        || !data.useVerification(account.mobile, "RetrievePassword")) {
                    return ok(map("resCode", 1));
                }
                account.password = r.str("pass");
                return ok(map("resCode", 0));
            }
        });
        server.route("api/Account/GetLoginInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.account(r.str("aid"));
                if (account == null) {
                    return BackendServer.envelope(false, null);
                }
                Map<String, Object> info = map("aid", account.aid, "orgId", "");
                Data.Employee employee = data.employeeOf(account.aid);
                if (employee != null) {
                    Data.Corp corp = data.corp(employee.corpId);
                    Data.Store store = data.store(employee.storeId);
                    info.put("orgId", corp.corpId);
                    info.put("companyName", corp.name);
                    info.put("orgShortName", corp.name);
                    info.put("storeId", store == null ? "" : store.id);
                    info.put("storeName", store == null ? "" : store.name);
                    info.put("identityStatus", employee.identity);
                    info.put("empId", employee.empId);
                    info.put("paduser_type", corp.hasOpenPAD ? 1 : 0);
                    info.put("companyCategory", corp.companyCategory);
                    info.put("right", employee.right);
                    info.put("hasOpenPAD", corp.hasOpenPAD);
                }
                return ok(info);
            }
        });
        server.route("api/Account/IsRegBoss", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                return ok(map("resCode", data.employeeOf(r.str("aid")) == null ? 1 : 0));
            }
        });
        server.route("api/Account/AddCorpInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.account(r.str("aid"));
                if (account == null || data.employeeOf(account.aid) != null || isEmpty(r.str("corpName"))) {
                    return ok(map("resCode", 1));
                }
                if (isEmpty(account.name) && !isEmpty(r.str("name"))) {
                    account.name = r.str("name");
                }
                Data.Corp corp = new Data.Corp();
                corp.corpId = data.newId("C");
                corp.name = r.str("corpName");
                corp.logo = r.str("logo");
                corp.tel = r.str("tel");
                corp.province = r.str("province");
                corp.city = r.str("city");
                corp.district = r.str("district");
                corp.address = r.str("address");
                corp.bossAid = account.aid;
                data.corps.add(corp);
                // A new company opens with one store, its head store.
                Data.Store store = new Data.Store();
                store.id = data.newId("S");
                store.corpId = corp.corpId;
                store.name = corp.name + "总店";
                data.stores.add(store);
                Data.Employee boss = new Data.Employee();
                boss.empId = data.newId("E");
                boss.aid = account.aid;
                boss.corpId = corp.corpId;
                boss.storeId = store.id;
                boss.identity = 0;
                boss.right = Data.ALL_RIGHTS;
                data.employees.add(boss);
                return ok(map("resCode", 0, "empId", boss.empId, "orgId", corp.corpId));
            }
        });
        server.route("api/Account/GetUserInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.account(r.str("aid"));
                // An account that never gave its details has none to show.
                if (account == null || account.birthDate == null) {
                    return ok(null);
                }
                return ok(map("name", account.name, "mobile", account.mobile, "avatar", account.avatar,
                        "birthDate", account.birthDate, "marry", account.marry));
            }
        });
        server.route("api/Account/AddUserInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = data.account(r.str("accountId"));
                if (account == null || isEmpty(r.str("birthDate"))) {
                    return ok(map("resCode", 1));
                }
                account.birthDate = r.str("birthDate");
                account.marry = r.integer("marry", 0);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/Account/GetFindBossInput", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account boss = data.accountByMobile(r.str("mobile"));
                Data.Employee employee = boss == null ? null : data.employeeOf(boss.aid);
                if (employee == null || employee.identity != 0) {
                    return BackendServer.envelope(false, null);
                }
                Data.Corp corp = data.corp(employee.corpId);
                return ok(map("bossAid", boss.aid, "bossName", boss.name, "bossAvatar", boss.avatar,
                        "corp", corp.name, "corpId", corp.corpId, "province", corp.province, "city", corp.city));
            }
        });
        server.route("api/Account/BindCorp", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String fromAid = r.str("fromAid");
                Data.BindApply pending = data.latestApply(fromAid, 0);
                if (data.account(fromAid) == null || data.corp(r.str("corpId")) == null
                        || data.employeeOf(fromAid) != null || (pending != null && pending.auditStatus == 0)) {
                    return ok(map("resCode", 1));
                }
                Data.BindApply apply = new Data.BindApply();
                apply.id = data.newNumber();
                apply.fromAid = fromAid;
                apply.staffId = r.str("staffId");
                apply.fromName = r.str("fromName");
                apply.fromMobile = r.str("fromMobile");
                apply.fromBirthDate = r.str("fromBirthDate");
                apply.fromMarry = r.integer("fromMarry", 0);
                apply.toAid = r.str("toAid");
                apply.corpId = r.str("corpId");
                apply.desc = r.str("desc");
                apply.applyType = 0;
                apply.auditStatus = 0;
                apply.applyTime = Data.now();
                data.bindApplies.add(apply);
                return ok(map("resCode", 0, "bindId", apply.id));
            }
        });
        server.route("api/Account/UnBindCorp", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                // The app names its own pending application by the applicant.
                Data.BindApply apply = data.latestApply(r.str("fromAid"), 0);
                if (apply == null || apply.auditStatus != 0) {
                    return ok(map("resCode", 1));
                }
                data.bindApplies.remove(apply);
                return ok(map("resCode", 0));
            }
        });
        server.route("api/Account/GetBindInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.BindApply apply = data.latestApply(r.str("accountId"), 0);
                if (apply == null) {
                    return ok(map("auditStatus", -1));
                }
                Data.Account boss = data.account(apply.toAid);
                Data.Corp corp = data.corp(apply.corpId);
                return ok(map("fromAid", apply.fromAid, "fromName", apply.fromName, "fromMobile", apply.fromMobile,
                        "fromBirthDate", apply.fromBirthDate, "fromMarry", apply.fromMarry, "toAid", apply.toAid,
                        "desc", apply.desc, "bossName", boss.name, "corp", corp.name, "bossAvatar", boss.avatar,
                        "province", corp.province, "city", corp.city, "district", corp.district,
                        "corpAddress", corp.address, "applyType", apply.applyType, "auditStatus", apply.auditStatus));
            }
        });
        server.route("api/My/AuditBind", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account boss = r.signedIn();
                Data.BindApply apply = data.bindApply(r.integer("id", -1));
                Data.Employee bossPlace = data.employeeOf(boss.aid);
                // The app reads valid 1 as an application the applicant withdrew, resCode -1 as a refusal.
                if (apply == null || apply.auditStatus != 0) {
                    return ok(map("valid", 1, "resCode", 1));
                }
                if (bossPlace == null || bossPlace.identity != 0 || !bossPlace.corpId.equals(apply.corpId)) {
                    return ok(map("valid", 0, "resCode", -1));
                }
                apply.auditStatus = r.integer("auditStatus", 2) == 1 ? 1 : 2;
                if (apply.auditStatus == 1) {
                    Data.Employee employee = new Data.Employee();
                    employee.empId = data.newId("E");
                    employee.aid = apply.fromAid;
                    employee.corpId = apply.corpId;
                    // No store chosen ("全部门店"): the employee works for all stores.
                    employee.storeId = isEmpty(r.str("storeId")) ? null : r.str("storeId");
                    employee.identity = 1;
                    employee.right = r.integer("right", 0);
                    data.employees.add(employee);
                    Data.Account account = data.account(apply.fromAid);
                    if (isEmpty(account.name)) {
                        account.name = apply.fromName;
                    }
                }
                return ok(map("valid", 0, "resCode", 0));
            }
        });
        // What the iPad app asks for to show its login QR code ({"state":2,"code":...}).
        server.route("/pad/loginCode", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String code = data.newId("PAD");
                padCodes.put(code, null);
                return map("code", code, "qr", "{\"state\":2,\"code\":\"" + code + "\"}");
            }
        });
        server.route("api/Account/LoginPad", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.Account account = r.signedIn();
                String code = r.str("qrCode");
                boolean fresh = code != null && padCodes.containsKey(code) && padCodes.get(code) == null;
                if (fresh) {
                    padCodes.put(code, account.aid);
                }
                return ok(map("result", fresh ? 0 : 1));
            }
        });
    }

    /** The app sends an operation by its enum name; other clients may send its number. */
    private static boolean isOperation(String sent, String name, int value) {
        return name.equals(sent) || String.valueOf(value).equals(sent);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
