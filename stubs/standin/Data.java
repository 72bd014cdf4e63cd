// Stand-in backend's state (see BackendServer): accounts, sessions, companies, stores, staff and
// their applications, SMS codes; the trade world shared by the areas: products with their colours,
// sizes and stock, the companies that buy from each other, customer groups, the sellers' own
// customer books, sales and pre-sale orders, payments and recommendations; SMS balances, templates,
// sends and credit orders. What the app creates lands here; the rest is read from seed.json, whose
// dates are given as days before today.
package standin;

import com.google.gson.Gson;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
        public int daysAgo;
        public String applyTime;
    }

    /** A product category, style or other named choice of the album. */
    public static class Named {
        public String id;
        public String name;
    }

    /** A product label; recommended ones are offered first. */
    public static class Label {
        public int labelId;
        public String name;
        public boolean recommended;
    }

    /** A colour (colorCategory: its colour system); corpId null for the system's own. */
    public static class Colour {
        public String id;
        public String name;
        public int colorCategory;
        public String corpId;
    }

    /** A size; corpId null for the system's own. */
    public static class Size {
        public String id;
        public String name;
        public String corpId;
    }

    public static class Picture {
        public String path;
        public boolean isMainPicture;
    }

    /**
     * A product of a company's album. A secret one is seen by its own company and by the customer
     * companies named in visibleCustomers or belonging to a group in visibleGroups.
     */
    public static class Product {
        public String id;
        public String corpId;
        public String number;
        public String name;
        public String recommendLanguage;
        public String categoryId;
        public String styleId;
        public List<String> labels = new ArrayList<>();
        public List<String> colorIds = new ArrayList<>();
        public List<String> sizeIds = new ArrayList<>();
        public List<Picture> pictures = new ArrayList<>();
        public boolean isSecrecy;
        public boolean sync;
        public boolean allowReprint = true;
        public double price;
        public double cost;
        /** The product this one was reprinted from, or null. */
        public String reprintOf;
        public List<Integer> visibleGroups = new ArrayList<>();
        public List<String> visibleCustomers = new ArrayList<>();
        public int daysAgo;
        public String createTime;
    }

    /** Pieces of one product, colour and size in one store; inStorage false: not yet stocked in. */
    public static class Stock {
        public String productId;
        public String storeId;
        public String colorId;
        public String sizeId;
        public int count;
        public boolean inStorage = true;
    }

    /**
     * One company (customerCorpId) buying from another (supplierCorpId), as both see it: the
     * seller's remark name and remark, and the buyer's, and the customer of the seller's own books
     * (Customer.id) that the relation is matched with.
     */
    public static class Partner {
        public String supplierCorpId;
        public String customerCorpId;
        public String remarkName;
        public String remark;
        public String supplierRemarkName;
        public String supplierRemark;
        public String customerId;
        public int daysAgo;
        public String createTime;
    }

    /** A seller's group of customer companies. */
    public static class Group {
        public int id;
        public String corpId;
        public String name;
        public String image;
        public String remark;
        public List<String> customerCorpIds = new ArrayList<>();
    }

    /**
     * A customer in a seller's own books (the iPad side), which orders and payments name; companyId
     * is the app company it is matched with, or null.
     */
    public static class Customer {
        public String id;
        public String corpId;
        public String name;
        public String phone;
        public String storeId;
        /** Every store of a customer created for several, storeId the first of them. */
        public List<String> storeIds = new ArrayList<>();
        public double creditLimit;
        /** "MM-dd". */
        public String birthday;
        public String companyId;

        /** Whether the customer belongs to the store; every customer does to none. */
        public boolean of(String store) {
            return store == null || store.isEmpty() || store.equals(storeId) || storeIds.contains(store);
        }
    }

    /** A sales order (type 0) or a pre-sale order (type 1) of a seller's store. */
    public static class Order {
        public String id;
        public String no;
        public String corpId;
        public String storeId;
        public String customerId;
        public int type;
        public double otherFee;
        public List<OrderItem> items = new ArrayList<>();
        public int daysAgo;
        public String date;
    }

    /** shipped: how many pieces of a pre-sale item have been sent. */
    public static class OrderItem {
        public String productId;
        public String colorId;
        public String sizeId;
        public int count;
        public int shipped;
        public double price;
        public double cost;
    }

    /** Money in (type 0, from a customer) or out (type 1) of a seller's store. */
    public static class Payment {
        public String id;
        public String corpId;
        public String storeId;
        public String customerId;
        public int type;
        public String category;
        public String account;
        public double amount;
        public int daysAgo;
        public String date;
    }

    /**
     * New products (type 0) or an atlas (type 1) that a company sent to customer companies, directly
     * (customerCorpIds) or through its groups (groupIds, whose members at sending time are in
     * customerCorpIds too).
     */
    public static class Recommend {
        public int id;
        public String corpId;
        public String aid;
        public int type;
        public String title;
        public List<String> productIds = new ArrayList<>();
        public List<Integer> groupIds = new ArrayList<>();
        public List<String> customerCorpIds = new ArrayList<>();
        public int daysAgo;
        public String createTime;
    }

    // Album: comments, favourites and the iPad's own product numbers.

    /** A comment on a product by an account of a customer company, with the seller's reply. */
    public static class Comment {
        public int id;
        public String productId;
        public String aid;
        public String content;
        public String replyContent;
        public String replyAid;
        public int daysAgo;
        public String createTime;
    }

    /** An account's favourite: a product (productId) or a supplier company (supplierCorpId). */
    public static class Favorite {
        public String aid;
        public String productId;
        public String supplierCorpId;
        public int daysAgo;
        public String createTime;
    }

    /** A product number that a company's iPad books already hold, outside its album. */
    public static class PadProduct {
        public String corpId;
        public String number;
        public String name;
    }

    /**
     * A receipt that a seller (supplierCorpId) sent to a customer company for signing: type 0 an
     * invoice of one sales order, 1 a statement of a date range, 2 a custom one with photos (pic,
     * paths joined by ","); status 0 pending, 1 signed (confirmType 1 password, 2 fingerprint), 2
     * rejected with a reason.
     */
    public static class Receipt {
        public String id;
        public String supplierCorpId;
        public String customerCorpId;
        public String storeId;
        public int type;
        public int status;
        public int num;
        public double amount;
        public String orderId;
        public String desc;
        public String pic;
        public String reason;
        public String signer;
        public int confirmType;
        public int daysAgo;
        public int beginDaysAgo;
        public int endDaysAgo;
        public String createTime;
        public String updateTime;
        public String beginDate;
        public String endDate;
    }

    /**
     * One company asking another to trade with it: byCustomer true when the buying company
     * (customerCorpId) asked the seller, false when the seller asked the buyer. remarkName is the
     * applicant's name for the other side; status 0 pending, 1 passed, 2 ignored, 3 reported.
     * seen: the recipient has opened its applications; hiddenFor: companies that removed the row.
     */
    public static class Application {
        public int id;
        public String supplierCorpId;
        public String customerCorpId;
        public boolean byCustomer;
        public String aid;
        public String remarkName;
        public String validation;
        public int source;
        public int status;
        public boolean seen;
        public List<String> hiddenFor = new ArrayList<>();
        public int daysAgo;
        public String applyTime;
    }

    /** A company's invitation to a phone that is no member yet, as its customer (supplier false) or its supplier. */
    public static class Invitation {
        public String corpId;
        public String aid;
        public String phone;
        public boolean supplier;
        public String time;
    }

    /** A build of the app published on the update site (UpdateSite). */
    public static class AppBuild {
        public int versionNo;
        public String versionName;
        public String shortcutUrl;
    }

    /** A company's SMS credit: how many messages it may still send. */
    public static class SmsAccount {
        public String corpId;
        public int balance;
    }

    /**
     * A festival or occasion with its message templates, the same for every company;
     * templateTypes 0 is a holiday, 1 birthdays, 2 active customers.
     */
    public static class SmsFestival {
        public String id;
        public String name;
        public int templateTypes;
        public List<SmsTemplate> templates = new ArrayList<>();
    }

    public static class SmsTemplate {
        public String id;
        public String content;
    }

    /** One text of a send: its festival and template (each null when none) and the words sent. */
    public static class SmsText {
        public String festivalId;
        public String messageTemplateId;
        public String content;
    }

    /** A recipient as the app names it: a customer company (its corpId) or a book customer (K id). */
    public static class SmsRecipient {
        public String customerId;
        public String companyId;
        public String phoneNumber;
    }

    /** The recipients picked through one of the sender's groups. */
    public static class SmsGroup {
        public int groupId;
        public List<SmsRecipient> customers = new ArrayList<>();
    }

    /**
     * What a company sent (messageType 0 now, 1 festival wishes, 2 birthday wishes, 3 active
     * customers): its texts, to whom (picked directly, and through groups), and the messages it
     * cost: each text to each distinct recipient.
     */
    public static class SmsSend {
        public String id;
        public String corpId;
        public String aid;
        public int messageType;
        public List<SmsText> texts = new ArrayList<>();
        public List<SmsRecipient> customers = new ArrayList<>();
        public List<SmsGroup> groups = new ArrayList<>();
        public int count;
        public int daysAgo;
        public String createTime;
    }

    /** An order for SMS credit (payType "alipay" or "wx"); the balance grows only once it is paid. */
    public static class SmsOrder {
        public String id;
        public String corpId;
        public String aid;
        public int messagesCount;
        public double amount;
        public String payType;
        public boolean paid;
        public String createTime;
    }

    /** A notice (content, urlPath) or an advertisement (also picPath) of the platform, shown to every company. */
    public static class Notice {
        public int id;
        public String content;
        public String urlPath;
        public String picPath;
        public int daysAgo;
    }

    public List<Notice> notices = new ArrayList<>();
    public List<Notice> advertisements = new ArrayList<>();

    public List<Account> accounts = new ArrayList<>();
    public List<Corp> corps = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Employee> employees = new ArrayList<>();
    public List<BindApply> bindApplies = new ArrayList<>();
    public List<Named> categories = new ArrayList<>();
    public List<Named> styles = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Colour> colours = new ArrayList<>();
    public List<Size> sizes = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Stock> stock = new ArrayList<>();
    public List<Partner> partners = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<Recommend> recommends = new ArrayList<>();
    public List<Receipt> receipts = new ArrayList<>();
    /** Each account's receipt signing password (aid to password); none: not set yet. */
    public Map<String, String> signPasswords = new HashMap<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<PadProduct> padProducts = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    /**
     * Feed entries a company has opened or removed, as "recommend id/company/tag": the tag is the
     * customer company or group id on the sender's side, the sending company on the buyer's.
     */
    public List<String> viewedRecords = new ArrayList<>();
    public List<String> removedRecords = new ArrayList<>();
    public List<AppBuild> appBuilds = new ArrayList<>();
    public List<SmsAccount> smsAccounts = new ArrayList<>();
    public List<SmsFestival> smsFestivals = new ArrayList<>();
    public List<SmsSend> smsSends = new ArrayList<>();
    public List<SmsOrder> smsOrders = new ArrayList<>();

    /** A company's debt-reminder settings: on or off, days between reminders, how many, the text. */
    public static class DebtSetting {
        public String corpId;
        public boolean isOpen;
        public int frequency;
        public int times;
        public String content;
    }

    public List<DebtSetting> debtCollectionSettings = new ArrayList<>();
    /** The book customers whose debt history was opened. */
    public List<String> debtCollectionViewed = new ArrayList<>();

    private final transient Map<String, Account> sessions = new HashMap<>();
    /** The last code sent per "phone/operation", and those already checked. */
    private final transient Map<String, String> smsCodes = new HashMap<>();
    private final transient Map<String, Boolean> verified = new HashMap<>();
    private final transient Random random = new Random();
    private transient int lastId = 1000;

    /** The state read from seed.json. */
    public static Data seeded() {
        return read(Data.class.getResourceAsStream("seed.json"));
    }

    /** State in the seed's form, its dates resolved. */
    public static Data read(InputStream in) {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        Data data = new Gson().fromJson(reader, Data.class);
        for (BindApply apply : data.bindApplies) {
            data.lastId = Math.max(data.lastId, apply.id);
            apply.applyTime = daysAgo(apply.daysAgo, 14);
        }
        for (Product product : data.products) {
            product.createTime = daysAgo(product.daysAgo, 9);
        }
        for (Partner partner : data.partners) {
            partner.createTime = daysAgo(partner.daysAgo, 9);
        }
        for (Order order : data.orders) {
            order.date = daysAgo(order.daysAgo, 10);
        }
        for (Payment payment : data.payments) {
            payment.date = daysAgo(payment.daysAgo, 15);
        }
        for (Recommend recommend : data.recommends) {
            recommend.createTime = daysAgo(recommend.daysAgo, 11);
            data.lastId = Math.max(data.lastId, recommend.id);
        }
        for (Group group : data.groups) {
            data.lastId = Math.max(data.lastId, group.id);
        }
        for (Receipt receipt : data.receipts) {
            receipt.createTime = daysAgo(receipt.daysAgo, 16);
            receipt.updateTime = receipt.status == 0 ? receipt.createTime : daysAgo(receipt.daysAgo, 18);
            if (receipt.type == 1) {
                receipt.beginDate = daysAgo(receipt.beginDaysAgo, 0);
                receipt.endDate = daysAgo(receipt.endDaysAgo, 0).substring(0, 10) + " 23:59:59";
            }
        }
        for (Comment comment : data.comments) {
            comment.createTime = daysAgo(comment.daysAgo, 14);
        }
        for (Favorite favorite : data.favorites) {
            favorite.createTime = daysAgo(favorite.daysAgo, 16);
        }
        for (Application application : data.applications) {
            application.applyTime = daysAgo(application.daysAgo, 14);
            data.lastId = Math.max(data.lastId, application.id);
        }
        for (SmsSend send : data.smsSends) {
            send.createTime = daysAgo(send.daysAgo, 16);
        }
        return data;
    }

    /** Whole days from a "yyyy-MM-dd ..." date to today. */
    public static int daysSince(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            long then = format.parse(date.substring(0, 10)).getTime();
            long today = format.parse(format.format(new Date())).getTime();
            return (int) Math.round((today - then) / 86400000.0);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    /** The product's main picture, else its first, else null. */
    public static String mainPicture(Product product) {
        for (Picture picture : product.pictures) {
            if (picture.isMainPicture) {
                return picture.path;
            }
        }
        return product.pictures.isEmpty() ? null : product.pictures.get(0).path;
    }

    /** "yyyy-MM-dd HH:00:00" of the given hour, the given number of days before today. */
    public static String daysAgo(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /** The pinyin of a name, syllables joined, lower case ("zhaoshi"); other characters kept. */
    public static String pinyin(String text) {
        return spell(text, false);
    }

    /** The first letters of a name's pinyin ("zs"). */
    public static String jianpin(String text) {
        return spell(text, true);
    }

    private static String spell(String text, boolean initials) {
        if (text == null) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] syllables = null;
            try {
                syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (syllables == null || syllables.length == 0) {
                out.append(String.valueOf(c).toLowerCase(Locale.US));
            } else {
                out.append(initials ? syllables[0].substring(0, 1) : syllables[0]);
            }
        }
        return out.toString();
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

    /** Forgets a token, as when the account server revokes it (e.g. signed out on another device). */
    public synchronized void revokeToken(String token) {
        int space = token.lastIndexOf(' ');
        sessions.remove(space < 0 ? token : token.substring(space + 1));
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
    /** The company the account works in, or null. */
    public synchronized String corpIdOf(String aid) {
        Employee employee = employeeOf(aid);
        return employee == null ? null : employee.corpId;
    }

    public synchronized Product product(String id) {
        for (Product product : products) {
            if (product.id.equals(id)) {
                return product;
            }
        }
        return null;
    }

    public synchronized Colour colour(String id) {
        for (Colour colour : colours) {
            if (colour.id.equals(id)) {
                return colour;
            }
        }
        return null;
    }

    public synchronized Size size(String id) {
        for (Size size : sizes) {
            if (size.id.equals(id)) {
                return size;
            }
        }
        return null;
    }

    /** A customer of a seller's own books. */
    public synchronized Customer customer(String id) {
        for (Customer customer : customers) {
            if (customer.id.equals(id)) {
                return customer;
            }
        }
        return null;
    }

    public synchronized Group group(int id) {
        for (Group group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** The relation of the two companies, or null when the customer does not buy from the supplier. */
    public synchronized Partner partner(String supplierCorpId, String customerCorpId) {
        for (Partner partner : partners) {
            if (partner.supplierCorpId.equals(supplierCorpId) && partner.customerCorpId.equals(customerCorpId)) {
                return partner;
            }
        }
        return null;
    }

    /** The relations in which the company sells (its customers). */
    public synchronized List<Partner> customersOf(String supplierCorpId) {
        List<Partner> result = new ArrayList<>();
        for (Partner partner : partners) {
            if (partner.supplierCorpId.equals(supplierCorpId)) {
                result.add(partner);
            }
        }
        return result;
    }

    /** The relations in which the company buys (its suppliers). */
    public synchronized List<Partner> suppliersOf(String customerCorpId) {
        List<Partner> result = new ArrayList<>();
        for (Partner partner : partners) {
            if (partner.customerCorpId.equals(customerCorpId)) {
                result.add(partner);
            }
        }
        return result;
    }

    /**
     * Whether a company may see the product: its own, or a customer's of its company when the
     * product is public or the customer is let see it directly or through a group.
     */
    public synchronized boolean canSee(Product product, String corpId) {
        if (product.corpId.equals(corpId)) {
            return true;
        }
        if (partner(product.corpId, corpId) == null) {
            return false;
        }
        if (!product.isSecrecy || product.visibleCustomers.contains(corpId)) {
            return true;
        }
        for (Integer groupId : product.visibleGroups) {
            Group group = group(groupId);
            if (group != null && group.customerCorpIds.contains(corpId)) {
                return true;
            }
        }
        return false;
    }

    // analysis2: the stock, balance, daily report and unsent/reserve figures rest on these.

    /** Whether a record of the company's store counts for the chosen store (null or "": all stores). */
    public synchronized boolean inStore(String storeId, String corpId, String chosen) {
        Store store = store(storeId);
        return store != null && store.corpId.equals(corpId) && (chosen == null || chosen.isEmpty() || chosen.equals(storeId));
    }

    /** The goods of an order: count × price over its items. */
    public static double goods(Order order) {
        double amount = 0;
        for (OrderItem item : order.items) {
            amount += item.count * item.price;
        }
        return amount;
    }

    /**
     * A customer's balance with its seller, in one store or (null or "") all: what it paid in
     * (payments of type 0) less its sales orders' goods and fees; negative: it owes. A pre-sale
     * order is a reservation and bills nothing.
     */
    public synchronized double balance(Customer customer, String storeId) {
        double balance = 0;
        for (Payment payment : payments) {
            if (payment.type == 0 && customer.id.equals(payment.customerId) && inStore(payment.storeId, customer.corpId, storeId)) {
                balance += payment.amount;
            }
        }
        for (Order order : orders) {
            if (order.type == 0 && customer.id.equals(order.customerId) && inStore(order.storeId, customer.corpId, storeId)) {
                balance -= goods(order) + order.otherFee;
            }
        }
        return balance;
    }

    /** The company's debt-reminder settings, or null when it never saved any. */
    public synchronized DebtSetting debtSetting(String corpId) {
        for (DebtSetting setting : debtCollectionSettings) {
            if (setting.corpId.equals(corpId)) {
                return setting;
            }
        }
        return null;
    }
}
