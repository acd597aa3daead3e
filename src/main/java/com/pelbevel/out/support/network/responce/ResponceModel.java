/*
 * Result of parseResponse; its defaults mean failure with UNKNOWN_ERROE until a reply with code 0
 * sets isOk.
 */
package com.pelbevel.out.support.network.responce;

import com.pelbevel.out.support.network.ErrorCode;

import java.util.HashMap;

public class ResponceModel {
    public boolean isOk = false;
    public int errorCode = ErrorCode.UNKNOWN_ERROE;
    public String errorMsg = "";
    public HashMap responceData = new HashMap();

}
