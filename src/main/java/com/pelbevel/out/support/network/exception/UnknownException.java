/*
 * Volley error type that adds no fields, constructors or methods of its own.
 */
package com.pelbevel.out.support.network.exception;

import com.android.volley.VolleyError;

public class UnknownException extends VolleyError {
}
