package com.pelbevel.out.support.network.exception;

import com.android.volley.VolleyError;

/**
 * 解析json 返回异常
 */
public class JsonHanderException extends VolleyError {
}
