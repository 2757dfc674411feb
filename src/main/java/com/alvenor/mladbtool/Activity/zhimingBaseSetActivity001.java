package com.alvenor.mladbtool.Activity;

/** The debug build's server settings screen. */
public class zhimingBaseSetActivity001 extends SendSettingActivity {
}
