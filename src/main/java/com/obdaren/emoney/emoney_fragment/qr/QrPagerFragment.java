/*
 * Hosts the one-time QR and account QR fragments in one container and flips between them with
 * slide animations. Both children are added at once and swapped with show and hide, so each keeps
 * its state. pageIndex 0 is the one-time page and 1 is the account page. The arrows move the
 * index, and their visibility keeps it within 0 to 1.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pede.emoney.R;

public final class QrPagerFragment extends Fragment implements View.OnClickListener
{
  private Context context;

  private AccountQrFragment accountFragment = new AccountQrFragment();
  private OneTimeQrFragment oneTimeQrFragment = new OneTimeQrFragment();

  private ImageView nextButton;
  private ImageView previousButton;

  private int pageIndex = 0;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getActivity();
  }

  @Override
  @Nullable
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_show_qr, container, false);

    // Both children are stacked in R.id.container, and hiding the account page leaves the one-time
    // page visible first. commitAllowingStateLoss does not throw after state is saved, but the
    // transaction is then not kept.
    getChildFragmentManager().beginTransaction()
      .add(R.id.container, accountFragment)
      .add(R.id.container, oneTimeQrFragment)
      .hide(accountFragment)
      .show(oneTimeQrFragment)
      .commitAllowingStateLoss();

    nextButton = view.findViewById(R.id.ivNext);
    previousButton = view.findViewById(R.id.ivPrevious);

    // Page 0 has no page before it.
    previousButton.setVisibility(View.GONE);

    nextButton.setOnClickListener(this);
    previousButton.setOnClickListener(this);

    return view;
  }

  @Override
  public final void onClick(View v)
  {
    if (v == nextButton)
    {
      pageIndex++;
      animatePageChange(pageIndex - 1, pageIndex);
    }
    else if (v == previousButton)
    {
      pageIndex--;
      animatePageChange(pageIndex + 1, pageIndex);
    }

    if (pageIndex == 0)
    {
      previousButton.setVisibility(View.GONE);
      nextButton.setVisibility(View.VISIBLE);
    }

    else if (pageIndex == 1)
    {
      nextButton.setVisibility(View.GONE);
      previousButton.setVisibility(View.VISIBLE);
    }
  }

  private void animatePageChange(int prevPage, int currentPage)
  {
    int enterAnim;
    int exitAnim;

    // Example: next on page 0 calls this with (0, 1), so the new page enters from the right and
    // the old one exits left. Previous on page 1 gives (1, 0) and the reverse.
    if (prevPage > currentPage)
    {
      enterAnim = R.anim.enter_from_left;
      exitAnim = R.anim.exit_to_right;
    }
    else
    {
      enterAnim = R.anim.enter_from_right;
      exitAnim = R.anim.exit_to_left;
    }

    // Reads the field, which always equals currentPage here because both callers update it first.
    if (pageIndex == 0)
    {
      getChildFragmentManager().beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim)
        .show(oneTimeQrFragment)
        .hide(accountFragment).commitAllowingStateLoss();
    }
    else if (pageIndex == 1)
    {
      getChildFragmentManager().beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim)
        .show(accountFragment)
        .hide(oneTimeQrFragment).commitAllowingStateLoss();
    }
  }
}
