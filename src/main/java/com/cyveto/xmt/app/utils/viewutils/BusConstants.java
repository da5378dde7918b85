/*
 * Integer codes 0 through 3 for four GATT events: connected, disconnected, services discovered and
 * data available.
 */
package com.cyveto.xmt.app.utils.viewutils;

public class BusConstants {
    public static final int BUS_BLE_ACTION_GATT_CONNECTED = 0;
    public static final int BUS_BLE_ACTION_GATT_DISCONNECTED = 1;
    public static final int BUS_BLE_ACTION_GATT_SERVICES_DISCOVERED = 2;
    public static final int BUS_BLE_ACTION_DATA_AVAILABLE = 3;
}
