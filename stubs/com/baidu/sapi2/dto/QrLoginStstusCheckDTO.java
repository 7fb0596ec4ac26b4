// Stand-in for the sign-in SDK (com.baidu.sapi2.dto.QrLoginStstusCheckDTO): the QR status request: the channel of the QR image.
package com.baidu.sapi2.dto;

public class QrLoginStstusCheckDTO {
    public String channelId;
}
