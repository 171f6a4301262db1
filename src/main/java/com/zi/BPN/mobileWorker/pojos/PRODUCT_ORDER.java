package com.ZI.BPN.mobileWorker.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A product order: its order lines and totals.
 */
public class PRODUCT_ORDER implements Serializable {

    private Orders orders;

    public Orders getOrders() {
        return orders;
    }

    /** The order lines with their grand total and tax. */
    public static class Orders implements Serializable {

        private List<OrderLine> order;
        private String grand_total;
        private String total_tax;

        public List<OrderLine> getOrder() {
            return order;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public void setTotal_tax(String total_tax) {
            this.total_tax = total_tax;
        }
    }

    /** One order line. */
    public static class OrderLine implements Serializable {

        private int srno;
        private double total;
        private double tax;

        public void setSrno(int srno) {
            this.srno = srno;
        }

        public double getTotal() {
            return total;
        }

        public double getTax() {
            return tax;
        }
    }
}
