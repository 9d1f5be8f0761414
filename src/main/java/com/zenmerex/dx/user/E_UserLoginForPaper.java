/*
 * A field-less marker class whose only meaning is its type.
 */
package com.zenmerex.dx.user;

public class E_UserLoginForPaper {
}
