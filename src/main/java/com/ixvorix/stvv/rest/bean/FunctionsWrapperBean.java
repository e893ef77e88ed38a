/*
 * Holds a list of names and a list of string lists, both read by position, plus a count that is
 * stored on its own. The two index lookups fall back to an empty result when their list is null or
 * the index is at or past its size.
 */
package com.ixvorix.stvv.rest.bean;

import android.content.Context;

import java.util.ArrayList;

public class FunctionsWrapperBean {
    private ArrayList<String> functionNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> functions = new ArrayList<>();
    /**
     * Nothing derives count from either list, so it can differ from functions.size() unless
     * callers keep them in step through setCount.
     */
    private int count = 0;

    public FunctionsWrapperBean() {
    }

    public ArrayList<String> getFunctionNames() {
        return functionNames;
    }

    public void setFunctionNames(ArrayList<String> functionNames) {
        this.functionNames = functionNames;
    }

    public ArrayList<ArrayList<String>> getFunctions() {
        return functions;
    }

    public void setFunctions(ArrayList<ArrayList<String>> functions) {
        this.functions = functions;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored inner list itself, so edits to it change this bean. For a null list or an
     * index at or past the end, such as 3 on a 3-entry list, it returns a new empty list. A
     * negative index still reaches get and throws IndexOutOfBoundsException.
     */
    public ArrayList<String> getFunctionByIndex(int idx) {
        ArrayList<String> list = new ArrayList<>();
        if (null != functions && idx < functions.size()) {
            list = functions.get(idx); }
        return list;
    }

    /**
     * The Context argument is never read. The result is "" when functionNames is null or idx is at
     * or past its size.
     */
    public String getFunctionNameByIndex(Context mContext, int idx) {
        String name = "";
        if (functionNames != null && idx < functionNames.size()) name = functionNames.get(idx);
        return name;
    }
}
