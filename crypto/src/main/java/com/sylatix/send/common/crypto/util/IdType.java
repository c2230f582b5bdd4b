/*
 * Lists the resource kinds. value() gives the lowercase tag that goes before the underscore in a
 * generated ID.
 */
package com.sylatix.send.common.crypto.util;

public enum IdType {

    PTNR("ptnr"),
    ACCT("acct"),
    RQST("rqst"),
    CNTC("cntc"),
    CNS( "cns"),
    DSB("dsb"),
    TXN("txn"),
    PRP("prp"),
    REM("rem"),
    TRN("trn"),
    AVS("avs"),
    GOVT("govt"),
    CRL("crl"),
    MTRN("mtrn"),
    FPS("fps"),
    REF("ref"),
    ACDT("acdt"),
    MPNG("mpng"),
    NOTF("notf");

    private String value = "";
    
    IdType(String value){
        this.value = value;
    }
    public String value(){
        return value;
    }
}
