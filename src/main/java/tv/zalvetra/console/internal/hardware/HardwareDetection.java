/*
 * Identifies which known TV box or console the app runs on by comparing Android system properties
 * with expected values per model, then turns that result and caller options into a settings
 * Bundle. Each DeviceHardware constant holds one or more PropertyMatcher objects.
 * getCurrentHardware scores every constant by how many of its matchers hit and caches the winner
 * in a static field, so properties are read only on the first call. enableFeatures starts from
 * that cached result and may swap it, through getMatchingHardware, for the constant mapped to a
 * caller-requested SDK device. It then adds store-redirect credentials depending on the hardware
 * or on isYunosSystem.
 */
package tv.zalvetra.console.internal.hardware;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

import tv.zalvetra.console.api.OuyaFacade;
import tv.zalvetra.console.internal.SystemSettingsBridge;

public class HardwareDetection {
    /**
     * Holds one property name and the values that count as a hit; a null for either argument
     * throws NullPointerException at construction.
     */
    private static class PropertyMatcher {
        private String propertyName;
        private String[] expectedValues;
        public PropertyMatcher(String name, String[] possibleValues) {
            if (null == name) throw new NullPointerException();
            if (null == possibleValues) throw new NullPointerException();
            propertyName = name;
            expectedValues = possibleValues;
        }
        /**
         * Returns true when the property equals any expected value. An absent property reads as an
         * empty string, and an empty value list never matches, so such a matcher adds nothing to a
         * score.
         */
        public boolean matches() {
            boolean isMatch = false;
            for (String value : expectedValues) {
                String actualValue = SystemSettingsBridge.getSystemProperty(propertyName, "");
                isMatch |= actualValue.equals(value);
            }
            return isMatch;
        }
    }
    /**
     * Shorthand for matching on ro.product.device, the key most constants use.
     */
    private static class DeviceNameMatcher extends PropertyMatcher {
        public DeviceNameMatcher(String[] possibleValues) {
            super("ro.product.device", possibleValues);
        }
    }
    /**
     * Each constant gives a display name, its matchers, whether it uses the console store, whether
     * it is supported, and the SDK device it maps to. Constant order decides ties in
     * getCurrentHardware and the pick in getMatchingHardware.
     */
    public enum DeviceHardware {
        // Fallback when no other hardware matches
        UNKNOWN("Unknown", new DeviceNameMatcher(new String[]{}), true, false, OuyaFacade.DeviceEnum.UNKNOWN),
        OUYA("OUYA", new DeviceNameMatcher(new String[]{"cardhu", "ouya_1_1"}), true, true, OuyaFacade.DeviceEnum.OUYA),
        MOJO("M.O.J.O.", new DeviceNameMatcher(new String[]{"mojo"}), true, true, OuyaFacade.DeviceEnum.MOJO),
        VIDAA("VIDAA", new DeviceNameMatcher(new String[]{"g18ref"}), true, false, OuyaFacade.DeviceEnum.UNKNOWN),
        ENJOY_TV("Enjoy TV", new DeviceNameMatcher(new String[]{"stvmx"}), true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        NUVOLA("Nuvola NP-1", new DeviceNameMatcher(new String[]{"nuvola", "adf"}), true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        XIAOMI("Xiaomi", new DeviceNameMatcher(new String[]{"braveheart", "entrapment", "dredd"}), false, true, OuyaFacade.DeviceEnum.XIAOMI),
        BAIDU("Baidu", new PropertyMatcher("ro.product.model", new String[]{"B-300", "B-303"}), true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        TMALL_MAGICBOX("MagicBox", new DeviceNameMatcher(new String[]{"MagicBox1s_Pro", "MagicBox2"}), true, true, OuyaFacade.DeviceEnum.ALIBABA),
        FUN_BOX("FunBox", new DeviceNameMatcher(new String[]{"macallan"}), true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        // Shares the device name with NUVOLA, so the brand is checked as well
        RELIANCE("Reliance", new PropertyMatcher[] {
                new DeviceNameMatcher(new String[]{"adf"}),
                new PropertyMatcher("ro.product.brand", new String[]{"Reliance"})
        }, true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        EMTEC("Play Cube GEM Box ", new DeviceNameMatcher(new String[]{"m201"}), true, true, OuyaFacade.DeviceEnum.UNKNOWN),
        RAZER_FORGE("Razer Forge", new DeviceNameMatcher(new String[]{"pearlyn"}), true, true, OuyaFacade.DeviceEnum.RAZER_FORGE);

        private final String visibleName;
        private final boolean usesOuyaStore;
        private final PropertyMatcher[] matchers;
        private final OuyaFacade.DeviceEnum sdkDevice;
        private final boolean supported;
        /**
         * Detection result shared by every constant; null until getCurrentHardware first runs.
         */
        private static DeviceHardware currentHardware = null;
        private DeviceHardware(String visibleName, PropertyMatcher matcher,
                               boolean usesOuyaStore, boolean supported, OuyaFacade.DeviceEnum sdkDevice) {
            this(visibleName, new PropertyMatcher[]{matcher}, usesOuyaStore, supported, sdkDevice);
        }
        private DeviceHardware(String visibleName, PropertyMatcher[] matchers,
                               boolean usesOuyaStore, boolean supported, OuyaFacade.DeviceEnum sdkDevice) {
            this.visibleName = visibleName;
            this.usesOuyaStore = usesOuyaStore;
            this.matchers = matchers;
            this.sdkDevice = sdkDevice;
            this.supported = supported;
        }
        /**
         * Keeps the first constant with a strictly higher score than any before it. For example, a
         * device named adf scores 1 for the earlier one-matcher constant listing it and 2 for the
         * later constant that also checks the brand, so the later one wins only when the brand
         * matches; on a 1-1 tie the earlier one stays.
         */
        public static DeviceHardware getCurrentHardware() {
            if (null == currentHardware) {
                // Set first so that when nothing matches, the empty-matcher fallback is the
                // result.
                currentHardware = UNKNOWN;
                // The hardware with the most matching properties wins
                int maxMatches = 0;
                for (DeviceHardware d : values()) {
                    int currentMatches = 0;
                    for (PropertyMatcher matcher : d.matchers) currentMatches += matcher.matches() ? 1 : 0;
                    if (currentMatches > maxMatches) {
                        currentHardware = d;
                        maxMatches = currentMatches;
                    }
                }
            }
            return currentHardware;
        }
        public OuyaFacade.DeviceEnum getSdkDevice() { return sdkDevice; }
        public boolean getSupported() { return supported; }
        public boolean getUsesOuyaStore() { return usesOuyaStore; }
        /**
         * The fallback constant reports the platform's Build.MODEL instead of its fixed name.
         */
        public String getVisibleName() {
            String visibleName = this.visibleName;
            // For this constant, the boot property ro.boot.hardware_version picks a suffix: "0"
            // gives " 1.0", "1" gives " 1.1", and anything else, including an absent property,
            // returns the bare name.
            if (this == OUYA) {
                String hardwareVersionString = SystemSettingsBridge.getSystemProperty("ro.boot.hardware_version", "");
                if (hardwareVersionString.equals("0")) visibleName += " 1.0";
                else if (hardwareVersionString.equals("1")) visibleName += " 1.1";
                else return visibleName;
            } else if (this == UNKNOWN) visibleName = Build.MODEL;
            return visibleName;
        }
    }
    /**
     * Reads Android properties through reflection on android.os.SystemProperties.get(String). Any
     * failure, such as the class or method being absent, returns false. An absent property reads
     * as an empty string. The receiver passed to invoke is ignored because get is static.
     */
    private static boolean hasYunosHardwareProperty() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            return !"".equals(get.invoke(systemProperties, "ro.yunos.product.chip")) ||
                    !"".equals(get.invoke(systemProperties, "ro.yunos.hardware"));
        } catch (Exception e) { }
        return false;
    }
    /**
     * True when the Java VM name contains the given text in any letter case; a missing vm.name
     * gives false.
     */
    private static boolean isLemurVm() {
        return (null != System.getProperty("java.vm.name")) && System.getProperty("java.vm.name").toLowerCase().contains("lemur");
    }
    private static boolean hasYunosVersionOrLemur() {
        // Reads a Java system property, not an Android one through the reflection helper above.
        return isLemurVm() || (null != System.getProperty("ro.yunos.version"));
    }
    /**
     * sdkOptions must be non-null because it is read directly; the returned Bundle is always a new
     * one.
     */
    public static Bundle enableFeatures(Bundle sdkOptions, boolean isPrivate) {
        Bundle settings = new Bundle();
        DeviceHardware hardware = DeviceHardware.getCurrentHardware();
        // Check the sdkOptions to see if a specific device is requested
        if (sdkOptions.containsKey("tv.zalvetra.preferred_device_enum")) {
            String preferredDevice = sdkOptions.getString("tv.zalvetra.preferred_device_enum");
            try {
                // An unknown name makes valueOf throw IllegalArgumentException, and a missing or
                // null string makes it throw NullPointerException; both keep the detected
                // hardware. A valid name that no constant maps to yields the unknown fallback.
                hardware = getMatchingHardware(OuyaFacade.DeviceEnum.valueOf(preferredDevice));
            } catch (IllegalArgumentException | NullPointerException e) {
                // ignore, keep the detected hardware
                Log.i("HardwareDetection", "Unable to find requested hardware info.");
            }
        }
        settings.putString("tv.zalvetra.actual_device_enum", hardware.getSdkDevice().name());
        settings.putString("tv.zalvetra.actual_device_name", hardware.getVisibleName());
        settings.putBoolean("tv.zalvetra.actual_device_supported", hardware.getSupported());
        // The two store redirects exclude each other: the platform check runs only when the chosen
        // hardware is not this one.
        if (hardware == DeviceHardware.XIAOMI) {
            // Enable the Xiaomi store redirect only when both app id and app key are given
            String appId = sdkOptions.getString("com.xiaomi.app_id", null);
            String appKey = sdkOptions.getString("com.xiaomi.app_key", null);
            if ((appId != null) && (appKey != null)) {
                settings.putBoolean("tv.zalvetra.enable_xiaomi_store_redirect", true);
                settings.putString("tv.zalvetra.xiaomi_app_id", appId);
                settings.putString("tv.zalvetra.xiaomi_app_key", appKey);
            }
        } else if (isYunosSystem()) {
            // Enable the Alibaba store redirect only when both aligame app id and app secret are given
            String appId = sdkOptions.getString("com.de.aligame.app_id", null);
            String appSecret = sdkOptions.getString("com.de.aligame.app_secret", null);
            if ((appId != null) && (appSecret != null)) {
                settings.putBoolean("tv.zalvetra.enable_alibaba_store_redirect", true);
                settings.putString("tv.zalvetra.alibaba_app_id", appId);
                settings.putString("tv.zalvetra.alibaba_app_secret", appSecret);
                // If the key is absent, Bundle.getString gives null and null is stored.
                String notificationUrl = sdkOptions.getString("com.de.aligame.notification_url");
                settings.putString("tv.zalvetra.alibaba_notification_url", notificationUrl);
            }
        }
        if (sdkOptions.containsKey("tv.zalvetra.product_id_list")) {
            String[] productIdList = sdkOptions.getStringArray("tv.zalvetra.product_id_list");
            // A null or empty list is dropped rather than copied.
            if ((null != productIdList) && (0 != productIdList.length)) {
                settings.putStringArray("tv.zalvetra.product_id_list", productIdList);
            }
        }
        return settings;
    }
    /**
     * Returns the detected hardware if it already maps to deviceEnum; otherwise scans every
     * constant in order.
     */
    public static DeviceHardware getMatchingHardware(OuyaFacade.DeviceEnum deviceEnum) {
        DeviceHardware hardware = DeviceHardware.getCurrentHardware();
        if (hardware.getSdkDevice() != deviceEnum) {
            hardware = DeviceHardware.UNKNOWN;
            // The first hardware with matching enum wins,
            // unless a later supported one replaces an unsupported one
            for (DeviceHardware h : DeviceHardware.values()) {
                // A later candidate replaces the pick only when the pick does not map to
                // deviceEnum yet, or the pick is unsupported and the candidate supported. For
                // example, asking for UNKNOWN on other hardware starts at the unsupported
                // fallback, skips the next unsupported UNKNOWN-mapped constant, then takes and
                // keeps the first supported one. If no constant maps to deviceEnum, the fallback
                // is returned.
                if (h.getSdkDevice() == deviceEnum
                        && !(hardware.getSdkDevice() == deviceEnum && (hardware.getSupported() || !h.getSupported()))) {
                    hardware = h;
                }
            }
        }

        return hardware;
    }
    /**
     * True if either reflected hardware property is non-empty, the Java property ro.yunos.version
     * is set, or the VM name check passes.
     */
    public static boolean isYunosSystem() { return hasYunosHardwareProperty() || hasYunosVersionOrLemur(); }
}
