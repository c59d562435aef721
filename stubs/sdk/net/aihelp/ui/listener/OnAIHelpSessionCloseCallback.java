/*
 * Stand-in for AIHelp's OnAIHelpSessionCloseCallback (a support-chat service, not rebuilt here): a support session closed.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpSessionCloseCallback {
    void onAIHelpSessionClosed();
}
