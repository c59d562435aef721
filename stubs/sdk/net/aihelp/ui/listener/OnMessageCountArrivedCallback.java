/*
 * Stand-in for AIHelp's OnMessageCountArrivedCallback (a support-chat service, not rebuilt here): the count of unread messages.
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int msgCount);
}
