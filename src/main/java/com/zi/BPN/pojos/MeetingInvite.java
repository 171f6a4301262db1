/*
 * An invitation to an appointment's video call, built once by its constructor and read through
 * getters only.
 */
package com.ZI.BPN.pojos;

/**
 * An invitation to an appointment's video call: who joins, which room, what subject.
 */
public class MeetingInvite {

    /**
     * All fields are final, so an invite cannot change after construction.
     */
    private final String meetingRoomID;
    private final String subject;
    private final String displayName;
    private final String userEmail;
    private final String bookingID;
    private final String callOption;
    private final String userAvatar;

    /** The appointment details pass inviteId, sentOn, inviterId and note empty. */
    public MeetingInvite(String inviteId, long sentOn, String inviterId, String meetingRoomID, String subject,
                         String displayName, String userEmail, String bookingID, String callOption, String note,
                         String userAvatar) {
        // Only seven of the eleven parameters are kept: inviteId, sentOn, inviterId and note are
        // not stored, so no getter returns them.
        this.meetingRoomID = meetingRoomID;
        this.subject = subject;
        this.displayName = displayName;
        this.userEmail = userEmail;
        this.bookingID = bookingID;
        this.callOption = callOption;
        this.userAvatar = userAvatar;
    }

    public String getMeetingRoomID() {
        return meetingRoomID;
    }

    public String getSubject() {
        return subject;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getBookingID() {
        return bookingID;
    }

    public String getCallOption() {
        return callOption;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
