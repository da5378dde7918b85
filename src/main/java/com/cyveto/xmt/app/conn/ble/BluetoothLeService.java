/*
 * Runs a bound Android service that keeps one BLE GATT connection to a peripheral, reports its
 * state as BleServerStatusEvent posts on EventBus and moves byte data both ways. Callers bind,
 * call initialize, then connect; on Android M and up the device is opened directly, and below M
 * reconnect first removes and re-creates the bond, with mBondBroadcastReceiver driving each step.
 * Outgoing messages longer than mMtu go to ValviraServer.ChunkManagerSend, whose slices come back
 * through SendSliceThroughBle into writeBle, while shorter ones go to writeBle directly. Incoming
 * notifications are posted raw or fed to ChunkManagerReceive, and a polling thread started on
 * connection posts each assembled package. mBluetoothGatt, mBluetoothDeviceAddress, isStart and
 * writeCharacteristic are shared between the GATT callbacks, the handler, the bond receiver and
 * the worker threads.
 */
package com.cyveto.xmt.app.conn.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.cyveto.xmt.app.application.BaseApplication;
import com.cyveto.xmt.app.events.BleServerStatusEvent;
import com.cyveto.xmt.app.utils.viewutils.BusConstants;
import com.sysavan.motouserver.ValviraServer;
import com.sysavan.motouserver.NativeChunkCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import xmt.baofeng.com.common.utils.LogHelper;
import xmt.baofeng.com.common.utils.LogUtil;

public class BluetoothLeService extends Service {
    private final static String TAG = "ble_px";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Volatile because it is the loop condition of the polling thread and is written from GATT
     * callback and caller threads; disconnect also reads it to decide whether to tear down at
     * once.
     */
    private volatile boolean isStart = false;
    /**
     * Bound to the looper of the thread that creates the service; the delayed discovery, delayed
     * disconnect and bond retries all run there.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Set only by connect, so that reconnect removes an existing bond once before pairing again
     * instead of opening the bonded device straight away.
     */
    private boolean isConnectByStart = false;

