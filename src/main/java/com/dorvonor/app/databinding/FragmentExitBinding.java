/*
 * Wraps the fragment_exit layout in a holder that exposes its ConstraintLayout root and three text
 * views. The inflate overloads build the view tree and delegate to bind. bind resolves tv_exit,
 * tv_exit_no and tv_exit_yes in that order. The first lookup that returns null ends the search
 * with an exception naming that id, so no holder is ever built with a missing view.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

/**
 * tvExit is a com.dorvonor.app FontTextView, while the two answer views are com.dorvonor.player
 * FontTextViews. If the layout changes a view's class, bind throws ClassCastException.
 */
public final class FragmentExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvExit;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvExitNo;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvExitYes;

  private FragmentExitBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView tvExit,
      @NonNull com.dorvonor.player.view.text.FontTextView tvExitNo,
      @NonNull com.dorvonor.player.view.text.FontTextView tvExitYes) {
    this.rootView = rootView;
    this.tvExit = tvExit;
    this.tvExitNo = tvExitNo;
    this.tvExitYes = tvExitYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take parent's layout params without
    // being added to it. addView below attaches it only on request and needs a non-null parent in
    // that case.
    View root = inflater.inflate(R.layout.fragment_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break out of this block carries the id of the
    // view that failed to resolve down to the exception below.
    missingId: {
      id = R.id.tv_exit;
      FontTextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_no;
      com.dorvonor.player.view.text.FontTextView tvExitNo = rootView.findViewById(id);
      if (tvExitNo == null) {
        break missingId;
      }

      id = R.id.tv_exit_yes;
      com.dorvonor.player.view.text.FontTextView tvExitYes = rootView.findViewById(id);
      if (tvExitYes == null) {
        break missingId;
      }

      // This line is reached only after all three lookups returned non-null views.
      return new FragmentExitBinding((ConstraintLayout) rootView, tvExit, tvExitNo, tvExitYes);
    }
    // getResourceName turns the numeric id into its full resource name, so the message ends with
    // the package, type and entry name of the absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
