/*
 * Stand-in for AIHelp's OnAIHelpInitializedCallback (a support-chat service, not rebuilt here): the outcome of init.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
