/*
 * Pairs a success flag with a Gson JsonElement, so data may be an object, an array, a primitive or
 * a JSON null and must be inspected before use.
 */
package com.obdero.ebk.entity;

import com.google.gson.JsonElement;

public class ContentlbBean {
    private boolean success;
    private JsonElement data;

    public boolean isSuccess() {
        return success;
    }

    public JsonElement getData() {
        return data;
    }
}
