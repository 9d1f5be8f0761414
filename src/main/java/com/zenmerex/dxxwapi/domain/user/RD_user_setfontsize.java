package com.zenmerex.dxxwapi.domain.user;

import java.io.Serializable;

/**
 * Empty payload for setting the font size.
 */
public class RD_user_setfontsize implements Serializable {
}
