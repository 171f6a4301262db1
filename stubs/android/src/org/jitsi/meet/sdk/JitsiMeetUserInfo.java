// STAND-IN for the Jitsi Meet SDK's JitsiMeetUserInfo (the SDK is not served by the package
// registries reached here): only the members the app calls, keeping what it is given.
package org.jitsi.meet.sdk;

import java.io.Serializable;
import java.net.URL;

public class JitsiMeetUserInfo implements Serializable {

    private String displayName;
    private String email;
    private URL avatar;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(URL avatar) {
        this.avatar = avatar;
    }
}
