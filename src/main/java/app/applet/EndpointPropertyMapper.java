/*
 * Collects configuration, device, endpoint and secure-element data into one sorted map of endpoint
 * API properties, each value held as a string. The public entry point pulls its inputs from an
 * EndpointContext and hands them to buildEndpointProperties. That method fills a fresh TreeMap by
 * calling five private helpers in turn. Each helper writes its own keys, so their calling order
 * does not change the result. The push-ID and endpoint helpers skip their work on null input, and
 * no state is kept between calls.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

public final class EndpointPropertyMapper {

    /**
     * Private because the class holds only static helpers and is never meant to be instantiated.
     */
    private EndpointPropertyMapper() {
    }

    /**
     * Callers may omit the varargs, giving an empty array, or pass an explicit null, which
     * putPushId tolerates.
     */
    public static Map<EndpointApiProperty, String> buildProperties(EndpointContext context,
            ApplicationProperty... applicationProperties) {
        return buildEndpointProperties(context.getEndpointInfo(), context.getDeviceProperties(),
                context.getConfiguration(), context.getStorage(), applicationProperties);
    }

    /**
     * Only PUSH_ID entries are copied; if several are given, the last one in the array wins
     * because each later put replaces the earlier value.
     */
    private static void putPushId(ApplicationProperty[] applicationProperties,
            Map<EndpointApiProperty, String> props) {

        if (applicationProperties != null) {
            for (ApplicationProperty applicationProperty : applicationProperties) {
                if (applicationProperty.key() == ApplicationProperty.Key.PUSH_ID) {
                    props.put(EndpointApiProperty.PUSH_ID, applicationProperty.value());
                }
            }
        }
    }

    private static void putSecureElement(SeosService storage,
            Map<EndpointApiProperty, String> props) {
        props.put(EndpointApiProperty.SECURE_ELEMENT_TYPE,
                storage.getSecureElementType().name());
        props.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, storage.getSeId());
        props.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID, storage.getEndpointUrl());
    }

    private static void putEndpointInfo(EndpointInfo endpointInfo,
            Map<EndpointApiProperty, String> props) {
        // A null endpoint leaves every endpoint-derived key out of the map instead of failing.
        if (endpointInfo != null) {
            props.put(EndpointApiProperty.HASH_ALG,
                    String.valueOf(endpointInfo.getHashAlgorithm().algorithmId()));
            props.put(EndpointApiProperty.ENC_ALG,
                    String.valueOf(endpointInfo.getEncryptionAlgorithm().algorithmId()));
            // Size, version and buffer-size values are stored exactly as the endpoint returns
            // them, with no conversion.
            props.put(EndpointApiProperty.FILE_SYSTEM_SIZE, endpointInfo.getAllocatedFileSystemSize());
            props.put(EndpointApiProperty.SEOS_VERSION, endpointInfo.getEndpointAppVersion());
            props.put(EndpointApiProperty.TOOLS_VERSION, endpointInfo.getToolsVersion());
            props.put(EndpointApiProperty.FILE_SYSTEM_VERSION, endpointInfo.getFileSystemVersion());
            props.put(EndpointApiProperty.SNMP_BUFFER_SIZE, endpointInfo.getSnmpBufferSize());
            // Engine ID and user name are reported only while isPersonalized returns false.
            if (!endpointInfo.isPersonalized()) {
                props.put(EndpointApiProperty.SNMP_ENGINE_ID, endpointInfo.getEngineId());
                props.put(EndpointApiProperty.SNMP_USERNAME, endpointInfo.getUsername());
            }
            // Only add the endpoint id if it is set and differs from "0".
            String endpointId = endpointInfo.getEndpointId();
            if (endpointId != null && !endpointId.equals("0")) {
                props.put(EndpointApiProperty.ENDPOINT_ID, endpointInfo.getEndpointId());
            }
        }
    }

    /**
     * Builds the endpoint properties map.
     *
     * @param seosInfo an SE endpoint
     * @return map with built properties
     */
    public static Map<EndpointApiProperty, String> buildEndpointProperties(EndpointInfo seosInfo,
            DeviceProperties deviceProperties, ApiConfiguration configuration, SeosService storage,
            ApplicationProperty[] applicationProperties) {
        // The TreeMap keeps entries sorted by key, so iteration order does not depend on the order
        // the helpers insert them.
        Map<EndpointApiProperty, String> props =
                new TreeMap<EndpointApiProperty, String>();
        putConfiguration(configuration, props);
        putPushId(applicationProperties, props);
        putDeviceInfo(deviceProperties, props);
        putEndpointInfo(seosInfo, props);
        putSecureElement(storage, props);
        return props;
    }

    private static void putConfiguration(ApiConfiguration configuration,
            Map<EndpointApiProperty, String> props) {
        props.put(EndpointApiProperty.APPLICATION_VERSION,
                configuration.applicationDescription());
        props.put(EndpointApiProperty.APPLICATION_ID, configuration.applicationId());
    }

    private static void putDeviceInfo(DeviceProperties deviceProperties, Map<EndpointApiProperty, String> props) {
        props.put(EndpointApiProperty.OS_VERSION, deviceProperties.getOsVersion());
        props.put(EndpointApiProperty.PUSH_PROVIDER, deviceProperties.getPushProvider());
        // Boolean capabilities are stored as the text "true" or "false" because the map holds only
        // strings.
        props.put(EndpointApiProperty.BLE_CAPABILITY,
                Boolean.toString(deviceProperties.supportsBle()));
        props.put(EndpointApiProperty.HCE_CAPABILITY,
                Boolean.toString(deviceProperties.supportsHce()));
        // NFC capability is always reported as false, without consulting the device properties.
        props.put(EndpointApiProperty.NFC_CAPABILITY,
                Boolean.toString(false));
        props.put(EndpointApiProperty.OPEN_MOBILE_API, deviceProperties.getOpenMobileApiVersion());
        props.put(EndpointApiProperty.DEVICE_MANUFACTURER, deviceProperties.getManufacturer());
        props.put(EndpointApiProperty.DEVICE_MODEL, deviceProperties.getDeviceModel());
        props.put(EndpointApiProperty.SIM_OPERATOR, deviceProperties.getSimOperatorName());
        props.put(EndpointApiProperty.ROOT_DETECTED,
                Boolean.toString(deviceProperties.isRootDetected()));
        props.put(EndpointApiProperty.MOBILE_SDK_VERSION, deviceProperties.getSdkVersion());
        props.put(EndpointApiProperty.ACCESS_TOKEN, deviceProperties.getAccessToken());
    }

}
