/*
 * Callback that SignDialog calls after its button has closed the dialog.
 */
package com.example.administrator.headpointclient.view;

public interface OnSignDialogOnclick {
    void sign();
}
