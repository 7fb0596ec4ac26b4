// Stand-in for the sign-in SDK (com.baidu.sapi2.dto.GetQrCodeImageDTO): the QR image request.
package com.baidu.sapi2.dto;

public class GetQrCodeImageDTO {
}
