// Stand-in for the sign-in SDK (com.baidu.sapi2.result.GetQrCodeImageResult): the QR image to show and its channel.
package com.baidu.sapi2.result;

public class GetQrCodeImageResult extends SapiResult {
    public String channelId;
    public String imageUrl;
    /** What the QR image encodes. */
    public String qrContent;
}
