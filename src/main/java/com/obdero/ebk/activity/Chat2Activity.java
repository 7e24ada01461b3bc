/*
 * Declares an activity that inherits EbkBaseActivity unchanged and adds no members.
 */
package com.obdero.ebk.activity;

public class Chat2Activity extends EbkBaseActivity {
}
