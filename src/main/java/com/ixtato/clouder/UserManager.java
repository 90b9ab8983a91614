/*
 * Empty class with no fields or methods.
 */
package com.ixtato.clouder;

public class UserManager {
}
