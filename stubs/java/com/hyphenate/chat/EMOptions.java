// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean accept) {
        acceptInvitationAlways = accept;
    }
}
