/*
 * Empty base class for profile fragments; adds nothing to BaseFragment.
 */
package com.evranor.icebreaker.view.profile;

import com.evranor.icebreaker.view.base.BaseFragment;

public class ProfileBaseFrgmt extends BaseFragment {

}
