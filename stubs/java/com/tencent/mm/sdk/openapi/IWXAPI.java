// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI), which no registry serves
// under this package. The app only keeps the handle; it calls none of its methods.
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle to WeChat.
 */
public interface IWXAPI {
}
