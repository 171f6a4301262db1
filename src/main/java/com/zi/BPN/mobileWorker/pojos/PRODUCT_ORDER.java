/*
 * Models a product order for serialization: PRODUCT_ORDER wraps one Orders, which holds the
 * OrderLine list plus grand total and total tax as text. Each OrderLine works out its own total
 * and tax once, in its constructor, from a PRODUCT_DATA and a quantity. Callers then fill the
 * Orders totals and each line's serial number through setters.
 */
package com.ZI.BPN.mobileWorker.pojos;

import com.ZI.BPN.pojos.PRODUCT_DATA;

import java.io.Serializable;
import java.util.List;

/**
 * A product order: its order lines and totals.
 */
public class PRODUCT_ORDER implements Serializable {

    /**
     * Null until setOrders is called.
     */
    private Orders orders;

    public Orders getOrders() {
        return orders;
    }

    public void setOrders(Orders orders) {
        this.orders = orders;
    }

    /** The order lines with their grand total and tax. */
    public static class Orders implements Serializable {

        /**
         * The grand total and total tax are not derived from this list here; keeping them in step
         * with the lines is up to whoever sets them.
         */
        private List<OrderLine> order;
        private String grand_total;
        private String total_tax;

        public List<OrderLine> getOrder() {
            return order;
        }

        public void setOrder(List<OrderLine> order) {
            this.order = order;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public void setTotal_tax(String total_tax) {
            this.total_tax = total_tax;
        }
    }

    /** One order line: a quantity of a product, its price before tax (total) and its tax. */
    public static class OrderLine implements Serializable {

        /**
         * Stays 0 until setSrno is called.
         */
        private int srno;
        private String product_id;
        private String product_name;
        private int quantity;
        private double price;
        private double total;
        private double tax;

        /**
         * The product must be non-null. Values are copied once, so a later change to the product's
         * price or tax does not reach this line.
         */
        public OrderLine(PRODUCT_DATA product, int quantity) {
            this.product_id = product.getPRODUCT_ID();
            this.product_name = product.getPRODUCT_NAME();
            this.quantity = quantity;
            this.price = product.getPRICE();
            // Example: price 12.5 and quantity 4 give total 50.0; a product TAX of 8 then gives
            // tax 50.0 * 8 / 100 = 4.0.
            this.total = price * quantity;
            this.tax = total * product.getTAX() / 100;
        }

        public void setSrno(int srno) {
            this.srno = srno;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getTotal() {
            return total;
        }

        public double getTax() {
            return tax;
        }
    }
}
