/*
 * Callback reporting whether an ad finished loading.
 */
package com.cyvelia.fastive.photoframes.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
