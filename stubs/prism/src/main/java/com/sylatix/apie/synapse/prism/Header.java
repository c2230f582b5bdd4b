// Stand-in for the maker's Prism service-mesh client (not served by any registry): one request header.
package com.sylatix.apie.synapse.prism;

public class Header {

    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }
}
