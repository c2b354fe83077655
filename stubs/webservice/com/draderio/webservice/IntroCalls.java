package com.draderio.webservice;

/**
 * Stand-in calls for introduction, industry news, partners, products, completed projects and the online consult's service account. Data: data/intro.json.
 */
class IntroCalls {

    IntroCalls(WebService ws) {
    }
}
