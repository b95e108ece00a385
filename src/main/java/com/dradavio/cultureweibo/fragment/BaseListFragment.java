/*
 * An empty class with no fields or methods.
 */
package com.dradavio.cultureweibo.fragment;

public  class BaseListFragment {

}
