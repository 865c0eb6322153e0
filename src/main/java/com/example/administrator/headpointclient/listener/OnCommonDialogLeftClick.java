/*
 * A no-argument callback, click(), run when a dialog button is pressed.
 */
package com.example.administrator.headpointclient.listener;

public interface OnCommonDialogLeftClick {
    void click();
}
