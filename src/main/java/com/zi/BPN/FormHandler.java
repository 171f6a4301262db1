package com.ZI.BPN;

/**
 * Type of the report form's formHandler field, which the form declares but never sets or uses.
 */
public class FormHandler {
}
