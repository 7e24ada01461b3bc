package com.obdero.ebk.activity;

/**
 * 评论会话列表: the comment messages (message/list, type 1) that CommentMsgActivity loads and pages.
 */
public class ConversationActivity extends CommentMsgActivity {
}
