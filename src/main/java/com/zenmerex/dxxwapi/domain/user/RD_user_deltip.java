/*
 * Empty serializable payload type that declares no fields or methods.
 */
package com.zenmerex.dxxwapi.domain.user;

import java.io.Serializable;

public class RD_user_deltip implements Serializable {
}
