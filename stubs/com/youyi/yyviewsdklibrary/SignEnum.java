package com.youyi.yyviewsdklibrary;

/** Stand-in for the yyviewsdk library's list of signing keys. */
public enum SignEnum {
    alvenor
}
