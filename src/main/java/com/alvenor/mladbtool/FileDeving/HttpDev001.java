package com.alvenor.mladbtool.FileDeving;

import com.alvenor.mladbtool.Activity.FilleSendActivity;

/** The debug build's server screen. */
public class HttpDev001 extends FilleSendActivity {
}
