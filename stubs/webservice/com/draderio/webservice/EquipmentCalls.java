package com.draderio.webservice;

/**
 * Stand-in calls for the systems' dashboards, devices and their histories, pump switching. Data: data/equipment.json.
 */
class EquipmentCalls {

    EquipmentCalls(WebService ws) {
    }
}
