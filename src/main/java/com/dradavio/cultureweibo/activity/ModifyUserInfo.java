/*
 * Declares an empty class, ModifyUserInfo, with no fields or methods.
 */
package com.dradavio.cultureweibo.activity;

public class ModifyUserInfo {
}
