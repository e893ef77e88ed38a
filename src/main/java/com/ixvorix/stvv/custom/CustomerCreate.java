/*
 * Carries whether a customer was created, an error message and a parameter map. The constructor
 * stores the caller's map reference in place of the initial empty map, and there are no setters.
 */
package com.ixvorix.stvv.custom;

import java.util.HashMap;

public class CustomerCreate {

    private boolean created = false;
    private String error = null;
    private HashMap<String,String> params = new HashMap<>();

    public CustomerCreate(boolean created, String error, HashMap<String,String> params) {
        this.created = created;
        this.params = params;
        this.error = error;
    }

    public boolean isCreated() {
        return created;
    }

    public String getError() {
        return error;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
