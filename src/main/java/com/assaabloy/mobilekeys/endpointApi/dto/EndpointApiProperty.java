package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Properties of an endpoint that the key service is told, by these names.
 */
public enum EndpointApiProperty {
    ENDPOINT_ID,
    APPLICATION_ID,
    APPLICATION_VERSION,
    MOBILE_SDK_VERSION,
    OS_VERSION,
    DEVICE_MANUFACTURER,
    DEVICE_MODEL,
    SIM_OPERATOR,
    ROOT_DETECTED,
    PUSH_PROVIDER,
    PUSH_ID,
    ACCESS_TOKEN,
    BLE_CAPABILITY,
    HCE_CAPABILITY,
    NFC_CAPABILITY,
    OPEN_MOBILE_API,
    SECURE_ELEMENT_TYPE,
    SECURE_ELEMENT_ISSUER_ID,
    SSD_DIVERSIFICATION_DATA,
    HASH_ALG,
    ENC_ALG,
    FILE_SYSTEM_SIZE,
    FILE_SYSTEM_VERSION,
    SEOS_VERSION,
    TOOLS_VERSION,
    SNMP_BUFFER_SIZE,
    SNMP_ENGINE_ID,
    SNMP_USERNAME
}
