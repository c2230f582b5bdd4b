package com.sylatix.send.common.constants;

/**
 * The ServiceExceptionConstants defines constants that used in exception handling.
 *
 */
public class ServiceExceptionConstants {


    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";

}
