/*
 * Builds and sends DSS device-service HTTP requests for one account. The constructor fixes the
 * bduss and uid and sets a cookie derived from that bduss as an extra token. Each method forms a
 * target from DssUrls.getDssUrl() plus a method query and fills RequestParams. It sends the
 * request through fetchWithFallback, or fetchGetWithFallback for the registration check. It then
 * returns whatever NetworkTask.execute yields with the matching parser, cast to the method's
 * return type. Every call runs synchronously and declares the TLS key, IO, JSON and
 * RemoteException failures it may throw.
 */
package com.baidu.netdisk.dss.base;

import android.text.TextUtils;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.DssUrls;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.device.devicepush.network.model.DeviceBindResponse;
import com.baidu.netdisk.device.devicepush.network.model.DeviceRegisterResponse;
import com.baidu.netdisk.device.devicepush.network.parser.BehaviorResponseParser;
import com.baidu.netdisk.device.devicepush.network.parser.DeviceBindResponseParser;
import com.baidu.netdisk.device.devicepush.network.parser.DeviceRegisterResponseParser;
import com.baidu.netdisk.device.devicepush.network.parser.DeviceResponseParser;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.permission.PermissionChecker;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;
import com.baidu.netdisk.util.CookieHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class DeviceApiClient extends TokenedNetworkApi{
    
    /**
     * The cookie built from the same bduss is attached as the extra token for this client
     * instance.
     */
    public DeviceApiClient(String bduss, String uid) {
        super(bduss, uid, new DefaultNetworkConfig());
        setExtraToken(CookieHelper.getCookieByBduss(bduss));
    }
    
    /**
     * registerType decides which optional fields go with type. Types 0 and 4 add device_type and
     * device_addr. Types 1 and 2 add only register_code. Type 3 adds device_addr and
     * register_code. Any other type sends type alone. String.valueOf turns a null deviceAddr or
     * registerCode into the text "null", while deviceType is appended as given. For example, type
     * 1 with code "abc" sends type=1 and register_code=abc.
     */
    public DeviceRegisterResponse register(int type,String deviceType,String deviceAddr,String registerCode) throws KeyManagementException,
    UnrecoverableKeyException, NoSuchAlgorithmException,
    KeyStoreException, IOException, JSONException, RemoteException {
        String dss_url = DssUrls.getDssUrl();
        String target = dss_url + "device?method=register";
        RequestParams params = new RequestParams();
        params.appendParam("type", String.valueOf(type));
        switch(type){
        case 0:
            params.appendParam("device_type", deviceType);
            params.appendParam("device_addr", String.valueOf(deviceAddr));
            break;
        case 1:
            params.appendParam("register_code", String.valueOf(registerCode));
            break;
        case 2:
            params.appendParam("register_code", String.valueOf(registerCode));
            break;
        case 3:
            params.appendParam("device_addr", String.valueOf(deviceAddr));
            params.appendParam("register_code", String.valueOf(registerCode));
            break;
        case 4:
            params.appendParam("device_type", deviceType);
            params.appendParam("device_addr", String.valueOf(deviceAddr));
            break;
        }

        NetworkTask task = new NetworkTask();
        return (DeviceRegisterResponse) task.execute(fetchWithFallback(target, params),
                new DeviceRegisterResponseParser());
    }

    /**
     * 设备绑定
     *
     * @param deviceId
     * @param deviceToken
     * @param desc
     * @return DeviceBindResponse
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws IOException
     * @throws JSONException
     */
    public DeviceBindResponse bind(String deviceId, String deviceToken, String desc)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        String dss_url = DssUrls.getDssUrl();
        String target = dss_url + "device?method=bind";
        RequestParams params = new RequestParams();
        params.appendParam("appid", ArchitectureConstants.APP_ID);
        params.appendParam("device_id", deviceId);
        params.appendParam("device_token", deviceToken);
        params.appendParam("save_token", "1");

        // The bdstoken parameter is added only when the inherited sessionKey is non-null and
        // non-empty. It carries a hash of the key, not the key itself.
        if (sessionKey != null && !"".equals(sessionKey)) {
            String token = FileHashUtil.hash(sessionKey, false);
            params.appendParam("bdstoken", token);
        }

        // TextUtils.isEmpty treats both null and "" as empty, so an unnamed device is bound
        // without a desc parameter.
        if (!TextUtils.isEmpty(desc)) {
            params.appendParam("desc", desc);
        }

        NetworkTask task = new NetworkTask();
        return (DeviceBindResponse) task.execute(fetchWithFallback(target, params),
                new DeviceBindResponseParser());
    }

    /**
     * 设备解绑
     *
     * @param deviceId
     * @param deviceToken
     * @return DeviceBindResponse
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws IOException
     * @throws JSONException
     */
    public DeviceBindResponse unbind(String deviceId, String deviceToken)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        // Unbind reuses the bind endpoint's parser and response type. Callers therefore read the
        // unbind outcome from a DeviceBindResponse.
        String dss_url = DssUrls.getDssUrl();
        String target = dss_url + "device?method=unbind";
        RequestParams params = new RequestParams();
        params.appendParam("device_id", deviceId);
        params.appendParam("device_token", deviceToken);

        NetworkTask task = new NetworkTask();
        return (DeviceBindResponse) task.execute(fetchWithFallback(target, params),
                new DeviceBindResponseParser());
    }

    /**
     * 设备版本上报
     * 
     * @param deviceId
     * @param deviceToken
     * @return boolean
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws IOException
     * @throws JSONException
     */
    public boolean checkVersion(String deviceId, String deviceToken)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        // Sends only the device token and id to the version method. The parser's Boolean is
        // unboxed into this method's boolean return.
        String dss_url = DssUrls.getDssUrl();
        String target = dss_url + "device?method=version";
        RequestParams params = new RequestParams();

        params.appendParam("device_token", deviceToken);
        params.appendParam("device_id", deviceId);  

        NetworkTask task = new NetworkTask();
        return (Boolean) task.execute(fetchWithFallback(target, params),
                new DeviceResponseParser());
    }
    
    /**
     * Unlike the other calls, this one is a GET with every parameter in the query string and null
     * RequestParams. The device address comes from ArchitectureConstants.DEVICE_ADDR and the
     * device type is the fixed value below.
     */
    public Boolean checkRegistered() throws KeyManagementException, UnrecoverableKeyException, UnsupportedOperationException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String deviceAddr = ArchitectureConstants.DEVICE_ADDR;
        String dss_url = DssUrls.getDssUrl();
        String device_type = "20140311347827025";
        // With a base URL U and address A, the target becomes U +
        // "device?method=ckreg&device_addr=" + A + "&device_type=" + the fixed type. String.format
        // inserts A exactly as it is.
        String target = dss_url + "device?" + String.format("method=%s&device_addr=%s&device_type=%s", "ckreg", deviceAddr, device_type);
        NetworkTask task = new NetworkTask();
        return (Boolean)task.execute(fetchGetWithFallback(target, null),  new DeviceResponseParser());
    }
    
   /**
    * Reports a collaborative-push behaviour with a signed timestamp. The signature uses the common
    * request device id. The device_id and device_token parameters instead come from the stored
    * dss_device_id and dss_device_token preferences. bswitch is passed through as its decimal
    * text.
    */
   public Boolean reportBehavior(String pushId, String behavior, int bswitch) throws KeyManagementException, UnrecoverableKeyException, UnsupportedOperationException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException{
       String dss_url = DssUrls.getDssUrl();
        String target = dss_url + "collaborativepush?method=report";
       RequestParams params = new RequestParams();
       params.appendParam("push_id", pushId);
       params.appendParam("behavior", behavior);
       // Converts milliseconds to whole seconds by integer division. For example, getTime() of
       // 5999 gives st 5, and with device id D the signed string is "D_5_netdisk_dss".
       long time = TimeUtils.getTime() / 1000L;
       String deviceId = RequestCommonParams.getDeviceId();
       String signStr = deviceId + '_' + time + '_' + "netdisk_dss";
       params.appendParam("st", String.valueOf(time));
       params.appendParam("sign", FileHashUtil.hash(signStr, false));
       // The switch parameter is "1" when PermissionChecker reports the check enabled for the
       // application instance, otherwise "0".
       params.appendParam("switch", new PermissionChecker().isEnabled(BaseApplication.getInstance()) ? "1" : "0");
       params.appendParam("device_id", ConfigStore.getPrefs().getString("dss_device_id"));
       params.appendParam("device_token", ConfigStore.getPrefs().getString("dss_device_token"));
       params.appendParam("bswitch", String.valueOf(bswitch));
       NetworkTask task = new NetworkTask();
       
       return (Boolean)task.execute(fetchWithFallback(target, params), new BehaviorResponseParser());
       
   }
}
