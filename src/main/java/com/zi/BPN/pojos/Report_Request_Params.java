/*
 * Collects the parameters of one submit request for serialization: session and user identity, the
 * app, category and form ids, the report's state, six data blocks and the payment results. Numeric
 * fields are boxed, so an unset one is null rather than 0, and that is what lets it be left out.
 * The setters take primitives, so a field that has been set cannot be cleared back to null.
 */
package com.ZI.BPN.pojos;

/**
 * The request a report, stock, bill, weigh-bridge, waste or payment submit sends; fields left
 * unset stay out of the JSON.
 */
public class Report_Request_Params {

    private String P_WS_NAME;
    private String P_ACCESS_KEY;
    /**
     * Integer rather than int: a council id that was never set would otherwise be written out as
     * 0.
     */
    private Integer P_COUNCIL_ID;
    private String P_CLIENT_ID;
    private String P_USER_ID;
    private String P_LANGUAGE_CODE;
    // What SessionPrefs.getDeviceDetail returns; Gson writes it by its own type.
    private Object P_DEVICE_DETAIL;
    private Integer P_APP_ID;
    private Integer P_CATEGORY_ID;
    private Integer P_FORM_ID;
    private Integer P_TYPE;
    private Integer P_TYPE_PK;
    private String P_UPDATED_BY;
    private String P_CREATED_BY;
    /**
     * getP_REPORT_ID returns null until setP_REPORT_ID runs, and unboxing that result into a long
     * would throw NullPointerException.
     */
    private Long P_REPORT_ID;
    private String P_IS_DRAFT;
    /**
     * One ROOT_REPORT_DATA type serves every field from P_REPORT_DATA through P_WASTE_DATA. A
     * caller sets only the blocks its kind of submit uses, and the others stay null.
     */
    private ROOT_REPORT_DATA P_REPORT_DATA;
    private ROOT_REPORT_DATA P_JSON_DATA;
    private ROOT_REPORT_DATA P_STOCK_DATA;
    private ROOT_REPORT_DATA P_BILL_DATA;
    private ROOT_REPORT_DATA P_WEIGH_BRIDGE_DATA;
    private ROOT_REPORT_DATA P_WASTE_DATA;
    /**
     * Payment outcome fields, all plain strings that are stored as given, with no check on their
     * content.
     */
    private String P_ORDER_ID;
    private String P_PAYMENT_ID;
    private String P_ORDER_SIGNATURE;
    private String P_PAYMENT_RESULT;
    private String P_PAYMENT_MESSAGE;
    private String P_ERROR_CODE;

    public void setP_WS_NAME(String P_WS_NAME) {
        this.P_WS_NAME = P_WS_NAME;
    }

    public void setP_ACCESS_KEY(String P_ACCESS_KEY) {
        this.P_ACCESS_KEY = P_ACCESS_KEY;
    }

    /**
     * The int argument is boxed into the Integer field. No setter accepts null, so once set the
     * field stays non-null for the life of this object.
     */
    public void setP_COUNCIL_ID(int P_COUNCIL_ID) {
        this.P_COUNCIL_ID = P_COUNCIL_ID;
    }

    public void setP_CLIENT_ID(String P_CLIENT_ID) {
        this.P_CLIENT_ID = P_CLIENT_ID;
    }

    public void setP_USER_ID(String P_USER_ID) {
        this.P_USER_ID = P_USER_ID;
    }

    public void setP_LANGUAGE_CODE(String P_LANGUAGE_CODE) {
        this.P_LANGUAGE_CODE = P_LANGUAGE_CODE;
    }

    public void setP_DEVICE_DETAIL(Object P_DEVICE_DETAIL) {
        this.P_DEVICE_DETAIL = P_DEVICE_DETAIL;
    }

    public void setP_APP_ID(int P_APP_ID) {
        this.P_APP_ID = P_APP_ID;
    }

    public void setP_CATEGORY_ID(int P_CATEGORY_ID) {
        this.P_CATEGORY_ID = P_CATEGORY_ID;
    }

    public void setP_FORM_ID(int P_FORM_ID) {
        this.P_FORM_ID = P_FORM_ID;
    }

    public void setP_TYPE(int P_TYPE) {
        this.P_TYPE = P_TYPE;
    }

    public void setP_TYPE_PK(int P_TYPE_PK) {
        this.P_TYPE_PK = P_TYPE_PK;
    }

    public void setP_UPDATED_BY(String P_UPDATED_BY) {
        this.P_UPDATED_BY = P_UPDATED_BY;
    }

    public void setP_CREATED_BY(String P_CREATED_BY) {
        this.P_CREATED_BY = P_CREATED_BY;
    }

    public Long getP_REPORT_ID() {
        return P_REPORT_ID;
    }

    /**
     * Takes a primitive long, so the getter above can return null only before this is called.
     */
    public void setP_REPORT_ID(long P_REPORT_ID) {
        this.P_REPORT_ID = P_REPORT_ID;
    }

    public void setP_IS_DRAFT(String P_IS_DRAFT) {
        this.P_IS_DRAFT = P_IS_DRAFT;
    }

    public void setP_REPORT_DATA(ROOT_REPORT_DATA P_REPORT_DATA) {
        this.P_REPORT_DATA = P_REPORT_DATA;
    }

    public void setP_JSON_DATA(ROOT_REPORT_DATA P_JSON_DATA) {
        this.P_JSON_DATA = P_JSON_DATA;
    }

    public void setP_STOCK_DATA(ROOT_REPORT_DATA P_STOCK_DATA) {
        this.P_STOCK_DATA = P_STOCK_DATA;
    }

    public void setP_BILL_DATA(ROOT_REPORT_DATA P_BILL_DATA) {
        this.P_BILL_DATA = P_BILL_DATA;
    }

    public void setP_WEIGH_BRIDGE_DATA(ROOT_REPORT_DATA P_WEIGH_BRIDGE_DATA) {
        this.P_WEIGH_BRIDGE_DATA = P_WEIGH_BRIDGE_DATA;
    }

    public void setP_WASTE_DATA(ROOT_REPORT_DATA P_WASTE_DATA) {
        this.P_WASTE_DATA = P_WASTE_DATA;
    }

    public void setP_ORDER_ID(String P_ORDER_ID) {
        this.P_ORDER_ID = P_ORDER_ID;
    }

    public void setP_PAYMENT_ID(String P_PAYMENT_ID) {
        this.P_PAYMENT_ID = P_PAYMENT_ID;
    }

    public void setP_ORDER_SIGNATURE(String P_ORDER_SIGNATURE) {
        this.P_ORDER_SIGNATURE = P_ORDER_SIGNATURE;
    }

    public void setP_PAYMENT_RESULT(String P_PAYMENT_RESULT) {
        this.P_PAYMENT_RESULT = P_PAYMENT_RESULT;
    }

    public void setP_PAYMENT_MESSAGE(String P_PAYMENT_MESSAGE) {
        this.P_PAYMENT_MESSAGE = P_PAYMENT_MESSAGE;
    }

    public void setP_ERROR_CODE(String P_ERROR_CODE) {
        this.P_ERROR_CODE = P_ERROR_CODE;
    }
}
