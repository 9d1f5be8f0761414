package com.zenmerex.af.sdk.layoutloader;

/**
 * Finds a layout resource by name.
 */
public interface ILayoutLoader {

    /** The layout id for the name, or 0 when there is none. */
    int getLayoutID(String layoutName);
}
