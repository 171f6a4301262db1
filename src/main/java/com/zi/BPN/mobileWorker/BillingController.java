package com.ZI.BPN.mobileWorker;

/**
 * Names the billing part of the app in log lines (the report form logs its bills under it).
 */
public class BillingController {
}
