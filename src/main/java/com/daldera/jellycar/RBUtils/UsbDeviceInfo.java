package com.daldera.jellycar.RBUtils;

/**
 * One attached USB device as USBService lists it, with the kind it was listed as.
 */
public class UsbDeviceInfo {
    public String name;
    public int deviceId;
    public int productId;
    public String type;

    public UsbDeviceInfo(String name, int deviceId, int productId, String type)
    {
        this.name = name;
        this.deviceId = deviceId;
        this.productId = productId;
        this.type = type;
    }
}
