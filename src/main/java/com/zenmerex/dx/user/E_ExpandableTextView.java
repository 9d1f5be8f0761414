/*
 * A field-less event type; Adp_MyComment refreshes its list shortly after receiving one.
 */
package com.zenmerex.dx.user;

public class E_ExpandableTextView {
}
