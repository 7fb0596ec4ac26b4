/*
 * Asks the server whether this device is already registered, saves the answer in ConfigStore under
 * the same flag BindDeviceHelper sets after registering, and reports code 1 if registered. Code 2
 * means either not registered or a failed check. The cases are told apart by the bundle: it is
 * empty for not registered and holds an error code or network flag after a failure.
 */
package com.baidu.netdisk.device.devicepush.job;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.dss.base.DeviceApiClient;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;

public class IsNewDeviceJob extends BaseReportJob {

    private final ResultReceiver resultReceiver;

    public IsNewDeviceJob(ResultReceiver resultReceiver) {
        super("IsNewDeviceJob");
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() throws Exception {
        try {
            // No session key or uid is passed to the client for this check.
            boolean isRegistered = new DeviceApiClient(null, null).checkRegistered();
            // Committed before the receiver check, so the flag is updated even with no listener;
            // after an exception it keeps its old value.
            ConfigStore.getInstance().putBoolean("config_has_device_registered", isRegistered);
            ConfigStore.getInstance().commit();
            if(resultReceiver == null)
                return;

            //判断是否是新设备 即是否注册过，
            if (isRegistered) {
                resultReceiver.send(1, Bundle.EMPTY);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("IsNewDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
            resultReceiver.send(2, bundle);
        } catch (IOException e) {
            Logger2.w("IsNewDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultReceiver.send(2, bundle);
        } 
    }
}
