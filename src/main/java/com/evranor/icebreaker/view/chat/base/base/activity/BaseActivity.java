/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package com.evranor.icebreaker.view.chat.base.base.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

}
