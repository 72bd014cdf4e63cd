/*
 * Holds the relative API paths of the message-send endpoints, each appended to a service base URL
 * when a request is built.
 */
package com.hd.ytb.request;

/**
 * @ClassName: SmsRequest
 */
public class SmsRequest {
    public static final String GET_VERIFICATION_CODE = "api/MessageSend/GetVerificationCode";
    public static final String CHECK_VERIFICATION_CODE = "api/MessageSend/CheckVerificationCode";
    public static final String GET_EMPLOYEE_PHONE = "api/MessageSend/GetEmployeePhone";
}
