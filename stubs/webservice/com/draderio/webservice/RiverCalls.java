package com.draderio.webservice;

/**
 * Stand-in calls for the river chief's rivers, rankings, complaints, benchmarks, five-waters
 * texts, news and river pumps. Data: data/river.json.
 */
class RiverCalls {

    RiverCalls(WebService ws) {
    }
}
