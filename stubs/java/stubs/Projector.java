/*
 * Stand-in for the projector, a device that can't be had here: a plain BLE peripheral on
 * Robolectric's Bluetooth shadows. It is found by the scan under its name, accepts the GATT
 * connection, offers a service with a writable and a notifying characteristic, answers the MTU
 * request with its own MTU, takes one write at a time, puts the slices written to it back
 * together (the format of stubs/native/native.c), and can notify a package back.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class Projector {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SLICE_SIZE = 20;
    private static final int HEADER_SIZE = 3;
    private static final int WRITE_TIME = 50;

    public final String address;
    private final int mtu;
    private final BluetoothDevice device;
    private final List<byte[]> received = new ArrayList<>();
    private final List<byte[]> slices = new ArrayList<>();
    private int sliceCount = -1;
    private int sliceNumber = -1;
    private int nextNumber;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final AtomicBoolean writing = new AtomicBoolean();

    /** Switches Bluetooth on and lets the scan find this device under the given name. */
    public Projector(String address, String name, int mtu) {
        this.address = address;
        this.mtu = mtu;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(device).setCreatedBond(true);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new PeripheralSide());
        // The link comes up once connectGatt has returned to the app.
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(address));
    }

    /** The link drops, as when the projector is switched off. */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    /** Pairs with the phone and tells it so, as the system does. */
    public void bond() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    /** The packages received whole so far. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** Notifies a package: whole when longer than a slice, else in slices. */
    public void notifyPackage(byte[] data) {
        if (data.length > SLICE_SIZE) {
            notifySlice(data);
            return;
        }
        int payload = SLICE_SIZE - HEADER_SIZE;
        int count = (data.length + payload - 1) / payload;
        int number = nextNumber++ & 0xFF;
        for (int i = 0; i < count; i++) {
            int from = i * payload;
            int to = Math.min(data.length, from + payload);
            byte[] slice = new byte[HEADER_SIZE + to - from];
            slice[0] = (byte) number;
            slice[1] = (byte) i;
            slice[2] = (byte) count;
            System.arraycopy(data, from, slice, HEADER_SIZE, to - from);
            notifySlice(slice);
        }
    }

    private void notifySlice(byte[] value) {
        notifyCharacteristic.setValue(value);
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic);
    }

    /** A write longer than a slice is a whole package; a shorter one is a slice of one. */
    private synchronized void write(byte[] value) {
        if (value.length > SLICE_SIZE) {
            received.add(value);
            return;
        }
        int number = value[0] & 0xFF;
        int count = value[2] & 0xFF;
        if (number != sliceNumber || count != sliceCount) {
            slices.clear();
            sliceNumber = number;
            sliceCount = count;
        }
        slices.add(value);
        if (slices.size() == sliceCount) {
            slices.sort((a, b) -> (a[1] & 0xFF) - (b[1] & 0xFF));
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] slice : slices) whole.write(slice, HEADER_SIZE, slice.length - HEADER_SIZE);
            received.add(whole.toByteArray());
            slices.clear();
            sliceNumber = -1;
        }
    }

    /** Sees each write first, then hands every callback on to the app. */
    private class PeripheralSide extends BluetoothGattCallback {
        /**
         * Like a real GATT, it takes one write at a time: a write is confirmed a little later, from
         * another thread, and one that comes before that is lost.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!writing.compareAndSet(false, true)) return;
            byte[] value = characteristic.getValue();
            write(Arrays.copyOf(value, value.length));
            new Thread(() -> {
                try {
                    Thread.sleep(WRITE_TIME);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                writing.set(false);
                appCallback.onCharacteristicWrite(g, characteristic, status);
            }).start();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            appCallback.onMtuChanged(g, Math.min(newMtu, mtu), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            appCallback.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            appCallback.onCharacteristicRead(g, characteristic, status);
        }
    }
}
