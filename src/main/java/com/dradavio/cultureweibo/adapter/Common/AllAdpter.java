package com.dradavio.cultureweibo.adapter.Common;

/**
 * Only declared by AddHobbyFragment, which never uses it.
 */
public class AllAdpter {
}
