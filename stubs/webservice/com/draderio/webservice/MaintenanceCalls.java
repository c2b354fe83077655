package com.draderio.webservice;

/**
 * Stand-in calls for maintenance plans and parts, fault reports, technical documents and alarms. Data: data/maintenance.json.
 */
class MaintenanceCalls {

    MaintenanceCalls(WebService ws) {
    }
}