    /**
     * Counts createBond attempts in reconnect; connect resets it, and from 3 on reconnect and
     * connectDirect give up through doDisconnect.
     */
    private int reconnectCount = 0;
    private static final int DEFAULT_MTU = 20;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private int mMtu = DEFAULT_MTU;
    private static final int WRITE_TIMEOUT = 1000;
    /**
     * A new one-shot latch per write, released by onCharacteristicWrite.
     */
    private volatile CountDownLatch writeLatch;
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Callbacks from any GATT other than the current one, such as one already closed by
            // doDisconnect, are dropped; the two are compared by hashCode.
            if (gatt==null||mBluetoothGatt == null || mBluetoothGatt.hashCode() != gatt.hashCode()) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.w(TAG, "连接上了GATT服务器，Connected to GATT server.");
                sendServerIntent(BusConstants.BUS_BLE_ACTION_GATT_CONNECTED, gatt.getDevice().getAddress());
                // The granted value, less the ATT header, arrives in onMtuChanged and replaces mMtu,
                // which starts at 20.
                // sendMessage uses it to choose between a direct write and chunking.
                gatt.requestMtu(512);
                // The polling thread starts here, before services are discovered, so isStart is
                // true for as long as the link is up.
                startValviraThread();
                // The runnable checks mBluetoothGatt again because a disconnect during the 2 s
                // wait closes it and sets it to null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Attempts to discover services after successful connection.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.discoverServices();
                        }
                    }
                }, 2000);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // doDisconnect closes the GATT and sets it to null, so any later callback from it
                // fails the check at the top.
                doDisconnect();
                sendServerIntent(BusConstants.BUS_BLE_ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.w(TAG, "onServicesDiscovered被系统回调，status= " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.w(TAG, "onServicesDiscovered被系统回调,并广播出去");
                sendServerIntent(BusConstants.BUS_BLE_ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress());
            } else {
                // A failed discovery is reported as a disconnect, but the GATT itself stays open
                // here.
                sendServerIntent(BusConstants.BUS_BLE_ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // A failed read only schedules disconnect on the handler 2 s later; the value itself
            // is never forwarded, only logged.
            if (BluetoothGatt.GATT_SUCCESS != status) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                }, 2000);
            }
            LogUtil.w(TAG, "安卓系统回调onCharacteristicRead成功，并将数据广播出去 status " + status + "    length " + (characteristic.getValue() == null ? "nul" : characteristic.getValue().length));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            LogUtil.w(TAG, "回调onCharacteristicChanged,并将数据广播出去  length = " + characteristic.getValue().length);
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // Empty notifications are ignored. Anything longer than DEFAULT_MTU is posted as a
                // whole package, and shorter data goes to the chunk manager for reassembly. For
                // example, 21 bytes are posted directly and 20 bytes go to ValviraServer.
                NotifyRecevData(data);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            LogUtil.w(TAG, "回调了onCharacteristicWrite  length = " + characteristic.getValue().length);
            // The volatile field is read once so the null check and countDown act on the same
            // latch even if writeBle replaces it meanwhile.
            CountDownLatch latch = writeLatch;
            if (latch != null) {
                latch.countDown();
            }

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // This is stored whatever the status is. Each packet carries a 3-byte ATT header, so
            // mMtu holds the payload, as DEFAULT_MTU does.
            mMtu = mtu - 3;
            LogHelper.d(TAG, "onMtuChanged:" + "mtu:" + mtu + ",status:" + status);
        }
    };
    /**
     * Returned from onBind so clients in the same process can reach the service through
     * getService.
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The chunk callback is installed before any connection so that chunked sends already have
        // a route to writeBle.
        setNativeChunkCallback();
        registerBondBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver was registered on the application context, so it must be removed here or it
        // outlives the service.
        unregisterBondBroadcastReceiver();
        removeNativeChunkCallback();
        writeCharacteristic = null;
        LogUtil.w(TAG, "service on destroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT and stops polling, but unlike doDisconnect it keeps the bonds
        // and the stored address.
        close();
        isStart = false;
        return super.onUnbind(intent);
    }

    /**
     * Must succeed before connect, because connectDirect uses mBluetoothAdapter without a null
     * check; it returns false when no manager or adapter is available.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogUtil.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtil.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returns nothing; whether the link came up is only known from the BleServerStatusEvent posts.
     */
    public void connect(final String address) {
        reconnectCount = 0;
        isConnectByStart=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectDirect(address);
        } else {
            reconnect(address);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean connectDirect(String address) {
        LogHelper.d(TAG, "connectDirect:" + address);
        if (this.reconnectCount >= 3) {
            this.doDisconnect();
            return false;
        }
        // autoConnect is false, and TRANSPORT_LE makes a dual-mode device connect over LE rather
        // than classic Bluetooth.
        this.mBluetoothGatt = this.mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, this.mGattCallback, BluetoothDevice.TRANSPORT_LE);
        this.mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Pre-M state machine, re-entered from the bond receiver. Trace for a device already bonded:
     * connect sets isConnectByStart, so the bond is removed and false returned; BOND_NONE arrives
     * and, 2 s later, this runs again with the device unbonded, so reconnectCount becomes 1 and
     * createBond starts; BOND_BONDED then calls this a third time and connectGatt opens the link.
     * Each failed pairing goes round again until the count reaches 3.
     */
    private boolean reconnect(final String address) {
        LogUtil.w(TAG, "reconnectCount  " + reconnectCount);
        if (this.reconnectCount >= 3) {
            this.doDisconnect();
            return false;
        }
        LogUtil.w(TAG, "ble server connect  " + this.mBluetoothGatt + "   mBluetoothDeviceAddress   " + this.mBluetoothDeviceAddress + "   address " + address);
        if (mBluetoothAdapter == null || address == null) {
            LogUtil.w(TAG, "连接失败，BluetoothAdapter not initialized or unspecified address.");
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            this.doDisconnect();
            return false;
        } else if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            LogUtil.w(TAG, "连接存在的设备：Trying to use an existing mBluetoothGatt for connection.");
            return false;
        } else {
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                LogUtil.w(TAG, "没有找到设备，Device not found.  Unable to connect.");
                return false;
            } else {
                LogUtil.w(TAG, "device.getBondState()  " + device.getBondState());
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if(isConnectByStart) {
                        LogUtil.w("px","unpaer");
                        mBluetoothDeviceAddress = address;
                        isConnectByStart = false;
                        // Passing false keeps mBluetoothDeviceAddress, so the receiver still
                        // recognises the BOND_NONE event of this device.
                        unPairDevice(false);
                        return false;
                    }else {
                        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
                        LogUtil.w(TAG, "Trying to create a new connection.");
                        mBluetoothDeviceAddress = address;
                        return true;
                    }
                } else {
                    ++reconnectCount;
                    isConnectByStart = false;
                    mBluetoothDeviceAddress = address;
                    // false means pairing never started; doDisconnect then clears the address, so
                    // the receiver ignores this device from then on.
                    boolean createBondSuccess = device.createBond();
                    if (!createBondSuccess) {
                        this.doDisconnect();
                    }
                    LogUtil.w("px","createBondSuccess  " + createBondSuccess);
                    return false;
                }

            }
        }
    }

    /**
     * When Bluetooth is on and a GATT is open, the full teardown is normally left to the
     * STATE_DISCONNECTED callback; it runs here at once only if the polling thread is not running.
     * When BleScanUtil.isBleOpen reports false, no callback is awaited and teardown runs directly.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            this.doDisconnect();
            LogUtil.w(TAG, "蓝牙适配没有初始化成功，BluetoothAdapter not initialized");
        } else {
            if (!BleScanUtil.isBleOpen()) {
                this.doDisconnect();
            } else {
                mBluetoothGatt.disconnect();
                if (!isStart) {
                    this.doDisconnect();
                }
                isStart = false;
            }
        }
    }

    /**
     * Full teardown. unPairDevice runs before the address is cleared because it matches bonds on
     * that address, and once the address is null the bond receiver ignores the resulting events.
     */
    private void doDisconnect() {
        isStart = false;
        LogUtil.w(TAG, "不能从GATT服务器连接，Disconnected from GATT server.");
        cancleValviraThread();
        this.unPairDevice(true);
        writeCharacteristic = null;
        mBluetoothDeviceAddress = null;
        close();
    }
    /**
     * Safe to call repeatedly: after the first call mBluetoothGatt is null and the method returns
     * at once.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        LogUtil.w(TAG, "close mBluetoothGatt " + mBluetoothGatt);
    }

    /**
     * Removes the bond of the current address and of every bonded device whose name contains
     * "XiaoValviRa". removeBond is not in the public BluetoothDevice API, so it is called by
     * reflection, and failures are only printed. With flag false the address is kept for the bond
     * receiver.
     */
    private void unPairDevice(boolean flag) {
        // Before initialize() has found an adapter there are no bonds to remove.
        Set<BluetoothDevice> devices = mBluetoothAdapter == null
                ? Collections.<BluetoothDevice>emptySet() : mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice obj : devices) {
            if (obj.getAddress().equals(mBluetoothDeviceAddress)
                    || (obj.getName() != null && obj.getName().contains("XiaoValviRa"))) {
                try {
                    Log.w(TAG, "unpair  " + obj.getName());
                    Method m = obj.getClass()
                            .getMethod("removeBond", (Class[]) null);
                    m.invoke(obj, (Object[]) null);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // With flag true the address is forgotten here too, so bond events that follow are not
        // acted on.
        if (flag) {
            mBluetoothDeviceAddress = null;
        }
    }

    /**
     * Asynchronous; the outcome arrives in onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes are dropped without notice until setWriteCharacteristic is called and while no GATT
     * is open. The characteristic is cleared on every doDisconnect. The GATT takes one write at a
     * time, so each write waits for its onCharacteristicWrite, at most WRITE_TIMEOUT ms, before
     * the next one starts.
     */
    private synchronized void writeBle(byte[] data) {
        if (writeCharacteristic == null || mBluetoothGatt == null) {
            return;
        }
        // The latch is created before the write starts so that its onCharacteristicWrite cannot
        // arrive before there is a latch to release.
        writeLatch = new CountDownLatch(1);
        writeCharacteristic.setValue(data);
        boolean isSuccess = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
        // A write the stack refuses is logged and not retried, and the caller does not wait.
        if (!isSuccess) {
            LogUtil.w(TAG, "writeBle false ");
        } else {
            try {
                // If no callback arrives, the next write is held back by the full 1000 ms.
                writeLatch.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Normally set by a client after GATT_SERVICES_DISCOVERED; until then writeBle sends nothing.
     */
    public void setWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.writeCharacteristic = characteristic;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // The peripheral sends notifications only once its client configuration says so.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The descriptor write is asynchronous and its result is not checked here.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * null before a connection exists or after close.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;

        return mBluetoothGatt.getServices();
    }

    private void sendServerIntent(int code, String mac) {
        LogUtil.d(TAG, "初始化服务成功发射通知UI " + code + ", mac:" + mac);
        LogHelper.d("BluetoothControl", "sendServerIntent, code:" + code + ", mac:" + mac);
        // Posted on whatever thread raised the event: a GATT callback, the handler or the bond
        // receiver.
        EventBus.getDefault().post(new BleServerStatusEvent(code, mac));
    }

    private void NotifyRecevData(byte[] data) {
        if (data.length > DEFAULT_MTU) {
            // Raw notifications and the packages posted by the polling thread both reach
            // subscribers as plain byte[] events.
            EventBus.getDefault().post(data);
        } else {
            ValviraServer.ChunkManagerReceive(data);
        }
    }

    private void setNativeChunkCallback() {
        ValviraServer.InitChunkCallback(new NativeChunkCallback() {
            @Override
            public void onPackageAssembled(byte[] bytes) {
            }

            @Override
            public boolean SendSliceThroughBle(byte[] bytes) {
                // Runs on the thread that called ChunkManagerSend and blocks it until each slice
                // is acknowledged or times out; the return value is always false.
                writeBle(bytes);
                return false;
            }
        });
    }

    private void removeNativeChunkCallback() {
        // Polling is stopped before the callback is shut down.
        cancleValviraThread();
        ValviraServer.ShutdownChunkCallback();
    }

    /**
     * Each connection starts a new thread; isStart is set before the thread starts so its loop
     * condition already holds.
     */
    private void startValviraThread() {
        isStart = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reassembly state is reset at the start of each connection.
                ValviraServer.ChunkManagerReset();
                while (isStart) {
                    byte[] data = ValviraServer.ChunkManagerUpdate(0.05f);
                    // An empty array means no package is complete yet; a non-empty one is posted
                    // as a byte[] event.
                    if (data.length != 0) {
                        EventBus.getDefault().post(data);
                        LogUtil.w(TAG, "onPackageAssembled  finish  " + data.length);
                    }
                    try {
                        // With SLEEP_TIME at 50 ms the loop polls about 20 times a second.
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Thread packageThread = new Thread(runnable);
        packageThread.start();
    }

    private void cancleValviraThread() {
        // The polling thread notices this only when it next checks its loop condition, so it may
        // finish its current pass of up to about 50 ms first.
        isStart = false;
    }

    final int SLEEP_TIME = 50;

    /**
     * Returns at once; each message gets its own thread, so messages sent close together can leave
     * in any order, while writeBle lets only one write run at a time.
     */
    public void sendMessage(final byte[] data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: before onMtuChanged mMtu is 20, so a 20-byte message is written whole
                // and a 21-byte one is chunked; after a granted MTU of 512 the limit is 509.
                if (data.length > mMtu) {
                    ValviraServer.ChunkManagerSend(data);
                } else {
                    writeBle(data);
                }
            }
        });
        thread.start();
    }

    private void registerBondBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered on the application context, not the service, and removed again in onDestroy.
        BaseApplication.INSTANCE.registerReceiver(mBondBroadcastReceiver, filter);
    }

    private void unregisterBondBroadcastReceiver() {
        BaseApplication.INSTANCE.unregisterReceiver(mBondBroadcastReceiver);
    }

    private final BroadcastReceiver mBondBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.e(TAG, "mBondBroadcastReceiver device = " + device + "  , mBluetoothDeviceAddress = " + mBluetoothDeviceAddress);
            if (device == null) {
                return;
            }
            // Only the tracked address counts; after doDisconnect it is null, so the bond removals
            // it triggers are ignored.
            if (mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.equals(device.getAddress())) {
                final int currentBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                LogUtil.w(TAG, "currentBondState  " + currentBondState);
                // Reached after the createBond started in reconnect succeeds, which sends
                // reconnect to its bonded branch.
                if (currentBondState == BluetoothDevice.BOND_BONDED) {

                    //配对成功，发起新的连接
                    LogUtil.e(TAG, "Bonded OK, Begin Connect Devices");
                    reconnect(mBluetoothDeviceAddress);

                } else if (currentBondState == BluetoothDevice.BOND_NONE || currentBondState == BluetoothDevice.ERROR) {
                    //配对失败，再次发起连接
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.w("px", "unpair reconnect");
                            reconnect(mBluetoothDeviceAddress);
                        }
                    }, 2000);
                }

            }
        }
    };

}
