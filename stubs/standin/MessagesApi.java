// Stand-in backend (see BackendServer): the api/Messages actions of the SMS screens: the company's
// SMS balance and what it sent, the templates per festival, the customers to send to, the sends
// (each text to each distinct recipient costs one message of the balance; refused when it is
// short) and the orders for more credit. The order paths api/Messages/GetAliPayOrderInfo and
// GetWxPayOrderInfo are not named by the first commit; they follow api/<Controller>/<Action>.
// An order stays unpaid: the pay services are stand-ins that never answer paid.
package standin;

import static standin.BackendServer.GSON;
import static standin.BackendServer.envelope;
import static standin.BackendServer.map;
import static standin.BackendServer.ok;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class MessagesApi {
    /** The messageType whose sends use a festival's templates, by its templateTypes. */
    private static final int[] KIND = {1, 2, 3};
    private static final String[] RECORD = {"立即发送", "节日祝福", "生日问候", "活跃客户"};

    private final Data data;

    MessagesApi(BackendServer server) {
        data = server.data;
        server.route("api/Messages/GetMessageTemplate", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Map<String, Object>> festivals = new ArrayList<>();
                for (Data.SmsFestival festival : data.smsFestivals) {
                    Data.SmsText chosen = chosenText(corpId, festival);
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Data.SmsTemplate template : festival.templates) {
                        items.add(map("id", template.id, "content", template.content,
                                "selected", chosen != null && template.id.equals(chosen.messageTemplateId)));
                    }
                    festivals.add(map("festival", festival.name, "festivalId", festival.id, "selected", chosen != null,
                            "templateTypes", festival.templateTypes, "contentItems", items));
                }
                return ok(map("festivalItems", festivals));
            }
        });
        server.route("api/Messages/GetCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                Data.SmsSend last = latest(corpId, r.integer("messageType", 0));
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Data.Group group : data.groups) {
                    if (!group.corpId.equals(corpId)) {
                        continue;
                    }
                    List<Data.SmsRecipient> chosen = null;
                    for (Data.SmsGroup picked : last == null ? new ArrayList<Data.SmsGroup>() : last.groups) {
                        chosen = picked.groupId == group.id ? picked.customers : chosen;
                    }
                    List<Map<String, Object>> customers = new ArrayList<>();
                    for (String customerCorpId : group.customerCorpIds) {
                        Data.Partner partner = data.partner(corpId, customerCorpId);
                        if (partner != null) {
                            customers.add(customer(partner, chosen));
                        }
                    }
                    groups.add(map("id", group.id, "name", group.name, "selected", chosen != null, "customers", customers));
                }
                return ok(map("groups", groups));
            }
        });
        server.route("api/Messages/GetCustomerContacts", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                Data.SmsSend last = latest(corpId, r.integer("messageType", 0));
                List<Map<String, Object>> customers = new ArrayList<>();
                for (Data.Partner partner : data.customersOf(corpId)) {
                    customers.add(customer(partner, last == null ? null : last.customers));
                }
                return ok(map("customers", customers));
            }
        });
        server.route("api/Messages/GetActiveCustomers", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                int from = r.integer("StartDays", 0);
                int to = r.integer("EndDays", Integer.MAX_VALUE);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Data.Customer customer : data.customers) {
                    int days = daysSinceLastOrder(customer);
                    if (!customer.corpId.equals(corpId) || days < from || days > to) {
                        continue;
                    }
                    Data.Corp corp = customer.companyId == null ? null : data.corp(customer.companyId);
                    Data.Account boss = corp == null ? null : data.account(corp.bossAid);
                    items.add(map("customerId", customer.id, "companyId", customer.companyId,
                            "phoneNumber", customer.phone, "name", boss == null ? customer.name : boss.name,
                            "companyName", corp == null ? customer.name : corp.name,
                            "headIcon", boss == null ? null : boss.avatar, "selected", sentToday(corpId, customer.id)));
                }
                return ok(map("items", items));
            }
        });
        server.route("api/Messages/AddInstantlyMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Bean bean = GSON.fromJson(r.json, Bean.class);
                return send(r, 0, text(bean.festivalId, bean.messageTemplateId, bean.content), bean.customers, bean.items);
            }
        });
        server.route("api/Messages/AddFestivalMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Bean bean = GSON.fromJson(r.json, Bean.class);
                return send(r, 1, bean.festivals, bean.customers, bean.items);
            }
        });
        server.route("api/Messages/AddBirthdayMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Bean bean = GSON.fromJson(r.json, Bean.class);
                return send(r, 2, text(bean.festivalId, bean.messageTemplateId, bean.content), bean.customers, bean.items);
            }
        });
        server.route("api/Messages/AddActiveMessages", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String templateId = r.str("messageTemplateId");
                List<Data.SmsRecipient> records = GSON.fromJson(r.json.get("items"),
                        new TypeToken<List<Data.SmsRecipient>>() {}.getType());
                return send(r, 3, text(festivalOf(templateId), templateId, r.str("content")), records, null);
            }
        });
        server.route("api/Messages/GetTradeHistory", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                String corpId = r.corpId();
                List<Data.SmsSend> sends = new ArrayList<>();
                for (Data.SmsSend send : data.smsSends) {
                    if (send.corpId.equals(corpId)) {
                        sends.add(send);
                    }
                }
                Collections.reverse(sends);
                Collections.sort(sends, new Comparator<Data.SmsSend>() {
                    @Override
                    public int compare(Data.SmsSend a, Data.SmsSend b) {
                        return b.createTime.compareTo(a.createTime);
                    }
                });
                List<Map<String, Object>> items = new ArrayList<>();
                for (Data.SmsSend send : sends) {
                    Data.Account account = data.account(send.aid);
                    items.add(map("record", record(send), "createTime", send.createTime, "count", send.count,
                            "employeeName", account == null ? null : account.name));
                }
                return ok(map("balance", account(corpId).balance, "items", items));
            }
        });
        server.route("api/Messages/GetAliPayOrderInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                // Unlike the order string that the Alipay app SDK is given by a real server, which
                // carries fields such as app_id, biz_content and a sign, this string holds only
                // the trade number, the subject and the amount, and it is never signed.
                Data.SmsOrder order = order(r, "alipay");
                return map("Result", "out_trade_no=" + order.id + "&subject=" + order.messagesCount
                        + "条短信&total_amount=" + order.amount);
            }
        });
        server.route("api/Messages/GetWxPayOrderInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.SmsOrder order = order(r, "wx");
                // WeChat Pay's app request also needs appid, partnerid and a sign computed over
                // the other fields; this map gives only prepayid, package, noncestr and timestamp,
                // and its prepayid is the local order id rather than one issued by WeChat Pay.
                return map("Result", map("prepayid", order.id, "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            }
        });
    }

    /** A send's request body as the app writes it (RequestAddMessagesBean). */
    private static class Bean {
        String content;
        String messageTemplateId;
        String festivalId;
        List<Data.SmsText> festivals;
        List<Data.SmsRecipient> customers;
        List<Data.SmsGroup> items;
    }

    private Object send(BackendServer.Request r, int messageType, List<Data.SmsText> texts,
                        List<Data.SmsRecipient> customers, List<Data.SmsGroup> groups) {
        Data.SmsSend send = new Data.SmsSend();
        send.corpId = r.corpId();
        send.aid = r.signedIn().aid;
        send.messageType = messageType;
        send.texts = texts == null ? new ArrayList<Data.SmsText>() : texts;
        send.customers = customers == null ? new ArrayList<Data.SmsRecipient>() : customers;
        send.groups = groups == null ? new ArrayList<Data.SmsGroup>() : groups;
        Map<String, Data.SmsRecipient> recipients = new LinkedHashMap<>();
        for (Data.SmsRecipient recipient : send.customers) {
            recipients.put(recipient.customerId, recipient);
        }
        for (Data.SmsGroup group : send.groups) {
            for (int i = 0; group.customers != null && i < group.customers.size(); i++) {
                recipients.put(group.customers.get(i).customerId, group.customers.get(i));
            }
        }
        if (recipients.isEmpty() || send.texts.isEmpty()) {
            return envelope(false, map("message", "请至少选择一个客户"));
        }
        send.count = recipients.size() * send.texts.size();
        Data.SmsAccount account = account(send.corpId);
        if (account.balance < send.count) {
            return envelope(false, map("message", "短信余额不足"));
        }
        account.balance -= send.count;
        send.id = data.newId("M");
        send.createTime = Data.now();
        data.smsSends.add(send);
        return ok(map("count", send.count, "balance", account.balance));
    }

    private static List<Data.SmsText> text(String festivalId, String templateId, String content) {
        Data.SmsText text = new Data.SmsText();
        text.festivalId = festivalId;
        text.messageTemplateId = templateId;
        text.content = content;
        List<Data.SmsText> texts = new ArrayList<>();
        texts.add(text);
        return texts;
    }

    private Data.SmsOrder order(BackendServer.Request r, String payType) {
        Data.SmsOrder order = new Data.SmsOrder();
        order.id = data.newId("SO");
        order.corpId = r.corpId();
        order.aid = r.signedIn().aid;
        order.messagesCount = r.integer("messagesCount", 0);
        order.amount = Double.parseDouble(r.str("amount"));
        order.payType = payType;
        order.createTime = Data.now();
        data.smsOrders.add(order);
        return order;
    }

    /** The company's SMS account; one with no credit when it never had any. */
    private Data.SmsAccount account(String corpId) {
        for (Data.SmsAccount account : data.smsAccounts) {
            if (account.corpId.equals(corpId)) {
                return account;
            }
        }
        Data.SmsAccount account = new Data.SmsAccount();
        account.corpId = corpId;
        data.smsAccounts.add(account);
        return account;
    }

    /** The company's latest send of the type, or null. */
    private Data.SmsSend latest(String corpId, int messageType) {
        Data.SmsSend latest = null;
        for (Data.SmsSend send : data.smsSends) {
            if (send.corpId.equals(corpId) && send.messageType == messageType
                    && (latest == null || send.createTime.compareTo(latest.createTime) >= 0)) {
                latest = send;
            }
        }
        return latest;
    }

    /** The text the company last sent for the festival with the sends of its kind, or null. */
    private Data.SmsText chosenText(String corpId, Data.SmsFestival festival) {
        Data.SmsSend last = latest(corpId, KIND[festival.templateTypes]);
        for (Data.SmsText text : last == null ? new ArrayList<Data.SmsText>() : last.texts) {
            if (festival.id.equals(text.festivalId)) {
                return text;
            }
        }
        return null;
    }

    /** The festival whose template it is, or null. */
    private String festivalOf(String templateId) {
        for (Data.SmsFestival festival : data.smsFestivals) {
            for (Data.SmsTemplate template : festival.templates) {
                if (template.id.equals(templateId)) {
                    return festival.id;
                }
            }
        }
        return null;
    }

    /** What the history calls a send, with its festivals' names for festival wishes. */
    private String record(Data.SmsSend send) {
        StringBuilder record = new StringBuilder(RECORD[send.messageType]);
        for (int i = 0; send.messageType == 1 && i < send.texts.size(); i++) {
            for (Data.SmsFestival festival : data.smsFestivals) {
                if (festival.id.equals(send.texts.get(i).festivalId)) {
                    record.append(i == 0 ? "：" : "、").append(festival.name);
                }
            }
        }
        return record.toString();
    }

    /** A customer company as the SMS screens read it, selected when among the chosen. */
    private Map<String, Object> customer(Data.Partner partner, List<Data.SmsRecipient> chosen) {
        Map<String, Object> customer = CustomerApi.customer(data, partner);
        boolean selected = false;
        for (Data.SmsRecipient recipient : chosen == null ? new ArrayList<Data.SmsRecipient>() : chosen) {
            selected |= partner.customerCorpId.equals(recipient.customerId);
        }
        customer.put("customerId", partner.customerCorpId);
        customer.put("selected", selected);
        return customer;
    }

    /** Days since the customer's last order; -1 when it never ordered. */
    private int daysSinceLastOrder(Data.Customer customer) {
        String last = null;
        for (Data.Order order : data.orders) {
            if (customer.id.equals(order.customerId) && (last == null || order.date.compareTo(last) > 0)) {
                last = order.date;
            }
        }
        return last == null ? -1 : (int) ChronoUnit.DAYS.between(LocalDate.parse(last.substring(0, 10)), LocalDate.now());
    }

    /** Whether the company sent the customer a message today. */
    private boolean sentToday(String corpId, String customerId) {
        String today = Data.now().substring(0, 10);
        for (Data.SmsSend send : data.smsSends) {
            if (send.corpId.equals(corpId) && send.createTime.startsWith(today)) {
                for (Data.SmsRecipient recipient : send.customers) {
                    if (customerId.equals(recipient.customerId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
