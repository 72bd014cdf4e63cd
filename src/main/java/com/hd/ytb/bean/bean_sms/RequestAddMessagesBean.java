/*
 * Carries the fields of a send-messages request: a festival id, a template id or content text, a
 * total count and three recipient lists for festival groups, individual customers and groups. Each
 * list is stored by reference exactly as passed to its setter.
 */
package com.hd.ytb.bean.bean_sms;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the element types of all three lists are
 * themselves serializable.
 */
public class RequestAddMessagesBean implements Serializable {

	private List<RequestAddMessageHoliday> festivals; // 节日组收件人列表
	private String festivalId; // 节日ID
	/**
	 * Stored as set; nothing here derives it from the sizes of the recipient lists.
	 */
	private int messagesCount;// 短信总数量
	private String messageTemplateId; // 短信模版ID
	private String content; // 短信内容
	private List<RequestAddMessagesRecord> customers; // 收件人列表
	private List<RequestAddMessagesGroup> items; // 分组列表

	public List<RequestAddMessageHoliday> getFestivals() {
		return festivals;
	}

	public void setFestivals(List<RequestAddMessageHoliday> festivals) {
		this.festivals = festivals;
	}

	public String getFestivalId() {
		return festivalId;
	}

	public void setFestivalId(String festivalId) {
		this.festivalId = festivalId;
	}

	public String getMessageTemplateId() {
		return messageTemplateId;
	}

	public void setMessageTemplateId(String messageTemplateId) {
		this.messageTemplateId = messageTemplateId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMessagesCount() {
		return messagesCount;
	}

	public void setMessagesCount(int messagesCount) {
		this.messagesCount = messagesCount;
	}

	public List<RequestAddMessagesRecord> getCustomers() {
		return customers;
	}

	public void setCustomers(List<RequestAddMessagesRecord> customers) {
		this.customers = customers;
	}

	public List<RequestAddMessagesGroup> getItems() {
		return items;
	}

	public void setItems(List<RequestAddMessagesGroup> items) {
		this.items = items;
	}
}
