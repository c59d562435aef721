/*
 * Stand-in for AIHelp's OnSpecificUrlClickedCallback (a support-chat service, not rebuilt here): a URL clicked in the chat.
 */
package net.aihelp.ui.listener;

public interface OnSpecificUrlClickedCallback {
    void onSpecificUrlClicked(String url);
}
