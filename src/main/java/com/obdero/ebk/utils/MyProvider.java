/*
 * Empty FileProvider subclass; every behaviour comes from the support-library parent.
 */
package com.obdero.ebk.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
