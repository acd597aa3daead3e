/*
 * Empty model class that declares no fields, constructors or methods.
 */
package com.pelbevel.out.support.model;

public class Params {

}
