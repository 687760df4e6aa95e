/*
 * Stand-in for the simulator, which is a device: a Bluetooth LE peripheral with the Nordic UART
 * service, played through Robolectric's Bluetooth shadows. It has no replies of its own: it says
 * only what its caller tells it to. See README.md.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SimulatorDevice {
    private final List<byte[]> writes = new ArrayList<>();
    /** The app writes here; each value that it sets is one write. */
    private final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(MainActivity.RX_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
        @Override
        public boolean setValue(byte[] value) {
            writes.add(value.clone());
            return super.setValue(value);
        }
    };
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(MainActivity.TX_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private BluetoothGatt gatt;

    /** Advertises the name; make it before the app scans. */
    public SimulatorDevice(String name) {
        final BluetoothGattService service = new BluetoothGattService(MainActivity.UART_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tx.addDescriptor(new BluetoothGattDescriptor(MainActivity.NOTIFICATION_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);

        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        final BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            ShadowBluetoothGatt shadow = shadowOf(newGatt);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(tx);
            shadow.notifyConnection(device.getAddress());
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** Every write that the app made, in order. */
    public List<byte[]> writes() {
        return writes;
    }

    /** One message to the app: the line and its newline, as a notification. */
    public void send(String line) {
        byte[] value = (line + "\n").getBytes(StandardCharsets.ISO_8859_1);
        tx.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, value);
    }
}
