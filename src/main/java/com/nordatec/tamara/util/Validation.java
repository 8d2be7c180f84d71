package com.nordatec.tamara.util;

import android.util.Patterns;

/**
 * Checks for form values. Each returns true when the value passes.
 */
public class Validation {

    /**
     * False for null or empty, e.g. a gender or relationship that was never picked.
     */
    public static boolean validateFields(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateLength(String value, int min) {
        return value.length() >= min;
    }
}
