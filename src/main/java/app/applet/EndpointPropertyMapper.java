package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

public final class EndpointPropertyMapper {

    private EndpointPropertyMapper() {
    }

    public static Map<EndpointApiProperty, String> buildProperties(EndpointContext context,
            ApplicationProperty... applicationProperties) {
        return buildEndpointProperties(context.getEndpointInfo(), context.getTransport(),
                context.getConfiguration(), context.getStorage(), applicationProperties);
    }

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

    private static void putEndpointInfo(EndpointInfo seosInfo4,
            Map<EndpointApiProperty, String> props) {
        if (seosInfo4 != null) {
            props.put(EndpointApiProperty.HASH_ALG,
                    String.valueOf(seosInfo4.getHashAlgorithm().algorithmId()));
            props.put(EndpointApiProperty.ENC_ALG,
                    String.valueOf(seosInfo4.getEncryptionAlgorithm().algorithmId()));
            props.put(EndpointApiProperty.FILE_SYSTEM_SIZE, seosInfo4.getAllocatedFileSystemSize());
            props.put(EndpointApiProperty.SEOS_VERSION, seosInfo4.getEndpointAppVersion());
            props.put(EndpointApiProperty.TOOLS_VERSION, seosInfo4.getToolsVersion());
            props.put(EndpointApiProperty.FILE_SYSTEM_VERSION, seosInfo4.getFileSystemVersion());
            props.put(EndpointApiProperty.SNMP_BUFFER_SIZE, seosInfo4.getSnmpBufferSize());
            if (!seosInfo4.isPersonalized()) {
                props.put(EndpointApiProperty.SNMP_ENGINE_ID, seosInfo4.getEngineId());
                props.put(EndpointApiProperty.SNMP_USERNAME, seosInfo4.getUsername());
            }
            // Only add the endpoint id if it is set and differs from "0".
            String endpointId = seosInfo4.getEndpointId();
            if (endpointId != null && !endpointId.equals("0")) {
                props.put(EndpointApiProperty.ENDPOINT_ID, seosInfo4.getEndpointId());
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
            DeviceProperties transport, ApiConfiguration configuration, SeosService storage,
            ApplicationProperty[] applicationProperties) {
        Map<EndpointApiProperty, String> props =
                new TreeMap<EndpointApiProperty, String>();
        putConfiguration(configuration, props);
        putPushId(applicationProperties, props);
        putDeviceInfo(transport, props);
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

    private static void putDeviceInfo(DeviceProperties transport, Map<EndpointApiProperty, String> props) {
        props.put(EndpointApiProperty.OS_VERSION, transport.getOsVersion());
        props.put(EndpointApiProperty.PUSH_PROVIDER, transport.getPushProvider());
        props.put(EndpointApiProperty.BLE_CAPABILITY,
                Boolean.toString(transport.supportsBle()));
        props.put(EndpointApiProperty.HCE_CAPABILITY,
                Boolean.toString(transport.supportsHce()));
        props.put(EndpointApiProperty.NFC_CAPABILITY,
                Boolean.toString(false));
        props.put(EndpointApiProperty.OPEN_MOBILE_API, transport.getOpenMobileApiVersion());
        props.put(EndpointApiProperty.DEVICE_MANUFACTURER, transport.getManufacturer());
        props.put(EndpointApiProperty.DEVICE_MODEL, transport.getDeviceModel());
        props.put(EndpointApiProperty.SIM_OPERATOR, transport.getSimOperatorName());
        props.put(EndpointApiProperty.ROOT_DETECTED,
                Boolean.toString(transport.isRootDetected()));
        props.put(EndpointApiProperty.MOBILE_SDK_VERSION, transport.getSdkVersion());
        props.put(EndpointApiProperty.ACCESS_TOKEN, transport.getAccessToken());
    }

}
