package com.ZI.BPN.database;

/**
 * Kinds of bookings, as the notes and requests tables store them (booking_type).
 */
public class BookingConstants {

    /** An appointment. */
    public static final int BOOKING_TYPE = 3001;
}
