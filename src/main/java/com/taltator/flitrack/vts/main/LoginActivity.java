package com.taltator.flitrack.vts.main;

import com.taltator.flitrack.vts.widgets.BaseActivity;

/** The login screen that activation opens; what login does is not part of this code. */
public class LoginActivity extends BaseActivity {
}
