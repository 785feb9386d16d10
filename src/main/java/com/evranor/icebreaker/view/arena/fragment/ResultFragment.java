/*
 * Shared parent type of the win, lose and draw result dialogs; adds nothing itself.
 */
package com.evranor.icebreaker.view.arena.fragment;

import com.evranor.icebreaker.view.base.BaseDialogFragment;

public class ResultFragment extends BaseDialogFragment {
}
