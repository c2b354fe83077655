package com.draderio.webservice;

/**
 * Stand-in calls for the plant's water data, intake monitoring, summaries and running costs. Data: data/plant.json.
 */
class PlantCalls {

    PlantCalls(WebService ws) {
    }
}
