// Stand-in for the maker's Prism service-mesh client (not served by any registry): the HTTP method.
package com.sylatix.apie.synapse.prism;

public enum Method {
    POST
}
