/*
 * A no-argument callback; RunlegOrderFragment passes one to Utils.showCommonDialog to cancel an
 * order.
 */
package com.example.administrator.headpointclient.listener;

public interface OnCommonDialogRightClick {
    void onClick();
}
