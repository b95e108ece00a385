/*
 * Generic callback contract for a request's outcome: one item, a list, an error text, or anyWay.
 */
package com.dradavio.cultureweibo.dao;

import java.util.ArrayList;

public interface IResponseAction<T> {
    public abstract void onSuccess(T t);

    public abstract void onSuccess(ArrayList<T> lstData);

    public abstract void onFailure(String error);

    public abstract void anyWay();
}
