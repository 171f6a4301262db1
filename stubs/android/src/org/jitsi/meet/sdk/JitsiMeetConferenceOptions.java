// STAND-IN for the Jitsi Meet SDK's JitsiMeetConferenceOptions (the SDK is not served by the
// package registries reached here): the Builder calls the app makes and the getters the plain
// call screen reads. It carries the options; it starts no conference.
package org.jitsi.meet.sdk;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;

public class JitsiMeetConferenceOptions implements Serializable {

    private URL serverURL;
    private String room;
    private String subject;
    private String token;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean audioOnly;
    private boolean welcomePageEnabled;
    private final HashMap<String, Boolean> featureFlags = new HashMap<>();
    private JitsiMeetUserInfo userInfo;

    public URL getServerURL() {
        return serverURL;
    }

    public String getRoom() {
        return room;
    }

    public String getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {

        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setAudioMuted(boolean audioMuted) {
            options.audioMuted = audioMuted;
            return this;
        }

        public Builder setVideoMuted(boolean videoMuted) {
            options.videoMuted = videoMuted;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            options.audioOnly = audioOnly;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean welcomePageEnabled) {
            options.welcomePageEnabled = welcomePageEnabled;
            return this;
        }

        public Builder setFeatureFlag(String flag, boolean value) {
            options.featureFlags.put(flag, value);
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            options.userInfo = userInfo;
            return this;
        }

        public Builder setSubject(String subject) {
            options.subject = subject;
            return this;
        }

        public Builder setToken(String token) {
            options.token = token;
            return this;
        }

        /**
         * This stub returns its single instance, so setter calls after build() still change the
         * built options. The SDK's build() instead copies the settings into a new object.
         */
        public JitsiMeetConferenceOptions build() {
            return options;
        }
    }
}
