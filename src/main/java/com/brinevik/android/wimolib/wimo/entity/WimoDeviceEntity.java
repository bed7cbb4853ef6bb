/*
 * One discovered device: its UDN, its display name and whether the user selected it.
 */
package com.brinevik.android.wimolib.wimo.entity;

public class WimoDeviceEntity {
	public String wimoUDN = "";            // WIMO设备的UDN
	public String deviceName = "";         // WIMO设备的名称
	public boolean isSelected = false;     // WIMO设备是否选中
}
