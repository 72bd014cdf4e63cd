// Stand-in backend's state (see BackendServer): accounts, sessions, companies, stores, staff and
// their applications, SMS codes. What the app creates lands here; the rest is read from seed.json.
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class Data {
    /** Every permission bit of the app's PermissionStatus: what a boss holds. */
    public static final int ALL_RIGHTS = 255;

    public static class Account {
        public String aid;
        public String mobile;
        public String password;
        public String name;
        public String avatar = "/defaults/user/01.png";
        public String birthDate;
        public int marry;
    }

    public static class Corp {
        public String corpId;
        public String name;
        public String logo;
        public String tel;
        public String province;
        public String city;
        public String district;
        public String address;
        public String bossAid;
        public int companyCategory;
        public boolean hasOpenPAD;
    }

    public static class Store {
        public String id;
        public String corpId;
        public String name;
        public int storeType;
    }

    /** One account's place in a company: identity 0 boss, 1 employee, 2 resigned. */
    public static class Employee {
        public String empId;
        public String aid;
        public String corpId;
        public String storeId;
        public int identity;
        public int right;
    }

    /** An employee's application to bind to (applyType 0) or leave (1) a boss's company. */
    public static class BindApply {
        public int id;
        public String fromAid;
        public String staffId;
        public String fromName;
        public String fromMobile;
        public String fromBirthDate;
        public int fromMarry;
        public String toAid;
        public String corpId;
        public String desc;
        public int applyType;
        public int auditStatus;
        public String applyTime;
    }

    public List<Account> accounts = new ArrayList<>();
    public List<Corp> corps = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Employee> employees = new ArrayList<>();
    public List<BindApply> bindApplies = new ArrayList<>();

    private final transient Map<String, Account> sessions = new HashMap<>();
    /** The last code sent per "phone/operation", and those already checked. */
    private final transient Map<String, String> smsCodes = new HashMap<>();
    private final transient Map<String, Boolean> verified = new HashMap<>();
    private final transient Random random = new Random();
    private transient int lastId = 1000;

    /** The state read from seed.json. */
    public static Data seeded() {
        Reader reader = new InputStreamReader(Data.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
        Data data = new Gson().fromJson(reader, Data.class);
        for (BindApply apply : data.bindApplies) {
            data.lastId = Math.max(data.lastId, apply.id);
        }
        return data;
    }

    public synchronized String newId(String prefix) {
        return prefix + (++lastId);
    }

    public synchronized int newNumber() {
        return ++lastId;
    }

    /** Now as the account server writes times: "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'" in UTC. */
    public static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public synchronized Account accountByMobile(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account account(String aid) {
        for (Account account : accounts) {
            if (account.aid.equals(aid)) {
                return account;
            }
        }
        return null;
    }

    public synchronized String issueToken(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, account);
        return token;
    }

    /** The account of a token sent bare or as "Bearer <token>"; null for one never issued. */
    public synchronized Account accountOfToken(String token) {
        if (token == null) {
            return null;
        }
        int space = token.lastIndexOf(' ');
        return sessions.get(space < 0 ? token : token.substring(space + 1));
    }

    /** The account's current place (boss or employee), or null. */
    public synchronized Employee employeeOf(String aid) {
        for (Employee employee : employees) {
            if (employee.aid.equals(aid) && employee.identity != 2) {
                return employee;
            }
        }
        return null;
    }

    public synchronized Corp corp(String corpId) {
        for (Corp corp : corps) {
            if (corp.corpId.equals(corpId)) {
                return corp;
            }
        }
        return null;
    }

    public synchronized Store store(String id) {
        for (Store store : stores) {
            if (store.id.equals(id)) {
                return store;
            }
        }
        return null;
    }

    public synchronized List<Store> storesOf(String corpId) {
        List<Store> result = new ArrayList<>();
        for (Store store : stores) {
            if (store.corpId.equals(corpId)) {
                result.add(store);
            }
        }
        return result;
    }

    public synchronized String sendSmsCode(String phone, String operation) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + operation, code);
        verified.remove(phone + "/" + operation);
        System.out.println("SMS to " + phone + " (" + operation + "): " + code);
        return code;
    }

    /** The last code sent to the phone for the operation (what the user reads off the SMS). */
    public synchronized String lastSmsCode(String phone, String operation) {
        return smsCodes.get(phone + "/" + operation);
    }

    public synchronized boolean checkSmsCode(String phone, String operation, String code) {
        boolean ok = code != null && code.equals(smsCodes.get(phone + "/" + operation));
        if (ok) {
            verified.put(phone + "/" + operation, true);
        }
        return ok;
    }

    /** Whether a code for the operation was checked; it is used up by this call. */
    public synchronized boolean useVerification(String phone, String operation) {
        return verified.remove(phone + "/" + operation) != null;
    }

    public synchronized BindApply bindApply(int id) {
        for (BindApply apply : bindApplies) {
            if (apply.id == id) {
                return apply;
            }
        }
        return null;
    }

    /** The account's latest application of the type, or null. */
    public synchronized BindApply latestApply(String fromAid, int applyType) {
        BindApply latest = null;
        for (BindApply apply : bindApplies) {
            if (apply.fromAid.equals(fromAid) && apply.applyType == applyType) {
                latest = apply;
            }
        }
        return latest;
    }
}
