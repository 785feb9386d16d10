/*
 * Reports device facts: line number, SDK level, model, a device identifier and a local IPv4
 * address. The first getter to find its field null runs init, which fills every cached field in
 * one pass from TelephonyManager and Build. The device identifier comes from the telephony service
 * when it is not blank. Otherwise a random 16-byte value with a check byte is generated once and
 * kept in preferences, so later runs reuse it.
 */
package com.sylarix.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.io.IoUtil;
import com.sylarix.common.store.PreferencesAccessor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class MobileUtil {
    private static String phoneNumber;
    private static String osv;
    private static String model;
    private static String deviceId;

    public static String getPhoneNumber() {
        // If the telephony service reports no line number, phoneNumber stays null and each call
        // repeats init.
        if (phoneNumber == null)
            init();
        return phoneNumber;
    }

    public static String getDeviceId() {
        if (deviceId == null)
            init();
        return deviceId;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsv() {
        if (osv == null)
            init();
        return osv;
    }

    private static void init() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = tm.getLine1Number();
        osv = String.valueOf(Build.VERSION.SDK_INT);
        model = Build.MODEL;
        loadDeviceId(tm);
    }

    private static void loadDeviceId(TelephonyManager tm) {
        deviceId = tm.getDeviceId();
        if (StringUtil.isBlank(deviceId)) {
            // Reached only when the telephony id is blank; a stored id that passes validDeviceId
            // is reused, and anything else is replaced and saved.
            PreferencesAccessor accessor = PreferencesAccessor.get("device_id");
            String temp = accessor.getSavedString("device_id");
            if (validDeviceId(temp))
                deviceId = temp;
            else {
                deviceId = generateDeviceId();
                accessor.saveString("device_id", deviceId);
            }
        }
    }

    /**
     * Accepts only strings that decode to 16 bytes which, XORed together with 0xde, give zero.
     */
    private static boolean validDeviceId(String encoded) {
        if (StringUtil.isBlank(encoded))
            return false;
        byte[] data = Base64.decode(encoded);
        if (data != null && data.length == 16) {
            byte result = (byte)0xde;
            for (int i = 0; i < data.length; i++) {
                result ^= data[i];
            }
            if (result == 0)
                return true;
        }
        return false;
    }

    private static String generateDeviceId() {
        UUID uuid = UUID.randomUUID();
        byte[] data = new byte[16];
        IoUtil.writeLong(uuid.getLeastSignificantBits(), data, 0);
        IoUtil.writeLong(uuid.getMostSignificantBits(), data, 8);
        byte key = (byte)0xde;
        // Byte 15 becomes 0xde XORed with bytes 0 to 14, so XORing all 16 bytes with 0xde gives
        // zero; e.g. if bytes 0 to 14 XOR to 0x12, byte 15 is 0xcc, and 0xde^0x12^0xcc is 0.
        for (int i = 0; i < 15; i++) {
            key ^= data[i];
        }
        data[15] = key;
        return Base64.encode(data);
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, or null
            // when none exists or listing the interfaces fails.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enIpAddr = intf.getInetAddresses(); enIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }
}
