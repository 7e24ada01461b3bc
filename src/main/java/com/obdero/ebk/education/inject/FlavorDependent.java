package com.obdero.ebk.education.inject;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Settings of the education (chat-room) flavour. No custom message attachments are defined, so
 * its parser reads none.
 */
public class FlavorDependent {
    private static final FlavorDependent INSTANCE = new FlavorDependent();

    public static FlavorDependent getInstance() {
        return INSTANCE;
    }

    public String getFlavorName() {
        return "education";
    }

    public MsgAttachmentParser getMsgAttachmentParser() {
        return new MsgAttachmentParser() {
            @Override
            public MsgAttachment parse(String attach) {
                return null;
            }
        };
    }

    public void onApplicationCreate() {
    }
}
