/*
 * Declares an empty class with no fields or methods.
 */
package com.em.eminsurance.bean;

public class LoginWrap {
}
