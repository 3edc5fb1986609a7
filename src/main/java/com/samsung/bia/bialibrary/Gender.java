package com.samsung.bia.bialibrary;

/**
 * Gender of the user measured, as the BIA algorithm takes it.
 */
public enum Gender {
    MALE,
    FEMALE
}
