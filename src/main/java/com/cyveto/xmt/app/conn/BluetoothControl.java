/*
 * A single shared instance owns the bound BluetoothLeService and the isConnected flag that sendMsg
 * checks. Call init first: the service arrives later through onServiceConnected, and until then
 * connect and sendMsg return without doing anything. Status updates come in as
 * BleServerStatusEvent on the main thread. A services-discovered update picks the data
 * characteristics and, on success, saves the MAC that connectDefaultDevice reads later. unInit
 * reverses init and clears the service and the flag.
 */
package com.cyveto.xmt.app.conn;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyveto.xmt.app.conn.base.BaseConnect;
import com.cyveto.xmt.app.conn.ble.BleScanUtil;
import com.cyveto.xmt.app.conn.ble.BluetoothLeService;
import com.cyveto.xmt.app.events.BaseConnectEvent;
import com.cyveto.xmt.app.events.BleServerStatusEvent;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;
import com.cyveto.xmt.app.utils.viewutils.BusConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import valvira.entity.MtMessage;
import xmt.baofeng.com.common.utils.LogHelper;

/**
 * Drives the projector over BluetoothLeService. init binds the service; a connection is up once
 * its services are discovered and the data characteristics are set, and each status change is
 * posted as a BaseConnectEvent.
 */
public class BluetoothControl extends BaseConnect {

    private static final String TAG = "BluetoothControl";

    /**
     * Created lazily by getInstance, so every caller shares one service binding and one connection
     * flag.
     */
    private static BluetoothControl instance;

    /**
     * Application context, so the binding outlives any activity; null before init and after
     * unInit.
     */
    private Context mContext;
    /**
     * Set only by onServiceConnected; every method that uses it checks for null first.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * True only from a services-discovered event whose characteristics were found until the next
     * disconnect, service loss or unInit.
     */
    private boolean isConnected = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // A failed initialize only logs; the service reference stays set.
            if (!mBluetoothLeService.initialize()) {
                LogHelper.e(TAG, "Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service process is gone, so the reference is dropped and sendMsg stops sending.
            mBluetoothLeService = null;
            isConnected = false;
        }
    };

    private BluetoothControl() {
    }

    public static BluetoothControl getInstance() {
        if (instance == null) {
            instance = new BluetoothControl();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Binding is asynchronous, so mBluetoothLeService is still null when init returns.
        mContext.bindService(new Intent(mContext, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        // The guard keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unInit() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mContext != null) {
            // Unbinding needs the same context and connection used in init; clearing mContext
            // makes a second unInit skip this step.
            mContext.unbindService(mServiceConnection);
            mContext = null;
        }
        // onServiceDisconnected is not called on a normal unbind, so the state is cleared here.
        mBluetoothLeService = null;
        isConnected = false;
    }

    /**
     * Connects the device saved by the last successful connection, if any.
     */
    public void connectDefaultDevice() {
        String mac = SharedPreferencesUtil.getInstance().getPreDeviceMac();
        if (!TextUtils.isEmpty(mac)) {
            connect(mac);
        }
    }

    public void connect(String mac) {
        LogHelper.d(TAG, "connect:" + mac);
        // Skips without any event when the service is not bound yet or Bluetooth is off.
        if (mBluetoothLeService == null || !BleScanUtil.isBleOpen()) {
            return;
        }
        mBluetoothLeService.connect(mac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleServerStatusEvent(BleServerStatusEvent event) {
        LogHelper.d(TAG, "onBleServerStatusEvent, status:" + event.getStatus() + ", mac:" + event.getMac());
        // The link counts as usable only after discovery succeeds, not at the GATT connect.
        if (event.getStatus() == BusConstants.BUS_BLE_ACTION_GATT_SERVICES_DISCOVERED) {
            isConnected = initCharacteristics();
            if (isConnected) {
                // Saving only on success means connectDefaultDevice retries the last device that
                // actually worked.
                SharedPreferencesUtil.getInstance().setPreDeviceMac(event.getMac());
            }
        } else if (event.getStatus() == BusConstants.BUS_BLE_ACTION_GATT_DISCONNECTED) {
            isConnected = false;
        }
        // Every status, including ones not handled above, is forwarded with the BLE type.
        EventBus.getDefault().post(new BaseConnectEvent(MTConnectType.BLE, event.getStatus(), event.getMac()));
    }

    /**
     * Takes the first service that has both a writable and a notifying characteristic: writes go
     * to the first, notifications are enabled on the second.
     */
    private boolean initCharacteristics() {
        if (mBluetoothLeService == null) {
            return false;
        }
        List<BluetoothGattService> services = mBluetoothLeService.getSupportedGattServices();
        if (services == null) {
            return false;
        }
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic write = null;
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                // Either write property qualifies, and the first match in each service is kept.
                if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    write = characteristic;
                }
                if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notify = characteristic;
                }
            }
            // Both must come from the same service. Example: service A with write only and service
            // B with write and notify gives B.
            if (write != null && notify != null) {
                mBluetoothLeService.setWriteCharacteristic(write);
                mBluetoothLeService.setCharacteristicNotification(notify, true);
                return true;
            }
        }
        // No service qualified, so isConnected stays false even though GATT is connected.
        return false;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * The message goes out as its JSON text in UTF-8. Nothing is sent while not connected.
     */
    @Override
    public void sendMsg(MtMessage mtMessage) {
        if (!isConnected || mBluetoothLeService == null) {
            LogHelper.w(TAG, "sendMsg while not connected: " + mtMessage);
            return;
        }
        // No splitting happens here; the whole UTF-8 byte array goes to sendMessage in one call.
        mBluetoothLeService.sendMessage(JSON.toJSONString(mtMessage).getBytes(StandardCharsets.UTF_8));
    }
}
