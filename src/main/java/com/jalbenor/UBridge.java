package com.jalbenor;

/**
 * Holds the running game activity, on which Unity makes its calls.
 */
public class UBridge {
    public static BaseActivity activity;

    public static void Start(BaseActivity theActivity) {
        activity = theActivity;
    }
}
