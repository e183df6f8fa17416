/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.em.eminsurance.rn.modules;

class UserInfo {
}
