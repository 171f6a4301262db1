/*
 * Holds the bill record the server sends back once a bill is added, as eighteen text fields with
 * getters and no setters or constructor, so its values can only be filled by something that writes
 * fields directly, such as a JSON reader.
 */
package com.ZI.BPN.mobileWorker.pojos;

/**
 * Bill details the server returns after a bill is added.
 */
public class Billing {

    /**
     * When read by field name, as Gson does by default, each field name is also the reply key it
     * is read from, so renaming a field stops it being filled; a key the reply lacks leaves its
     * field null.
     */
    private String billing_id;
    private String billing_date;
    private String billing_type;
    private String billing_type_id;
    /**
     * Charge, quantity and tax percentage are kept as text, so a caller doing sums must parse them
     * and deal with null or non-numeric values itself.
     */
    private String charge;
    private String created_by;
    private String created_on;
    private String charge_uom;
    private String details;
    private String disp_seq;
    private String expense_type;
    private String expense_type_id;
    private String product;
    private String product_id;
    private String quantity;
    private String ref_number;
    private String tax_id;
    private String tax_percentage;

    public String getBilling_id() {
        return billing_id;
    }

    public String getBilling_date() {
        return billing_date;
    }

    public String getBilling_type() {
        return billing_type;
    }

    public String getBilling_type_id() {
        return billing_type_id;
    }

    public String getCharge() {
        return charge;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getCharge_uom() {
        return charge_uom;
    }

    public String getDetails() {
        return details;
    }

    public String getDisp_seq() {
        return disp_seq;
    }

    public String getExpense_type() {
        return expense_type;
    }

    public String getExpense_type_id() {
        return expense_type_id;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRef_number() {
        return ref_number;
    }

    public String getTax_id() {
        return tax_id;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }
}
