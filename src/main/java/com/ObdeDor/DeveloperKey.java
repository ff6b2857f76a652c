package com.ObdeDor;

/**
 * Static container class for holding a reference to the developer key.
 */
public class DeveloperKey {

    /**
     * As a compile-time constant it is copied into callers, so rebuild them after changing it.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
