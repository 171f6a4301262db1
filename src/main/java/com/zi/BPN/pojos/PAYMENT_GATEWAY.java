package com.ZI.BPN.pojos;

/**
 * A payment gateway of the client's lookup values: its code and display value.
 */
public class PAYMENT_GATEWAY extends LOV {
}
