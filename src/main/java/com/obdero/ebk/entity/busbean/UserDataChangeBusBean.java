/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.obdero.ebk.entity.busbean;

public class UserDataChangeBusBean {
}
